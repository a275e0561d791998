/*
 * Wraps the Google map fragment for two kinds of host. For a host other than
 * PFAirportsNearbyActivity, it takes its location from the AirportsNearbyFragment found by tag,
 * shares the map object with it, and after the map is ready draws it: it sets the info window
 * adapter and loads nearby airports into that fragment's static sublist and adapter. Under
 * PFAirportsNearbyActivity, it builds its own PFLocationListener that asks the activity to fetch
 * nearby data, styles the map, and passes it to the activity and to the host's MapListener. The
 * map view is wrapped in a TouchableWrapper, while getView returns the unwrapped map view.
 */
package pfly.android.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import pfly.android.R;
import pfly.android.TouchableWrapper;
import pfly.android.activities.PFAirportsNearbyActivity;
import pfly.android.app.PrivateFlyApp;
import pfly.android.fragments.adapters.PFAirportsNearbyFragmentAdapter;
import pfly.android.interfaces.MapListener;
import pfly.android.location.PFLocationListener;
import pfly.android.location.PFLocationUpdateListener;
import pfly.android.utilities.PFUtility;

/**
 * To display the map of nearby airports and current location on the map and it
 * also displays the markers of the airports even when the user scrolls the map
 * and places it on other location.
 * 
 */
public class MapFragment extends SupportMapFragment implements PFLocationUpdateListener {

	/**
	 * Set by the second constructor or, for other hosts, read from the AirportsNearbyFragment's
	 * location listener in onActivityCreated; drawMap takes its coordinates from this field.
	 */
	private Location location;
	public View mOriginalContentView;
	public TouchableWrapper mTouchView;
	GoogleMap map;
	public PFLocationListener gps = null;
	private PFAirportsNearbyActivity activity;
	private boolean mMapIsTouched = false;
	private MapListener mapListener;
	private CameraPosition currentCordinates;

	public MapFragment() {
		super();
	}

