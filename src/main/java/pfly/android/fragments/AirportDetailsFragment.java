/*
 * Displays a map of one airport passed in through the fragment arguments, with the device's
 * location layer turned on. Setup runs in order: onAttach keeps the host as a MapListener,
 * onCreateView reads the airport and wraps the map view in a TouchableWrapper, and
 * onActivityCreated builds the location helper and requests the map. Once the map is ready and a
 * location permission is held, the map goes to the listener and then gets a marker and a camera
 * move.
 */
package pfly.android.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import pfly.android.TouchableWrapper;
import pfly.android.activities.PFAirportDetailActivity;
import pfly.android.interfaces.MapListener;
import pfly.android.location.PFLocationListener;
import pfly.android.models.AirportModel;

public class AirportDetailsFragment extends SupportMapFragment {

    private AirportModel selectedAirport;
    public PFLocationListener gps = null;
    private Location location;
    private MapListener mapListener;
    private MarkerOptions markerOptions;
    private PFAirportDetailActivity activity;
    public TouchableWrapper mTouchView;
    public View mOriginalContentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is only set when the host implements MapListener; otherwise the field stays
        // null.
        if (activity instanceof MapListener) {
            mapListener = (MapListener) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (PFAirportDetailActivity) getActivity();
        // The location helper is built before the map is requested, because setMapOptions checks
        // it once the map is ready.
        gps = new PFLocationListener(getActivity());
        getMapReady();
    }

    private void getMapReady() {
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                // Either fine or coarse location is enough; with neither granted the callback
                // stops, and the map gets no listener call, marker or camera move.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                googleMap.setMyLocationEnabled(true);
                // The location dot stays on the map but the built-in recentre button is hidden.
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                mapListener.onMapListener(googleMap);
                setMapOptions(googleMap);
            }
        });

    }

    private void setMapOptions(GoogleMap map) {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Without an airport in the arguments nothing is drawn and the camera stays where it is.
        if (selectedAirport != null) {
            markerOptions = new MarkerOptions().position(new LatLng(selectedAirport.getLatitude(), selectedAirport.getLongitude())).title("").snippet("").icon(BitmapDescriptorFactory.defaultMarker());
            markerOptions.draggable(true);
            markerOptions.visible(true);
            map.addMarker(markerOptions).showInfoWindow();

            LatLngBounds bounds = null;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(markerOptions.getPosition());

            // LatLngBounds.Builder.build throws when no point was added; any exception leaves
            // bounds null and skips the camera move.
            try {
                bounds = builder.build();
            } catch (Exception e) {
                bounds = null;
            }
            // The camera goes to zoom 11 at the airport's latitude plus 0.04 degrees, so an
            // airport at 51.47, 0.45 gives a centre of 51.51, 0.45.
            if (bounds != null) {
                // centre the camera slightly north of the marker
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(markerOptions.getPosition().latitude + .04, markerOptions.getPosition().longitude), 11));
            }

            MapsInitializer.initialize(getActivity());
            if (map != null) {
                // When the helper reports it cannot get a location, its showSettingsAlert is
                // called.
                if (!gps.canGetLocation()) {
                    gps.showSettingsAlert();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments must be set before this view is built; the airport is read here, ahead of
        // onActivityCreated, so it is in place when the map callback runs.
        if (args.containsKey("selectedAirport")) {
            selectedAirport = (AirportModel) args.getSerializable("selectedAirport");
        }
        mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
        mTouchView = new TouchableWrapper(getActivity());
        // The map's own view becomes the wrapper's child, and the wrapper is what goes into the
        // layout.
        mTouchView.addView(mOriginalContentView);
        return mTouchView;
    }

    @Override
    public View getView() {
        return mOriginalContentView;
    }

}
