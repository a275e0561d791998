/*
 * Finds airports around the device's last-known fix, a searched place or the map's camera centre,
 * and shows them both as map markers and as a list. A fused-location read creates the MapFragment,
 * the map object arrives through onMapListener, and every later refresh goes through
 * retrieveNearbyDataForLocation. That method queries DBHelper for a latitude/longitude box,
 * measures distances, sorts them and stores the nearest in sublist. Typed searches go to
 * PFGeocoderUtility, and geocodedSuccessfuly either refreshes at a single result or offers a list
 * to choose from. The fields sublist, mMap, inMapView and isInSearch are shared by the map, the
 * list and every click handler, so each handler must leave them consistent.
 */
package pfly.android.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pfly.android.InfoScreen;
import pfly.android.R;
import pfly.android.TouchableWrapper;
import pfly.android.adapters.PFAirportsListAdapter;
import pfly.android.adapters.SearchPlacesAdapter;
import pfly.android.analytics.FlurryManager;
import pfly.android.data.DBHelper;
import pfly.android.data.DataManager;
import pfly.android.fragments.MapFragment;
import pfly.android.interfaces.GeocoderListener;
import pfly.android.interfaces.MapListener;
import pfly.android.location.PFLocationListener;
import pfly.android.location.PFLocationUpdateListener;
import pfly.android.models.AirportModel;
import pfly.android.models.GeocodedAddressModel;
import pfly.android.utilities.PFGeocoderUtility;
import pfly.android.utilities.PFUtility;

/**
 * Screen that lists and maps airports near the device or near a searched place. The map comes from
 * a MapFragment added once a last-known location exists, and each refresh redraws markers for at
 * most 50 nearest airfields.
 */
