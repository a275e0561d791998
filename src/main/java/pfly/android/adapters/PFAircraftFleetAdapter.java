/*
 * Fills a grid with one cell per aircraft group held by the DataManager singleton, pairing each
 * group's name with a drawable chosen by cell position. getCount and getView both read the
 * singleton on each call, so the grid follows the singleton's current group list whenever it is
 * redrawn. No list is held here; the adapter stores only the context it needs for inflation and
 * resource lookup.
 */
package pfly.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pfly.android.R;
import pfly.android.data.DataManager;

public class PFAircraftFleetAdapter extends BaseAdapter {
    private Context context;

    public PFAircraftFleetAdapter(Context c) {
        context = c;

    }

    public int getCount() {
        return DataManager.getInstance().getAircraftGroupsArray().size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    // binds the aircraft group label and its image to the grid cell
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {  // inflate a new cell when there is none to recycle
            View grid = new View(context);

            grid =  inflater.inflate(R.layout.aircraftfleetgriditem, null);
            convertView = grid;
        }

        TextView textView;
        textView = (TextView) convertView.findViewById(R.id.grid_item_label);
        textView.setText(DataManager.getInstance().getAircraftGroupsArray().get(position).getGroup());

        ImageView imageView = (ImageView)convertView.findViewById(R.id.grid_item_image);
        // The image is picked by position, not by group data: position 0 maps to "drawable/group1"
        // and position 4 to "drawable/group5", so the drawable numbering has to follow the order
        // of the groups array.
        String mDrawableName = "group"+String.valueOf(position + 1);
        String path = "drawable/" + mDrawableName;
        int resID = context.getResources().getIdentifier(path , null, context.getPackageName());

        imageView.setImageResource(resID);

        return convertView;
    }
}
