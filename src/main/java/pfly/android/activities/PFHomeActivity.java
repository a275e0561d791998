/*
 * Home screen that turns each tile of the home layout into an entry point for another screen and
 * logs analytics events through FlurryManager. onCreate binds the tiles, asks for fine location
 * permission if it is missing, and then attaches the click handlers. The binding must come first
 * because the handlers are set on those fields. Tiles that need the device position create a
 * PFLocationListener and show its settings alert instead of navigating when location is
 * unavailable. Shared search state lives in DataManager and PrivateFlyApp, and some tiles reset it
 * before opening their screen.
 */
package pfly.android.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.location.PFLocationListener;
import pfly.android.utilities.PFUtility;

public class PFHomeActivity extends PFBaseActivity {

    private RelativeLayout flightSearchLayout, nearbyAirportsLayout, aircraftFleetLayout, emptyLegsLayout, myBookedFlightsLayout, settingsLayout, jetMeHomeLayout;
    /**
     * Replaced on each location-dependent tap, so it holds the listener from the most recent
     * check.
     */
    private PFLocationListener gps = null;
    /**
     * Request code of the location permission request, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        initView();
        checkLocationPermission();
        setUpViews();
    }

    /**
     * Requests only fine location, and only when it is not yet granted, so calling it again after
     * a grant does nothing.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case PERMISSIONS_REQUEST: {
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before reading index 0. On a grant the re-check finds the permission
                // present and returns; on denial or an empty result a short toast says location is
                // needed.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationPermission();
                } else {
                    Toast.makeText(this, getString(R.string.app_name)+" needs your location to perform this feature." , Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the timed "Home" event each time the screen becomes visible; onStop ends it, so
        // each measured span covers one visible period.
        FlurryManager.logTimedEvent("Home");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryManager.endTimedEvent("Home");
    }

    private void initView() {
        flightSearchLayout = (RelativeLayout) findViewById(R.id.flightSearchLayout);
        nearbyAirportsLayout = (RelativeLayout) findViewById(R.id.nearbyAirportLayout);
        aircraftFleetLayout = (RelativeLayout) findViewById(R.id.fleetLayout);
        emptyLegsLayout = (RelativeLayout) findViewById(R.id.emptyLegsLayout);
        myBookedFlightsLayout = (RelativeLayout) findViewById(R.id.myBookedFlightsLayout);
        settingsLayout = (RelativeLayout) findViewById(R.id.settingsLayout);
        jetMeHomeLayout = (RelativeLayout) findViewById(R.id.jetmeHomeLayout);
    }

    private void setUpViews() {

        flightSearchLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears both airports in the shared DataManager so the search screen opens
                // without a previous route.
                DataManager.getInstance().setDepartAirport(null);
                DataManager.getInstance().setArriveAirport(null);
                Intent intent = new Intent(PFHomeActivity.this, PFFlightSearchActivity.class);
                startActivity(intent);
                FlurryManager.logEvent("FlightSearch_Selected");
            }
        });

        nearbyAirportsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Location must be available and Play Services present before the nearby screen
                // opens. If the Play Services check fails, the tap ends without starting the
                // screen or logging an event.
                gps = new PFLocationListener(PFHomeActivity.this);
                // check if GPS enabled
                if (gps.canGetLocation()) {
                    // if google play service is available
                    if(!PFUtility.checkPlayServices(PFHomeActivity.this))
                        return;
                    Intent intent = new Intent(PFHomeActivity.this, PFAirportsNearbyActivity.class);
                    startActivity(intent);
                    FlurryManager.logEvent("NearbyAirports_Selected");
                } else {
                    gps.showSettingsAlert(); // show settings alert
                }
            }
        });

        aircraftFleetLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PFHomeActivity.this, PFAircraftFleetActivity.class);
                startActivity(intent);
                FlurryManager.logEvent("AircraftFleet_Selected");
            }
        });

        emptyLegsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets the empty-legs flag and the search airport before the empty-legs screen
                // opens.
                PrivateFlyApp.setEmptyLegs(false);
                DataManager.getInstance().setEmptyLegSearchAirport(null);
                Intent intent = new Intent(PFHomeActivity.this, PFEmptyLegsActivity.class);
                startActivity(intent);
                FlurryManager.logEvent("EmptyLegs_Selected");
            }
        });

        myBookedFlightsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-in users go straight to their bookings, and others go to login with
                // fromHome set to true. The event is logged on either path.
                if (DataManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(PFHomeActivity.this, PFBookedFlightsListActivityBeta.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PFHomeActivity.this, PFLoginActivity.class);
                    intent.putExtra("fromHome", true);
                    startActivity(intent);
                }
                FlurryManager.logEvent("MyBookedFlights_Selected");
            }
        });
        settingsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PFHomeActivity.this, PFSettingsActivity.class);
                startActivity(intent);
                // Unlike the other tiles this starts a timed event, and this activity never ends
                // it.
                FlurryManager.logTimedEvent("Settings");
            }
        });

        jetMeHomeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jetMeHomeAction();
                // Logged after jetMeHomeAction returns, so the event is recorded even when only
                // the settings alert was shown.
                FlurryManager.logEvent("JetMeHome_Selected");
            }
        });
    }

    /**
     * With location available, a saved home airport leads straight to flight search results;
     * without one, the user first goes to the full airport list. Both intents carry fromJetMeHome
     * set to true.
     */
    private void jetMeHomeAction() {
        gps = new PFLocationListener(this);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            if(PrivateFlyApp.isHomeAirportPresent()) {
                Intent intent = new Intent(PFHomeActivity.this, PFFlightSearchResultsActivity.class);
                intent.putExtra("fromJetMeHome", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(PFHomeActivity.this, PFAllAirportsListActivity.class);
                intent.putExtra("fromJetMeHome", true);
                startActivity(intent);
            }
        } else {
            gps.showSettingsAlert(); // show settings alert
        }
    }

    /**
     * Each of the three header buttons runs the base class behaviour first, then logs a
     * home-specific event.
     */
    @Override
    public void onClickInfoButton(View view) {
        super.onClickInfoButton(view);
        FlurryManager.logEvent("Home_About_Selected");
    }

    @Override
    public void onClickCallButton(View view) {
        super.onClickCallButton(view);
        FlurryManager.logEvent("Home_Call_Selected");
    }

    @Override
    public void onClickEmailButton(View view) {
        super.onClickEmailButton(view);
        FlurryManager.logEvent("Home_Email_Selected");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never finishes the activity directly and shows the
        // close-application dialogue instead.
        PFUtility.showCloseApplicationDialogue(this);
    }
}
