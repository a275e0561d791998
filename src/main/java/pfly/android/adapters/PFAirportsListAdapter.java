/*
 * Shows airports as list rows giving name with country, IATA/ICAO codes and distance in
 * kilometres. A null list counts as empty in getCount. getView still inflates a row when the list
 * is null but leaves that row unfilled. The caller's list is kept by reference, not copied.
 */
package pfly.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pfly.android.R;
import pfly.android.models.AirportModel;

public class PFAirportsListAdapter extends BaseAdapter {
    private Context context;

    private List<AirportModel> airportsList;


    public PFAirportsListAdapter(Context context, List<AirportModel> airportsList) {
        this.context = context;
        this.airportsList = airportsList;
    }

    @Override
    public int getCount() {
        if (airportsList != null) {
            return airportsList.size();
        }
        else {
            return 0;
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
    public View getView(int position, View child, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; the view handed in for recycling is overwritten
        // and never reused.
        child = inflater.inflate(R.layout.airports_nearby_location_list_item_row, null);

        TextView name = (TextView) child.findViewById(R.id.airportName);
        TextView iataIcao = (TextView) child.findViewById(R.id.airportCode);
        TextView distance = (TextView) child.findViewById(R.id.airportDist);

        if (airportsList != null) {
            AirportModel airport = airportsList.get(position);
            name.setText(airport.getAirfieldName() + " (" + airport.getCountry() + ")");
            iataIcao.setText(airport.getIata() + "/" + airportsList.get(position).getIcao());
            // The distance is divided by 1000 and printed with one decimal in the default locale,
            // so 12345 shows as "12.3km".
            distance.setText(String.format("%.1fkm", airport.getAirfieldDistance() / 1000.0F));

        }
        return child;
    }
}
