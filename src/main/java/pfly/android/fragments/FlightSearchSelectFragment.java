/*
 * Drives the flight search panel: a form for depart and arrive airports and outbound and return
 * times, plus recent and favourite search lists that can fill that form. Selections are not held
 * by this fragment but written to DataManager (airports) and PrivateFlyApp (times and their
 * formatted strings), and the form is redrawn from there, so setUpInitialViews can restore it
 * whenever the view is rebuilt. Times are entered through pickUpTime, which sets the picker
 * minimums, and setAlteredTime, which checks and stores the chosen value. The search itself runs
 * in the FlightSearchHeaderFragment returned by getFlightSearchHeaderFragment. When
 * PrivateFlyApp.isJetMeHome() is true, the depart airport comes from the airport nearest a
 * location fix, and a search starts without a tap, using an outbound time two hours ahead.
 */
package pfly.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.fragments.adapters.PFAllAirportsListFragmentAdapter;
import pfly.android.fragments.adapters.PFFlightSearchFragmentAdapter;
import pfly.android.location.PFLocationListener;
import pfly.android.location.PFLocationUpdateListener;
import pfly.android.models.AirportModel;
import pfly.android.models.SearchModel;
import pfly.android.utilities.DateTimePicker;
import pfly.android.utilities.PFUtility;

/**
 * Registered with PFLocationListener in loadAirportData so that onLocationChanged receives fixes
 * and can refresh the nearby depart airport.
 */
public class FlightSearchSelectFragment extends PFBaseDialogFragment implements PFLocationUpdateListener{
	
	/**
	 * Tag string for this fragment class.
	 */
	public static final String TAG = "FlightSearchSelectFragment";

	/**
	 * Hours ahead of now for the automatic outbound time in callJetmeHomeApi, and the minimum gap
	 * between outbound and return in pickUpTime and setAlteredTime.
	 */
	private static final int DEPART_TIME_OFFSET = 2;
	/**
	 * Hours ahead of the current time that an outbound pick must be at least; for example, at
	 * 10:20 the earliest accepted outbound is 11:20.
	 */
	private static final int SEARCH_TIME_OFFSET = 1;

	/**
	 * favSearchLayout holds the recent/favourite list and newSearchLayout holds the new search
	 * form; the mode methods show one and hide the other.
	 */
	RelativeLayout favSearchLayout, newSearchLayout;
	
	Button newIV, favouriteIV, recentIV;
	TextView arriveAirportNameTV, arriveAirportCodeTV, departAirportNameTV, departAirportCodeTV;
	TextView departTV, arriveTV, outboundDateAndTimeTV, returnDateAndTimeTV, aToZTextView, clearTV;
	Button searchFlightsBtn, favouriteAirportIV, recentAirportIV, nearbyAirportIV;
	ImageView departArrowIV, arriveArrowIV, outboundDateAndTimeIV, returnDateAndTimeIV;
	RelativeLayout departLayout, arriveLayout, outboundDateAndTimeLayout, returnDateAndTimeLayout;
	Button aTozIV;
	EditText searchBar;
	ListView airportsList,airportsListInFavPopup;
	LayoutInflater inflater;
	private View flightSearchSelectView;
	Button editButton;
	RelativeLayout buttonLayout;
	RelativeLayout topLayout;
	RelativeLayout flightSearchListlayout;
	RelativeLayout flightSearchMainLayout;

	/**
	 * Reassigned on each showSelectAirportfragment call; a new AirportListFragment is created for
	 * every airport pick.
	 */
	private AirportListFragment airportFragment;
	Handler handler;

	/**
	 * Custom picker shown instead of the platform date and time pickers below KitKat;
	 * setAlteredTime reads whichever set is visible.
	 */
	private DateTimePicker _dateTimePicker;
	private DatePicker _datePicker;
	private TimePicker _timePicker;
	/**
	 * Created in pickUpTime with the picker's starting value and overwritten in setAlteredTime
	 * with the user's choice, so setAlteredTime must only run after pickUpTime has prepared it.
	 */
	private Calendar _alteredCalendar;

	ArrayList<AirportModel> searchedAirports;
	List<AirportModel> sublist;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	/**
	 * The pattern setAlteredTime uses to format and parse the stored time strings.
	 */
	private final String DATE_TIME_FORMAT = "dd MMM yyyy HH:mm";

	/**
	 * Created empty in initView.
	 */
	ArrayList<AirportModel> airportListNew = null;
	ArrayList<SearchModel> recentSearch;
	ArrayList<SearchModel> favoriteSearch;
	ArrayList<AirportModel> recentAirportList = null;
	
	/**
	 * isNewSearch marks the new search form as active; isrecentSearch and isfavoriteSearch are
	 * passed as the flag arguments to PFFlightSearchFragmentAdapter and are kept false by every
	 * mode switch.
	 */
	private boolean isNewSearch, isrecentSearch, isfavoriteSearch;
	PopupWindow popup;
	/**
	 * isFavorite and isRecent select which list the clear/edit label and item taps act on; isEdit
	 * is flipped by each tap on that label while a list is shown and is reset to false on entering
	 * a list mode.
	 */
	private boolean isFavorite, isRecent, isEdit;
	/**
	 * Read in onCreateView and again in onStart; the search button uses it to decide whether to
	 * close the popup.
	 */
	private int orientation;
	PFLocationListener gps;
	/**
	 * Airport nearest the last fix in JetMeHome mode; the date layouts refuse taps in that mode
	 * while it is null.
	 */
	private AirportModel nearbyAirport;
	private AirportModel homeAirport;
	private TextView jetMeHomeTitle;
	private Button closeBtn;
	private TextView titleText;
	/**
	 * Lets onLocationChanged start a search only once; callJetmeHomeApi clears it, so a search
	 * started from loadAirportData also stops later fixes from repeating it.
	 */
	private boolean firstFix = true;
	/**
	 * Last outbound time set by callJetmeHomeApi or chosen in setAlteredTime.
	 */
	private Date outBoundDate;
	/**
	 * Outbound day in dd-MMM-yyyy form handed to the header fragment; reset to empty by the clear
	 * action.
	 */
	private String outboundDate = "";
	public Rect location;
	public int hieght;
	
