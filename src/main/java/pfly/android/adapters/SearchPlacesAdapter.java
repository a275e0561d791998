/*
 * Lists geocoded addresses, one row per GeocodedAddressModel. Each row shows the formatted address
 * and hides the second text field. Rows are inflated fresh on every getView call, and items are
 * read straight from the list given to the constructor.
 */
package pfly.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pfly.android.R;
import pfly.android.models.GeocodedAddressModel;

public class SearchPlacesAdapter extends BaseAdapter {

	List<GeocodedAddressModel> foundGeocodeList;
	Context context;

	public SearchPlacesAdapter(Context ctx, ArrayList<GeocodedAddressModel> addressList) {
		context = ctx;
		// The list is kept by reference, not copied, so getCount follows any later changes to it.
		foundGeocodeList = addressList;
	}

	@Override
	public int getCount() {
		return foundGeocodeList.size();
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
	public View getView(int position, View foundPlacesView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The recycled view passed in is overwritten, so every call inflates a new row.
		foundPlacesView = inflater.inflate(R.layout.airport_list_item_cell,
				null);

		TextView placeName = (TextView) foundPlacesView
				.findViewById(R.id.airportName);
		TextView latitudeAndLongitude = (TextView) foundPlacesView
				.findViewById(R.id.airportCode);
		
		
		//Fetch the addressmodel at this row
		GeocodedAddressModel  address = foundGeocodeList.get(position);
		
		// Each bound row logs its coordinates at debug level.
		Log.d("latitude of searched place", address.getLatitude()+"");
		Log.d("longitude of searched place", address.getLongitude()+"");
		
		placeName.setText(address.getFormattedAddress());
		// INVISIBLE keeps the field's space in the row layout, whereas GONE would collapse it.
		latitudeAndLongitude.setVisibility(View.INVISIBLE);
		

		return foundPlacesView;
	}

}
