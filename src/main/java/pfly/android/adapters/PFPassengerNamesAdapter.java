/*
 * Adapts a list of passenger search results to rows that show one name each.
 */
package pfly.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pfly.android.R;
import pfly.android.api.models.bookedflights.PFSearchResult;

/**
 * Earlier passengers matching the search, one name per row; positions index the given list.
 */
public class PFPassengerNamesAdapter extends ArrayAdapter<PFSearchResult> {

    public PFPassengerNamesAdapter(Context context, List<PFSearchResult> passengers) {
        // The layout and TextView id tell ArrayAdapter which row to inflate and which view to
        // fill.
        super(context, R.layout.passengers_name_cell, R.id.nameTV, passengers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass first inflates or reuses the row and fills nameTV with the item's
        // toString().
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.nameTV)).setText(getItem(position).getPassengerName());
        // The row returned has that text overwritten with getPassengerName().
        return row;
    }
}
