/*
 * Lists nearby airports from the list given to the constructor, one row per AirportModel. Each row
 * shows the name with the country, the IATA and ICAO codes, and the distance in kilometres.
 */
package pfly.android.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pfly.android.R;
import pfly.android.models.AirportModel;

public class PFAirportsNearbyFragmentAdapter extends BaseAdapter {

	// Declare Variables
	private Context context;
	/**
	 * Kept by reference, so the caller's list drives both the count and the row text.
	 */
	private List<AirportModel> airportsList;

	public PFAirportsNearbyFragmentAdapter(Context context,
			List<AirportModel> airportsList) {
		this.context = context;
		this.airportsList = airportsList;
	
	}

	@Override
	public int getCount() {
		return airportsList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the model and getItemId returns the position, so a click handler can
		// read the tapped airport through the adapter.
		return airportsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			view = inflater.inflate(R.layout.airport_list_item_cell, null);
				}
		TextView name = (TextView) view.findViewById(R.id.airportName);
		TextView code = (TextView) view.findViewById(R.id.airportCode);
		TextView airportDistance = (TextView) view.findViewById(R.id.distance);
		AirportModel model = airportsList.get(position);
		name.setText(
				model.getAirfieldName() + " (" + model.getCountry() + ")");
		
		code.setText(model.getIata() + "/" + airportsList.get(position).getIcao());
		
		// The distance is divided by 1000, so 12345 becomes 12.345 and prints as 12.3km;
		// String.format uses the default locale, so the decimal separator may be a comma.
		airportDistance.setText(String.format("%.1fkm", model.getAirfieldDistance() / 1000.0f));
		return view;
	}


}
