/*
 * Backs the recent, favourite and nearby airport lists with rows showing name, codes, an optional
 * distance and a delete button. A list that is null or empty at construction is reported as a
 * single placeholder row, and that row carries a message in recent or favourite mode. Deleting a
 * row removes it from the caller's own list. Once the list runs empty, the hosting activity is
 * asked to add its empty cell.
 */
package pfly.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import pfly.android.R;
import pfly.android.activities.PFAllAirportsListActivity;
import pfly.android.activities.PFEmptyLegsActivity;
import pfly.android.models.AirportModel;

public class PFAllAirportsListAdapter extends BaseAdapter {

    private Context context;
    private List<AirportModel> airportsList;
    /**
     * Set only in the constructor, so a list emptied later by deletions still reports its real
     * size of 0, not the placeholder row.
     */
    private boolean isEmpty = false;
    private boolean isRecent = false, isFavorite = false, isNearby = false;
    private boolean isEdit = false;

    public PFAllAirportsListAdapter(Context context, List<AirportModel> airportsList, boolean recent, boolean favorite, boolean nearby, boolean edit) {
        this.context = context;
        this.airportsList = airportsList;
        if (this.airportsList != null) {
            if (this.airportsList.size() == 0) {
                isEmpty = true;
            }
        }
        else {
            isEmpty = true;
        }
        isRecent = recent;
        isFavorite = favorite;
        isNearby = nearby;
        isEdit = edit;
    }

    @Override
    public int getCount() {
        // One row is reported so that an empty list still shows the placeholder message.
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
    public boolean isEnabled(int position) {
        if (isEmpty) {
        }
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int position, View child, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TextView airportname, airportcode, airportDistance;
        Button deleteButton;
        // A new holder is built on every call, for recycled views too, so the four findViewById
        // lookups run on each bind.
        if (child == null) {
            child = inflater.inflate(R.layout.all_airports_list_item_cell, null);
            setViewHolder(child);
        } else {
            setViewHolder(child);
        }

        ViewHolder holder = (ViewHolder) child.getTag();
        airportname = holder.airportname;
        airportcode = holder.airportcode;
        airportDistance = holder.airportDistance;
        deleteButton = holder.deleteButton;

        if (isEmpty) {
            if (isRecent) {
                airportname.setText(context.getString(R.string.NO_RECENT_AIRPORT_SAVED));
                airportcode.setText(context.getString(R.string.EVERY_RECENT_AIRPORT_SELECTED_WILL_APPEAR_HERE));
                deleteButton.setVisibility(View.GONE);
            } else if (isFavorite) {
                Log.d("isFavorite getview", "true");
                airportname.setText(context.getString(R.string.NO_FAVORITE_AIRPORT_SAVED));
                airportcode.setText(context.getString(R.string.SELECT_FAVORITE_AIRPORT));
                deleteButton.setVisibility(View.GONE);
            }

        } else {
            AirportModel airport = airportsList.get(position);
            String name1 = (airport.getAirfieldName() + " (" + airport.getCountry() + ")");
            airportname.setText(name1);
            // A null IATA code becomes an empty string, so the row reads "/EGLL" instead of
            // "LHR/EGLL".
            String code1 = airportsList.get(position).getIata() != null ? airportsList.get(position).getIata() : "";
            airportcode.setText(code1 + "/" + airportsList.get(position).getIcao());
            if (isNearby) {
                // The distance shows only in nearby mode; 2500 becomes "2.5" followed by the
                // kilometer string resource.
                airportDistance.setText(String.format("%.1f", airport.getAirfieldDistance() / 1000.0F) + context.getResources().getString(R.string.kilometer));
                airportDistance.setVisibility(View.VISIBLE);
            }
            // Outside edit mode the button's visibility is left as the layout or the recycled cell
            // had it.
            if (isEdit) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.getBackground().setAlpha(255);
            }
            // The listener captures this row's position at bind time. After a removal,
            // notifyDataSetChanged rebinds the visible rows, and that refreshes the captured
            // positions.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("list view item position", "position" + position);
                    remove(position, v);
                    notifyDataSetChanged();
                }
            });
        }
        return child;
    }

    /**
     * Removes by index from the caller's list, and a list that is already empty is left alone.
     * When a removal empties the list, a PFEmptyLegsActivity host gets addEmptyCell; any other
     * context is cast to PFAllAirportsListActivity, and a host of another type throws
     * ClassCastException.
     */
    protected void remove(int position, View clickedView) {
        if (airportsList.size() > 0) {
            airportsList.remove(position);
            notifyDataSetChanged();
            if (airportsList.isEmpty()) {
                //add empty cell
                if (context instanceof PFEmptyLegsActivity){
                    ((PFEmptyLegsActivity) context).addEmptyCell();
                }else{
                    ((PFAllAirportsListActivity) context).addEmptyCell();
                }

            }
        }
    }

    /**
     * Stores the cell's four child views in a ViewHolder set as the view's tag, which getView
     * reads back right after.
     */
    private void setViewHolder(View child) {
        ViewHolder holder = new ViewHolder();
        holder.airportname = (TextView) child.findViewById(R.id.airportName);
        holder.airportcode = (TextView) child.findViewById(R.id.airportCode);
        holder.airportDistance = (TextView) child.findViewById(R.id.airportKm);
        holder.deleteButton = (Button) child.findViewById(R.id.delete_button);
        child.setTag(holder);
    }

    private class ViewHolder {
        TextView airportname, airportcode, airportDistance;
        Button deleteButton;
    }
}
