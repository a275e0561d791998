/*
 * Backs the aircraft fleet grid. The cell count and each label come from the DataManager
 * singleton's aircraft groups list, which is read again on every call and not stored here. Each
 * cell shows the group name and an image whose drawable is found by name from the cell position.
 * Cells whose positions are in coloredItems get a dark grey background instead of the frame
 * drawable.
 */
package pfly.android.fragments.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pfly.android.R;
import pfly.android.data.DataManager;

public class PFAircraftFleetFragmentAdapter extends BaseAdapter
{
    private Context                 context;
    /**
     * Positions to highlight, filled by the caller; a change shows only once the grid rebinds that
     * cell.
     */
    public ArrayList<Integer>       coloredItems                    = new ArrayList<Integer>();

    public PFAircraftFleetFragmentAdapter(Context mContext) {
        context = mContext;
    }

    @Override
    public int getCount()
    {
        return DataManager.getInstance().getAircraftGroupsArray().size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater l = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
        {
            convertView = l.inflate(R.layout.aircraftfleetgriditem, null);
        }
        // Both branches set the background, so a recycled cell never keeps the highlight of the
        // position it showed before.
        if(coloredItems.contains(position)){
            convertView.setBackgroundColor(Color.DKGRAY);
        }
        else{
            convertView.setBackgroundResource(R.drawable.aircraft_frame_small);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.grid_item_label);
        tv.setText(DataManager.getInstance().getAircraftGroupsArray().get(position).getGroup());
        ImageView iv = (ImageView) convertView.findViewById(R.id.grid_item_image);
        // Position 0 resolves to drawable/group1 and position 1 to drawable/group2; getIdentifier
        // returns 0 when no drawable has that name.
        String strImageName = "group"+ String.valueOf(position + 1);
        String mDrawableName = "drawable/" + strImageName;
        int resID = context.getResources().getIdentifier(mDrawableName, null, context.getPackageName());
        iv.setImageResource(resID);
        return convertView;
    }
}
