/*
 * Shows the grid of aircraft groups that begins the fleet browsing chain. The group list comes
 * from the DataManager singleton, and the click handler indexes it by grid position. A tap logs
 * the group name and loads that group's aircraft from DBHelper by group ID. It then launches
 * PFAircraftActivity with the list, the group name and, when set, the fromSettings flag. A timed
 * analytics event spans onStart to onStop.
 */
package pfly.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pfly.android.R;
import pfly.android.adapters.PFAircraftFleetAdapter;
import pfly.android.analytics.FlurryManager;
import pfly.android.data.DBHelper;
import pfly.android.data.DataManager;
import pfly.android.models.AircraftGroupModel;
import pfly.android.models.AircraftModel;

/**
 * This class display the aicraft type/group list
 *
 */
public class PFAircraftFleetActivity extends PFBaseActivity {

    /**
     * The singleton's list reference is fetched once in onCreate and read in every tap.
     */
    private ArrayList<AircraftGroupModel> aircraftModelArray;
    /**
     * Reloaded from the database on each tap; the field holds it only between the query and
     * putExtra.
     */
    private ArrayList<AircraftModel> groupedAircraftArray;
    private GridView gridView;
    private boolean fromSettings = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aircraftfleet);
        checkExtras();
        // Fetched before the listener is installed, so the first tap already has the list.
        aircraftModelArray = DataManager.getInstance().getAircraftGroupsArray();
        gridView = (GridView) findViewById(R.id.groupGridView);
        gridView.setAdapter(new PFAircraftFleetAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String group = aircraftModelArray.get(position).getGroup();

                Map<String, String> logparams = new HashMap<>();
                logparams.put("AircraftGroup", group);
                FlurryManager.logEvent("AircraftFleet_GroupSelected", logparams);

                int groupid = aircraftModelArray.get(position).getGroupID();
                // The query takes the numeric group ID, not the group name.
                groupedAircraftArray = DBHelper.getAircraftArray(groupid);
                Intent intent = new Intent(PFAircraftFleetActivity.this, PFAircraftActivity.class);
                // ArrayList is Serializable, so the whole list travels in the intent.
                // PFAircraftActivity reads it with getSerializableExtra under the same key.
                intent.putExtra("groupedAircraftArray", groupedAircraftArray);
                // The next screen uses this name only in its enquiry email.
                intent.putExtra("aircraftGroup", group);
                // Forwarding the flag lets the group and detail screens return to settings after a
                // favourite is chosen.
                if (fromSettings) {
                    intent.putExtra("fromSettings", true);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Called when activity becomes visible
     */
    @Override
    protected void onStart() {
        super.onStart();
        // PFAircraftActivity uses the same event name, so time on both screens is logged under
        // "AircraftFleet".
        FlurryManager.logTimedEvent("AircraftFleet");
    }

    /**
     * Called when activity has become back ground
     */
    @Override
    protected void onStop() {
        super.onStop();
        FlurryManager.endTimedEvent("AircraftFleet");
    }

    private void checkExtras() {
        if (getIntent().hasExtra("fromSettings")) {
            fromSettings = getIntent().getBooleanExtra("fromSettings", false);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.gc only asks the runtime to collect garbage; it does not force it.
        System.gc();
    }

}
