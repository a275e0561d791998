/*
 * Lists airports near the device or near a searched place inside a popup hosted by
 * PFHomeFragmentActivity, and passes the user's choice to the AirportsNearbyFragment and header
 * fragment it finds by tag. On creation it either fills the list from the static
 * AirportsNearbyFragment.sublist or gets a location fix and starts a nearby lookup. Text from the
 * search bar is geocoded by PFGeocoderUtility, which reports back through geocodedSuccessfuly.
 * Several matches turn the list into place choices and set isInSearch, while one match starts a
 * lookup at its coordinates. Item taps read isInSearch to decide whether the position indexes
 * places or airports, and every path rebuilds its adapter from the shared sublist.
 */
package pfly.android.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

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
import pfly.android.location.PFLocationListener;
import pfly.android.models.AirportModel;
import pfly.android.models.GeocodedAddressModel;
import pfly.android.utilities.PFGeocoderUtility;
import pfly.android.utilities.PFUtility;

public class NearbyAirportListFragment extends PFBaseFragment implements
		GeocoderListener {

	private EditText searchBar;
	private ProgressBar progressbar;
	private ListView listview;
	private TextView searchLocText;
	private Button closeButton;
	
	
	View nearbyListView;
	Context context;
	GoogleMap map;
	
	public PFAirportsNearbyFragmentAdapter adapter;
	private PFLocationListener gps = null;
	ArrayList<AirportModel> airportsList = new ArrayList<AirportModel>();
	/**
	 * True while the list shows geocoded places instead of airports; the item-click handler uses
	 * it to choose which list the tapped position indexes.
	 */
	boolean isInSearch;
	/**
	 * Keeps the places last shown for selection, so a tapped position can be turned back into
	 * coordinates.
	 */
	ArrayList<GeocodedAddressModel> geocodedAddressList;
	
	String selectedAirportIata;
	String searchedAirportIata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setRetainInstance(true);
		nearbyListView = inflater.inflate(R.layout.airports_popup, container, false);
		initViews();
		return nearbyListView;
	}
	

	/**
	 * Each status check is independent and only shows a dialog; handling of the list below still
	 * runs, so ZERO_RESULTS with an empty list reaches the else branch and refreshes from the
	 * existing sublist. resultStatus must be non-null.
	 */
	@Override
	public void geocodedSuccessfuly(ArrayList<GeocodedAddressModel> searchPlacesList, String resultStatus) {
		
		hideKeyboard();
		if(resultStatus.equalsIgnoreCase("ZERO_RESULTS"))
		{
			PFUtility.showDialogOk("", String.format(getResources().getString(R.string.zeroResultMessage), searchBar.getText().toString()),
					getActivity());
		}

		if(resultStatus.equalsIgnoreCase("OVER_QUERY_LIMIT"))
		{
			PFUtility.showDialogOk("", getResources().getString(R.string.overQueryLimit), getActivity());
		}
		
		if(resultStatus.equalsIgnoreCase("UNKNOWN_ERROR"))
		{
			PFUtility.showDialogOk("", getResources().getString(R.string.unknownError), getActivity());
		}
		 // Two or more matches are listed for the user to pick from; exactly one starts a lookup
		 // at its coordinates; none leaves only the refresh from sublist.
		 if(searchPlacesList.size() > 1)//if Result is greater than 1 then show List of the result
		{
			isInSearch = true;
			showListViewForSelection(searchPlacesList);
		}
		else
		{
			isInSearch = false;
			
			if(searchPlacesList.size() > 0)
			{
				//Retrieving Nearby airports data for geocoded location searched.
				double latitude = searchPlacesList.get(0).getLatitude();
				double longitude = searchPlacesList.get(0).getLongitude();
				getAirportFragment().retrieveNearbyDataForLocation(latitude,longitude);
				
				Map<String, String> searchMap = new HashMap<String, String>();
				// Coordinates are turned into text by concatenation, so 51.5 and -0.12 are logged
				// as "Lat: 51.5, Long: -0.12".
				searchMap.put("location", String.format("Lat: %s, Long: %s", searchPlacesList.get(0).getLatitude()+"", searchPlacesList.get(0).getLongitude()+""));
				FlurryManager.logEvent("NearbyAirports_GeocoderChosenLocation", searchMap);//Analytics
			}
			
			// Rebinds the list to whatever sublist holds after the lookup, shows the first
			// airport's details and records its IATA code on the application.
			if(AirportsNearbyFragment.sublist != null && AirportsNearbyFragment.sublist.size() > 0)
			{
				AirportsNearbyFragment.adapter = new PFAirportsNearbyFragmentAdapter(getActivity(), AirportsNearbyFragment.sublist);
				listview.setAdapter(AirportsNearbyFragment.adapter);
				setListViewClick();
				getAirportFragment().displayAirportDetails(0);
				searchedAirportIata = AirportsNearbyFragment.sublist.get(0).getIata();
				PrivateFlyApp.getSharedApplication();
				PrivateFlyApp.setSearchedAirportIata(searchedAirportIata);
			}
		}
	}

	/**
	 * Swaps the list to place choices and reinstalls the click handler; the stored list lets a tap
	 * position map back to a place.
	 */
	private void showListViewForSelection(ArrayList<GeocodedAddressModel> searchPlacesList) 
	{
		listview.setAdapter(new PFAirportsSearchPlacesAdapter(getActivity(),searchPlacesList));
		setListViewClick();
		geocodedAddressList = searchPlacesList;
	}
	
	public void displayAirportIata(String airportIata)
	{
		PrivateFlyApp.getSharedApplication();
		searchedAirportIata = airportIata;
	}
	
	/**
	 * Returns null when no fragment with this tag is in the manager.
	 */
	private AirportsNearbyFragment getAirportFragment() {
		return (AirportsNearbyFragment) getFragmentManager().findFragmentByTag("AirportsNearbyFragment");
	}
	
	private AirportsHeaderFragment getAirportsHeaderFragment() {
		return (AirportsHeaderFragment) getFragmentManager().findFragmentByTag("AirportsHeaderFragment");

	}
	
	/**
	 * Orders airports by ascending airfield distance, so 3.2 sorts before 7.0 and equal distances
	 * give 0; comparing with < and > avoids subtracting and truncating the difference to an int.
	 */
	public class CustomComparator implements Comparator<AirportModel> {
	    @Override
	    public int compare(AirportModel o1, AirportModel o2) {
	    	if(o1.getAirfieldDistance() < o2.getAirfieldDistance())
	    	{
	    		return -1;
	    	}else if(o1.getAirfieldDistance() > o2.getAirfieldDistance()){
	    		return 1;
	    	}else{
	    		return 0;
	    	}
	    }
	}
	
	/**
	 * The map and popup actions come from the host, so the activity must be a
	 * PFHomeFragmentActivity; the close handler is attached only when the layout has the close
	 * button.
	 */
	private void initViews()
	{
		map = ((PFHomeFragmentActivity)getActivity()).getMap();

		searchBar = (EditText) nearbyListView.findViewById(R.id.searchBar);
		searchLocText = (TextView) nearbyListView.findViewById(R.id.searchingLocText);
		progressbar = (ProgressBar) nearbyListView.findViewById(R.id.progressView);
		listview = (ListView) nearbyListView.findViewById(R.id.airportList);
		closeButton = (Button) nearbyListView.findViewById(R.id.closeBtn);
		
		if(closeButton != null)
			closeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((PFHomeFragmentActivity)getActivity()).hidePopup();
				}
			});
		
		// Filled before the search listener is attached, so the list shows nearby airports before
		// any search.
		setlistData();

		searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed and returns true; any other action returns
				// false and is left to the system.
				if(actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					if(PFUtility.isNetworkAvailable(getActivity()))
					{
						// Empty input gets a dialog instead of a geocode request.
						if(searchBar.getText().length()==0)
						{
							PFUtility.showDialogOk("", getString(R.string.search_empty_text),
									getActivity());
						}else{
							doForwardGeocode();
							((PFHomeFragmentActivity)getActivity()).hideInfoPage();  //hide the info page on selection on home fragment activity
						}
					}else{
						PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), 
								getString(R.string.internetunavailablemessage), getActivity());
					}
					return true;
				}
				return false;
			}
		});
		
		
	}
	
	/**
	 * A null sublist means no lookup has run yet, so it fetches; otherwise, once the view exists,
	 * it rebinds the list, marks the first airport selected and shows the searching text and
	 * spinner only while the list is empty.
	 */
	public void setlistData()
	{
		if (AirportsNearbyFragment.sublist == null) 
		{
			fetchNearByData();

		}else{
			if(nearbyListView!=null)
			{
				// listview is first assigned in initViews and is looked up again here.
				listview = (ListView) nearbyListView.findViewById(R.id.airportList);
				adapter = new PFAirportsNearbyFragmentAdapter(getActivity(),AirportsNearbyFragment.sublist);
				listview.setAdapter(adapter);
				if(AirportsNearbyFragment.sublist.size() > 0)
				{
					selectedAirportIata = AirportsNearbyFragment.sublist.get(0).getIata();
					PrivateFlyApp.setSelectedAirportIata(selectedAirportIata);
					
					// The click handler is installed only when there is at least one airport to
					// tap.
					setListViewClick();
				}
				
				if(searchLocText !=  null)
				{
					if(AirportsNearbyFragment.sublist.size() > 0)
					{
						searchLocText.setVisibility(View.INVISIBLE);
						// progressbar is assumed present whenever searchLocText is found.
						progressbar.setVisibility(View.INVISIBLE);
					}else{
						searchLocText.setVisibility(View.VISIBLE);
						progressbar.setVisibility(View.VISIBLE);
					}
				}
				
				
			}
		}

	}
	
	/**
	 * This fragment is passed as the listener, so results come back through geocodedSuccessfuly;
	 * the search is logged for analytics once the request has been started.
	 */
	private void doForwardGeocode()
	{
		String searchText = searchBar.getText().toString();
		if(searchText != null && searchText.length() != 0)
		{
			PFGeocoderUtility mPFGeocoderUtility = new PFGeocoderUtility(this);
			mPFGeocoderUtility.execute(searchText);
			
			Map<String, String> searchMap = new HashMap<String, String>();
			searchMap.put("LocationSearched", searchText);
			FlurryManager.logEvent("NearbyAirports_LocationSearched", searchMap);//Analytics
			
		}
	}
	
	/**
	 * Setting the listener replaces any earlier one; it is called again after each adapter swap.
	 */
	private void setListViewClick()
	{
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
					long id) {
				
				((PFHomeFragmentActivity)getActivity()).hideInfoPage(); //hide the info page on selection on home fragment activity
				
				// In search mode pos indexes geocodedAddressList; the chosen place's coordinates
				// drive a new lookup, and the rebuilt list then holds airports.
				if(isInSearch)
				{
					AirportsNearbyFragment nearbyFragment = getAirportFragment();
					if(nearbyFragment != null)
					{
						nearbyFragment.setFirstTime(true);
						nearbyFragment.retrieveNearbyDataForLocation(geocodedAddressList.get(pos).getLatitude(),
								geocodedAddressList.get(pos).getLongitude());
						
						AirportsNearbyFragment.adapter = new PFAirportsNearbyFragmentAdapter(getActivity(),AirportsNearbyFragment.sublist);
						listview.setAdapter(AirportsNearbyFragment.adapter);
						// The adapter above is built even from a null or empty sublist; details
						// and the header code are updated only when it has entries.
						if(AirportsNearbyFragment.sublist != null && AirportsNearbyFragment.sublist.size() > 0)
						{
							nearbyFragment.displayAirportDetails(0);
							// Expects an attached header fragment.
							getAirportsHeaderFragment().setAirportCodeText(AirportsNearbyFragment.sublist.get(0).getIata());
						}
						setListViewClick();
						// Clearing the flag makes the next tap index airports again.
						isInSearch = false;
					}
				}else{
					AirportsNearbyFragment nearbyFragment = getAirportFragment();
					if(nearbyFragment != null)
					{
						// The tapped airport becomes the new centre of the search, after which the
						// list is rebuilt and the first entry is shown.
						AirportModel airportModelObj = AirportsNearbyFragment.sublist.get(pos);
						nearbyFragment.setFirstTime(true);
						nearbyFragment.setAirportselect(true);
						nearbyFragment.retrieveNearbyDataForLocation(airportModelObj.getLatitude(),airportModelObj.getLongitude());
						PFAirportsNearbyFragmentAdapter adapterNew = new PFAirportsNearbyFragmentAdapter(getActivity(),AirportsNearbyFragment.sublist);
						listview.setAdapter(adapterNew);
						setListViewClick();
						nearbyFragment.displayAirportDetails(0);
						
						
						if(AirportsNearbyFragment.sublist.size() > 0)
						{
							selectedAirportIata = AirportsNearbyFragment.sublist.get(0).getIata();
							// A null or empty IATA code shows the ICAO code in the header instead,
							// while that empty or null IATA value is still stored as the
							// selection.
							if(selectedAirportIata != null && selectedAirportIata.length() > 0)
							{
								getHeaderFragment().airport_code_box.setText(selectedAirportIata);
							}else{
								getHeaderFragment().airport_code_box.setText(AirportsNearbyFragment.sublist.get(0).getIcao());
							}
							
							PrivateFlyApp.setSelectedAirportIata(selectedAirportIata);
						}
					}
				}
				
				// In portrait the popup closes after a choice; in landscape it stays open beside
				// the map.
				if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
				    ((PFHomeFragmentActivity)getActivity()).hidePopup();
			}
		});
	}
	
	 /**
	 * Get the current location and retrieve the nearby airports for it.
	 */
	private void fetchNearByData()
	{
		// A new listener is created on every call; when no location is available no lookup runs
		// and the searching text and spinner are shown instead.
		gps = new PFLocationListener(getActivity());
		if (gps.getLocation() != null) 
		{
			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();
			
			//Retrieving Nearby airports data for current location
			AirportsNearbyFragment.sublist = getAirportFragment().retrieveNearbyDataForLocation(latitude, longitude);
			
		} else 
		{
			if(searchLocText!=null)
			{
				searchLocText.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Same tag lookup as getAirportsHeaderFragment, used for direct access to airport_code_box.
	 */
	private AirportsHeaderFragment getHeaderFragment() {
		return (AirportsHeaderFragment) getFragmentManager()
				.findFragmentByTag("AirportsHeaderFragment");

	}

	private void hideKeyboard() {
		// getCurrentFocus can return null when nothing has focus; the catch logs that or any other
		// failure, so geocode handling continues.
		try {
		Log.d("hide ","hide");
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);}
		catch(Exception e) {
			Log.d("hide error",e.toString());
		}
		}

}
