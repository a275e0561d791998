/*
 * Lists places found by geocoding and shows only each place's formatted address, in a row layout
 * that also holds code and distance views.
 */
package pfly.android.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pfly.android.R;
import pfly.android.models.GeocodedAddressModel;

public class PFAirportsSearchPlacesAdapter extends BaseAdapter {

	/**
	 * Kept by reference from the constructor; the caller's list drives both the count and the row
	 * text.
	 */
	List<GeocodedAddressModel> foundGeocodeList;
	Context context;
	
	public PFAirportsSearchPlacesAdapter(Context context,ArrayList<GeocodedAddressModel> foundGeocodeList){
		this.context = context;
		this.foundGeocodeList = foundGeocodeList;
	}
	@Override
	public int getCount() {
		return foundGeocodeList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so a click handler has to map the position
		// to foundGeocodeList itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.airports_nearby_location_list_item_row, null);
		}
		// Bind on every call so recycled rows show the current address
		TextView name = (TextView) convertView
				.findViewById(R.id.airportName);
		TextView code = (TextView) convertView
				.findViewById(R.id.airportCode);
		TextView airportDistance = (TextView) convertView
				.findViewById(R.id.airportDist);
		name.setText(foundGeocodeList.get(position).getFormattedAddress());
		// INVISIBLE hides the code and distance views but keeps their space in the row layout.
		code.setVisibility(View.INVISIBLE);
		airportDistance.setVisibility(View.INVISIBLE);

		return convertView;
	}

}
