/*
 * Lists saved flight searches, recent or favourite as chosen by the constructor flags, as
 * departure and arrival airfield rows. When the list is null or empty, the adapter shows a single
 * placeholder row with a hint text instead. In edit mode, each row's delete button calls
 * removeCell. removeCell logs a Flurry event describing the search, removes it and refreshes the
 * list. When the last item goes, it asks PFFlightSearchActivity to add an empty cell.
 */
package pfly.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pfly.android.R;
import pfly.android.activities.PFFlightSearchActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.models.SearchModel;
import pfly.android.utilities.PFUtility;

public class PFFlightSearchAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SearchModel> searchList;

	/**
	 * isEmpty is set only in the constructor, so it reflects the list as given at construction.
	 */
	private boolean isrecentSearch, isfavoriteSearch, isEdit, isEmpty;
	/**
	 * Rebound on every getView, so it always points to the button of the row bound last.
	 */
	private Button deleteButton;

	public PFFlightSearchAdapter(Context context,
			ArrayList<SearchModel> searchList, boolean isrecentSearch,
			boolean isfavoriteSearch, boolean isEdit) {

		this.context = context;
		this.searchList = searchList;
		this.isrecentSearch = isrecentSearch;
		this.isfavoriteSearch = isfavoriteSearch;
		this.isEdit = isEdit;

		// A null list and a zero-size list both lead to the placeholder mode.
		if (this.searchList != null) {

			if (this.searchList.size() == 0) {

				Log.d("isempty", "size is 0");
				this.isEmpty = true;
			}

		} else {

			this.isEmpty = true;
		}
	}

	@Override
	public int getCount() {

		// an empty list still shows one placeholder row
		if (isEmpty) {

			return 1;
		} else {
			return this.searchList.size();
		}

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Rows are reused but carry no cache, so every bind looks up all of its views again.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.all_airports_list_item_cell,
					null);
		}

		deleteButton = (Button) rowView.findViewById(R.id.delete_button);
		TextView airportLabel = (TextView) rowView
				.findViewById(R.id.airportName);
		TextView airportCode = (TextView) rowView
				.findViewById(R.id.airportCode);
		ImageView flightImage = (ImageView) rowView
				.findViewById(R.id.flight_image);
		flightImage.setBackgroundResource(R.drawable.icon_fleet);

		// If neither mode flag is set, the placeholder row keeps whatever text the layout or the
		// recycled row already had.
		if (isEmpty) {

			if (isrecentSearch) {

				airportLabel.setText(context.getResources().getString(
						R.string.NO_RECENT_SEARCHES_SAVED));
				airportCode
						.setText(context
								.getResources()
								.getString(
										R.string.SEARCH_TO_ADD_RECENT_SEARCHES));

				if (isEdit) {
					deleteButton.setVisibility(View.GONE);
				}

			} else if (isfavoriteSearch) {

				airportLabel.setText(context.getResources().getString(
						R.string.NO_FAVOURITE_ROUTE_SAVED));
				airportCode.setText(context.getResources().getString(
						R.string.SEARCH_TO_ADD_FAVOURITE_ROOT));

				if (isEdit) {
					deleteButton.setVisibility(View.GONE);
				}

			}

		} else {

			SearchModel searchObj = searchList.get(position);

			airportLabel.setText(searchObj.getDepartAirport()
					.getAirfieldName());
			airportCode.setText(searchObj.getArriveAirport()
					.getAirfieldName());

			// The button is made visible only in edit mode. Outside edit mode, its visibility is
			// left as the layout or the recycled row set it.
			if (isEdit) {

				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.getBackground().setAlpha(255);
			}

			// The listener captures this bind's position. After a removal the list is refreshed,
			// so rebound rows get their new positions.
			deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.i("list view item position", "position" + position);

					removeCell(position, v);

					PFFlightSearchAdapter.this.notifyDataSetChanged();

				}
			});

		}

		return rowView;
	}

	/**
	 * Does nothing on an empty list. The event is built from the item before it is removed,
	 * because the removal would make the item unreachable.
	 */
	protected void removeCell(int position2, View v) {

		if (searchList.size() > 0) {

			Map<String, String> eventDetails = new HashMap<String, String>();

			eventDetails.put("arriveAirport", searchList.get(position2)
					.getArriveAirport().getAirfieldName());

			eventDetails.put("departAirport", searchList.get(position2)
					.getDepartAirport().getAirfieldName());

			// The outbound time is formatted as day, abbreviated month, four-digit year and
			// 24-hour time.
			String sDate = PFUtility
					.getDateString(searchList.get(position2).getOutboundDate(),
							"dd MMM yyyy HH:mm");

			eventDetails.put("outboundDateTime", sDate);

			// The return date is optional, so a one-way search carries no returnDateTime key.
			if (searchList.get(position2).getReturnDate() != null) {

				sDate = PFUtility.getDateString(searchList.get(position2)
						.getReturnDate(), "dd MMM yyyy HH:mm");
				eventDetails.put("returnDateTime", sDate);
			}

			// The whole details map is logged as its toString under one key; HashMap gives no
			// fixed order for the entries.
			if (isrecentSearch) {

				Map<String, String> recentEventDetails = new HashMap<String, String>();
				recentEventDetails.put("recentSearch",
						eventDetails.toString());
				FlurryManager.logEvent(
						"FlightSearch_RecentSearchListRemoveItem",
						recentEventDetails);
			}

			if (isfavoriteSearch) {

				Map<String, String> favouriteEventDetails = new HashMap<String, String>();
				favouriteEventDetails.put("favouriteSearch",
						eventDetails.toString());
				FlurryManager.logEvent(
						"FlightSearch_FavouriteListRemoveItem",
						favouriteEventDetails);
			}

			searchList.remove(position2);
			notifyDataSetChanged();

			// Once the list is empty, the activity is asked to add its empty cell. This requires
			// the context to be a PFFlightSearchActivity.
			if (searchList.isEmpty()) {
				((PFFlightSearchActivity) context).addEmptyCell();
			}
		}
	}

}
