/*
 * Binds each aircraft search result to a reusable list row that shows a group name, a group icon,
 * a "from" rate in euros and any leg message, and lets the user tick rows. getView reads
 * searchResults and aircraftModelArray at the same index, so the two lists are parallel. The
 * ticked state lives in each PFAircraftApiModel's selected flag, which the row and checkbox click
 * listeners toggle. getAircraftList hands back that same list so the caller can see which aircraft
 * were picked.
 */
package pfly.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import pfly.android.R;
import pfly.android.api.models.PFAircraftApiModel;
import pfly.android.models.AircraftGroupModel;
import pfly.android.utilities.PFUtility;

public class PFFlightSearchResultAdapter extends BaseAdapter {

	private Context context;
	private List<PFAircraftApiModel> searchResults;
	/**
	 * Read by row index in getView, so it must hold at least as many entries as searchResults, or
	 * binding a row throws IndexOutOfBoundsException.
	 */
	private List<AircraftGroupModel> aircraftModelArray;

	/**
	 * Groups thousands with commas and drops decimals, e.g. 12345.6 formats as "12,346".
	 */
	private String DECIMAL_FORMAT = "###,###,##0";
	private NumberFormat formatter;

	// Constructor
	public PFFlightSearchResultAdapter(Context ctx,
			List<PFAircraftApiModel> aircrafts,
			List<AircraftGroupModel> aircraftsModel) {
		// Data we want to bind
		searchResults = aircrafts;
		context = ctx;

		// Model data to bind with View
		aircraftModelArray = aircraftsModel;

		formatter = new DecimalFormat(DECIMAL_FORMAT);

	}

	// Return number of data items i.e. listview items
	public int getCount() {
		// The row count comes from searchResults alone.
		return searchResults.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View selectedAirCraftGrp,
			ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled row is reused when the list offers one, so every text, colour, icon and check
		// state below must be set again on each call.
		if (selectedAirCraftGrp == null) {
			selectedAirCraftGrp = inflater.inflate(R.layout.search_result_row,
					null);
		}

		TextView txtView = (TextView) selectedAirCraftGrp
				.findViewById(R.id.aircraftname);
		TextView fromRateText = (TextView) selectedAirCraftGrp
				.findViewById(R.id.fromRateText);
		TextView extraInfoTv = (TextView) selectedAirCraftGrp
				.findViewById(R.id.extraInfoTv);
		final CheckBox checkBox = (CheckBox) selectedAirCraftGrp
				.findViewById(R.id.selectRowCheckBox);
		final PFAircraftApiModel aircraft = searchResults.get(position);

		txtView.setText(aircraftModelArray.get(position).getGroup());
		// The group name is also written into the aircraft model, so callers of getAircraftList
		// can read it later.
		aircraft.setAircraftgroupName(aircraftModelArray.get(position)
				.getGroup());
		ImageView image = (ImageView) selectedAirCraftGrp
				.findViewById(R.id.aircraftgroupimage);

		// The icon is chosen by row position, not by aircraft: position 0 looks up drawable
		// "group1" and position 2 looks up "group3". getIdentifier returns 0 when no such drawable
		// exists.
		String imageNameStr = "group" + String.valueOf((position + 1));
		String imageNameWithPath = "drawable/" + imageNameStr;
		int rowIcon = context.getResources().getIdentifier(imageNameWithPath,
				null, context.getPackageName());

		image.setImageResource(rowIcon);

		// Null, blank, "0" and "0.0" all mean no rate and show the not-available text. Values are
		// compared after trim, so " 0 " matches too, but "0.00" does not and is formatted as "0".
		if (aircraft.getRateFrom() == null
				|| aircraft.getRateFrom().trim().equals("0.0")
				|| aircraft.getRateFrom().trim().equals("0")
				|| aircraft.getRateFrom().trim().equals("")) {

			fromRateText.setText(context.getString(R.string.fromtext) + " "
					+ context.getString(R.string.not_available_text));
		} else {
			// Any other value must parse as a double; a non-numeric string makes parseDouble throw
			// NumberFormatException.
			Double rate = Double.parseDouble(aircraft.getRateFrom().trim()); 
			fromRateText.setText(context.getResources()
					.getString(R.string.fromtext)
					+ " "
					+ context.getResources().getString(R.string.euro_symbol)
					+ formatter.format(rate));
		}

		String errorMessage = PFUtility.formatLegMessage(aircraft
				.getErrorMessage().trim());
		extraInfoTv.setText(errorMessage);

		// A non-empty message greys out all three texts. Otherwise they go back to black, which a
		// recycled row needs.
		if (errorMessage != null && !errorMessage.equals("")) {
			extraInfoTv.setTextColor(context.getResources().getColor(
					R.color.soft_grey));
			txtView.setTextColor(context.getResources().getColor(
					R.color.soft_grey));
			fromRateText.setTextColor(context.getResources().getColor(
					R.color.soft_grey));
		} else {
			extraInfoTv.setTextColor(context.getResources().getColor(
					R.color.black));
			txtView.setTextColor(context.getResources().getColor(R.color.black));
			fromRateText.setTextColor(context.getResources().getColor(
					R.color.black));
		}

		// The check state is set from the model on every bind, because the row may have been
		// recycled from another position.
		if (searchResults.get(position) != null
				&& searchResults.get(position).isSelected()) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

		// Listeners are replaced on each bind so they capture this row's aircraft and position. A
		// tapped CheckBox flips its own checked state, so only the model flag is toggled here.
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aircraft.setSelected(!(aircraft.isSelected()));

				searchResults.set(position, aircraft);

			}
		});

		selectedAirCraftGrp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A tap elsewhere on the row flips both the checkbox and the flag, keeping the two
				// equal.
				checkBox.setChecked(!(checkBox.isChecked()));
				aircraft.setSelected(!(aircraft.isSelected()));
				searchResults.set(position, aircraft);

			}
		});

		return selectedAirCraftGrp;
	}

	/**
	 * Returns the live list rather than a copy, with selection flags as the taps left them.
	 */
	public List<PFAircraftApiModel> getAircraftList() {
		return searchResults;
	}
}