public class PFAirportsNearbyActivity extends PFBaseFragmentActivity
		implements TouchableWrapper.UpdateMapAfterUserInterection, GeocoderListener, PFLocationUpdateListener, MapListener {

	/**
	 * Request code that onRequestPermissionsResult matches, so it can tell this screen's location
	 * request apart from other permission results.
	 */
	private static final int PERMISSION_REQUEST_CODE_LOCATION = 111;

	/**
	 * Location listener passed to refreshes as the reference point. It is assigned only in
	 * showCurrentLocation when a listener is passed in, and retrieve does nothing while it is
	 * null.
	 */
	private PFLocationListener gps = null;
	/**
	 * airportsArray holds the raw database hits inside the search box; airportListNew holds those
	 * that got a distance, sorted nearest first.
	 */
	ArrayList<AirportModel> airportsArray, airportListNew;
	private PFAirportsListAdapter airportListAdapter;
	private TextView listHeaderText;
	private EditText searchBar = null;
	private RelativeLayout searchSelectionLayout = null;
	private ListView searchitemsListView = null;
	FrameLayout mapholder = null;
	GoogleMap mMap;
	/**
	 * True while the map shows and false while the airport list replaces it; the list icon and the
	 * search-result taps read it to keep the chosen mode.
	 */
	boolean inMapView = true;
	/**
	 * True while the list shows geocoded places instead of airports, so a row tap picks a place to
	 * search around rather than opening an airport.
	 */
	boolean isInSearch = false;
	/**
	 * Airports currently shown, nearest first. Markers, the list adapter, list taps and getAirport
	 * all index into it, and it may be a subList view of airportListNew.
	 */
	List<AirportModel> sublist;
	ArrayList<GeocodedAddressModel> geocodedAddressList;
	AirportModel selectedAirport = null;
	/**
	 * Set only by showCurrentLocation; onClickEmailButton treats both being 0.0 as having no known
	 * position.
	 */
	private double latitude = 0.0, longitude = 0.0;
	private TextView searchingAirportText;
	/**
	 * Makes onLocationChanged refresh on the first fix only; later fixes leave the map as it is.
	 */
	private boolean isFirstLocationFix = true;

	private ImageButton btn_location, btn_call;
	/**
	 * Last-known fix from the fused client; it seeds the MapFragment, and the menu button
	 * re-centres on it.
	 */
	private Location lastLocation;

	private FusedLocationProviderClient mFusedLocationClient;
	private GoogleApiClient googleApiClient;

	/**
	 * Binds the views first, then builds the location client; connecting it is left to onStart and
	 * onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airports_nearby_map);

		initViews();

		checkLocationPermission();
	}

	/**
	 * Creates the fused client and a GoogleApiClient whose onConnected reads the last-known
	 * location. The permission request is fired but building continues anyway. If permission is
	 * still missing, onConnected skips the read, and onRequestPermissionsResult rebuilds the
	 * client once permission is granted.
	 */
	private void checkLocationPermission() {

		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					PERMISSION_REQUEST_CODE_LOCATION);
		}
		// The client is only built here; onStart and onResume connect it, and onConnected runs
		// after that.
		googleApiClient = new GoogleApiClient.Builder(this, new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle bundle) {

				if (ContextCompat.checkSelfPermission(PFAirportsNearbyActivity.this,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

					// Two separate getLastLocation tasks are started, one carrying the success
					// listener and one carrying the failure listener.
					mFusedLocationClient.getLastLocation().addOnSuccessListener(PFAirportsNearbyActivity.this, new OnSuccessListener<Location>() {
						@Override
						public void onSuccess(final Location location) {

							lastLocation = location;

							// A null result means no cached fix exists, so only a toast appears
							// and no map is added.
							if (lastLocation == null) {
								Toast.makeText(PFAirportsNearbyActivity.this, "Error fetching your location. Please retry!", Toast.LENGTH_LONG).show();
							} else if (mMapFragment == null) {
								mMapFragment = new MapFragment(lastLocation);
								FragmentManager fragmentManager = getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.mapholder, mMapFragment);
								fragmentTransaction.commit();
							}
						}
					});

					mFusedLocationClient.getLastLocation().addOnFailureListener(PFAirportsNearbyActivity.this, new OnFailureListener() {
						@Override
						public void onFailure(@NonNull Exception e) {
							Toast.makeText(PFAirportsNearbyActivity.this, "Failed to fetch your location. Please retry!", Toast.LENGTH_LONG).show();
						}
					});
				}

			}

			@Override
			public void onConnectionSuspended(int i) {
				Toast.makeText(PFAirportsNearbyActivity.this, "Connection suspended, Please retry!", Toast.LENGTH_SHORT).show();
			}
		}, new GoogleApiClient.OnConnectionFailedListener() {
			@Override
			public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
				Toast.makeText(PFAirportsNearbyActivity.this, "Connection failed, Please retry!", Toast.LENGTH_SHORT).show();
			}
		}).addApi(LocationServices.API).build();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only the first result is checked, because only one permission is requested. On a grant,
		// the old client is disconnected and a new one is built, and the next onResume or onStart
		// connects it. On a denial, a toast explains the need and no map loads.
		if (requestCode == PERMISSION_REQUEST_CODE_LOCATION) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (googleApiClient != null) {
					googleApiClient.disconnect();
				}
				checkLocationPermission();
			} else {
				Toast.makeText(PFAirportsNearbyActivity.this, getString(R.string.app_name) + " needs your location to perform this feature.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Timed analytics event paired with endTimedEvent in onStop, so it spans the time the
		// screen is visible.
		FlurryManager.logTimedEvent("NearbyAirports");

		if (googleApiClient != null) {
			googleApiClient.connect();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryManager.endTimedEvent("NearbyAirports");
		// After this disconnect, onStart must reconnect before the last-location read can run
		// again.
		googleApiClient.disconnect();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Connects again only while no map has arrived, which gives the last-location read another
		// try; once mMap is set, this leaves the client alone.
		if (mMap == null) {
			if (googleApiClient != null) {
				googleApiClient.connect();
			}
		}
	}

	private void initViews() {

		searchingAirportText = (TextView) findViewById(R.id.searchingAirportText);
		listHeaderText = (TextView) findViewById(R.id.greyTextView);
		btn_call = (ImageButton) findViewById(R.id.btn_call);
		btn_location = (ImageButton) findViewById(R.id.btn_location);
		searchSelectionLayout = (RelativeLayout) findViewById(R.id.searchitemsholder);
		searchitemsListView = (ListView) findViewById(R.id.searchlocationList);
		mapholder = (FrameLayout) findViewById(R.id.mapholder);
		searchBar = (EditText) findViewById(R.id.searchBar);
		airportListIcon = (ImageView) findViewById(R.id.airportListIcon);

		final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		btn_call.setVisibility(View.VISIBLE);

		// Only the keyboard's search action is handled and consumed; other editor actions return
		// false and keep their default behaviour. Empty text or no network shows a dialog instead
		// of sending a geocode request.
		searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideKeyboard();

					if (PFUtility.isNetworkAvailable(PFAirportsNearbyActivity.this)) {
						if (searchBar.getText().length() == 0)
							PFUtility.showDialogOk("", getString(R.string.search_empty_text), PFAirportsNearbyActivity.this);
						else {
							doForwardGeocode();
						}
					} else
						PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), getString(R.string.internetunavailablemessage), PFAirportsNearbyActivity.this);
					return true;
				}
				return false;
			}
		});

		// Toggles between the map and the list. The adapter is rebuilt from sublist each time the
		// list opens, so it shows the latest refresh.
		airportListIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (inMapView) {
					inMapView = false;
					mapholder.setVisibility(View.GONE);
					searchSelectionLayout.setVisibility(View.VISIBLE);
					airportListIcon.setImageResource(R.drawable.arrow_button);
					airportListAdapter = new PFAirportsListAdapter(PFAirportsNearbyActivity.this, sublist);
					searchitemsListView.setAdapter(airportListAdapter);
					FlurryManager.logEvent("NearbyAirports_ListViewSelected");
				} else {
					inMapView = true;
					mapholder.setVisibility(View.VISIBLE);
					searchSelectionLayout.setVisibility(View.GONE);
					airportListIcon.setImageResource(R.drawable.menu_btn);
					FlurryManager.logEvent("NearbyAirports_MapViewSelected");
				}
			}
		});

		searchitemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index,
									long itemId) {
				// Outside search, the row is the airport at the same index in sublist, and its
				// details open. In search, the row indexes geocodedAddressList: the refresh runs
				// around that place, the current mode is kept, and the header and list icon hidden
				// by showListViewForSelection are restored.
				if (!isInSearch) {
					selectedAirport = sublist.get(index);
					showAirportDetailsScreen();
					Map<String, String> airportChosenParam = new HashMap<String, String>();
					airportChosenParam.put("chosenAirport", selectedAirport.getAirfieldName());
					FlurryManager.logEvent("NearbyAirports_List_AirportChosenToView", airportChosenParam);
				} else {
					if (inMapView) {
						btn_location.setVisibility(View.VISIBLE);
						mapholder.setVisibility(View.VISIBLE);
						searchSelectionLayout.setVisibility(View.GONE);
						retrieveNearbyDataForLocation(geocodedAddressList.get(index).getLatitude(), geocodedAddressList.get(index).getLongitude(), null, gps);
						airportListIcon.setImageResource(R.drawable.menu_btn);
						FlurryManager.logEvent("NearbyAirports_MapViewSelected");
					} else {
						inMapView = false;
						// In list mode, the refresh runs before the adapter is rebuilt, so the new
						// adapter wraps the fresh sublist.
						retrieveNearbyDataForLocation(geocodedAddressList.get(index).getLatitude(), geocodedAddressList.get(index).getLongitude(), null, gps);
						mapholder.setVisibility(View.GONE);
						searchSelectionLayout.setVisibility(View.VISIBLE);
						airportListAdapter = new PFAirportsListAdapter(PFAirportsNearbyActivity.this, sublist);
						searchitemsListView.setAdapter(airportListAdapter);
						airportListIcon.setImageResource(R.drawable.arrow_button);
					}
					isInSearch = false;
					listHeaderText.setText(R.string.nearby);
					airportListIcon.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * this will find the nearby locations to the given locations, and put the
	 * markers for them on the map.
	 *
	 * @param lat  - latitude value to find nearby locations
	 * @param lng  - longitude value to find nearby locations
	 * @param gMap - map to draw on; the current map is used when null
	 * @param gps2 - location listener providing the reference location
	 */
	public void retrieveNearbyDataForLocation(double lat, double lng,
											  GoogleMap gMap, PFLocationListener gps2) {
		// A null map falls back to the stored one. Whichever map is used is then stored back into
		// mMap, so a map passed in explicitly becomes the current one.
		if (gMap == null) {
			gMap = mMap;
			retrieve(lat, lng, gMap, gps2);
		} else {
			retrieve(lat, lng, gMap, gps2);
		}
		mMap = gMap;
	}

	private void retrieve(double lat, double lng, GoogleMap gMap,
						  PFLocationListener gps2) {
		// Nothing happens unless both a map and a listener exist. Old markers and result lists are
		// cleared first. Because sublist may be a view of airportListNew, clearing it also removes
		// those entries from airportListNew.
		if (gMap != null && gps2 != null) {
			gMap.clear();
			if (airportsArray != null)
				airportsArray.clear();
			if (sublist != null)
				sublist.clear();
			if (airportListNew != null)
				airportListNew.clear();

			// The same offset is added and subtracted on both axes, so the query is a square in
			// degrees. For example, if getRange returned 2.0, a point at 51.0, -1.0 would query
			// latitudes 49.0 to 53.0 and longitudes -3.0 to 1.0.
			double range = DataManager.getInstance().getRange(500);

			double lowerLatitude = lat - range;
			double upperLatitude = lat + range;

			double lowerLongitude = lng - range;
			double upperLongitude = lng + range;

			// The Location returned by the listener is moved to the query point and used as the
			// origin, so distances are measured from the searched or camera position. When the
			// listener returns null, the loop adds nothing, and no markers or rows appear.
			Location currentLocation = gps2.getLocation();
			if (currentLocation != null) {
				currentLocation.setLatitude(lat);
				currentLocation.setLongitude(lng);
			}

			airportsArray = DBHelper.getAirportsArray(lowerLatitude,
					upperLatitude, lowerLongitude, upperLongitude);

			airportListNew = new ArrayList<AirportModel>();

			for (AirportModel airportModel : airportsArray) {

				Location airportLocation = new Location(LocationManager.GPS_PROVIDER);
				if (currentLocation != null) {
					airportLocation.setLatitude(airportModel.getLatitude());
					airportLocation.setLongitude(airportModel.getLongitude());
					// distanceTo gives metres, and the comparator sorts on that value.
					float distance = currentLocation.distanceTo(airportLocation);
					airportModel.setAirfieldDistance(distance);
					airportListNew.add(airportModel);
				}
			}

			gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			// Sorting ascending puts the nearest airport at index 0, which the subList cut and the
			// opened info window both rely on.
			Collections.sort(airportListNew, new CustomComparator());

			sublist = null;
			// With more than 50 matches, only the nearest 50 are kept; for example, 80 matches
			// give 50 airports. With 50 or fewer, every match is kept.
			if (airportListNew.size() > 50)
				sublist = airportListNew.subList(0, 50);
			else
				sublist = airportListNew;

			// The list adapter is replaced on every refresh, whether or not the list is showing.
			airportListAdapter = new PFAirportsListAdapter(this, sublist);
			searchitemsListView.setAdapter(airportListAdapter);
			ArrayList<Marker> markerArray = new ArrayList<Marker>();

			for (AirportModel airportModel : sublist) {
				MarkerOptions markerOptions = new MarkerOptions();

				markerOptions.draggable(true);
				markerOptions.position(new LatLng(airportModel.getLatitude(), airportModel.getLongitude()));
				markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
				markerOptions.visible(true);
				markerOptions.title(airportModel.getAirfieldName());
				// The snippet carries the airfield ID as text; getAirport matches on it to turn a
				// tapped marker back into its AirportModel.
				markerOptions.snippet(Integer.toString(airportModel.getAirfieldID()));

				Marker marker = gMap.addMarker(markerOptions);

				// Only the nearest airport's marker opens its info window.
				if (airportModel.equals(sublist.get(0)))
					marker.showInfoWindow();

				markerArray.add(marker);
			}

			LatLngBounds bounds = null;

			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Marker marker : markerArray) {
				builder.include(marker.getPosition());
			}
			// LatLngBounds.Builder.build throws IllegalStateException when no point was included,
			// so with zero airports bounds stays null and the camera does not move.
			try {
				bounds = builder.build();
			} catch (Exception e) {
			}

			if (bounds != null) {
				// Fits all markers into a 600 by 600 pixel area with no padding.
				gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 600, 600, 0));
			}
			// The listener's stopUsingGPS is called at the end of every refresh that ran.
			gps2.stopUsingGPS();
		}
	}

	@Override
	public void onMapListener(GoogleMap gMap) {

		// Stores the delivered map and installs the callout and its click handler. Refreshes
		// before this point do nothing, because retrieve needs a map.
		mMap = gMap;

		if (mMap != null) {
			gMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
				@Override
				public View getInfoContents(Marker marker) {
					return null;
				}

				@Override
				public View getInfoWindow(Marker marker) {
					// The callout looks up the airport by the marker's ID snippet. If none comes
					// back, the layout keeps its default texts; otherwise a runway length of 5000
					// shows the runway_length text followed by "5000ft".
					AirportModel airport = getAirport(marker.getSnippet());
					LayoutInflater inflater = getLayoutInflater();
					View routeDisplay = inflater.inflate(R.layout.map_callout, null);
					TextView airfieldName = (TextView) routeDisplay.findViewById(R.id.airfieldName);
					TextView runwayLength = (TextView) routeDisplay.findViewById(R.id.runwayLength);
					if (airport != null) {
						airfieldName.setText(marker.getTitle());
						runwayLength.setText(getString(R.string.runway_length) + String.valueOf(airport.getRunwayLength()) + "ft");
					}
					return routeDisplay;
				}
			});
			mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					// Opens details for the tapped marker's airport; showAirportDetailsScreen
					// ignores a null result.
					selectedAirport = getAirport(marker.getSnippet());
					showAirportDetailsScreen();
					Map<String, String> airportChosenParam = new HashMap<String, String>();
					airportChosenParam.put("chosenAirport", marker.getTitle());
					FlurryManager.logEvent("NearbyAirports_Map_AirportChosenToView", airportChosenParam);
				}
			});
		}
	}

	// Returns the matching airport, or the last one in the list when none matches.
	private AirportModel getAirport(String airportId) {
		AirportModel airport = null;
		// A null or empty ID returns null, and so does an empty sublist. Matching uses the decimal
		// text of the ID, so ID 42 matches the snippet "42".
		if (airportId != null && !airportId.isEmpty()) {
			for (AirportModel airportObj : sublist) {
				airport = airportObj;
				if (Integer.toString(airport.getAirfieldID())
						.equalsIgnoreCase(airportId)) {
					break;
				}
			}
		}

		return airport;
	}

	private void doForwardGeocode() {
		String searchtext = searchBar.getText().toString();
		// The search text is handed to PFGeocoderUtility, built with this activity, which
		// implements GeocoderListener; the search is also logged.
		if (searchtext != null && searchtext.length() != 0) {
			new PFGeocoderUtility(PFAirportsNearbyActivity.this).execute(searchtext);

			Map<String, String> locationSearchMap = new HashMap<String, String>();
			locationSearchMap.put("LocationSearched", searchtext);
			FlurryManager.logEvent("NearbyAirports_LocationSearched", locationSearchMap);
		}
	}

	/**
	 * Shows the geocoded results in a list to choose a location from
	 *
	 * @param resultsList
	 */
	private void showListViewForSelection(
			ArrayList<GeocodedAddressModel> resultsList) {
		// Switches to place selection: the header changes, the list icon is hidden so the mode
		// can't be toggled mid-choice, and the map is hidden. geocodedAddressList is kept so that
		// a row tap can index it.
		listHeaderText.setText(R.string.choose_location);
		airportListIcon.setVisibility(View.INVISIBLE);
		mapholder.setVisibility(View.GONE);
		searchSelectionLayout.setVisibility(View.VISIBLE);
		SearchPlacesAdapter adapter = new SearchPlacesAdapter(this, resultsList);
		searchitemsListView.setAdapter(adapter);
		geocodedAddressList = resultsList;
		FlurryManager.logEvent("NearbyAirports_ListViewSelected");
	}

	@Override
	public void onUpdateMapAfterUserInterection() {
		// After the user moves the map, refreshes around the camera centre and leaves search mode.
		if (mMap != null) {
			CameraPosition cameraPosition = mMap.getCameraPosition();
			retrieveNearbyDataForLocation(cameraPosition.target.latitude, cameraPosition.target.longitude, mMap, gps);
			isInSearch = false;
		}
	}

	/* Alertdialog insetad on using toast */
	@Override
	public void geocodedSuccessfuly(ArrayList<GeocodedAddressModel> resultsList, String string) {

		// Each known status string shows a dialog, but the results are still processed below, so
		// an error status with an empty list ends after its dialog.
		if (string.equalsIgnoreCase("ZERO_RESULTS")) {
			PFUtility.showDialogOk("", String.format(getResources().getString(R.string.zeroResultMessage), searchBar.getText().toString()), PFAirportsNearbyActivity.this);
		}

		if (string.equalsIgnoreCase("OVER_QUERY_LIMIT")) {
			PFUtility.showDialogOk("", getResources().getString(R.string.overQueryLimit), PFAirportsNearbyActivity.this);
		}

		if (string.equalsIgnoreCase("UNKNOWN_ERROR")) {
			PFUtility.showDialogOk("", getResources().getString(R.string.unknownError), PFAirportsNearbyActivity.this);
		}

		// Two or more results open a choice list; for example, three matches for "Springfield"
		// list all three. Exactly one result refreshes at it directly. None changes only the
		// location button and the search flag.
		if (resultsList.size() > 1) {
			isInSearch = true;
			showListViewForSelection(resultsList);
		} else {
			if (inMapView) {
				btn_location.setVisibility(View.VISIBLE);
			}

			isInSearch = false;
			if (resultsList.size() > 0) {
				double lat = resultsList.get(0).getLatitude();
				double lng = resultsList.get(0).getLongitude();
				Log.d("lat geocode", lat + "");
				Log.d("long geocode", lng + "");

				retrieveNearbyDataForLocation(lat, lng, null, gps);

				Map<String, String> geocoderLocationParam = new HashMap<String, String>();
				geocoderLocationParam.put("location", String.format("Lat: %s, Long: %s", resultsList.get(0).getLatitude() + "", resultsList.get(0).getLongitude() + ""));
				FlurryManager.logEvent("NearbyAirports_GeocoderChosenLocation", geocoderLocationParam);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled child activity relaunches this screen as a new instance.
		if (resultCode == RESULT_CANCELED) {
			Intent intent = new Intent(PFAirportsNearbyActivity.this,
					PFAirportsNearbyActivity.class);
			startActivity(intent);
		}
	}

	private void showAirportDetailsScreen() {
		// Does nothing when no airport is selected. The airport travels as the "selectedAirport"
		// extra, which putExtra accepts only because AirportModel is Serializable or Parcelable.
		if (selectedAirport != null) {
			Intent intent = new Intent(this, PFAirportDetailActivity.class);
			intent.putExtra("selectedAirport", selectedAirport);
			startActivity(intent);
		}
	}

	@Override
	public void onClickInfoButton(View view) {
		Intent intent = new Intent(this, InfoScreen.class);
		startActivity(intent);
	}

	public void onClickMenuButton(View view) {
		// Hides the location button and re-centres on the last fused fix, passing nulls so that
		// showCurrentLocation takes the fragment's listener and mMap.
		btn_location.setVisibility(View.GONE);
		if (lastLocation != null) {
			showCurrentLocation(this, lastLocation, null, null);
		}
	}

	@Override
	public void onClickCallButton(final View view) {
		// Opens the dialler with the number filled in; ACTION_DIAL needs no call permission.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.privatefly_phone_no))));
	}

	@Override
	public void onClickEmailButton(View view) {
		// A selected airport takes priority, and the email names it. Without one, coordinates
		// still at their initial 0, 0 give a dialog. Otherwise the email carries them, e.g.
		// "latitude: 51.5, longitude: -0.12".
		if (selectedAirport != null) {
			String subject = String.format(getString(R.string.subject_new_flight_request), getString(R.string.android));
			String body = String.format(getString(R.string.email_flight_enquiry_for_nearby_airport_body), selectedAirport.getAirfieldName(), PFUtility.getDeviceName());
			sendEmail(new String[]{getString(R.string.privatefly_enquiry_email)}, subject, body);

		} else if (latitude == 0 && longitude == 0) {
			PFUtility.showDialogOk("", getString(R.string.no_nearby_location), this);
		} else {
			String subject = String.format(getString(R.string.subject_new_flight_request), getString(R.string.android));
			String location = String.format("latitude: %s, longitude: %s", latitude, longitude);
			String sendDetails = getString(R.string.please_send_details_on_flights_from_near_location_text) + location;
			String body = String.format(getString(R.string.email_flight_enquiry_for_nearby_body), sendDetails, PFUtility.getDeviceName());
			sendEmail(new String[]{getString(R.string.privatefly_enquiry_email)}, subject, body);
		}
	}

	public void showCurrentLocation(Context context, Location loc,
									PFLocationListener gpsArg, GoogleMap gmap) {

		MapFragment frag = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.mapholder);
		GoogleMap gMap2 = gmap;
		if (gmap == null)
			gMap2 = mMap;

		PFLocationListener gps2 = null;

		// With a null listener argument, the listener comes from the MapFragment in mapholder; a
		// passed listener also replaces the gps field, so later refreshes use it.
		if (gpsArg == null)
			gps2 = frag.gps;
		else
			gps2 = gps = gpsArg;

		// A listener without a location shows the searching text and a dialog, but the refresh
		// below still runs around loc.
		if (gps2.getLocation() == null) {
			searchingAirportText.setVisibility(View.VISIBLE);
			PFUtility.showDialogOkWithGoBack("", getString(R.string.no_nearby_location), context);
		}

		latitude = loc.getLatitude();
		longitude = loc.getLongitude();
		isInSearch = false;

		retrieveNearbyDataForLocation(latitude, longitude, gMap2, gps2);

		// The refresh runs before this check, so airports show even without permission; only the
		// my-location layer, which needs the permission, is skipped while the permission is
		// requested. The map's own my-location button is turned off, and onClickMenuButton
		// re-centres instead.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE_LOCATION);
			return;
		}
		gMap2.setMyLocationEnabled(true);
		gMap2.getUiSettings().setMyLocationButtonEnabled(false);
	}

	/**
	 * Orders airports by their stored distance, nearest first; for example, 1200 m sorts before
	 * 3400 m.
	 */
	public class CustomComparator implements Comparator<AirportModel> {

		@Override
		public int compare(AirportModel lhs, AirportModel rhs) {
			return Double.compare(lhs.getAirfieldDistance(), rhs.getAirfieldDistance());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Every fix hides the searching text, but only the first fix refreshes the airports,
		// around that fix's own position.
		searchingAirportText.setVisibility(View.INVISIBLE);
		if (isFirstLocationFix) {
			isFirstLocationFix = false;
			retrieveNearbyDataForLocation(location.getLatitude(), location.getLongitude(), null, gps);
		}

	}

	/**
	 * Hides the keyboard opened for searchBar, using its window token.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
	}

	private ImageView airportListIcon;

	ArrayList<GeocodedAddressModel> addresslist = new ArrayList<GeocodedAddressModel>();
	public SupportMapFragment mMapFragment;

	public View mOriginalContentView;
	public TouchableWrapper mTouchView;

}
