/*
 * Shows a selected airport on a hybrid Google map with a marker and a custom callout giving its
 * name and runway length. onCreate reads the airport from the launching intent into fields, then
 * adds the nested MapFragment to the mapholder container. When the fragment's activity exists, the
 * fragment requests the map asynchronously and configures it, and setUpMap reads the activity's
 * coordinates to place the marker and move the camera. The activity is the map's info window
 * adapter, so the callout text comes from the same fields getExtras filled. Map setup stops early
 * whenever neither fine nor coarse location permission is granted.
 */
package pfly.android.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import pfly.android.R;
import pfly.android.TouchableWrapper;
import pfly.android.location.PFLocationListener;
import pfly.android.models.AirportModel;

public class PFGetQuoteActivity extends PFBaseFragmentActivity implements GoogleMap.InfoWindowAdapter, TouchableWrapper.UpdateMapAfterUserInterection {

	FrameLayout mapholder         =   null;
	SupportMapFragment  mMapFragment;
	/**
	 * Filled only by getExtras and read by MapFragment through its activity; without the
	 * selectedAirport extra both stay 0, so the marker lands at latitude 0, longitude 0.
	 */
	private float longitude,latitude; 

	private String airfieldName;
	private int    runwayLength;

	AirportModel selectedAirport = null;
	private ListView availableJetsListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.available_aircraft_beta);
		getExtras();
		initViews();
		mMapFragment = new MapFragment();
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.add(R.id.mapholder, mMapFragment);
		tx.commit();
	}

	/**
	 * Copies the airport's name, coordinates and runway length into fields, because the map
	 * fragment and getInfoWindow read those fields rather than the model. onCreate calls it before
	 * adding the fragment, so the values are set before the map can use them.
	 */
	private void getExtras() {
		if(getIntent().hasExtra("selectedAirport")){
			selectedAirport = (AirportModel) getIntent().getSerializableExtra("selectedAirport");
			airfieldName = selectedAirport.getAirfieldName();
			latitude    = selectedAirport.getLatitude();
			longitude   = selectedAirport.getLongitude();
			runwayLength = selectedAirport.getRunwayLength();
		}
	}

	private void initViews() {
		availableJetsListView = (ListView) findViewById(R.id.availableJetsListview);
	}

	public static class MapFragment extends SupportMapFragment {

		private PFLocationListener gps			=	null;
		GoogleMap map;
		public TouchableWrapper mTouchView;
		public View mOriginalContentView;
		private MarkerOptions markerOptions ;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			getMapReady();
		}

		/**
		 * Called only from onMapReady after map is assigned. Enabling the my-location layer
		 * requires a location permission, so the early return leaves the map without a marker or
		 * camera move.
		 */
		private void setUpMap() {
			PFGetQuoteActivity activity = (PFGetQuoteActivity) getActivity();
			if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			map.setMyLocationEnabled(true);
			map.getUiSettings().setMyLocationButtonEnabled(false);
			// Set before showInfoWindow below, so the first callout shown is already built by the
			// activity's getInfoWindow.
			map.setInfoWindowAdapter(activity);		
			markerOptions = new MarkerOptions().position(new LatLng(activity.latitude, activity.longitude)).title("").snippet("").icon(BitmapDescriptorFactory.defaultMarker());
			markerOptions.draggable(true);
			markerOptions.visible(true);
			map.addMarker(markerOptions).showInfoWindow();
			com.google.android.gms.maps.model.LatLngBounds.Builder builder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
			LatLngBounds bounds = null;
			builder.include(markerOptions.getPosition());
			CameraUpdate cu;
			try{
				bounds = builder.build();
			}catch(Exception e){
			}

			if(bounds != null){		
				// Centres the camera 0.04 degrees north of the marker at zoom 10, which puts the
				// marker below the centre of the view; for example, an airport at latitude 51.50
				// gives a camera latitude of 51.54.
				cu = CameraUpdateFactory.newLatLngZoom(new LatLng(markerOptions.getPosition().latitude + 0.04,
						markerOptions.getPosition().longitude),10f);
				map.animateCamera(cu);		
			}
			MapsInitializer.initialize(activity);
			if (map != null) {

				// A fresh listener checks whether location can be obtained; when it cannot, the
				// settings alert is shown and the map keeps its current setup.
				gps=new PFLocationListener(activity);

				// check if GPS enabled     
				if(gps.canGetLocation()){                
				}else{
					gps.showSettingsAlert();
				}
			}
		}

		private void getMapReady(){

			getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap googleMap) {
					map = googleMap;
					map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					map.setMyLocationEnabled(true);
					map.setTrafficEnabled(true);
					map.setIndoorEnabled(true);
					map.setBuildingsEnabled(true);
					map.getUiSettings().setZoomControlsEnabled(true);
					setUpMap();
				}
			});
		}

		/**
		 * Wraps the map's own view in a TouchableWrapper so touches on the map reach the wrapper
		 * first, and keeps the unwrapped view for getView.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup parent,
				Bundle savedInstanceState) {
			mOriginalContentView = super.onCreateView(inflater, parent,
					savedInstanceState);
			mTouchView = new TouchableWrapper(getActivity());
			mTouchView.addView(mOriginalContentView);
			return mTouchView;
		}

		/**
		 * Returns the unwrapped map view rather than the wrapper that onCreateView handed to the
		 * framework.
		 */
		@Override
		public View getView() {

			return mOriginalContentView;
		}

	}
	@Override
	public void onUpdateMapAfterUserInterection() {
	}

	@Override
	public View getInfoWindow(Marker marker) {
		LayoutInflater li = getLayoutInflater();
		// While mapholder stays null, inflate returns the callout layout's root without attaching
		// it to any parent, which is the standalone view an info window needs.
		View myContentView = li.inflate(R.layout.map_callout, mapholder);
		TextView airfieldNameTextView = ((TextView) myContentView.findViewById(R.id.airfieldName));
		airfieldNameTextView.setText(airfieldName);
		TextView runwayLengthView = ((TextView) myContentView.findViewById(R.id.runwayLength));
		// Label is the runway_length string followed by the number and "ft"; a runway of 6000 ends
		// with "6000ft".
		runwayLengthView.setText(getString(R.string.runway_length)+String.valueOf(runwayLength)+"ft");

		return myContentView;
	}

	/**
	 * The map calls this only when getInfoWindow returns null, and getInfoWindow always returns
	 * the inflated callout.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
}
