/*
 * Shows the airports around the device's position or a searched place on a Google map, with a
 * detail panel for one selected airport and buttons that act on it. Flow starts in onCreateView,
 * which inflates the layout, attaches a child map fragment and reads a location. From there,
 * retrieveNearbyDataForLocation loads airports inside a box around the coordinates, sorts them by
 * distance, keeps the nearest fifty in the shared static sublist and redraws the markers. Camera
 * moves, geocoder results, location fixes and updateMap all feed new coordinates back into that
 * method. Marker info windows and the list index then pick which entry of sublist fills the panel.
 */
package pfly.android.fragments;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pfly.android.R;
import pfly.android.TouchableWrapper;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DBHelper;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.fragments.adapters.PFAirportsNearbyFragmentAdapter;
import pfly.android.fragments.adapters.PFAirportsSearchPlacesAdapter;
import pfly.android.interfaces.GeocoderListener;
import pfly.android.location.PFLocationListener;
import pfly.android.location.PFLocationUpdateListener;
import pfly.android.models.AirportModel;
import pfly.android.models.GeocodedAddressModel;
import pfly.android.utilities.PFGeocoderUtility;
import pfly.android.utilities.PFUtility;

/**
 * Acts as its own map info-window adapter, the target of geocoder results and location fixes, and
 * the callback for user touches on the map wrapper.
 */
