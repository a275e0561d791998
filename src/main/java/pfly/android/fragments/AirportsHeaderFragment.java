/*
 * Runs the header bar over the nearby-airports map: a code box that opens the airport popup, a
 * button that recentres on the user, and an email button for flight enquiries. Most actions reach
 * the AirportsNearbyFragment through the fragment manager by tag, reading its map, GPS helper and
 * closest airport and calling back into it. As a GeocoderListener it receives place-search
 * results, shows a pick list when several places match, and otherwise refreshes nearby airports
 * and shows the first nearby airport's code, also storing it on the application object.
 */
package pfly.android.fragments;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.fragments.adapters.PFAirportsNearbyFragmentAdapter;
import pfly.android.fragments.adapters.PFAirportsSearchPlacesAdapter;
import pfly.android.interfaces.GeocoderListener;
import pfly.android.models.AirportModel;
import pfly.android.models.GeocodedAddressModel;
import pfly.android.utilities.PFUtility;

public class AirportsHeaderFragment extends PFBaseFragment implements GeocoderListener {

    TextView titleText;
    TextView titleForPopup;
    TextView airport_code_box;
    private Button mylocationArrow;
    RelativeLayout airportbox;
    PopupWindow popup;
    Context context;
    private Button writeEmail;
    EditText searchBar;
    private ListView listview;
    ArrayList<AirportModel> airportsList = new ArrayList<AirportModel>();
    PFAirportsNearbyFragmentAdapter adapter;
    String searchedAirportIata, selectedAirportIata;
    /**
     * True while the list shows geocoded places to pick from; false once nearby airports are shown
     * again.
     */
    boolean isInSearch;
    ArrayList<GeocodedAddressModel> geocodedAddressList;
    GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.airport_header, container, false);
        initializeViews(view);
        setRetainInstance(true);
        airport_code_box.setFocusable(true);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention is asked for here as well as in onCreateView, so it is already on before the
        // first view is built.
        setRetainInstance(true);
    }

    private void initializeViews(View view) {
        titleText = (TextView) view.findViewById(R.id.titleText);
        airport_code_box = (TextView) view.findViewById(R.id.airport_code_box);
        mylocationArrow = (Button) view.findViewById(R.id.mylocationArrow);
        writeEmail = (Button) view.findViewById(R.id.writeEmail);
        airportbox = (RelativeLayout) view.findViewById(R.id.airportBox);
        // Tapping the code box asks the host activity to open its popup; the host must be a
        // PFHomeFragmentActivity.
        airportbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("on flight header touch", "here");
                ((PFHomeFragmentActivity) getActivity()).showPopup();
            }
        });
        mylocationArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getMyLocation gives null while the map has no fix, and then the tap does
                // nothing.
                Location mlocation = getAirportFragment().map.getMyLocation();
                if (mlocation != null) {
                    LatLng mLatLong = new LatLng(mlocation.getLatitude(), mlocation.getLongitude());
                    getAirportFragment().map.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLong, getAirportFragment().map.getCameraPosition().zoom));
                    // refresh nearby airports once the camera animation has settled
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checks the nearby fragment's map, which the camera was moved on.
                            // The delay is 3 × 1000 = 3000 ms.
                            if (getAirportFragment().map!=null) {
                                getAirportFragment().setFirstTime(true);
                                getAirportFragment().onUpdateMapAfterUserInterection();
                            }
                        }
                    }, 3 * 1000);
                }
            }
        });
        writeEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject, text;
                // Three outcomes: with a known closest airport the mail names it; otherwise, with
                // a usable GPS fix, it carries raw coordinates; otherwise a dialog with the
                // no_nearby_location text is shown.
                if(getAirportFragment().closestairport!=null)
                {
                    // Subject and body are resource format strings; the body gets the airfield
                    // name and the device name from PFUtility.
                    subject = String.format(getString(R.string.subject_new_flight_request), getString(R.string.android));
                    text = String.format(getString(R.string.email_flight_enquiry_for_nearby_airport_body), getAirportFragment().closestairport.getAirfieldName(), PFUtility.getDeviceName());
                    sendEmail(new String[]{getString(R.string.privatefly_enquiry_email)}, subject, text);
                }
                else {

                    if (getAirportFragment().gps != null && getAirportFragment().gps.canGetLocation()) {
                        double latitude = getAirportFragment().gps.getLatitude();
                        double longitude = getAirportFragment().gps.getLongitude();
                        // Both coordinates exactly 0 count as no fix and end in the same dialog as
                        // a missing or unusable GPS helper.
                        if (getAirportFragment().gps.getLatitude() == 0 && getAirportFragment().gps.getLongitude() == 0) {
                            PFUtility.showDialogOk("", getString(R.string.no_nearby_location), getActivity());
                            return;
                        }
                        subject = String.format(getString(R.string.subject_new_flight_request), getString(R.string.android));
                        // For example 51.5 and -0.12 give latitude: 51.5, longitude: -0.12, and
                        // that text is appended to the resource sentence before the whole body is
                        // formatted.
                        text = String.format("latitude: %s, longitude: %s", latitude, longitude);

                        String body1 = getString(R.string.please_send_details_on_flights_from_near_location_text) + text;
                        text = String.format(getString(R.string.email_flight_enquiry_for_nearby_body), body1, PFUtility.getDeviceName());
                        sendEmail(new String[]{getString(R.string.privatefly_enquiry_email)}, subject, text);

                    }
                    else {
                        PFUtility.showDialogOk("", getString(R.string.no_nearby_location), getActivity());
                    }
                }
            }
        });


    }


    public class CustomComparator implements Comparator<AirportModel> {
        /**
         * Orders airports by distance, nearest first; for distances 12.0 and 30.5 it returns a
         * negative number, so the 12.0 airport sorts ahead.
         */
        @Override
        public int compare(AirportModel lhs, AirportModel rhs) {
            return Double.compare(lhs.getAirfieldDistance(), rhs.getAirfieldDistance());
        }
    }

    @Override
    public void onPause() {
        popup = null;
        super.onPause();
    }

    private void showListViewForSelection(ArrayList<GeocodedAddressModel> result) {
        // Replaces the airport rows with the geocoded places; the list and the field are set
        // together so row positions match entries in geocodedAddressList.
        PFAirportsSearchPlacesAdapter adapter = new PFAirportsSearchPlacesAdapter(getActivity(), result);
        listview.setAdapter(adapter);
        geocodedAddressList = result;
    }


    @Override
    public void geocodedSuccessfuly(ArrayList<GeocodedAddressModel> result, String status) {
        // Each status check only shows a dialog and does not return, so the result list is still
        // handled below whatever the status.
        if (status.equalsIgnoreCase("ZERO_RESULTS")) {
            PFUtility.showDialogOk("", String.format(getResources().getString(R.string.zeroResultMessage), searchBar.getText().toString()), getActivity());
        }
        if (status.equalsIgnoreCase("OVER_QUERY_LIMIT")) {
            PFUtility.showDialogOk("", getResources().getString(R.string.overQueryLimit), getActivity());
        }
        if (status.equalsIgnoreCase("UNKNOWN_ERROR")) {
            PFUtility.showDialogOk("", getResources().getString(R.string.unknownError), getActivity());
        }
        // With three matches the user picks from a list; with exactly one, nearby airports are
        // fetched for its coordinates; with none, no fetch or analytics event happens but the
        // nearby list is shown again.
        if (result.size() > 1) {
            isInSearch = true;
            showListViewForSelection(result);
        } else {
            isInSearch = false;
            if (result.size() > 0) {
                double latitude = result.get(0).getLatitude();
                double longitude = result.get(0).getLongitude();
                getAirportFragment().retrieveNearbyDataForLocation(latitude, longitude);
            }
            // The adapter is built from the nearby fragment's static sublist and stored back on
            // that fragment's static field, so both fragments share it.
            AirportsNearbyFragment.adapter = new PFAirportsNearbyFragmentAdapter(getActivity(), AirportsNearbyFragment.sublist);
            listview.setAdapter(AirportsNearbyFragment.adapter);
            // Index 0 is the first entry of sublist, whose IATA code then fills the code box and
            // is stored app-wide as the searched airport.
            getAirportFragment().displayAirportDetails(0);
            searchedAirportIata = AirportsNearbyFragment.sublist.get(0).getIata();
            airport_code_box.setText(searchedAirportIata);
            PrivateFlyApp.getSharedApplication().setSearchedAirportIata(searchedAirportIata);
            if (result.size() > 0) {
                Map<String, String> params = new HashMap<String, String>();
                // Coordinates are turned into strings before formatting, so a place at 51.5, -0.12
                // is logged as Lat: 51.5, Long: -0.12.
                params.put("location", String.format("Lat: %s, Long: %s", result.get(0).getLatitude() + "", result.get(0).getLongitude() + ""));
                FlurryManager.logEvent("NearbyAirports_GeocoderChosenLocation", params);
            }
        }

    }

    public void setAirportCodeText(String text) {
        airport_code_box.setText(text);
    }

    public void displayAirportIata(String searchedIata) {
        PrivateFlyApp.getSharedApplication();
        // Keeps the code as this header's searched airport and shows it; unlike
        // geocodedSuccessfuly, nothing is stored on the application object.
        searchedAirportIata = searchedIata;
        airport_code_box.setText(searchedAirportIata);
    }

    private AirportsNearbyFragment getAirportFragment() {
        AirportsNearbyFragment airportNearbyfragment;
        // Finds the nearby fragment by tag; when this fragment has no manager, a new instance is
        // returned that has not been added to any manager, and each call makes another.
        if (getFragmentManager() != null) {
            airportNearbyfragment = (AirportsNearbyFragment) getFragmentManager().findFragmentByTag("AirportsNearbyFragment");
        } else {
            airportNearbyfragment = new AirportsNearbyFragment();
        }
        return airportNearbyfragment;
    }
}
