/*
 * Shows one airport, received as a serialized AirportModel, with a map fragment and buttons that
 * set it as home, favourite, departure or arrival. onCreate first copies the model's fields in
 * getExtras, then finds views in initViews and fills them in setUpViews; each step relies on the
 * one before. It then adds AirportDetailsFragment into mapholder with the same model as its
 * argument. When a map arrives through MapListener, a custom info window built from the airfield
 * name and runway length is installed. The flight-search buttons store the airport in DataManager
 * and clear the other end before opening search.
 */
package pfly.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pfly.android.InfoScreen;
import pfly.android.R;
import pfly.android.TouchableWrapper;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.fragments.AirportDetailsFragment;
import pfly.android.interfaces.MapListener;
import pfly.android.location.PFLocationListener;
import pfly.android.models.AirportModel;
import pfly.android.utilities.PFUtility;

/**
 * This class is to display airport details.
 *
 */
public class PFAirportDetailActivity extends PFBaseFragmentActivity implements
        GoogleMap.OnInfoWindowClickListener, TouchableWrapper.UpdateMapAfterUserInterection, MapListener {
    TextView titleBar;
    TextView airportName;
    TextView airportLocation;
    TextView airportCode;
    GoogleMap map;
    private PFLocationListener gps = null;
    FrameLayout mapholder = null;
    /**
     * Copied from selectedAirport in getExtras; they stay null when the intent carries no airport.
     */
    String airfieldName, airfieldIcao, airfieldIata, airfieldLocation,
            airfieldCountry;
    /**
     * Shown in feet in the map callout.
     */
    int runwayLength = 0;
    float latitude = 0;
    float longitude = 0;
    public View mOriginalContentView;
    public TouchableWrapper mTouchView;
    private GoogleMap googleMap;
    SupportMapFragment mMapFragment;
    /**
     * Shared with the map fragment through its arguments, and read by every button handler below.
     */
    AirportModel selectedAirport = null;

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.airport_detail);

        getExtras();
        initViews();
        setUpViews();
        // The fragment receives the airport through its arguments bundle under "selectedAirport".
        // setArguments is called before commit, so the arguments are in place when the transaction
        // runs.
        Bundle args = new Bundle();
        args.putSerializable("selectedAirport",selectedAirport);
        mMapFragment = new AirportDetailsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.mapholder, mMapFragment);
        mMapFragment.setArguments(args);
        transaction.commit();
    }


    @Override
    public void onMapListener(GoogleMap googleMap) {
        // Stored even when null; the info window adapter is only installed on a non-null map.
        this.googleMap = googleMap;
        if (googleMap != null) {
            // Because getInfoWindow returns a view, the Maps library uses it as the whole window
            // and does not fall back to getInfoContents.
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                // Custom callout showing the airfield name and runway length
                @Override
                public View getInfoWindow(Marker arg0) {
                    LayoutInflater li = getLayoutInflater();
                    // Inflated with mapholder as the parent for layout parameters but not
                    // attached. The marker argument is ignored, so every marker shows this same
                    // airport.
                    View v = li.inflate(R.layout.map_callout, mapholder, false);
                    TextView name = v.findViewById(R.id.airfieldName);
                    name.setText(airfieldName);
                    TextView runway = (TextView) v.findViewById(R.id.runwayLength);
                    // For example, a runway length of 6000 appends "6000ft" to the runway_length
                    // text.
                    runway.setText(getString(R.string.runway_length)
                            + String.valueOf(runwayLength) + "ft");
                    return v;
                }

                @Override
                public View getInfoContents(Marker arg0) {
                    // Returning null here has no effect, since getInfoWindow already supplies the
                    // view.
                    return null;
                }

            });

        }

    }



    /**
     * Called when activity becomes visible
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryManager.logTimedEvent("AirfieldView");
    }

    /**
     * Called when activity has become back ground
     */
    @Override
    protected void onStop() {
        super.onStop();
        FlurryManager.endTimedEvent("AirfieldView");
    }

    private void getExtras() {
        // When the extra is absent, every copied field keeps its default (null or 0).
        if (getIntent().hasExtra("selectedAirport")) {
            selectedAirport = (AirportModel) getIntent().getSerializableExtra(
                    "selectedAirport");
            if (selectedAirport != null) {
                airfieldName = selectedAirport.getAirfieldName();
                airfieldLocation = selectedAirport.getCity();
                airfieldCountry = selectedAirport.getCountry();
                airfieldIata = selectedAirport.getIata();
                airfieldIcao = selectedAirport.getIcao();
                latitude = selectedAirport.getLatitude();
                longitude = selectedAirport.getLongitude();
                runwayLength = selectedAirport.getRunwayLength();
            }
        }
    }

    private void initViews() {

        airportName = findViewById(R.id.airportName);
        titleBar = findViewById(R.id.titleBar);
        mapholder = findViewById(R.id.mapholder);
        airportLocation = findViewById(R.id.airport_location);
        airportCode = findViewById(R.id.airport_code);
    }

    private void setUpViews() {
        airportName.setText(airfieldName);
        titleBar.setText(airfieldName);
        // City and country are joined with ", ", and the codes are shown as IATA/ICAO.
        airportLocation.setText(airfieldLocation + ", " + airfieldCountry);
        airportCode.setText(airfieldIata + "/" + airfieldIcao);
    }

    /**
     * This on click of info (about) button
     *
     * @param view
     */
    @Override
    public void onClickInfoButton(View view) {
        FlurryManager.logEvent("AirfieldView_AboutPressed");
        // Opens InfoScreen directly instead of calling the base class handler.
        Intent callInfoScreen = new Intent(PFAirportDetailActivity.this,
                InfoScreen.class);
        startActivity(callInfoScreen);
    }

    /**
     * This on click of set as home button
     *
     * @param view
     */
    public void setAsHomeClickAction(View view) {

        if (selectedAirport != null) {
            Map<String, String> flurryData = new HashMap<>();
            flurryData.put("homeAirport",
                    selectedAirport.getAirfieldName());
            FlurryManager.logEvent("AirfieldView_SetHomeAirport",
                    flurryData);
            PFDataCache pflyCache = new PFDataCache(this);
            // Saved through a new PFDataCache instance, then confirmed to the user with a dialog.
            pflyCache.setHomeAirport(selectedAirport);
            PFUtility.showDialogOk(getString(R.string.home_airport_text),
                    getString(R.string.home_airport_saved_message),
                    PFAirportDetailActivity.this);
        }
    }

    /**
     * This on click of set as favorite button
     *
     * @param view
     */
    public void setAsFavouriteClickAction(View view) {

        // The list is null when no favourites exist yet. A fresh list is made in that case, and
        // the whole list is written back through setFavouriteAirportArray.
        ArrayList<AirportModel> favoriteArray = DataManager.getInstance().getFavoriteAirportArray();
        if (favoriteArray == null) {
            favoriteArray = new ArrayList<AirportModel>();
        }

        // The duplicate test is left to PFUtility.checkAirportArray. Only a false result appends
        // and saves; otherwise the "already saved" message is shown and nothing changes.
        if (!PFUtility.checkAirportArray(favoriteArray, selectedAirport)) {
            favoriteArray.add(selectedAirport);
            DataManager.getInstance().setFavouriteAirportArray(favoriteArray);
            PFUtility
                    .showDialogOk(
                            getString(R.string.favourite_airports),
                            getString(R.string.favourite_airport_saved_message),
                            PFAirportDetailActivity.this);

        } else {
            PFUtility
                    .showDialogOk(
                            getString(R.string.favourite_airports),
                            getString(R.string.favourite_airport_already_saved_message),
                            PFAirportDetailActivity.this);

        }
    }

    /**
     * This method is used for setting the departure airport for search flights
     *
     * @param view
     */
    public void flyFromHereClickAction(View view) {
        Map<String, String> flurryData = new HashMap<>();
        flurryData.put("departAirportSet",
                selectedAirport.getAirfieldName());
        FlurryManager.logEvent("AirfieldView_DepartAirportSet",
                flurryData);
        // True marks the departure end (flyToHereClickAction sets false). The arrival is cleared
        // so search starts with only this airport filled in.
        PrivateFlyApp.setFromDepart(true);
        DataManager.getInstance().setDepartAirport(
                selectedAirport);
        DataManager.getInstance().setArriveAirport(null);
        startActivity(new Intent(PFAirportDetailActivity.this, PFFlightSearchActivity.class));
    }

    /**
     * This method is used for setting the arrival airport for search flights
     *
     * @param view
     */
    public void flyToHereClickAction(View view) {
        Map<String, String> flurryData = new HashMap<String, String>();
        flurryData.put("arriveAirportSet",
                selectedAirport.getAirfieldName());
        FlurryManager.logEvent("AirfieldView_ArriveAirportSet",
                flurryData);
        // The mirror of flyFromHereClickAction: this airport becomes the arrival and the departure
        // is cleared.
        PrivateFlyApp.setFromDepart(false);
        DataManager.getInstance().setArriveAirport(
                selectedAirport);
        DataManager.getInstance().setDepartAirport(null);
        startActivity(new Intent(PFAirportDetailActivity.this, PFFlightSearchActivity.class));
    }

    /**
     * This on click of email button
     *
     * @param view
     */
    @Override
    public void onClickEmailButton(View view) {
        FlurryManager.logEvent("AirfieldView_EmailPressed");
        // The subject is formatted with the "android" string resource. The body takes the airfield
        // name, then the device name. This screen sends through sendEmail directly rather than
        // showTermsDialog.
        String subjectLine = String.format(
                getString(R.string.subject_new_flight_request),
                getString(R.string.android));
        String bodyText = String.format(
                getString(R.string.email_flight_enquiry_for_nearby_airport_body),
                selectedAirport.getAirfieldName(),
                PFUtility.getDeviceName());
        String[] recipients = {getString(R.string.privatefly_enquiry_email)};
        sendEmail(recipients, subjectLine, bodyText);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onUpdateMapAfterUserInterection() {

    }
}