public class AirportsNearbyFragment extends PFBaseFragment implements
						TouchableWrapper.UpdateMapAfterUserInterection,
						GeocoderListener, GoogleMap.InfoWindowAdapter, PFLocationUpdateListener {

	TextView airportName, airportLocation, airportCode, countryName,
			runwayLength, distanceFromsearchedLocation;
	private Button setAsHomeAirportButton;
	private Button setasfavoriteButton;
	private Button flyFromHereButton;
	private Button flyToHereButton;
	private LayoutInflater inflater;
	/**
	 * Markers drawn in the latest refresh, kept in the same order as sublist so the camera bounds
	 * can be built from them.
	 */
	private ArrayList<Marker> markers;
	private AirportModel airport;
	/**
	 * Set during marker drawing to sublist's first entry, which is the nearest airport once the
	 * list has been sorted.
	 */
	AirportModel closestairport;
	public PFLocationListener gps = null;
	ListView locationList;
	public View mOriginalContentView;
	public TouchableWrapper mTouchView;
	GoogleMap map;
	MapFragment mMapFragment;
	/**
	 * Lets the camera be positioned only once per start; without it, every reload started by a
	 * camera change would move the camera again and start another reload.
	 */
	private boolean firstTime=true;
	/**
	 * Static, so this adapter and sublist are shared by every instance of the fragment; sublist is
	 * cleared and refilled in place, never replaced.
	 */
	static PFAirportsNearbyFragmentAdapter adapter;
	private boolean firstFix = true;
	static List<AirportModel> sublist = new ArrayList<AirportModel>();
	ArrayList<AirportModel> airportsArray = new ArrayList<AirportModel>();
	private EditText searchBar=null;
	
	/**
	 * When true, the next first-time camera move centres on the searched point instead of fitting
	 * all markers, and the flag is then cleared.
	 */
	private boolean airportselect=false;
	PFGeocoderUtility geocoderutility;
	public AirportModel getClosestAirport() {
		return closestairport;
	}

	MapLoader listener;

	/**
	 * All airports from the latest query that received a distance, before the fifty-entry cap is
	 * applied.
	 */
	ArrayList<AirportModel> airportListNew = null;
	/**
	 * Keeps its previous value when a refresh has no markers, because building bounds with no
	 * points throws and that is swallowed.
	 */
	LatLngBounds bounds=null;
	/**
	 * True while the geocoder returned several places and the user still has to pick one.
	 */
	boolean isInSearch = false;
	public String airportIata=null;

	public interface MapLoader {
		public void mapLoaded();
	}

	/**
	 * Only getLocationDetails calls this listener, once it gets past the permission check with a
	 * map already assigned.
	 */
	public void setMapLoaderListener(MapLoader listener) {
		this.listener = listener;

	}

	public AirportsNearbyFragment() {
		super();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = this.getArguments();

		this.inflater = inflater;

	    // Keeps this fragment instance, along with its map and location fields, across activity
	    // re-creation.
	    setRetainInstance( true );
		
		if (args != null) {

			this.airport = (AirportModel) args.getSerializable("airport");

		}
		View root = inflater.inflate(R.layout.airport_detail, container, false);

		initViews(root);
		
		// Order matters: getLocationDetails calls getMapReady, which needs mMapFragment to exist
		// already.
		getMapFragment();
		setOnClickListeners();
		getLocationDetails();

		return root;

	}
	

	/**
	 * Attaches a fresh child map fragment into R.id.mapholder and creates the geocoder helper that
	 * reports back to this fragment.
	 */
	private void getMapFragment() {
		MapsInitializer.initialize(getActivity());
		geocoderutility = new PFGeocoderUtility(this);

        // Only the clear is guarded: the shared list is emptied when no map is held yet, so
        // getLocationDetails will query again.
        if(map==null)
		sublist.clear();
		mMapFragment = new MapFragment();
		FragmentTransaction fm = this.getChildFragmentManager()
				.beginTransaction();
		fm.replace(R.id.mapholder, mMapFragment);
		fm.commit();
	}

	/**
	 * Builds a location listener that reports fixes to this fragment and asks for the map
	 * asynchronously. The block below runs only if map was assigned by an earlier ready callback.
	 */
	private void getLocationDetails() {

		gps = new PFLocationListener(getActivity(), this);
		getMapReady();
		if (map != null) {
			// retrieveNearbyDataForLocation later replaces this adapter with the fragment itself.
			map.setInfoWindowAdapter((GoogleMap.InfoWindowAdapter) getActivity());

			if (ActivityCompat.checkSelfPermission(getActivity(),
					android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& ActivityCompat
								.checkSelfPermission(
										getActivity(),
										android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			map.setMyLocationEnabled(true);
			map.getUiSettings().setMyLocationButtonEnabled( false );
		
			// Every camera change routes to onUpdateMapAfterUserInterection, which reloads
			// airports around the new camera centre once the map has loaded.
			map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

				@Override
				public void onCameraChange(CameraPosition arg0) {
					onUpdateMapAfterUserInterection();
				}

			});
			if(listener!=null)
			{
				listener.mapLoaded();
			}

			if (gps.canGetLocation()) {

				if (gps.getLocation() != null) {
					isInSearch = false;
					double latitude = gps.getLatitude();
					double longitude = gps.getLongitude();
					// A list that is already filled is reused, so returning to the fragment skips
					// the database query.
					if (sublist == null || sublist.size() == 0)
						retrieveNearbyDataForLocation(latitude, longitude);

					adapter = new PFAirportsNearbyFragmentAdapter(
							getActivity(), sublist);
					
					
					// Entry 0 is the nearest airport after sorting; its IATA code is shown in the
					// header and its details in the panel.
					if (sublist.size() > 0) 
					{
						airportIata = sublist.get(0).getIata();
						PrivateFlyApp.setSearchedAirportIata(airportIata);
						getHeaderFragment().displayAirportIata(
								PrivateFlyApp.getSearchedAirportIata());
						displayAirportDetails(0);
					}
				} else {
					PFUtility.showDialogOk(
							"",
							this.getString(R.string.no_nearby_location),
							getActivity());
				}

			} else {
				gps.showSettingsAlert();
			}
		}
	}

	/**
	 * The callback sets map; settings after the permission check apply only when one of the
	 * location permissions is held.
	 */
	private void getMapReady() {
		mMapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {

				map = googleMap;
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				if (ActivityCompat.checkSelfPermission(getActivity(),
						android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& ActivityCompat
						.checkSelfPermission(
								getActivity(),
								android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					// No location permission: leave the remaining map settings untouched
					return;
				}
				map.setMyLocationEnabled(true);
				map.setTrafficEnabled(true);
				map.setIndoorEnabled(true);
				map.setBuildingsEnabled(true);
				map.getUiSettings().setZoomControlsEnabled(true);
			}
		});

	}

	public GoogleMap getMap() {
		return this.map;
	}

	/**
	 * Must run before setOnClickListeners and displayAirportDetails, which use these views.
	 */
	private void initViews(View root) {
		airportName = (TextView) root.findViewById(R.id.airportNameText);
		airportLocation = (TextView) root.findViewById(R.id.airportLocation);
		airportCode = (TextView) root.findViewById(R.id.airportCodeTv);
		countryName = (TextView) root.findViewById(R.id.countryNameText);
		runwayLength = (TextView) root.findViewById(R.id.runwayLengthText);
		setAsHomeAirportButton = (Button) root
				.findViewById(R.id.setAsHomeAirportButton);
		setasfavoriteButton=(Button)root.findViewById(R.id.setasfavoriteButton);
		flyFromHereButton = (Button) root.findViewById(R.id.flyFromHereButton);
		flyToHereButton = (Button) root.findViewById(R.id.flyToHereButton);
		distanceFromsearchedLocation = (TextView) root
				.findViewById(R.id.distanceFromSearchedLocationText);
	}

	/**
	 * Every handler acts on the airport field, the one last shown in the panel, and shows a
	 * no-location dialog when it is null.
	 */
	private void setOnClickListeners() {

		setAsHomeAirportButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (airport != null) {
					Map<String,String> params = new HashMap<String,String>();
					params.put("homeAirport", airport.getAirfieldName());
					FlurryManager.logEvent( "AirfieldView_SetHomeAirport", params );

					// Stores the shown airport as the home airport in the local data cache.
					PFDataCache cache1 = new PFDataCache(getActivity());
					cache1.setHomeAirport(airport);
					PFUtility.showDialogOk(getString(R.string.home_airport_text),getString(R.string.home_airport_saved_message), getActivity());
					
				} else {
					PFUtility.showDialogOk("", getString(R.string.no_nearby_location), getActivity());
				}

			}
		});
		
		setasfavoriteButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
	
				if (airport != null) 
				{
					ArrayList<AirportModel> favairports = DataManager.getInstance().getFavoriteAirportArray();
					
					  if(favairports==null)
						   favairports = new ArrayList<AirportModel>();
					
					
					// Adds the airport only when checkAirportArray does not report it already in
					// the favourites list, so the list has no duplicates.
					if (!PFUtility.checkAirportArray(favairports,airport))
					{
						favairports.add(airport);
						DataManager.getInstance().setFavouriteAirportArray(favairports);
						PFUtility.showDialogOk(getString(R.string.favourite_airports),getString(R.string.favourite_airport_saved_message), getActivity());
					}
					else
					{
						PFUtility.showDialogOk(getString(R.string.favourite_airports),getString(R.string.favourite_airport_already_saved_message), getActivity());
					}
				}
				else
				{
					PFUtility.showDialogOk("", getString(R.string.no_nearby_location), getActivity());
				}
	
			}
		});
		
		flyFromHereButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (airport != null) {
					Map<String,String> params = new HashMap<String,String>();
					params.put("departAirportSet", airport.getAirfieldName());
					FlurryManager.logEvent( "AirfieldView_DepartAirportSet", params );
					

					// Makes the shown airport the departure, clears the arrival and any chosen
					// times, then switches the home activity to the flights screen.
					PrivateFlyApp.setFromDepart(true);
					DataManager.getInstance().setDepartAirport(airport);
					DataManager.getInstance().setArriveAirport(null);

					PrivateFlyApp.setOutboundTimeString(null);
					PrivateFlyApp.setReturnTimeString(null);
					PrivateFlyApp.setOutBoundTime(null);
					((PFHomeFragmentActivity) getActivity())
							.showFlightsLayout();
					PFSideMenuFragment.showFlightsFragment();
					PrivateFlyApp.setOutboundTimeString(null);
					PrivateFlyApp.setReturnTimeString(null);
					PrivateFlyApp.setOutBoundTime(null);
					PrivateFlyApp.setFlights(true);
					PrivateFlyApp.setAirports(false);

				} else {
					PFUtility.showDialogOk("", getString(R.string.no_nearby_location), getActivity());
				}

			}
		});

		flyToHereButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (airport != null) {
					Map<String,String> params = new HashMap<String,String>();
					params.put("arriveAirportSet", airport.getAirfieldName());
					FlurryManager.logEvent( "AirfieldView_ArriveAirportSet", params );

					
					// Mirror of fly-from-here: the shown airport becomes the arrival and the
					// departure is cleared.
					PrivateFlyApp.setFromDepart(false);
					DataManager.getInstance().setArriveAirport(airport);
					DataManager.getInstance().setDepartAirport(null);

					((PFHomeFragmentActivity) getActivity())
							.showFlightsLayout();
					PFSideMenuFragment.showFlightsFragment();
					PrivateFlyApp.setOutboundTimeString(null);
					PrivateFlyApp.setReturnTimeString(null);
					PrivateFlyApp.setOutBoundTime(null);
					PrivateFlyApp.setFlights(true);
					PrivateFlyApp.setAirports(false);

				} else {
					PFUtility.showDialogOk("", getString(R.string.no_nearby_location), getActivity());
				}

			}
		});
	}

	/**
	 * selectedpositon must be a valid index into sublist; nothing is shown when the list is empty.
	 * Also updates the airport field that the buttons use.
	 */
	public void displayAirportDetails(int selectedpositon) {

		if (sublist != null && sublist.size() > 0) {
			airport = sublist.get(selectedpositon);
			airportName.setText(airport.getAirfieldName());
			airportLocation.setText(airport.getCity());
			airportCode.setText(airport.getIata() + "/" + airport.getIcao());
			countryName.setText(airport.getCountry());
			String runwaytextlength = PFUtility.getFormattedPrice(
					String.valueOf(airport.getRunwayLength()), getActivity());
			runwayLength.setText(this.getString(R.string.runway_length)
					+ runwaytextlength + " ft");

			// Distance is stored in metres: 12345 m gives 12.345 km, formatted as 12.3; a locale
			// that writes 12,3 has the comma replaced so the text always shows a dot.
			String distanceformatted = String.format(Locale.getDefault(), "%.1f",
					(sublist.get(selectedpositon).getAirfieldDistance() / 1000f));

			if (distanceformatted.contains(",")) {
				distanceformatted = distanceformatted.replace(",", ".");
			}
			distanceFromsearchedLocation.setText(distanceformatted + " KM "
					+ getString(R.string.from_your_searched_location));

		}

	}

	public List<AirportModel> retrieveNearbyDataForLocation(double latitude,
			double longitude) {

		// The same range is added to and subtracted from both coordinates: with range 2 around
		// 51.5, -0.1 the box is latitude 49.5 to 53.5 and longitude -2.1 to 1.9.
		double range = DataManager.getInstance().getRange(500);
		double minLatitude = latitude - range;
		double maxLatitude = latitude + range;
		double minLongitude = longitude - range;
		double maxLongitude = longitude + range;

		Location leastLocation, currentLocation;

		currentLocation = gps.getLocation();

		// Both names refer to the same Location object, so moving it here makes every distanceTo
		// below measure from the requested coordinates, not from the device fix.
		leastLocation = currentLocation;

		if (leastLocation != null) {
			leastLocation.setLatitude(latitude);
			leastLocation.setLongitude(longitude);
		}

		sublist.clear();
		List<AirportModel> afAirportList = DBHelper.getAirportsArray(
				minLatitude, maxLatitude, minLongitude, maxLongitude);
		sublist.addAll(afAirportList);
		airportListNew = new ArrayList<AirportModel>();

		// Without a device location no airport gets a distance, airportListNew stays empty and,
		// when a map exists, sublist ends up empty too.
		for (AirportModel airport : sublist) {
			Location temp = new Location(LocationManager.GPS_PROVIDER);
			if (currentLocation != null) {

				temp.setLatitude(airport.getLatitude());
				temp.setLongitude(airport.getLongitude());
				airport.setAirfieldDistance(temp.distanceTo(currentLocation));

				airportListNew.add(airport);
			}
		}
		// getMapReady is asynchronous, so map is usually still null right after it; the load
		// callback below is registered only if map was already set.
		if (map == null) {
			getMapReady();
			if (map != null) {
				map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

					@Override
					public void onMapLoaded() {
						CameraPosition camPosition = map.getCameraPosition();
						retrieveNearbyDataForLocation(
								camPosition.target.latitude,
								camPosition.target.longitude);

					}
				});
			}
		}
		if (map != null) {

			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			map.setInfoWindowAdapter(AirportsNearbyFragment.this);

			if (ActivityCompat.checkSelfPermission(getActivity(),
					android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ActivityCompat
							.checkSelfPermission(
									getActivity(),
									android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				// Asks for coarse location with request code 111 when neither location permission
				// is granted.
				ActivityCompat.requestPermissions(this.getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
			} else {
				map.setMyLocationEnabled(true);
			}

			Collections.sort(airportListNew, new CustomComparator());

			// Keeps the nearest fifty: with 73 sorted airports, entries 0 to 49 stay and the rest
			// are dropped.
			if (airportListNew.size() > 50) {
				sublist.clear();
				sublist.addAll(airportListNew.subList(0, 50));
				
			} else {
				sublist.clear();
				sublist.addAll(airportListNew);
			}

			if (markers == null) {
				markers = new ArrayList<Marker>();

			}

			// Lets the list popup, if one is showing, refresh from the new sublist.
			if(getNearbyAirportListFragment()!=null)        
                getNearbyAirportListFragment().setlistData();
			
			
			markers.clear();

			if (mMapFragment != null) {
				if (mMapFragment.map != null)
					mMapFragment.map.clear();
			}
			for (AirportModel airport : sublist) {

				if (airport.equals(sublist.get(0))) {
				}

				MarkerOptions m = new MarkerOptions();
				m.draggable(true);
				m.position(new LatLng(airport.getLatitude(), airport
						.getLongitude()));

				m.icon(BitmapDescriptorFactory.defaultMarker());
				m.visible(true);
				// The marker snippet holds the airfield ID, which getInfoWindow uses to find the
				// airport again.
				m.snippet("" + airport.getAirfieldID());

				if (mMapFragment != null) {
					if (mMapFragment.map != null) {
						Marker marker = mMapFragment.map.addMarker(m);

						// Only the nearest airport gets its info window opened automatically.
						if (airport.equals(sublist.get(0))) {
							closestairport = airport;
							marker.showInfoWindow();
						}
						markers.add(marker);
					}
				}

			}

			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Marker m : markers) {
				builder.include(m.getPosition());
			}

			 // Here we instantiate the bounds object after all positions have been added.
		    try{
		      bounds = builder.build();	
		    }catch(Exception e)
		    {
		    	
		    }

			// Runs only on the first load after onStart. newLatLngBounds throws
			// IllegalStateException when the map view has no size yet, so that case waits for the
			// next layout pass and tries once more.
			try {
				if (firstTime) {

					if(isAirportselect())
					{
						 map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
						setAirportselect(false);
						
					}
					else
					{
									map.moveCamera(CameraUpdateFactory.newLatLngBounds(
											bounds, 50));
					}
					
					firstTime = false;
				}
			} catch (IllegalStateException ex) {
				// layout not yet initialized
				final View mapView = mMapFragment.getView();
				if (mapView.getViewTreeObserver().isAlive()) {
					mapView.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									// We check which build version we are using.
									if (Build.VERSION.SDK_INT < 4.2) {
										mapView.getViewTreeObserver()
												.removeGlobalOnLayoutListener(
														this);
									} else {
										mapView.getViewTreeObserver()
												.removeGlobalOnLayoutListener(
														this);
									}
									try {
										map.moveCamera(CameraUpdateFactory
												.newLatLngBounds(bounds, 50));
									} catch (Exception e) {
									}
								}
							});

				}
			} catch (Exception ex) {

			}

		}

		return sublist;

	}



	/**
	 * Records in app preferences that the map has been shown.
	 */
	@Override
	public void onPause() {
		
		super.onPause();
		SharedPreferences.Editor editor = PrivateFlyApp.getAppPreferences().edit();
		editor.putBoolean("mapshown", true);
		editor.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setRetainInstance( true );
		if (locationList != null && sublist != null) {
			locationList.setAdapter(new PFAirportsNearbyFragmentAdapter(this
					.getActivity(), sublist));
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}



	/**
	 * Resets firstTime so the camera is fitted again, and replaces gps with a listener built
	 * without this fragment as callback before loading around its position.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryManager.logTimedEvent( "NearbyAirports" );
		firstTime = true;
			
		gps = new PFLocationListener(getActivity());
		if(gps.getLocation() != null){
			retrieveNearbyDataForLocation(gps.getLatitude(),
					gps.getLongitude());
		}

	}
	@Override
	public void onStop() {
		super.onStop();
		
		
		FlurryManager.endTimedEvent( "NearbyAirports" );
		
	}

	/**
	 * Shows the geocoded places so the user can pick one; the list is kept for that choice.
	 */
	private void showListViewForSelection( ArrayList<GeocodedAddressModel> geocodedAddressList ) {
		
		locationList.setAdapter(new PFAirportsSearchPlacesAdapter( getActivity(), geocodedAddressList ));
		this.geocodedAddressList = geocodedAddressList; 
		
	}
	
	ArrayList<GeocodedAddressModel> geocodedAddressList;

	/**
	 * Orders airports by ascending stored distance, nearest first.
	 */
	public class CustomComparator implements
			Comparator<AirportModel> {
		@Override
		public int compare(AirportModel lhs, AirportModel rhs) {
			 return Double.compare(lhs.getAirfieldDistance(), rhs.getAirfieldDistance());
		}
	}
	
	/**
	 * The three error statuses show a dialog. After that, more than one result asks the user to
	 * choose, exactly one loads airports around it and shows the nearest, and none does nothing
	 * more.
	 */
	@Override
	public void geocodedSuccessfuly(
			ArrayList<GeocodedAddressModel> geocodedAddressList, String status ) {
		
		if(status.equalsIgnoreCase( "ZERO_RESULTS" ))
		{
			String searchedText = searchBar != null ? searchBar.getText().toString() : "";
			PFUtility.showDialogOk("",String.format(
					getResources().getString(R.string.zeroResultMessage), searchedText), getActivity());
		}
		else if(status.equalsIgnoreCase( "OVER_QUERY_LIMIT" ))
		{
			PFUtility.showDialogOk("",getResources().getString(R.string.overQueryLimit), getActivity());
		}
		else if(status.equalsIgnoreCase( "UNKNOWN_ERROR" ))
		{
			PFUtility.showDialogOk("", getResources().getString(R.string.unknownError), getActivity());
		}
		if(geocodedAddressList.size() > 1)
		{
			isInSearch = true;
			showListViewForSelection(geocodedAddressList );
		}
		else
		{
			isInSearch = false;
			
			if(geocodedAddressList.size() > 0 )
			{
				retrieveNearbyDataForLocation(geocodedAddressList.get( 0 ).getLatitude(), 
						  geocodedAddressList.get( 0 ).getLongitude());
				
				displayAirportDetails( 0 );	
			
			Map<String,String> params = new HashMap<String,String>();
			params.put( "location", String.format( "Lat: %s, Long: %s", geocodedAddressList.get( 0 ).getLatitude()+ "" ,
												   geocodedAddressList.get( 0 ).getLongitude()+ "" ) );
			FlurryManager.logEvent("NearbyAirports_GeocoderChosenLocation", params);
			
			}
		}
	}

	
		/**
		 * Registers a load callback that reloads airports around the current camera centre; the
		 * firstTime guard keeps that reload from moving the camera again.
		 */
		@Override
	public void onUpdateMapAfterUserInterection() {
		if (map != null) {
			map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					CameraPosition camPosition = map.getCameraPosition();
					retrieveNearbyDataForLocation(camPosition.target.latitude,
							camPosition.target.longitude);
				}
			});
		}
	}

	
	/**
	 * Returns null when the popup container holds nothing or holds another fragment type, because
	 * the failed cast is caught.
	 */
	public NearbyAirportListFragment getNearbyAirportListFragment() {
		NearbyAirportListFragment f;
		try {
			f = (NearbyAirportListFragment) getFragmentManager()
					.findFragmentById(R.id.popupContainer);

		} catch (Exception ex) {
			f = null;
		}
		return f;

	}

	public List<AirportModel> getCurrentAirportList() {

		return sublist;
	}

	/**
	 * Reloads around the child map's current camera centre and shows the nearest airport. The
	 * header shows its IATA code, or the ICAO code when the IATA code is null or empty.
	 */
	public void updateMap() {
		MapsInitializer.initialize(getActivity());
		CameraPosition camPosition = mMapFragment.map.getCameraPosition();
		
		retrieveNearbyDataForLocation(camPosition.target.latitude,
				camPosition.target.longitude);
		displayAirportDetails( 0 );
		if(sublist != null && sublist.size() > 0)
		{
			String headerCode = sublist.get(0).getIata();
			if(headerCode == null || headerCode.length() == 0 )
			{
				headerCode = sublist.get(0).getIcao();
			}
			getHeaderFragment().airport_code_box.setText(headerCode);
		}
	}
	
	/**
	 * May return null when no fragment with that tag is in this fragment manager.
	 */
	public AirportsHeaderFragment getHeaderFragment() {
		FragmentManager fm = getFragmentManager();
		AirportsHeaderFragment frag = (AirportsHeaderFragment) fm
				.findFragmentByTag( "AirportsHeaderFragment" );
		return frag;

	}

	
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	/**
	 * Besides building the callout, selecting a marker makes its airport the one shown in the
	 * panel and used by the buttons.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		String snippet = marker.getSnippet();
		AirportModel _airport = null;
		// Stops at the airport whose ID matches the snippet. With no match, _airport stays null
		// and the default info window is used.
		for (AirportModel airfield : sublist) {
			if (Integer.valueOf(airfield.getAirfieldID()).toString()
					.equalsIgnoreCase(snippet)) {
				_airport = airfield;
				break;
			}
		}
		if (_airport == null) {
			return null;
		}

		Map<String,String> params = new HashMap<String,String>();
		params.put( "chosenAirport", marker.getTitle() );
		FlurryManager.logEvent( "NearbyAirports_Map_AirportChosenToView", params );
		
		// _airport came from sublist, so indexOf finds a valid index here.
		displayAirportDetails(sublist.indexOf(_airport));
		airport = _airport;
		View infoWindowView = inflater.inflate(R.layout.map_callout, null);
		TextView title = (TextView) infoWindowView
				.findViewById(R.id.airfieldName);

		TextView text = (TextView) infoWindowView
				.findViewById(R.id.runwayLength);

		title.setText(_airport.getAirfieldName());
		text.setText(this.getString(R.string.runway_length)
				+ String.valueOf(_airport.getRunwayLength()) + "ft");
		return infoWindowView;

	}

    public boolean isFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean onFirstTime) {
		this.firstTime = onFirstTime;
	}


	/**
	 * Only the first fix after creation triggers a reload; later fixes are ignored.
	 */
	@Override
	public void onLocationChanged(Location location) {
		if(firstFix)
		{
			firstFix = false;
			retrieveNearbyDataForLocation(location.getLatitude(), location.getLongitude());
		}
		
	}
	
    public boolean isAirportselect() {
		return airportselect;
	}

	public void setAirportselect(boolean airportselect) {
		this.airportselect = airportselect;
	}

	
	
}