	/**
	 * The system recreates fragments through the no-argument constructor, so a location passed
	 * here does not survive recreation.
	 */
	public MapFragment(Location location) {
		super();
		this.location = location;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On the tablet this is AirportsNearbyFragment's map, drawn once its screen is up. Its own
		// camera fits must not reload the airports: a user's drag reaches them through TouchableWrapper.
		if (!(getActivity() instanceof PFAirportsNearbyActivity)) {
			// Read before the map is ready, so drawMap later uses the position known at this
			// moment, not one obtained while the map loads.
			location = getAirportFragment().gps.getLocation();
			getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap mGoogleMap) {
					map = mGoogleMap;
					getAirportFragment().map = mGoogleMap;
					// Posting defers drawMap to a later pass of the main thread's message queue
					// instead of running it inside the ready callback.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							drawMap(map);
							if (map != null) {
								// Removes the camera listener that drawMap just installed, so
								// later camera moves on this map do not call
								// onUpdateMapAfterUserInterection.
								map.setOnCameraChangeListener(null);
							}
						}
					});
				}
			});
			return;
		}
		activity = (PFAirportsNearbyActivity) getActivity();
		// Each location update makes the activity fetch nearby data for the new coordinates; the
		// same listener is also passed to showCurrentLocation.
		gps = new PFLocationListener(getActivity(), new PFLocationUpdateListener() {
			
			@Override
			public void onLocationChanged(Location location) {
				activity.retrieveNearbyDataForLocation(location.getLatitude(), location.getLongitude(), null, gps);
			}
		});
		MapsInitializer.initialize(getActivity());
		getMapReady();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getMapReady calls mapListener without a null check, so a host that reaches that path
		// must implement MapListener.
		if(activity instanceof MapListener) {
			mapListener = (MapListener) activity;
		}
	}
	
	/**
	 * Returns the field at once, before the asynchronous callback assigns it, so the first call
	 * returns null. Without location permission the callback returns early, and neither the map
	 * field nor mapListener is touched.
	 */
	public GoogleMap getMapReady() {
		getMapAsync(new OnMapReadyCallback() {
			
			@Override
			public void onMapReady(GoogleMap mGoogleMap) {
				mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && 
						ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // TODO: Consider calling
                    //    ActivityCompat#requestPermissions
                    // here to request the missing permissions, and then overriding
                    //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                    //                                          int[] grantResults)
                    // to handle the case where the user grants the permission. See the documentation
                    // for ActivityCompat#requestPermissions for more details.
                    return;
                }
				mGoogleMap.setMyLocationEnabled(true);
				mGoogleMap.setTrafficEnabled(true);
                mGoogleMap.setIndoorEnabled(true);
				mGoogleMap.setBuildingsEnabled(true);
				mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
				mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					
					@Override
					public void onCameraChange(CameraPosition arg0) {
					}
				});
				
				activity.showCurrentLocation(getActivity(), location, gps, mGoogleMap);
				map = mGoogleMap;
				mapListener.onMapListener(map);
			}
		});
		return map;
	}

	/**
	 * To draw the map.
	 */
	private void drawMap(GoogleMap map) {
		if (map != null) {
			// The host activity must implement GoogleMap.InfoWindowAdapter, or this cast throws.
			map.setInfoWindowAdapter((GoogleMap.InfoWindowAdapter) getActivity());
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && 
					ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
	            // TODO: Consider calling
	            //    ActivityCompat#requestPermissions
	            // here to request the missing permissions, and then overriding
	            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
	            //                                          int[] grantResults)
	            // to handle the case where the user grants the permission. See the documentation
	            // for ActivityCompat#requestPermissions for more details.
	            return;
	        }
			map.setMyLocationEnabled(true);
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

				@Override
				public void onCameraChange(CameraPosition p) {
					getAirportFragment().onUpdateMapAfterUserInterection();
				}
			});
			
			if (getAirportFragment().listener != null) {
				getAirportFragment().listener.mapLoaded();
			}
			// With location unavailable the user is offered the settings alert; with no current
			// fix, a no-nearby-location dialog is shown instead.
			if (getAirportFragment().gps.canGetLocation()) {
				if (getAirportFragment().gps.getLocation() != null) {
					getAirportFragment().isInSearch = false;
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					// Airports are fetched only when the static sublist is empty, while the
					// adapter is rebuilt from the sublist every time.
					if (AirportsNearbyFragment.sublist == null || AirportsNearbyFragment.sublist.size() == 0) {
						getAirportFragment().retrieveNearbyDataForLocation(latitude, longitude);
					}
					AirportsNearbyFragment.adapter = new PFAirportsNearbyFragmentAdapter(getActivity(), AirportsNearbyFragment.sublist);
					// Selects the first airport in the list: its IATA code goes to the app-wide
					// search value and the header, and its details are displayed.
					if (AirportsNearbyFragment.sublist != null && AirportsNearbyFragment.sublist.size() > 0) {
						getAirportFragment().airportIata = AirportsNearbyFragment.sublist.get(0).getIata();
						PrivateFlyApp.setSearchedAirportIata(getAirportFragment().airportIata);
						getAirportFragment().getHeaderFragment().displayAirportIata(PrivateFlyApp.getSearchedAirportIata());
						getAirportFragment().displayAirportDetails(0);
					}
				} else {
					PFUtility.showDialogOk("", getString(R.string.no_nearby_location), getActivity());
				}
			} else {
				getAirportFragment().gps.showSettingsAlert();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The map view is placed inside a TouchableWrapper, and the wrapper becomes this
		// fragment's root view.
		mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
		mTouchView = new TouchableWrapper(getActivity());
		mTouchView.addView(mOriginalContentView);
		return mTouchView;
	}

	@Override
	public View getView() {
		// Returns the inner map view, not the TouchableWrapper that onCreateView returned.
		return mOriginalContentView;
	}

	private AirportsNearbyFragment getAirportFragment() {
		// When no fragment carries that tag, a new detached AirportsNearbyFragment is returned, so
		// each call can yield a different object and state set on it is not kept.
		AirportsNearbyFragment fragment = (AirportsNearbyFragment) getActivity().getSupportFragmentManager().findFragmentByTag("AirportsNearbyFragment");
		if (fragment == null) {
			fragment = new AirportsNearbyFragment();
		}
		return fragment;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Forwards location updates to the AirportsNearbyFragment looked up by tag.
		getAirportFragment().onLocationChanged(location);
	}
}
