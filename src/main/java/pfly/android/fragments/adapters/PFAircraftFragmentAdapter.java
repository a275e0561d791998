/*
 * Backs a grid of the aircraft in one group, using the list handed to the constructor for both the
 * count and the cell contents. Each cell shows the aircraft type as its label and a drawable found
 * by name from the aircraft ID. Positions listed in coloredItems get a dark grey background in
 * place of the frame drawable.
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
import pfly.android.models.AircraftModel;

public class PFAircraftFragmentAdapter extends BaseAdapter
{
    private Context                 context;
    /**
     * Kept by reference from the constructor, so changes the caller makes to this list appear when
     * the grid next rebinds.
     */
    ArrayList<AircraftModel>        groupedAircraftArray;
    public ArrayList<Integer> coloredItems = new ArrayList<Integer>();

    public PFAircraftFragmentAdapter(Context mContext, ArrayList<AircraftModel> groupedAircraftArray)
    {
        context = mContext;
        this.groupedAircraftArray = groupedAircraftArray;
    }

    @Override
    public int getCount()
    {
        return groupedAircraftArray.size();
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
        if (convertView == null)
        {
            // The inflater is taken from the application context and is fetched only when a new
            // cell must be inflated.
            LayoutInflater l = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = l.inflate(R.layout.aircraftfleetgriditem, null);
        }
        // Both branches set the background, so a recycled cell drops any highlight left from its
        // earlier position.
        if(coloredItems.contains(position)){
            convertView.setBackgroundColor(Color.DKGRAY);
        }
        else{
            convertView.setBackgroundResource(R.drawable.aircraft_frame_small);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.grid_item_label);
        tv.setText(groupedAircraftArray.get(position).getAircraftType());
        ImageView iv = (ImageView) convertView.findViewById(R.id.grid_item_image);
        // An aircraft ID of 12 gives drawable/leading12; getIdentifier returns 0 if no drawable
        // has that name.
        String strImageName = "leading"+ groupedAircraftArray.get(position).getAircraftID();
        String mDrawableName = "drawable/" + strImageName;
        int resID = context.getResources().getIdentifier(mDrawableName, null, context.getPackageName());
        iv.setImageResource(resID);
        return convertView;

    }

}