	/**
	 * Inflates and wires the panel, then picks the initial mode from the saved "selected_option"
	 * value written by onSaveInstanceState.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The themed copy is kept in the field and used only by pickUpTime for the date/time
		// dialog; the panel below is inflated with the method's own inflater parameter, which
		// shadows this field.
		this.inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(),
		            R.style.datePickerActivityTheme));
		
		flightSearchSelectView = inflater.inflate(R.layout.select_flight_search_view, container, false);
		initView(flightSearchSelectView);

		// "new" and a fresh start both rebuild the form from shared state; "recent" or "favourite"
		// reopens that list instead.
		if (savedInstanceState == null) {
			setUpInitialViews();
		} else if (savedInstanceState.getString("selected_option").equals("new")) {
			setUpInitialViews();
		} else {
			setUpSavedViews(savedInstanceState.getString("selected_option"));
		}
		
		orientation = getActivity().getResources().getConfiguration().orientation;

		// Returning true consumes every touch that reaches the root view, so taps on empty areas
		// of the panel are not passed on to views behind it.
		flightSearchSelectView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
	            return true;
	        }
		});
		
		return flightSearchSelectView;
		
	}
	
	/**
	 * In JetMeHome mode the automatic search is started here only when the header has no result
	 * yet and DataManager reports no search call, so returning to the fragment does not search
	 * again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		orientation = getActivity().getResources().getConfiguration().orientation;

		if(PrivateFlyApp.isJetMeHome()){
			getFlightSearchHeaderFragment();
			// checkForHomeAirport must come first: it opens the airport list when no home airport
			// is cached, while loadAirportData reads that cached home airport for its comparison.
			if (FlightSearchHeaderFragment.flightSearchResult == null 
				&& !DataManager.getInstance().getFlightSearchApiCalled()){
				checkForHomeAirport();
				loadAirportData();
			}
		}


	}
	
	/**
	 * Looks up the views and attaches every listener; all later methods assume these fields are
	 * set, so this must run before setUpInitialViews or setUpSavedViews.
	 */
	private void initView(View view) {
		outboundDateAndTimeIV = (ImageView) view.findViewById(R.id.outboundDateAndTimeArrow);
		returnDateAndTimeIV = (ImageView) view.findViewById(R.id.returnDateAndTimeArrow);
		departArrowIV = (ImageView) view.findViewById(R.id.departArrow);
		newIV = (Button) view.findViewById(R.id.newBtn);
		favouriteIV = (Button) view.findViewById(R.id.favBtn);
		recentIV = (Button) view.findViewById(R.id.recentBtn);
		outboundDateAndTimeTV = (TextView) view.findViewById(R.id.outboundDateAndTimeTV);
		returnDateAndTimeTV = (TextView) view.findViewById(R.id.returnDateAndTimeTV);
		departTV = (TextView) view.findViewById(R.id.departTV);
		arriveTV = (TextView) view.findViewById(R.id.arriveTV);
		clearTV = (TextView) view.findViewById(R.id.clearTV);
		editButton=(Button) view.findViewById(R.id.closeBtn1);
		arriveAirportNameTV = (TextView) view.findViewById(R.id.arriveAirportNameTV);
		arriveAirportCodeTV = (TextView) view.findViewById(R.id.arriveAirportCodeTV);
		departAirportNameTV = (TextView) view.findViewById(R.id.departAirportNameTV);
		departAirportCodeTV = (TextView) view.findViewById(R.id.departAirportCodeTV);
		departLayout = (RelativeLayout) view.findViewById(R.id.departLayout);
		arriveLayout = (RelativeLayout) view.findViewById(R.id.arriveLayout);
		outboundDateAndTimeLayout = (RelativeLayout) view.findViewById(R.id.outbound);
		returnDateAndTimeLayout = (RelativeLayout) view.findViewById(R.id.returncontent);
		newSearchLayout = (RelativeLayout) view.findViewById(R.id.newSearchLayout);
		flightSearchListlayout=(RelativeLayout)view.findViewById(R.id.flightSearchListLayout);
		flightSearchMainLayout=(RelativeLayout)view.findViewById(R.id.flightSearchMainLayout);
		searchFlightsBtn = (Button) view.findViewById(R.id.searchFlgihtsBtn);
		aTozIV = (Button) view.findViewById(R.id.aTozIcon);
		favouriteAirportIV = (Button) view.findViewById(R.id.favouriteIcon);
		recentAirportIV = (Button) view.findViewById(R.id.recentIcon);
		nearbyAirportIV = (Button) view.findViewById(R.id.nearbyIcon);
		searchBar = (EditText) view.findViewById(R.id.searchBar);
		airportsList = (ListView) view.findViewById(R.id.airportList);
		airportListNew=new ArrayList<AirportModel>();
		favSearchLayout = (RelativeLayout) view.findViewById(R.id.favSearchLayout);
		aToZTextView = (TextView) view.findViewById(R.id.AtoZTextViewInFavPopup);
		airportsListInFavPopup = (ListView) view.findViewById(R.id.airportListInFavPopup);
		topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
		buttonLayout = (RelativeLayout) view.findViewById(R.id.buttonLayout);
		jetMeHomeTitle=(TextView) view.findViewById(R.id.jet_me_home_title);
		titleText = (TextView) view.findViewById(R.id.titleText);
		closeBtn = (Button) view.findViewById(R.id.closeBtn);
		
		// findViewById returns null when the inflated layout has no such view, so the close
		// listener is attached only in layouts that contain the button.
		if(closeBtn!=null){
			closeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((PFHomeFragmentActivity)getActivity()).hidePopup();
				}
			});
		}
		

		// JetMeHome mode hides the search-type buttons and the search button; the button is shown
		// again once a time is set in pickUpTime's dialog or a return time already exists.
		if(PrivateFlyApp.isJetMeHome()){
			buttonLayout.setVisibility(View.GONE);
			if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
				jetMeHomeTitle.setVisibility(View.VISIBLE);
			}
			searchFlightsBtn.setText(getString(R.string.update));
			// Text is changed to the update label before hiding so that it reads correctly when
			// shown later.
			searchFlightsBtn.setVisibility(View.GONE);
			if(titleText != null) {
			titleText.setText(getString(R.string.jet_me_home_title));
			}
		}
		
		// One label with three roles: in the new search form it clears all fields, and in the
		// recent or favourite list it toggles edit mode, which reloads the list and flips the
		// label between Edit and Done.
		clearTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryManager.logEvent("FlightSearch_ClearAllFields");
				// Each field is reset only when set, and both the shared state and the label are
				// reset so that setUpInitialViews shows the cleared form if the view is rebuilt.
				if (isNewSearch)
				{
					if (PrivateFlyApp.getOutboundTimeString() != null) {
						outboundDateAndTimeTV.setText(getString(R.string.date_picker_heading));
						
						outboundDate = "";
						PrivateFlyApp.setOutboundTimeString(null);
						PrivateFlyApp.setOutBoundTime(null);
					}
					if (PrivateFlyApp.getReturnTimeString() != null) {
						returnDateAndTimeTV.setText(getString(R.string.date_picker_heading));
						
						PrivateFlyApp.setReturnTimeString(null);
						PrivateFlyApp.setReturnTime(null);
					}
					// Hiding the name and code labels and showing the placeholder returns the
					// airport row to its empty look.
					if(DataManager.getInstance().getArriveAirport() != null) {
						arriveTV.setVisibility(View.VISIBLE);
						arriveAirportNameTV.setVisibility(View.GONE);
						arriveAirportCodeTV.setVisibility(View.GONE);
						DataManager.getInstance().setArriveAirport(null);
					}
					
					if(DataManager.getInstance().getDepartAirport() != null) {
						departTV.setVisibility(View.VISIBLE);
						departAirportNameTV.setVisibility(View.GONE);
						departAirportCodeTV.setVisibility(View.GONE);
						DataManager.getInstance().setDepartAirport(null);
					}
					
					// clear search results from FlightSearchHeaderFragment
					getFlightSearchHeaderFragment().clearSearchbox();
					getFlightSearchHeaderFragment().clearSearchResult();
					getFlightSearchHeaderFragment().disableButtons();
					clearTV.setEnabled(false);
					
				}
				else
					if (isFavorite)
					{
						// Flipping isEdit before reloading makes the reload pass the new edit
						// state to the adapter and set the label to Done or Edit to match.
						isEdit=!isEdit;
						loadFavoriteSearchList();
					}
					else
						if (isRecent)
						{
							isEdit=!isEdit;
							loadRecentSearchList();
						}
			}
		});

		// In JetMeHome mode the depart airport is filled from location, so taps on this row are
		// ignored.
		departLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!PrivateFlyApp.isJetMeHome()){
					FlurryManager.logTimedEvent("AirportList_selectDepartAirport");
					showSelectAirportfragment(true);
				}				
			}
		});

		arriveLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!PrivateFlyApp.isJetMeHome()){
					FlurryManager.logTimedEvent("AirportList_selectArriveAirport");
					showSelectAirportfragment(false);
				}
				
			}
		});

		// In JetMeHome mode the picker opens only after both airports and a nearby airport exist;
		// outside that mode it always opens.
		outboundDateAndTimeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((PrivateFlyApp.isJetMeHome() && DataManager.getInstance().getDepartAirport() != null &&
					DataManager.getInstance().getArriveAirport() != null && nearbyAirport != null) || !PrivateFlyApp.isJetMeHome()){
					PrivateFlyApp.getSharedApplication();
					// Set before pickUpTime, which reads this flag to clear any return time and to
					// choose the outbound minimum; setAlteredTime reads it again to decide which
					// time to store.
					PrivateFlyApp.setFromOutBoundDateAndTime(true);
					DataManager.getInstance().setOutboundDate(0);
					pickUpTime();
					FlurryManager.logEvent("FlightSearch_ChooseOutboundDateTime");
				}
			}
		});

		returnDateAndTimeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((PrivateFlyApp.isJetMeHome() && DataManager.getInstance().getDepartAirport() != null &&
					DataManager.getInstance().getArriveAirport() != null && nearbyAirport != null) || !PrivateFlyApp.isJetMeHome()){
					// A return time cannot be chosen before an outbound time, because its minimum
					// is derived from the outbound time.
					if (PrivateFlyApp.getOutBoundTime() != null) {
						PrivateFlyApp.getSharedApplication();
						PrivateFlyApp.setFromOutBoundDateAndTime(false);
						if (PrivateFlyApp.getOutBoundTime() != null){
							// Gives DataManager the outbound instant while the return is being
							// picked; setAlteredTime sets it back to 0 once a time is accepted.
							DataManager.getInstance().setOutboundDate(PrivateFlyApp.getOutBoundTime().getTime());
						}
						
						pickUpTime();
						FlurryManager.logEvent("FlightSearch_ChooseReturnDateTime");
					}
					else
					{
						PFUtility.showDialogOk(getString(R.string.date_selection), getString(R.string.set_outbound_time_before_return) ,getActivity());
					}
				}
			}
		});

		// select search type button set listener
		newIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				changeButtonState();
				FlurryManager.logEvent("FlightSearch_NewSearch");
			}
		});

		// Switches to the favourite list and loads it.
		favouriteIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFavouriteList();
			}
		});

		recentIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getRecentList();
			}
		});

		// if select item in ListView - show selected item in Airport TextView
		airportsListInFavPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Copies both airports of the tapped recent or favourite search into DataManager,
			// redraws both airport rows from DataManager and returns to the new search form; the
			// index maps directly to the list loaded by loadRecentSearchList or
			// loadFavoriteSearchList.
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int index, long id) {

				// Only one of isRecent and isFavorite is true at a time, as each list mode sets
				// its own flag and clears the other.
				if (isRecent && recentSearch != null && recentSearch.size() > 0)
				{
					SearchModel si = recentSearch.get(index);
					DataManager.getInstance().setArriveAirport(si.getArriveAirport());
					DataManager.getInstance().setDepartAirport(si.getDepartAirport());
				}
				else
					if (isFavorite && favoriteSearch != null && favoriteSearch.size() > 0)
					{
						SearchModel si = favoriteSearch.get(index);
						DataManager.getInstance().setArriveAirport(si.getArriveAirport());
						DataManager.getInstance().setDepartAirport(si.getDepartAirport());
					}
				// setting depart airport
				if (DataManager.getInstance().getDepartAirport() != null){
					// The name row reads "airfield (country)" and the code row joins the IATA and
					// ICAO codes with a slash.
					departTV.setVisibility(View.GONE);
					departAirportNameTV.setVisibility(View.VISIBLE);
					departAirportCodeTV.setVisibility(View.VISIBLE);
					departAirportNameTV.setText(DataManager.getInstance().getDepartAirport().getAirfieldName() + " (" + DataManager.getInstance().getDepartAirport().getCountry() + ")");
					departAirportCodeTV.setText(DataManager.getInstance().getDepartAirport().getIata() + "/" + DataManager.getInstance().getDepartAirport().getIcao());
				}
				else{
					departTV.setVisibility(View.VISIBLE);
					departAirportNameTV.setVisibility(View.GONE);
					departAirportCodeTV.setVisibility(View.GONE);
				}
				// setting arrive airport
				if (DataManager.getInstance().getArriveAirport() != null){
					arriveTV.setVisibility(View.GONE);
					arriveAirportNameTV.setVisibility(View.VISIBLE);
					arriveAirportCodeTV.setVisibility(View.VISIBLE);
					arriveAirportNameTV.setText(DataManager.getInstance().getArriveAirport().getAirfieldName() + " (" + DataManager.getInstance().getArriveAirport().getCountry() + ")");
					arriveAirportCodeTV.setText(DataManager.getInstance().getArriveAirport().getIata() + "/" + DataManager.getInstance().getArriveAirport().getIcao());
				}
				else{
					arriveTV.setVisibility(View.VISIBLE);
					arriveAirportNameTV.setVisibility(View.GONE);
					arriveAirportCodeTV.setVisibility(View.GONE);
				}

				// Pushes the new airports into the header fragment's search box before switching
				// back to the form.
				getFlightSearchHeaderFragment().setSearchBoxData();
				changeButtonState();
			}
		});

		// search button onclick event
		searchFlightsBtn.setOnClickListener(new View.OnClickListener() {

			// Checks, in a fixed order, that depart, arrive and outbound are set; the return time
			// is never required. When something is missing, the message names what is missing; for
			// example, arrive and outbound set with depart empty gives the depart-not-set message,
			// and both airports set with no outbound falls through to the final outbound message.
			@Override
			public void onClick(View v) {
				
				// Airfield IDs are compared, so the same airport chosen for both ends is rejected
				// before any search runs.
				if (DataManager.getInstance().getArriveAirport() != null && DataManager.getInstance().getDepartAirport() != null && PrivateFlyApp.getOutBoundTime() != null)
				{
					if (DataManager.getInstance().getArriveAirport().getAirfieldID() == DataManager.getInstance().getDepartAirport().getAirfieldID())
					{
						PFUtility.showDialogOk(getResources().getString(R.string.flightsearch),
								getResources().getString(R.string.choosedeifferentAirport), getActivity());
					}
					else
					{
						// The popup is closed only in portrait; in landscape the panel stays on
						// screen beside the results.
						if (orientation == Configuration.ORIENTATION_PORTRAIT) 
						{
							((PFHomeFragmentActivity) getActivity()).hidePopup();
						}
						((PFHomeFragmentActivity)getActivity()).hideInfoPage();
						// The search runs in the header fragment, which reads the airports and
						// times from DataManager and PrivateFlyApp.
						getFlightSearchHeaderFragment().doflightSearch();
					}
				}
				else
						if (DataManager.getInstance().getArriveAirport() == null && DataManager.getInstance().getDepartAirport() == null && PrivateFlyApp.getOutBoundTime() == null)
					{
						// Reached only when all three fields are empty.
						PFUtility.showDialogOk(getResources().getString(R.string.flightsearch),
							getResources().getString(R.string.no_fields_present_for_search), getActivity());
					}
				else
					if (DataManager.getInstance().getArriveAirport() == null && DataManager.getInstance().getDepartAirport() == null){
						PFUtility.showDialogOk(getResources().getString(R.string.flightsearch),
							getResources().getString(R.string.depart_and_arrive_not_set), getActivity());
					}
				else
					if (DataManager.getInstance().getDepartAirport() == null)
					{
						if (PrivateFlyApp.getOutBoundTime() == null)
						{
							PFUtility.showDialogOk(getResources().getString(R.string.flightsearch),
								getResources().getString(R.string.departandoutboundnotset), getActivity());
						}
						else
						{
							PFUtility.showDialogOk(getResources().getString(R.string.flightsearch),
								getResources().getString(R.string.depart_not_set), getActivity());
						}
					}
				else
					if (DataManager.getInstance().getArriveAirport() == null)
					{
						if (PrivateFlyApp.getOutBoundTime() == null)
						{
							PFUtility.showDialogOk(getResources().getString(R.string.flightsearch),
								getResources().getString(R.string.arrive_outbound_not_set), getActivity());
						}
						else
						{
							PFUtility.showDialogOk(getResources().getString(R.string.flightsearch),
							getResources().getString(R.string.arrivalairportnotset), getActivity());
						}
					}
				else{
					PFUtility.showDialogOk(getResources().getString(R.string.flightsearch),
						getResources().getString(R.string.outbounddatetimenotset), getActivity());
				}
			}
		});
	}
	
