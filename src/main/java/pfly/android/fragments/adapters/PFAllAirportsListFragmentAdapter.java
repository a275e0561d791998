/*
 * Lists airports for recent, favourite or general lists, and shows one placeholder row when the
 * list is null or empty; the placeholder's wording depends on isRecent and isFavorite. In edit
 * mode each row shows a delete button. Tapping it calls remove, which slides the row out and drops
 * the item from the list after a delay. When the last item is gone, isEmpty flips so getCount
 * reports the placeholder row, and a popup AirportListFragment is told to disable its edit button.
 */
package pfly.android.fragments.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import pfly.android.R;
import pfly.android.fragments.AirportListFragment;
import pfly.android.fragments.PFBaseFragment;
import pfly.android.models.AirportModel;

@SuppressLint("InflateParams")
public class PFAllAirportsListFragmentAdapter extends BaseAdapter {

	private List<AirportModel> airportsList;
	private Context context;
	/**
	 * isEdit is static, so it is shared by every instance. deleteButton holds
	 * the button of the last row bound, and the newest constructor's edit flag applies to all
	 * instances.
	 */
	private Button deleteButton;
	private static boolean isEdit;
	/**
	 * True when the list was null or empty at construction, or once remove takes out the last
	 * item; nothing sets it back to false, and getCount, isEnabled and getView all branch on it.
	 */
	private boolean isEmpty = false;
	private boolean isRecent;
	private boolean isFavorite;
	PFBaseFragment baseFragment;
	private DialogFragment fragment;

	public PFAllAirportsListFragmentAdapter(Context context,
			List<AirportModel> airportsList, boolean isRecent,
			boolean isFavorite, boolean isClosestList, boolean isEdit) {
		this.context = context;
		this.airportsList = airportsList;
		this.isRecent = isRecent;
		this.isFavorite = isFavorite;
		PFAllAirportsListFragmentAdapter.isEdit = isEdit;

		Log.i("constructor created", "constructor created"
				+ System.currentTimeMillis() / 1000);

		if (this.airportsList != null) {
			if (this.airportsList.size() == 0) {
				isEmpty = true;
			}
		} else {
			isEmpty = true;
		}
	}

	public void setPFBaseFragment(PFBaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are disabled only in the empty case, so the placeholder row cannot be tapped while
		// real airport rows can.
		return !isEmpty;
	}

	@Override
	public int getCount() {
		// When the list is empty, one row is still counted so the placeholder message has a row to
		// appear in.
		if (isEmpty) {
			return 1;
		} else {
			return airportsList.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {

			Log.i("convertView created", "convertView created"
					+ System.currentTimeMillis() / 1000 + ", position: "
					+ position);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.airport_list_item_cell, null);

		} else {
			Log.i("convertView reused", "convertView reused"
					+ System.currentTimeMillis() / 1000 + ", position: "
					+ position);
		}

		TextView name = (TextView) view.findViewById(R.id.airportName);
		TextView code = (TextView) view.findViewById(R.id.airportCode);
		deleteButton = (Button) view.findViewById(R.id.deleteButton);

		if (isEmpty) {

			Log.d("isEmpty getview", "true");
			if (isRecent) {
				Log.d("isRecent getview", "true");
				name.setText(context.getString(R.string.NO_RECENT_AIRPORT_SAVED));
				code.setText(context.getString(R.string.EVERY_RECENT_AIRPORT_SELECTED_WILL_APPEAR_HERE));
				if (isEdit) {
					deleteButton.setVisibility(View.GONE);
				}
			} else {
				if (isFavorite) {
					Log.d("isFavorite getview", "true");
					name.setText(context
							.getString(R.string.NO_FAVORITE_AIRPORT_SAVED));
					code.setText(context
							.getString(R.string.SELECT_FAVORITE_AIRPORT));
					if (isEdit) {
						deleteButton.setVisibility(View.GONE);

					}
				} else {

					name.setText(context.getString(R.string.no_airports_title));
					code.setText(context
							.getString(R.string.no_airports_message));
					if (isEdit) {
						deleteButton.setVisibility(View.GONE);

					}
				}
			}
		} else if (airportsList != null && airportsList.size() > 0) {

			AirportModel model = airportsList.get(position);
			if (name != null && model.getAirfieldName() != null && model.getCountry() != null) {
				name.setText(model.getAirfieldName() + " ("
						+ model.getCountry() + ")");
			} else if (name != null) {
				name.setText(model.getAirfieldName());
			}
			if (code != null) {
				// A null or blank IATA code leaves only the ICAO code after the slash: IATA LHR
				// with ICAO EGLL gives LHR/EGLL, and a blank IATA gives /EGLL.
				if((airportsList.get(position).getIata() != null) && (airportsList.get(position).getIata().trim().length() > 0)){
				code.setText(airportsList.get(position).getIata() + "/"
						+ airportsList.get(position).getIcao());
				}
				else{
					code.setText("/"+ airportsList.get(position).getIcao());
				}
			}

			if (isEdit) {
				deleteButton.setVisibility(View.VISIBLE);
			}
		}
		// The listener is replaced on every bind, so a recycled row deletes the position it now
		// shows and not the one it was created for. notifyDataSetChanged runs at once, before the
		// delayed removal inside remove.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("list view item position", "position" + position);
				remove(position, v);
				notifyDataSetChanged();

			}
		});

		// In edit mode the final visibility is set here: hidden for the placeholder and shown for
		// real rows. Outside edit mode the button's visibility is left as it was.
		if (isEdit) {

			if (isEmpty) {
				deleteButton.setVisibility(View.GONE);
			} else {
				deleteButton.setVisibility(View.VISIBLE);
			}

		}
		return view;
	}

	public void notifyDataChange() {
		notifyDataSetChanged();
	}

	/**
	 * Swaps the backing list without recomputing isEmpty; rows update after notifyDataChange or
	 * another notifyDataSetChanged.
	 */
	public void setAirtportArray(List<AirportModel> airportList) {
		this.airportsList = airportList;
	}

	/**
	 * Slides the row out over 500 ms, then removes the item after 530 ms, once the animation has
	 * ended. The removal uses the item found at the bound position when tapped.
	 */
	protected void remove(final int position, final View v) {

		View parentOfDeleteButton = (View) v.getParent();
		// Skips a tap whose bound position no longer fits the list, for example after earlier
		// removals have shrunk it.
		if (position < airportsList.size()) {
			// The model itself is captured, and remove(removed) matches it by equals after the
			// delay, so the delayed step does not depend on positions that may shift in between.
			final AirportModel removed = airportsList.get(position);
			Animation animRemove = AnimationUtils.loadAnimation(
					parentOfDeleteButton.getContext(), R.anim.slide_out_right);
			animRemove.setDuration(500);
			parentOfDeleteButton.startAnimation(animRemove);

			// The no-argument Handler uses the looper of the thread running the click, so the
			// delayed runnable updates the list and adapter on that same thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					airportsList.remove(removed);
					notifyDataSetChanged();

					if (airportsList.isEmpty()) {
						// After the last item goes, the placeholder row is shown and an
						// AirportListFragment in popupContainer disables its edit button.
						isEmpty = true;
						// context must be a FragmentActivity for this cast to succeed.
						Object popup = ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.popupContainer);
						if (popup instanceof AirportListFragment)
							((AirportListFragment) popup).disableEditButton();
					}
				}
			}, 530);
		}
	}

	public DialogFragment getFragment() {
		return fragment;
	}

	public void setFragment(DialogFragment fragment) {
		this.fragment = fragment;
	}
}
