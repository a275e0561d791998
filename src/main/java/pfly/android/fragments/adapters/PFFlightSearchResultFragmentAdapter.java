package pfly.android.fragments.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import pfly.android.adapters.PFFlightSearchResultAdapter;
import pfly.android.api.models.PFAircraftApiModel;
import pfly.android.models.AircraftGroupModel;

/**
 * Tablet flight search results: the phone rows (search_result_row), over a list that may be null
 * until the first search and is replaced after each search. Selection flags are set on the given
 * list's own objects.
 */
public class PFFlightSearchResultFragmentAdapter extends BaseAdapter {

    private Context context;
    private List<AircraftGroupModel> aircraftGroups;
    private PFFlightSearchResultAdapter rows;

    public PFFlightSearchResultFragmentAdapter(Context context, List<PFAircraftApiModel> searchResults,
                                               ArrayList<AircraftGroupModel> aircraftGroups) {
        this.context = context;
        this.aircraftGroups = aircraftGroups;
        setFlightSearchResults(searchResults);
    }

    public void setFlightSearchResults(List<PFAircraftApiModel> searchResults) {
        rows = searchResults == null ? null : new PFFlightSearchResultAdapter(context, searchResults, aircraftGroups);
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.getCount();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.getView(position, convertView, parent);
    }
}
