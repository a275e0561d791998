/*
 * Fills a grid with one cell per entry of a caller-supplied aircraft list, showing each entry's
 * aircraft type as text and a drawable chosen by the entry's ID. The constructor keeps the
 * caller's list reference, so later changes to that list appear on the next redraw. getCount reads
 * the list's size directly, so the list must not be null.
 */
package pfly.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pfly.android.R;
import pfly.android.app.PrivateFlyApp;
import pfly.android.models.AircraftModel;

public class PFAircraftAdapter extends BaseAdapter {
    private Context context;
    ArrayList<AircraftModel> aircraftList;
    public PFAircraftAdapter(Context c, ArrayList<AircraftModel> aircraftList) {
        context = c;
        this.aircraftList = aircraftList;
    }

    public int getCount() {
        return aircraftList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // binds the aircraft type label and its leading image to the grid cell
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("position","here"+position);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {  // inflate a new cell when there is none to recycle
            View grid = new View(context);

            grid =  inflater.inflate(R.layout.aircraftfleetgriditem, null);
            convertView = grid;
        }

        TextView textView = (TextView) convertView.findViewById(R.id.grid_item_label);
        textView.setText(aircraftList.get(position).getAircraftType());
        // Every bind passes the shown type to PrivateFlyApp, so this call runs again for each cell
        // the grid draws, recycled cells included, in whatever order the grid binds them.
        PrivateFlyApp.setAircraftType(textView.getText().toString());
        ImageView imageView = (ImageView)convertView.findViewById(R.id.grid_item_image);
        // The drawable name joins "leading" with the aircraft ID, so ID 3 resolves
        // "drawable/leading3" in this app's package; getIdentifier returns 0 when no such drawable
        // exists.
        String mDrawableName = "leading"+aircraftList.get(position).getAircraftID();
        String path = "drawable/" + mDrawableName;
        int resID = context.getResources().getIdentifier(path , null, context.getPackageName());

        imageView.setImageResource(resID);

        return convertView;
    }
}
