/*
 * Shows a grid of the aircraft in one group and opens a detail screen for the aircraft the user
 * taps. The aircraft list arrives from the launching screen as a serialized extra and is handed to
 * PFAircraftAdapter. The click handler indexes that same list by grid position. It logs the
 * aircraft type and forwards the chosen model, plus the fromSettings flag when set, to
 * PFAircraftDetailActivity. The group name taken from the intent fills the enquiry email, and a
 * timed analytics event runs from onStart to onStop.
 */
package pfly.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pfly.android.R;
import pfly.android.adapters.PFAircraftAdapter;
import pfly.android.analytics.FlurryManager;
import pfly.android.models.AircraftModel;
import pfly.android.utilities.PFUtility;

/**
 * This class display the aicraft type group_aircraftlist
 *
 */
public class PFAircraftActivity extends PFBaseActivity {

    /**
     * Copied from the intent and passed on to the detail screen, where saving a favourite uses it
     * to decide whether to return to settings.
     */
    private boolean fromSettings = false;
    private GridView gridView;
    /**
     * Read from the "aircraftGroup" extra; its only use here is filling the enquiry email body.
     */
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aircraftfleet);
        // Runs before the click listener is installed, so fromSettings already holds its final
        // value when a tap arrives.
        checkExtras();
        gridView = findViewById(R.id.groupGridView);
        // This is the list PFAircraftFleetActivity stores under "groupedAircraftArray". It is
        // raw-typed, so each element is cast to AircraftModel where it is used.
        final ArrayList aircraftList = (ArrayList) getIntent().getSerializableExtra("groupedAircraftArray");
        gridView.setAdapter(new PFAircraftAdapter(PFAircraftActivity.this, aircraftList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Map<String, String> logparams = new HashMap<>();
                logparams.put("AircraftType", ((AircraftModel) aircraftList.get(position)).getAircraftType());
                FlurryManager.logEvent("AircraftFleet_AircraftSelected", logparams);
                Intent intent = new Intent(PFAircraftActivity.this, PFAircraftDetailActivity.class);
                // The whole model travels as a Serializable extra under "aircraft", the key
                // PFAircraftDetailActivity reads back.
                intent.putExtra("aircraft", (Serializable) aircraftList.get(position));
                // The extra is only added when true; the receiver checks hasExtra and defaults to
                // false, so a missing extra and false behave the same.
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
        // Started here and ended in onStop, so the event measures each visible period rather than
        // the activity's whole life.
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
        groupName = getIntent().getStringExtra("aircraftGroup");
        if (getIntent().hasExtra("fromSettings")) {
            fromSettings = getIntent().getBooleanExtra("fromSettings", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * This method from onclick of the enquire image button
     */
    @Override
    public void onClickEmailButton(View view) {

        // The subject format takes the device name; the body format takes the group name, then the
        // device name, in that order.
        String subjectLine = String.format(getString(R.string.email_enquiry_subject), PFUtility.getDeviceName());
        String bodyText = String.format(getString(R.string.email_body_aircraft_group_enquiry), groupName,
                PFUtility.getDeviceName());
        String[] recipients = {getString(R.string.privatefly_enquiry_email)};
        this.showTermsDialog(recipients, subjectLine, bodyText);
    }
}