/**
 * Shows the new search form and fills it from DataManager and PrivateFlyApp, so choices made
 * before the view was rebuilt reappear; called from onCreateView for a fresh start or a saved
 * "new" option.
 */
public void setUpInitialViews() {
	clearTV.setText(R.string.clear);
	newIV.setSelected(true);
		newSearchLayout.setVisibility(View.VISIBLE);
		clearTV.setEnabled(false);
		clearTV.setVisibility(View.VISIBLE);
		isNewSearch = true;

		PrivateFlyApp.getSharedApplication();

		
		
		// A depart airport without a name is treated as unset and the placeholder stays visible.
		if (DataManager.getInstance().getDepartAirport() != null && DataManager.getInstance().getDepartAirport().getAirfieldName() != null)
		{
			departAirportNameTV.setText(DataManager.getInstance().getDepartAirport().getAirfieldName());
			
			departTV.setVisibility(View.GONE);
			departAirportNameTV.setVisibility(View.VISIBLE);
			departAirportCodeTV.setVisibility(View.VISIBLE);
			
			// A missing code becomes an empty string, so an airport with only an IATA code shows
			// that code followed by a slash.
			String iataCode = (DataManager.getInstance().getDepartAirport().getIata() != null) ? DataManager.getInstance().getDepartAirport().getIata() : "";
			String icaoCode = (DataManager.getInstance().getDepartAirport().getIcao() != null) ? DataManager.getInstance().getDepartAirport().getIcao() : "";
			if (iataCode != null || icaoCode != null){
				departAirportCodeTV.setText(iataCode + "/" + icaoCode);
			}
		}


		
		if (DataManager.getInstance().getArriveAirport() != null && DataManager.getInstance().getArriveAirport().getAirfieldName() != null)
		{
			arriveAirportNameTV.setText(DataManager.getInstance().getArriveAirport().getAirfieldName());
			
			arriveTV.setVisibility(View.GONE);
			arriveAirportNameTV.setVisibility(View.VISIBLE);
			arriveAirportCodeTV.setVisibility(View.VISIBLE);
			
			String iataCode = (DataManager.getInstance().getArriveAirport().getIata() != null) ? DataManager.getInstance().getArriveAirport().getIata() : "";
			String icaoCode = (DataManager.getInstance().getArriveAirport().getIcao() != null) ? DataManager.getInstance().getArriveAirport().getIcao() : "";
			if (iataCode != null || icaoCode != null){
				arriveAirportCodeTV.setText(iataCode + "/" + icaoCode);
			}
		}
		
		if (PrivateFlyApp.getOutboundTimeString() != null)
		{
			outboundDateAndTimeTV.setText(PrivateFlyApp.getOutboundTimeString());
		}
		
		// The search button is made visible here only when a return time string exists; otherwise
		// it keeps the visibility set in initView or by pickUpTime.
		if (PrivateFlyApp.getReturnTimeString() != null)
		{
			returnDateAndTimeTV.setText(PrivateFlyApp.getReturnTimeString());
			searchFlightsBtn.setVisibility(View.VISIBLE);
		}
		
		// The clear label is enabled when any one of the four values is set, and disabled only
		// when all four are empty.
		if (DataManager.getInstance().getDepartAirport() == null && DataManager.getInstance().getArriveAirport() == null && PrivateFlyApp.getOutBoundTime() == null && PrivateFlyApp.getReturnTime() == null)
		{
			clearTV.setText(getString(R.string.clear));
			clearTV.setEnabled(false);
		}
		else
		{
			clearTV.setText(getString(R.string.clear));
			clearTV.setEnabled(true);
		}
		// Rebuilds the airport list adapter from searchedAirports when it receives a message whose
		// arg1 is 1; the adapter is given this fragment so it can call back into it.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.arg1 == 1)
				{
					PFAllAirportsListFragmentAdapter airportsAdapter = new PFAllAirportsListFragmentAdapter(getActivity(), 
							searchedAirports, false, false, false, false);
					airportsAdapter.setFragment(FlightSearchSelectFragment.this);
					airportsList.setAdapter(airportsAdapter);
					((BaseAdapter)airportsList.getAdapter()).notifyDataSetChanged();
					airportsList.invalidate();
				}
			}   
		};
		
		handler.sendEmptyMessage(0);
		changeButtonState();
	}
	
	
	
	/**
	 * Switches to the new search form and clears all list-mode flags; called after a time is
	 * accepted or a saved search is tapped so the user sees the filled form.
	 */
	private void changeButtonState()
	{
		clearTV.setVisibility(View.VISIBLE);
		clearTV.setText(getString(R.string.clear));
		isNewSearch=true;
		isfavoriteSearch=isrecentSearch=isRecent=isFavorite=false;
		newSearchLayout.setVisibility(View.VISIBLE);
	
		favSearchLayout.setVisibility(View.GONE);
	
		favouriteIV.setSelected(false);
		newIV.setSelected(true);        
		recentIV.setSelected(false);
		
	}
	/**
	 * Restores a saved list mode; any value other than "recent" or "favourite" only marks the new
	 * button as selected.
	 */
	public void setUpSavedViews(String selected) {
		
		// getRecentList and getFavouriteList also set the button states and load the list, so the
		// setSelected call before each is repeated by them.
		if (selected.equals("recent")) {
			recentIV.setSelected(true);
			getRecentList();
		}else if (selected.equals("favourite")) {
			favouriteIV.setSelected(true);
			getFavouriteList();
		}else {
			newIV.setSelected(true);
		}
	}

	/**
	 * JetMeHome flow: starts location updates, makes the nearest airport the depart airport and,
	 * when it differs from the cached home airport, starts a search; it does nothing outside
	 * JetMeHome mode or when no home airport is present.
	 */
	public void loadAirportData() {

		// The home airport is read from the cache at each call.
		if(PrivateFlyApp.isJetMeHome()) {
			homeAirport = new PFDataCache(getActivity()).getHomeAirport();
			// Passing this fragment as the listener means later fixes arrive in onLocationChanged,
			// which may start the search if this first lookup finds nothing.
			if(PrivateFlyApp.isHomeAirportPresent()) {
				gps = new PFLocationListener(getActivity(), this);
				nearbyAirport = DataManager.getInstance().getNearbyAirport(gps);
				DataManager.getInstance().setDepartAirport(nearbyAirport);
				getFlightSearchHeaderFragment().setSearchBoxData();

				// With a nearby airport the depart row is filled; without one the depart row is
				// reset, the search button hidden and a dialog shown.
				if(nearbyAirport != null) {
					departAirportNameTV.setText(DataManager.getInstance().getDepartAirport().getAirfieldName());
					departTV.setVisibility(View.GONE);
					departAirportNameTV.setVisibility(View.VISIBLE);
					departAirportCodeTV.setVisibility(View.VISIBLE);

					// Being at the home airport already leaves nothing to search, so a dialog is
					// shown and no search is started.
					if (nearbyAirport.getAirfieldID() == homeAirport.getAirfieldID()) {
						errorDialog(getResources().getString(R.string.already_home_title), getResources().getString(R.string.already_home_message));
					}
					else {
						// The return time is cleared only when both airports are set, while the
						// return string is cleared in every case.
						if (DataManager.getInstance().getDepartAirport() != null && DataManager.getInstance().getArriveAirport() != null) {
							PrivateFlyApp.setReturnTime(null);
						}
						PrivateFlyApp.setReturnTimeString(null);

						callJetmeHomeApi();
					}
				}
				else {
					searchFlightsBtn.setVisibility(View.GONE);
					departTV.setVisibility(View.VISIBLE);
					departAirportNameTV.setVisibility(View.GONE);
					departAirportCodeTV.setVisibility(View.GONE);
					errorDialog(getResources().getString(R.string.no_nearby_dialog_title), getResources().getString(R.string.no_nearby_dialog_message));
				}
			}
		}
	}
	
	
	/**
	 * Enters recent list mode: clears every other mode flag, resets editing, swaps the form for
	 * the list and labels the clear button as Edit.
	 */
	private void getRecentList() {
		isNewSearch = false;
		isfavoriteSearch = false;
		isrecentSearch = false;
		isRecent =  true;
		isFavorite = false;
		isEdit=false;
		
		favSearchLayout.setVisibility(View.VISIBLE);
		newSearchLayout.setVisibility(View.GONE);
		favouriteIV.setSelected(false);
		newIV.setSelected(false);
		recentIV.setSelected(true);
		clearTV.setText(getString(R.string.editText));
		aToZTextView.setText(getString(R.string.recent));
		loadRecentSearchList();
	}
	
	/**
	 * Enters favourite list mode in the same way as getRecentList, with the favourite flag and
	 * heading.
	 */
	private void getFavouriteList() {
		isNewSearch = false;
		isFavorite = true;
		isrecentSearch = false;
		isfavoriteSearch = false;
		isRecent = false;
		isEdit=false;
		favSearchLayout.setVisibility(View.VISIBLE);
		newSearchLayout.setVisibility(View.GONE);
		favouriteIV.setSelected(true);
		newIV.setSelected(false);
		recentIV.setSelected(false);
		clearTV.setText(getString(R.string.editText));
		aToZTextView.setText(getString(R.string.favourite));
		loadFavoriteSearchList();
	}

	/**
	 * Sets the outbound time to now plus DEPART_TIME_OFFSET hours, rounded to the nearest five
	 * minutes, stores it everywhere the manual picker would, and runs the header fragment's
	 * search.
	 */
	private void callJetmeHomeApi(){
		
		// get current time
		long time = System.currentTimeMillis();
		// This value is replaced below; only the time set on the next line is used.
		Date dateTime = new Date(time);
		// set dateTime by adding 2 hrs in current time
		dateTime.setTime(System.currentTimeMillis() + (DEPART_TIME_OFFSET * 60 * 60 * 1000));
		// round to the nearest 5 minutes
    	double minuteRoundUp = 5 * 60 * 1000;
    	// The time is divided into five-minute units and rounded to the nearest whole unit; for
    	// example, 12:02 becomes 12:00 and 12:03 becomes 12:05, and a half unit (12:02:30) rounds
    	// up.
    	double dTime = dateTime.getTime()/minuteRoundUp;
    	// Math.round on a double returns a long, so the unit count cannot overflow an int.
    	long roudedTime = Math.round(dTime);
    	// The product is a whole multiple of five minutes, so the seconds and milliseconds of
    	// outBoundDate are zero.
    	long millis = (long) roudedTime * (long) minuteRoundUp;
    	
    	outBoundDate = new Date(millis);

		String dFormat = DATE_TIME_FORMAT;

		// The stored string uses DATE_TIME_FORMAT so it matches the strings written by
		// setAlteredTime.
		String outboundTimeString = PFUtility.getDateString(outBoundDate, dFormat);

		// The label uses PFUtility's default format, unlike the two-space pattern used by
		// setAlteredTime.
		outboundDateAndTimeTV.setText(PFUtility.getDateString(outBoundDate));

		PrivateFlyApp.setOutBoundTime(outBoundDate);
		PrivateFlyApp.setOutboundTimeString(outboundTimeString);
		// The header fragment takes only the day, in dd-MMM-yyyy form.
		outboundDate = PFUtility.getDateString(outBoundDate, "dd-MMM-yyyy");
		getFlightSearchHeaderFragment().setOutboundDate(outboundDate);
		getFlightSearchHeaderFragment().setSearchBoxData();
		
		// Cleared before the search so a later first fix in onLocationChanged does not start a
		// second search.
		firstFix = false;	
		// Runs only after the outbound date and search box data have been pushed to the header,
		// since the search reads them.
		getFlightSearchHeaderFragment().doflightSearch();
		// As with the search button, the popup is closed only in portrait.
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			((PFHomeFragmentActivity) getActivity()).hidePopup();
		}

	}
	
	
	
	/**
	 * Shows a modal message with a single OK button; the dialog cannot be cancelled with Back, so
	 * the user must tap OK, and the empty OK handler relies on AlertDialog's own dismiss on button
	 * tap.
	 */
	public void errorDialog(String errorTitle, String errorMessage) {
		AlertDialog.Builder builder;
		// The dark device-default theme constant is used only from Ice Cream Sandwich on; older
		// levels get the builder's default theme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new AlertDialog.Builder(getActivity());
		} else {
			builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		AlertDialog alertDialog = builder
		.setTitle(errorTitle)
		.setMessage(errorMessage)
		.setCancelable(false)
		.setPositiveButton(getActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				
			}
		})
		.create();
		
		alertDialog.show();
	}
	
	/**
	 * In JetMeHome mode with no cached home airport, opens the airport list with isFromDepart
	 * false so the user can pick one.
	 */
	public void checkForHomeAirport() {
		if(PrivateFlyApp.isJetMeHome()) {
			homeAirport = new PFDataCache(getActivity()).getHomeAirport();
			if (homeAirport == null) {
				showSelectAirportfragment(false);
			}
		}
	}
	
	/**
	 * Reloads the favourites from DataManager on every call, so changes made while editing are
	 * shown, and sets the clear label to Done, Edit or a disabled Edit.
	 */
	private void loadFavoriteSearchList()
	{
		isFavorite=true;
		isrecentSearch=false;
		// Read fresh each time; the item tap handler indexes into this same list.
		favoriteSearch = DataManager.getInstance().getFavoriteSearchArray();
		// Editing is offered only when there is at least one favourite; an empty or null list
		// leaves the label disabled.
		if (favoriteSearch != null && favoriteSearch.size() > 0)
		{
			clearTV.setEnabled(true);
			if (isEdit)
			{
				clearTV.setText(R.string.done);
								
			}
			else
			{
				clearTV.setText(R.string.editText);
			}
		}
		else
		{
			clearTV.setEnabled(false);
			clearTV.setText(R.string.editText);
		}
		// The adapter receives the recent flag false, the favourite flag true and the current edit
		// state, and is given this fragment so it can call back into it.
		PFFlightSearchFragmentAdapter flightSearchAdapter = new PFFlightSearchFragmentAdapter(getActivity(), 
				favoriteSearch, isrecentSearch, isFavorite, isEdit);
		flightSearchAdapter.setFragment(FlightSearchSelectFragment.this);
		airportsListInFavPopup.setAdapter(flightSearchAdapter);
		((BaseAdapter)airportsListInFavPopup.getAdapter()).notifyDataSetChanged();
		airportsListInFavPopup.invalidate();
		}
	
	/**
	 * Resets the clear label to a disabled Edit; public so code holding this fragment, such as the
	 * adapters given it through setFragment, can call it.
	 */
	public void disableEditButton()
	{
		clearTV.setEnabled(false);
		clearTV.setText(R.string.editText);
	}
	
	// show airport fragment
	private void showSelectAirportfragment(boolean isFromDepart) {

		// Records which airport row the pick is for; the flag lives in PrivateFlyApp rather than
		// being passed to the new fragment.
		PrivateFlyApp.setFromDepart(isFromDepart);
		
		// The flights flag is set only outside JetMeHome mode.
		if(!PrivateFlyApp.isJetMeHome()){
			PrivateFlyApp.setFlights(true);
		}
		
		// isFromFlightSearch is set before the transaction commits, so the new fragment has it
		// when its lifecycle starts.
		airportFragment = new AirportListFragment();
		airportFragment.isFromFlightSearch = true;
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		
		// Replaces whatever is in popupContainer under the tag "airportdlg"; adding to the back
		// stack lets Back return to this panel.
		fragmentTransaction.replace(R.id.popupContainer, airportFragment, "airportdlg");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	// load recent searches
	private void loadRecentSearchList()
	{
		// Same flow as loadFavoriteSearchList, for recent searches.
		isRecent =true;
		isfavoriteSearch =false;
		// Read fresh each time; the item tap handler indexes into this same list.
		recentSearch = DataManager.getInstance().getRecentSearchArray();
		if (recentSearch != null && recentSearch.size() > 0)
		{
			clearTV.setEnabled(true);
			if (isEdit)
			{
				clearTV.setText(getString(R.string.done));				
			}
			else
			{
				clearTV.setText(getString(R.string.editText));
			}
		}
		else
		{
			clearTV.setEnabled(false);
			clearTV.setText(getString(R.string.editText));
		}
		// The adapter receives isRecent as the recent flag and false as the favourite flag, the
		// reverse of the favourite list.
		PFFlightSearchFragmentAdapter flightSearchAdapter = new PFFlightSearchFragmentAdapter(getActivity(), 
				recentSearch, isRecent, isfavoriteSearch, isEdit);
		flightSearchAdapter.setFragment(FlightSearchSelectFragment.this);
		airportsListInFavPopup.setAdapter(flightSearchAdapter);
		((BaseAdapter)airportsListInFavPopup.getAdapter()).notifyDataSetChanged();
		airportsListInFavPopup.invalidate();
	}

	/**
	 * Finds the header fragment by tag, falling back to the fragment in topbarContainer; callers
	 * here use the result without a null check, so one of the two must be attached whenever they
	 * run.
	 */
	private FlightSearchHeaderFragment getFlightSearchHeaderFragment() {
		
		FlightSearchHeaderFragment frag = (FlightSearchHeaderFragment) getFragmentManager().findFragmentByTag("FlightSearchHeaderFragment");
		if(frag == null){
			frag = (FlightSearchHeaderFragment) getFragmentManager().findFragmentById(R.id.topbarContainer);
		}
		
		return frag;
	}

	/**
	 * Opens the date/time dialog for the outbound or return time, chosen by
	 * PrivateFlyApp.isFromOutBoundDateAndTime(); the tap handlers set that flag just before
	 * calling this.
	 */
	public void pickUpTime() {
		// Uses the themed inflater stored in onCreateView, so onCreateView must have run first.
		View dialogView = inflater.inflate(R.layout.date_time_dialog, null);
		AlertDialog.Builder builder;
		// From KitKat on the dialog uses the Holo panel theme; older levels get the builder's
		// default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Panel);
		}else {
			builder = new AlertDialog.Builder(getActivity());
		}
		// Both buttons are created with null listeners and are wired in onShow instead, because
		// getButton returns the buttons only after the dialog is shown.
		final AlertDialog dialog= builder
				.setView(dialogView)
				.setMessage(R.string.date_picker_heading)
				.setPositiveButton(R.string.set, null)
				.setNegativeButton(R.string.cancel, null)
				.create();

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {

				// Replacing the click listener stops AlertDialog's automatic dismiss, so an
				// invalid time leaves the dialog open; setAlteredTime dismisses it only when the
				// time is accepted.
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						searchFlightsBtn.setVisibility(View.VISIBLE);

						setAlteredTime(dialog);
					}
				});


				// Cancel keeps no changes; the shared state written before show, such as a cleared
				// return time, stays as it is.
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						dialog.dismiss();							
					}
				});
			}
		});

		// A new outbound time invalidates any existing return time, whose minimum depended on the
		// old outbound, so the return is cleared from shared state and from its label.
		if (PrivateFlyApp.isFromOutBoundDateAndTime()){
			PrivateFlyApp.setReturnTimeString(null);
			PrivateFlyApp.setReturnTime(null);
			returnDateAndTimeTV.setText(getString(R.string.date_picker_heading));
		}

		// Holds the picker's starting value; the branches below set it to the same instant as the
		// minimum.
		_alteredCalendar = Calendar.getInstance();

		//depart time = current time + 1 hr
		_alteredCalendar.add(Calendar.HOUR_OF_DAY, 1);

		// setting minimmum date as current time.
		Calendar minimumDate = Calendar.getInstance();

		// A return pick starts at the outbound time plus DEPART_TIME_OFFSET hours; for example, an
		// outbound of 09:00 gives a return minimum of 11:00.
		if(PrivateFlyApp.getOutBoundTime() != null && !PrivateFlyApp.isFromOutBoundDateAndTime()){


			Date startDateTime=new Date();
			// The return minimum is outbound + DEPART_TIME_OFFSET hours, the same gap that
			// setAlteredTime enforces, so the picker and the final check agree.
			startDateTime.setTime(PrivateFlyApp.getOutBoundTime().getTime() + DEPART_TIME_OFFSET * 60 * 60 * 1000l);
			_alteredCalendar.setTime(startDateTime);
			minimumDate.setTime(startDateTime);
		}else{
			// An outbound pick, or a return pick with no outbound time, starts at now plus
			// SEARCH_TIME_OFFSET hours; at 10:20 that is 11:20.
			Date startDateTime=new Date();			
			startDateTime.setTime(minimumDate.getTimeInMillis() + SEARCH_TIME_OFFSET * 60 * 60 * 1000l); //+ 1 hr

		_alteredCalendar.setTime(startDateTime);
			minimumDate.setTime(startDateTime); // set it as minimum date by default

		}



		// Both picker sets are looked up and configured, and the version check below decides which
		// one is shown.
		_dateTimePicker = (DateTimePicker) dialogView.findViewById(R.id.customDateTimePicker);

		_datePicker = (DatePicker) dialogView.findViewById(R.id.DatePicker);

		// Only the day is set on the date picker; the time fields are set on the time picker
		// below.
		_datePicker.init(_alteredCalendar.get(Calendar.YEAR), _alteredCalendar.get(Calendar.MONTH), _alteredCalendar.get(Calendar.DATE), null);

		// setting minimum date 
		try{

			// These calls can fail on platform levels that lack them; the errors are swallowed so
			// the dialog still opens, and setAlteredTime's own minimum check still rejects early
			// times.
			_datePicker.setCalendarViewShown(false);
			_datePicker.setMinDate(minimumDate.getTimeInMillis());

		}catch(NoSuchMethodError e){

		}
		catch(Exception e){

		}

		// A 24-hour picker lets hours map directly onto HOUR_OF_DAY.
		_timePicker = (TimePicker) dialogView.findViewById(R.id.TimePicker);
		_timePicker.setIs24HourView(true);
		_timePicker.setCurrentHour(_alteredCalendar.get(Calendar.HOUR_OF_DAY));
		_timePicker.setCurrentMinute(_alteredCalendar.get(Calendar.MINUTE));



		// Below KitKat the custom DateTimePicker is shown alone; from KitKat on the platform date
		// and time pickers are shown instead, matching the branch in setAlteredTime.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			_timePicker.setVisibility(View.GONE);
			_datePicker.setVisibility(View.GONE);
			_dateTimePicker.setVisibility(View.VISIBLE);
		}
		else{
			_timePicker.setVisibility(View.VISIBLE);
			_datePicker.setVisibility(View.VISIBLE);
			_dateTimePicker.setVisibility(View.GONE);
		}
		
		dialog.show();
	}

	/**
	 * Reads the chosen time from the visible pickers, rejects it if earlier than the minimum, and
	 * otherwise stores it as the outbound or return time, updates the labels and header, returns
	 * to the form and closes the dialog.
	 */
	private void setAlteredTime(AlertDialog dialog) {
		// The minimum is recomputed at tap time with the same rules as pickUpTime, so with the
		// dialog left open the now-based minimum moves forward with the clock.
		Calendar minimumDate = Calendar.getInstance();
		// setting minimmum date as current time + 1 hour
		if(PrivateFlyApp.getOutBoundTime() != null && !PrivateFlyApp.isFromOutBoundDateAndTime()){

			Date startDateTime=new Date();
			startDateTime.setTime(PrivateFlyApp.getOutBoundTime().getTime() + DEPART_TIME_OFFSET * 60 * 60 * 1000l);
			minimumDate.setTime(startDateTime);
		}else{
			Date startDateTime=new Date();			
			startDateTime.setTime(minimumDate.getTimeInMillis() + SEARCH_TIME_OFFSET * 60 * 60 * 1000l); // + 1hr
			minimumDate.setTime(startDateTime); // set it as minimum date by default
		}

		// Seconds are dropped from the minimum because the pickers have no seconds field; a dialog
		// opened at 10:20:45 gives a minimum of 11:20:00, so keeping the offered 11:20 still
		// passes.
		minimumDate.set(Calendar.SECOND,0);

		// Reads from the same picker set that pickUpTime made visible for this platform level.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

			// The custom picker gives the month as text, so its position in the short_months array
			// supplies the zero-based month that Calendar.set expects.
			List<String> monthArray = Arrays.asList(getResources().getStringArray(R.array.short_months));

			_alteredCalendar.set(_dateTimePicker.getYear(), monthArray.indexOf(_dateTimePicker.getMonth()), _dateTimePicker.getDay(), _dateTimePicker.getHour(), _dateTimePicker.getMinute());
		}
		else{
			// DatePicker.getMonth is already zero-based, matching Calendar's month numbering.
			_alteredCalendar.set(_datePicker.getYear(), _datePicker.getMonth(), _datePicker.getDayOfMonth(), _timePicker.getCurrentHour(), _timePicker.getCurrentMinute());
		}

		// Only an earlier time is rejected; a time exactly at the minimum is accepted, and the
		// dialog stays open for another try.
		if (_alteredCalendar.getTimeInMillis() < minimumDate.getTimeInMillis())
		{
			//showing invalid dialog, if past date and time is selected.
			PFUtility.showDialogOk("",getActivity().getResources().getString(R.string.invalid_date_time_message) ,getActivity());
		}else{
			
			// Resets the outbound instant that the return tap handler placed in DataManager before
			// opening the picker.
			DataManager.getInstance().setOutboundDate(0);
			
			Date date = new Date(_alteredCalendar.getTimeInMillis());

			String dFormat = DATE_TIME_FORMAT;
			String outTimeString = PFUtility.getDateString(date, dFormat);
			
			// The same flag that pickUpTime used decides whether this value is the outbound or the
			// return time.
			if (PrivateFlyApp.isFromOutBoundDateAndTime())
			{
				// The outbound time is stored in three forms: the Date field, the DATE_TIME_FORMAT
				// string and a Date parsed back from that string.
				outBoundDate = date;
				PrivateFlyApp.setOutboundTimeString(outTimeString);
				// The stored time is parsed back from the formatted string, so it holds only the
				// fields of DATE_TIME_FORMAT, the same pattern used for the return time.
				PrivateFlyApp.setOutBoundTime(PFUtility.getDateFromString(outTimeString, DATE_TIME_FORMAT));
	
				// The label pattern has two spaces between date and time, unlike the stored
				// strings and the analytics value.
				outboundDateAndTimeTV.setText(PFUtility.getDateString(date, "dd MMM yyyy  HH:mm"));
				
				// The header fragment takes only the day, as in callJetmeHomeApi.
				outboundDate = PFUtility.getDateString(date, "dd-MMM-yyyy");
				getFlightSearchHeaderFragment().setOutboundDate(outboundDate);
				getFlightSearchHeaderFragment().setSearchBoxData();
				Map<String, String> outboundFSDateTime = new HashMap<String, String>();
				outboundFSDateTime.put("outboundDateTime", PFUtility.getDateString(date, "dd MMM yyyy HH:mm"));
				FlurryManager.logEvent("FlightSearchself_OutboundSelected", outboundFSDateTime);
			}
			else		
			{
				// The return time is stored as both the DATE_TIME_FORMAT string and the Date
				// parsed from it; the header fragment is not updated for a return time.
				PrivateFlyApp.setReturnTimeString(outTimeString);
				PrivateFlyApp.setReturnTime(PFUtility.getDateFromString(outTimeString, DATE_TIME_FORMAT));
	
				returnDateAndTimeTV.setText(PFUtility.getDateString(date, "dd MMM yyyy  HH:mm"));
				Map<String, String> returnFSDateTime = new HashMap<String, String>();
				returnFSDateTime.put("returnDateTime", PFUtility.getDateString(date, "dd MMM yyyy HH:mm"));
				FlurryManager.logEvent("FlightSearchself_ReturnSelected", returnFSDateTime);
			}
			
			// Switches back to the new search form before closing, so the updated form is what
			// remains visible.
			changeButtonState();
			dialog.dismiss();
		}
	}	

	/**
	 * Called for each location fix from the PFLocationListener created in loadAirportData; in
	 * JetMeHome mode it refreshes the nearby airport and the depart airport on every fix.
	 */
	@Override
	public void onLocationChanged(Location location) {
		// Outside JetMeHome mode fixes are ignored.
		if(PrivateFlyApp.isJetMeHome()) {
			nearbyAirport = DataManager.getInstance().getNearbyAirport(gps);
			DataManager.getInstance().setDepartAirport(nearbyAirport);
			// The flag is cleared before the search attempt, so only the first fix can start a
			// search even if the checks below fail.
			if (firstFix){
				firstFix = false;
				try {
					// The search starts only when both airports exist and differ by airfield ID;
					// any exception from this attempt is swallowed and the fix is otherwise
					// ignored.
					if(PrivateFlyApp.isJetMeHome() && DataManager.getInstance().getDepartAirport() != null &&
						DataManager.getInstance().getArriveAirport() != null && 
						(DataManager.getInstance().getDepartAirport().getAirfieldID() != DataManager.getInstance().getArriveAirport().getAirfieldID())) {
						callJetmeHomeApi();
					}
				}catch (Exception e) {

				}
			}
		}

	}	
	
	/**
	 * Saves the active mode as "new", "recent" or "favourite" for onCreateView to restore.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// "favourite" is the default, so it is saved when neither the new nor the recent button is
		// selected, including when those views are null.
		String option = "favourite";
		if (newIV != null && newIV.isSelected())
		{
			option = "new";
	}
		else if (recentIV != null && recentIV.isSelected()) {
			option = "recent";
		}
		// The key must match the one onCreateView reads back.
		outState.putString("selected_option", option);
	}

}
