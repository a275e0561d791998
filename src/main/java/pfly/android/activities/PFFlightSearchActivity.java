/*
 * Builds and submits a flight search from two airports and an outbound time, with an optional
 * return time. The airports live in the DataManager singleton and the times in PrivateFlyApp's
 * static state. That shared state is set by an airport-list activity and by a date/time dialog,
 * and onResume redraws the form from it after each return. Three segment buttons switch between
 * the form and the recent or favourite search lists; tapping a list entry copies its airports back
 * into the form. A valid search is first recorded in the recent lists, then the results activity
 * is opened if the network is up.
 */
package pfly.android.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import pfly.android.InfoScreen;
import pfly.android.R;
import pfly.android.adapters.PFFlightSearchAdapter;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.PFFlightSearchResponseModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.models.AirportModel;
import pfly.android.models.SearchModel;
import pfly.android.utilities.DateTimePicker;
import pfly.android.utilities.PFUtility;

/**
 * Implements the web service listener and the picker change callbacks; the picker callbacks are
 * empty, because setAlteredTime reads the picker fields directly when Set is pressed.
 */
public class PFFlightSearchActivity extends PFBaseActivity implements
		PFWebserviceListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener,
		DateTimePicker.DateWatcher {

	/**
	 * Hours added to the picked outbound time to get the earliest allowed return: 2 h is 7,200,000
	 * ms, so an outbound at 10:00 allows a return from 12:00 onward.
	 */
	private static final int DEPART_TIME_OFFSET_HOURS = 2;
	/**
	 * Hours added to the current time to get the earliest allowed outbound: opening the picker at
	 * 09:15 allows 10:15 onward.
	 */
	private static final int SEARCH_TIME_OFFSET_HOURS = 1;

	private ProgressDialog progressDialog = null;
	/**
	 * True while the new-search form is shown; the clear button's handler does nothing unless it
	 * is set.
	 */
	private boolean isNewSearch = true;
	/**
	 * Edit mode of the saved lists; each load method passes it to the adapter it builds, and every
	 * segment switch resets it to false.
	 */
	private boolean isEdit=false;

	Button searchButton;
	ImageView outboundDateAndTimeIV, returnDateAndTimeIV, departArrowIV,
			arriveArrowIV;
	TextView outboundDateAndTimeTV, returnDateAndTimeTV, departTV, arriveTV,
			recentTextView, departAirportNameTV, departAirportCodeTV,
			arriveAirportNameTV, arriveAirportCodeTV;
	RelativeLayout departLayout, arriveLayout, outboundDateAndTimeLayout,
			returnDateAndTimeLayout, recentSearchLayout,dateTimeDialogLayout;
	ScrollView mainLayout;
	Button clearButton,delete,editButton;

	private Button favouriteButton, newButton, recentButton;
	/**
	 * Assigned only in webServiceFinishedWithResponse, from the parsed response.
	 */
	PFFlightSearchResponseModel flightSearchResult;
	ListView searchListView;
	/**
	 * Local copies of DataManager's saved lists, refreshed on segment clicks, list loads and item
	 * clicks; the item click handler indexes them by list position, so they must match the
	 * adapter's contents.
	 */
	ArrayList<SearchModel> recentSearch, favoriteSearch;
	/**
	 * Which saved list is showing; newSegmentClickAction sets both to false.
	 */
	private boolean isfavoriteSearch, isrecentSearch;

	/**
	 * Shared between pickUpTime, which seeds it with the earliest allowed time, and
	 * setAlteredTime, which overwrites it with the picked fields and compares it to the minimum.
	 */
	private Calendar _alteredCalendar;
	private DatePicker _datePicker;
	private TimePicker _timePicker;
	private DateTimePicker _dateTimePicker;
	/**
	 * Minute-precision pattern used to store and log times, so a format-and-parse round trip drops
	 * seconds.
	 */
	private final String DATE_TIME_FORMAT = "dd MMM yyyy HH:mm";
	/**
	 * Last accepted outbound time, kept on the activity as the base for the return minimum; the
	 * clear handler, item clicks and setClearButtonState (when every field is empty) set it to
	 * null.
	 */
	private Date outboundDate;
	private ImageButton callButton, emailButton;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_search_screen);
		// initViews must run first, because setUpViews registers listeners on the views it looks
		// up.
		initViews();
		setUpViews();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The timed analytics event opened here is closed in onStop.
		FlurryManager.logTimedEvent("FlightSearch");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Re-enables the search button on stop, whichever segment is showing.
		searchButtonState(true);
		FlurryManager.endTimedEvent("FlightSearch");
	}

	private void initViews() {
		newButton = (Button) findViewById(R.id.newButton);
		// Starts on the new-search segment, matching isNewSearch being set to true in setUpViews.
		newButton.setSelected(true);
		favouriteButton = (Button) findViewById(R.id.favouriteButton);
		recentButton = (Button) findViewById(R.id.recentButton);

		callButton = (ImageButton) findViewById(R.id.btn_call);
		emailButton = (ImageButton) findViewById(R.id.btn_email);

		clearButton = (Button) findViewById(R.id.clearIcon);

		searchButton = (Button) findViewById(R.id.searchBtn);
		searchButtonState(true);
		outboundDateAndTimeIV = (ImageView) findViewById(R.id.outboundDateAndTimeIV);
		returnDateAndTimeIV = (ImageView) findViewById(R.id.returnDateAndTimeIV);
		departArrowIV = (ImageView) findViewById(R.id.departArrowIV);
		arriveArrowIV = (ImageView) findViewById(R.id.arriveArrowIV);
		outboundDateAndTimeTV = (TextView) findViewById(R.id.outboundDateAndTimeTV);
		returnDateAndTimeTV = (TextView) findViewById(R.id.returnDateAndTimeTV);
		departTV = (TextView) findViewById(R.id.departTV);
		arriveTV = (TextView) findViewById(R.id.arriveTV);
		recentTextView = (TextView) findViewById(R.id.recentTextView);

		departAirportNameTV = (TextView) findViewById(R.id.departAirportNameTV);
		departAirportCodeTV = (TextView) findViewById(R.id.departAirportCodeTV);
		arriveAirportNameTV = (TextView) findViewById(R.id.arriveAirportNameTV);
		arriveAirportCodeTV = (TextView) findViewById(R.id.arriveAirportCodeTV);

		departLayout = (RelativeLayout) findViewById(R.id.departLt);
		arriveLayout = (RelativeLayout) findViewById(R.id.arriveLt);
		outboundDateAndTimeLayout = (RelativeLayout) findViewById(R.id.outboundLt);
		returnDateAndTimeLayout = (RelativeLayout) findViewById(R.id.returnlt);

		recentSearchLayout = (RelativeLayout) findViewById(R.id.recentsearchLayout);
		mainLayout = (ScrollView) findViewById(R.id.mainLayout);
		// The call and email buttons are hidden on this screen.
		callButton.setVisibility(View.GONE);
		emailButton.setVisibility(View.GONE);
		searchListView = (ListView) findViewById(R.id.recentsearchList);
		editButton=(Button)findViewById(R.id.editBtn);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setUpViews() {
		isNewSearch = true;
		// Shown at first even with no fields set; onResume then calls setClearButtonState, which
		// hides it when all four fields are empty.
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FlurryManager.logEvent("FlightSearch_ClearAllFields");
				// Clearing works only on the form; each field is reset only if it is set, both on
				// screen and in the shared state, so the next screen sees the same empty values.
				if (isNewSearch) {
					if (PrivateFlyApp.getOutboundTimeString() != null) {
						outboundDateAndTimeTV.setText(getString(R.string.date_picker_heading));
						PrivateFlyApp.setOutboundTimeString(null);
						PrivateFlyApp.setOutBoundTime(null);
						outboundDate = null;
					}
					if (PrivateFlyApp.getReturnTimeString() != null) {
						returnDateAndTimeTV
								.setText(getString(R.string.date_picker_heading));
						PrivateFlyApp.setReturnTimeString(null);
						PrivateFlyApp.setReturnTime(null);
					}
					if (DataManager.getInstance().getArriveAirport() != null) {
						arriveTV.setVisibility(View.VISIBLE);
						arriveAirportNameTV.setVisibility(View.GONE);
						arriveAirportCodeTV.setVisibility(View.GONE);
						DataManager.getInstance().setArriveAirport(null);
					}
					if (DataManager.getInstance().getDepartAirport() != null) {
						departTV.setVisibility(View.VISIBLE);
						departAirportNameTV.setVisibility(View.GONE);
						departAirportCodeTV.setVisibility(View.GONE);
						DataManager.getInstance().setDepartAirport(null);
					}
					// After a clear, the button stays hidden until setClearButtonState finds a
					// value again.
					clearButton.setSelected(false);
					clearButton.setVisibility(View.GONE);

				}
			}
		});

		// Airports are chosen in a separate list activity; the depart flag tells that screen which
		// airport is being picked. Setting it right after startActivity still works, since the new
		// activity is created only after this handler returns.
		departLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryManager.logTimedEvent("AirportList_selectDepartAirport");
				Intent intent = new Intent(PFFlightSearchActivity.this,
						PFAllAirportsListActivity.class);
				startActivity(intent);
				PrivateFlyApp.setFromDepart(true);
			}
		});

		arriveLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryManager.logTimedEvent("AirportList_selectArriveAirport");
				Intent intent = new Intent(PFFlightSearchActivity.this,
						PFAllAirportsListActivity.class);
				startActivity(intent);
				PrivateFlyApp.setFromDepart(false);
			}
		});
		editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)

			{
				// The button text tells the mode: showing "done" means the user is leaving edit
				// mode.
				if(editButton.getText().equals(getResources().getString(R.string.done)))
				{
					editButton.setText(R.string.editText);
					isEdit=false;
					if(favouriteButton.isSelected())
					{
						ArrayList<SearchModel> favoriteSearchList = DataManager
								.getInstance().getFavoriteSearchArray();
						
						// The edit button shows only for a non-empty list; a null list leaves both
						// its visibility and the list view as they were.
						if (favoriteSearchList != null) 
						{
							if(favoriteSearchList.size()>0)
								editButton.setVisibility(View.VISIBLE);
							else
								editButton.setVisibility(View.GONE);
							loadFavoriteSearchList();
						}
				
					}
					if(recentButton.isSelected())
					{
						ArrayList<SearchModel> recentSearchList = DataManager
								.getInstance().getRecentSearchArray();
						if (recentSearchList != null) 
						{
							if(recentSearchList.size()>0)
								editButton.setVisibility(View.VISIBLE);
							else
								editButton.setVisibility(View.GONE);
							loadRecentSearchList();
						}
					}
					
					
					}
				else
				{
					// Entering edit mode reloads the active list so that its adapter is rebuilt
					// with isEdit true.
					isEdit=true;
					editButton.setText(R.string.done);
					if(favouriteButton.isSelected())
						loadFavoriteSearchList();
					if(recentButton.isSelected())
						loadRecentSearchList();
					}
				
				
			}
		});

		searchButton.setOnClickListener(new OnClickListener() {

			@TargetApi(Build.VERSION_CODES.KITKAT)
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// Checks run in a fixed order: when both airports and the outbound time are set,
				// the search proceeds unless the two airports match. Otherwise the message names
				// what is missing; for example, depart set with arrive and time both null gives
				// the arrive-and-outbound message. A return time is never required.
				if (DataManager.getInstance().getArriveAirport() != null
						&& DataManager.getInstance().getDepartAirport() != null
						&& PrivateFlyApp.getOutBoundTime() != null

				) {

					// The same airfield ID at both ends is rejected before anything is saved.
					if (DataManager.getInstance().getArriveAirport()
							.getAirfieldID() == DataManager.getInstance()
							.getDepartAirport().getAirfieldID()) {
						PFUtility.showDialogOk(
								getResources().getString(
										R.string.flightsearch),
								getResources().getString(
										R.string.choosedeifferentAirport),
								PFFlightSearchActivity.this);
					}
					else {
						doFlightSearch();
					}
				}

				else if (DataManager.getInstance().getArriveAirport() == null
						&& DataManager.getInstance().getDepartAirport() == null
						&& PrivateFlyApp.getOutBoundTime() == null) {
					PFUtility.showDialogOk(getResources().getString(
							R.string.flightsearch), getResources().getString(
							R.string.no_fields_present_for_search),
							PFFlightSearchActivity.this);
				}
				else if (DataManager.getInstance().getArriveAirport() == null
						&& DataManager.getInstance().getDepartAirport() == null)

				{

					PFUtility.showDialogOk(getResources().getString(
							R.string.flightsearch), getResources().getString(
							R.string.depart_and_arrive_not_set),
							PFFlightSearchActivity.this);
				}
				else if (DataManager.getInstance().getDepartAirport() == null)

				{
					if (PrivateFlyApp.getOutBoundTime() == null)
						PFUtility.showDialogOk(
								getResources().getString(
										R.string.flightsearch),
								getResources().getString(
										R.string.departandoutboundnotset),
								PFFlightSearchActivity.this);
					else
						PFUtility.showDialogOk(
								getResources().getString(
										R.string.flightsearch),
								getResources().getString(
										R.string.depart_not_set),
								PFFlightSearchActivity.this);

				}
			
				else if (DataManager.getInstance().getArriveAirport() == null)

				{
					if (PrivateFlyApp.getOutBoundTime() == null)
						PFUtility.showDialogOk(
								getResources().getString(
										R.string.flightsearch),
								getResources().getString(
										R.string.arrive_outbound_not_set),
								PFFlightSearchActivity.this);
					else
						PFUtility.showDialogOk(
								getResources().getString(
										R.string.flightsearch),
								getResources().getString(
										R.string.arrivalairportnotset),
								PFFlightSearchActivity.this);

				}
				
				else
				{
					// Reached only when both airports are set and the outbound time is null, since
					// every other combination is caught above.
					PFUtility.showDialogOk(
							getResources().getString(
									R.string.flightsearch),
							getResources().getString(
									R.string.outbounddatetimenotset),
							PFFlightSearchActivity.this);

				}

			}
		});

		recentButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recent segment: hides the form and shows the list, leaves edit mode and disables
				// search while the list is showing.
				clearButton.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				isNewSearch = false;
				isfavoriteSearch = false;
				isrecentSearch = true;

				newButton.setSelected(false);
				favouriteButton.setSelected(false);
				recentButton.setSelected(true);
				recentTextView.setText(getResources().getString(
						R.string.recent));
				isEdit=false;
				editButton.setText(R.string.editText);
				recentSearch = DataManager
						.getInstance().getRecentSearchArray();
				
				// The edit button and its analytics event apply only when the recent list has
				// entries.
				if (recentSearch != null) {
									
					if(recentSearch.size()>0)
					{
						editButton.setVisibility(View.VISIBLE);
						FlurryManager.logEvent("FlightSearch_RecentSearchListEditing");
					}
					else
						editButton.setVisibility(View.GONE);
				}
				else
					editButton.setVisibility(View.GONE);
				

				mainLayout.setVisibility(View.GONE);
				recentSearchLayout.setVisibility(View.VISIBLE);
				loadRecentSearchList();
				searchButtonState(false);
				FlurryManager.logEvent("FlightSearch_RecentSearch");
			}
		});

		favouriteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearButton.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				isNewSearch = false;
				isfavoriteSearch = true;
				isrecentSearch = false;
				
				newButton.setSelected(false);
				favouriteButton.setSelected(true);
				recentButton.setSelected(false);
				recentTextView.setText(getResources().getString(
						R.string.favourite));
				// Same flow as the recent segment, but for the favourite list.
				favoriteSearch = DataManager.getInstance()
						.getFavoriteSearchArray();
				isEdit=false;
				editButton.setText(R.string.editText);
				
				if(favoriteSearch != null)
				{
					if(favoriteSearch.size()>0)
					{
						editButton.setVisibility(View.VISIBLE);
						FlurryManager.logEvent("FlightSearch_FavouriteListEditing");
					}
					else
						editButton.setVisibility(View.GONE);
				}
				else
					editButton.setVisibility(View.GONE);

				mainLayout.setVisibility(View.GONE);
				recentSearchLayout.setVisibility(View.VISIBLE);
				loadFavoriteSearchList();
				searchButtonState(false);
				FlurryManager.logEvent("FlightSearch_FavouriteSearch");
			}
		});

		newButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				newSegmentClickAction();
			}
		});

		// Tapping an entry takes it from whichever list segment is selected, using the tap
		// position.
		searchListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						SearchModel selectedSearch = null;
						if (recentButton.isSelected()) {
							if (recentSearch != null && recentSearch.size() > 0) {
								selectedSearch = recentSearch.get(position);
							}

						}
						if (favouriteButton.isSelected()) {
							if (favoriteSearch != null && favoriteSearch.size() > 0) {
								selectedSearch = favoriteSearch.get(position);
							}

						}
						// Choosing a saved search always clears both times; only its two airports
						// are copied back into the form.
						outboundDateAndTimeTV.setText(getString(R.string.date_picker_heading));
						returnDateAndTimeTV.setText(getString(R.string.date_picker_heading));
						PrivateFlyApp.setOutboundTimeString(null);
						PrivateFlyApp.setOutBoundTime(null);
						PrivateFlyApp.setReturnTimeString(null);
						PrivateFlyApp.setReturnTime(null);
						outboundDate = null;
						if (selectedSearch != null) {
							DataManager.getInstance().setArriveAirport(
									selectedSearch.getArriveAirport());
							DataManager.getInstance().setDepartAirport(
									selectedSearch.getDepartAirport());

							// Each airport row shows "name (country)" and "IATA/ICAO" when set,
							// and the placeholder label otherwise.
							if (DataManager.getInstance().getDepartAirport() != null) {
								departTV.setVisibility(View.GONE);
								departAirportNameTV.setVisibility(View.VISIBLE);
								departAirportCodeTV.setVisibility(View.VISIBLE);
								departAirportNameTV.setText(DataManager
										.getInstance().getDepartAirport()
										.getAirfieldName()
										+ " ("
										+ DataManager
												.getInstance()
												.getDepartAirport()
												.getCountry() + ")");
								departAirportCodeTV.setText(DataManager
										.getInstance().getDepartAirport()
										.getIata()
										+ "/"
										+ DataManager.getInstance().getDepartAirport().getIcao());
							} else {
								departTV.setVisibility(View.VISIBLE);
								departAirportNameTV.setVisibility(View.GONE);
								departAirportCodeTV.setVisibility(View.GONE);
							}
							if (DataManager.getInstance().getArriveAirport() != null) {
								arriveTV.setVisibility(View.GONE);
								arriveAirportNameTV	.setVisibility(View.VISIBLE);
								arriveAirportCodeTV	.setVisibility(View.VISIBLE);
								arriveAirportNameTV	.setText(DataManager.getInstance().getArriveAirport().getAirfieldName()
										+ " ("
										+ DataManager.getInstance().getArriveAirport().getCountry() + ")");
								arriveAirportCodeTV	.setText(DataManager.getInstance().getArriveAirport().getIata()
										+ "/" + DataManager.getInstance().getArriveAirport().getIcao());
							} else {
								arriveTV.setVisibility(View.VISIBLE);
								arriveAirportNameTV.setVisibility(View.GONE);
								arriveAirportCodeTV.setVisibility(View.GONE);
							}

							// Returns to the form so that the copied airports are visible.
							newSegmentClickAction();

						}
						// After a selection, newSegmentClickAction has already set both list flags
						// to false, so both counts stay 0 and the fallback below does not fire
						// again; it only acts when nothing was selected and the shown list is
						// empty.
						int favoriteCount = 0;
						favoriteSearch = DataManager
								.getInstance().getFavoriteSearchArray();

						if (favoriteSearch != null && isfavoriteSearch) {
							favoriteCount = favoriteSearch.size();
						}

						int recentCount = 0;
						recentSearch = DataManager
								.getInstance().getRecentSearchArray();

						if (recentSearch != null && isrecentSearch) {
							recentCount = recentSearch.size();
						}

						// Fall back to the new search segment once the shown list is empty
						if (isfavoriteSearch && favoriteCount == 0) {
							newSegmentClickAction();
						}
						if (isrecentSearch && recentCount == 0) {
							newSegmentClickAction();
						}
					}
				});
	}

	/**
	 * Shows the form and hides the list. setClearButtonState runs first so the clear button
	 * reflects the shared fields.
	 */
	private void newSegmentClickAction() {
		setClearButtonState();
		editButton.setVisibility(View.GONE);
		isNewSearch = true;
		isfavoriteSearch = false;
		isrecentSearch = false;
		newButton.setSelected(true);
		favouriteButton.setSelected(false);
		recentButton.setSelected(false);

		mainLayout.setVisibility(View.VISIBLE);
		recentSearchLayout.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
		searchButtonState(true);
		FlurryManager.logEvent("FlightSearch_NewSearch");

	}

	@SuppressLint("NewApi")
	public void onClickOutboundDateAndTimeLayout(View v) {
		FlurryManager.logEvent("FlightSearch_ChooseOutboundDateTime");
		// Marks the coming pick as outbound; pickUpTime and setAlteredTime both read this flag.
		PrivateFlyApp.setFromOutBoundDateAndTime(true);
		// An outbound pick resets the stored outbound date to 0L, while a return pick stores the
		// outbound time in milliseconds.
		DataManager.getInstance().setOutboundDate(0L);
		pickUpTime();

	}

	public void onClickReturnDateAndTimeLayout(View v) {

		// An outbound time must come first; the test compares the shown text with the placeholder
		// heading, which stays until an outbound is accepted.
		if (outboundDateAndTimeTV.getText().toString().trim()
				.equals(getResources().getString(R.string.date_picker_heading))) {

			PFUtility.showDialogOk(getString(R.string.date_selection),
					getString(R.string.set_outbound_time_before_return), this);

		} else {
			FlurryManager.logEvent("FlightSearch_ChooseReturnDateTime");
			PrivateFlyApp.setFromOutBoundDateAndTime(false);

			if (outboundDate != null) {
				DataManager.getInstance().setOutboundDate(
						outboundDate.getTime());
			}
			pickUpTime();
		}

	}

	/**
	 * Records the search in the recent lists before checking the network, so a search made offline
	 * is still saved.
	 */
	private void doFlightSearch() {

		ArrayList<SearchModel> recentSearchArray = DataManager.getInstance().getRecentSearchArray();

		ArrayList<AirportModel> recentAirportArray = DataManager.getInstance()
				.getRecentAirportArray();

		ArrayList<SearchModel> tempRecentSearch = new ArrayList<SearchModel>();
		if (recentSearchArray == null) {
			recentSearchArray = new ArrayList<SearchModel>();
		}

		if (recentAirportArray == null) {
			recentAirportArray = new ArrayList<AirportModel>();
		}

		// Collects saved searches with the same depart and arrive airfield IDs; if any match, no
		// entry is added and the list order stays as it is.
		if (recentSearchArray.size() != 0) {
			for (SearchModel serModel : recentSearchArray) {
				if (serModel.getArriveAirport().getAirfieldID() == DataManager
						.getInstance().getArriveAirport().getAirfieldID()
						&& serModel.getDepartAirport().getAirfieldID() == DataManager.getInstance().getDepartAirport().getAirfieldID()) {
				tempRecentSearch.add(serModel);
				}
			}

		}
		// A new route goes to the head of the recent list, and each of its airports is added to
		// the recent airport list unless an airport with the same ID is already there.
		if (tempRecentSearch.size() == 0) {
			SearchModel searchModel = new SearchModel();
			searchModel.setArriveAirport(DataManager.getInstance()
					.getArriveAirport());
			searchModel.setDepartAirport(DataManager.getInstance()
					.getDepartAirport());

			searchModel.setOutboundDate(PrivateFlyApp.getOutBoundTime());

			if (PrivateFlyApp.getReturnTime() != null)
				searchModel.setReturnDate(PrivateFlyApp.getReturnTime());

			searchModel.setSearchDate(Calendar.getInstance().getTime());

			if (!checkArray(recentAirportArray, searchModel.getArriveAirport()))
				recentAirportArray.add(searchModel.getArriveAirport());

			if (!checkArray(recentAirportArray, searchModel.getDepartAirport()))
				recentAirportArray.add(searchModel.getDepartAirport());

			recentSearchArray.add(0, searchModel);
		}
		
		// Removes only index 10, so adding one entry to a full list of ten brings it back to ten.
		if(recentSearchArray.size()>10)
			recentSearchArray.remove(10);
		
		DataManager.getInstance().setRecentSearchArray(recentSearchArray);
		DataManager.getInstance().setRecentAirportArray(recentAirportArray);

		// Without a network, a dialog is shown and no results screen opens; the search has already
		// been saved above.
		if(!(PFUtility.isNetworkAvailable(this)))
		{
			PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), 
					getString(R.string.internetunavailablemessage), this);
		}
		
		else
		 {
		
		// Opens the results screen without extras; the parameters built below go only to the
		// analytics event.
		Intent intent = new Intent(PFFlightSearchActivity.this,
				PFFlightSearchResultsActivity.class);

		startActivity(intent);

		Map<String, String> searchParameters = new HashMap<String, String>();
		searchParameters.put(
				"arriveAirport",
				DataManager.getInstance().getArriveAirport().getAirfieldName());
		searchParameters.put("departAirport", DataManager.getInstance()
				.getDepartAirport().getAirfieldName());
		searchParameters.put("outboundDateTime", PFUtility.getDateString(
				PrivateFlyApp.getOutBoundTime(), DATE_TIME_FORMAT));

		// The return time is logged only when one was picked.
		if (PrivateFlyApp.getReturnTime() != null)
			searchParameters.put("returnDateTime", PFUtility.getDateString(
					PrivateFlyApp.getReturnTime(), DATE_TIME_FORMAT));

		FlurryManager.logEvent("FlightSearch_StartSearch", searchParameters);
		}

	}

	@Override
	public void webServiceFinishedWithResponse(String responseString,
			int statusCOde) {

		// Dismisses the dialog, then parses the XML response with the Simple XML Persister and
		// passes the aircraft list to the results screen as a Serializable extra; a parse failure
		// is printed and no screen opens.
		progressDialog.dismiss();
		progressDialog = null;
		Serializer serializer = new Persister();

		try {
			flightSearchResult = serializer.read(
					PFFlightSearchResponseModel.class, responseString);

			Intent intent = new Intent(PFFlightSearchActivity.this,
					PFFlightSearchResultsActivity.class);
			intent.putExtra("flightsearchresults",
					(Serializable) flightSearchResult.getaircraftObjects());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void webServiceFailedWithError(String errorDescription, int statusCOde) {
		// The error description is not shown; only the dialog is dismissed.
		progressDialog.dismiss();
		progressDialog = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both branches redraw both airports the same way, so whichever airport the list screen
		// set is shown no matter what the depart flag says.
		if(PrivateFlyApp.isFromDepart())
		 {
		if (DataManager.getInstance().getDepartAirport() != null) 
			{
			departTV.setVisibility(View.GONE);
			departAirportNameTV.setVisibility(View.VISIBLE);
			departAirportCodeTV.setVisibility(View.VISIBLE);
			departAirportNameTV.setText(DataManager.getInstance().getDepartAirport().getAirfieldName() + " ("
									+ DataManager.getInstance().getDepartAirport().getCountry()
									+ ")");
			departAirportCodeTV.setText(DataManager.getInstance().getDepartAirport().getIata()+ "/"
									+ DataManager.getInstance().getDepartAirport().getIcao());
			}
		else
			{
			departTV.setVisibility(View.VISIBLE);
			departAirportNameTV.setVisibility(View.GONE);
			departAirportCodeTV.setVisibility(View.GONE);
			}
		if (DataManager.getInstance().getArriveAirport() != null)
			{
			arriveTV.setVisibility(View.GONE);
			arriveAirportNameTV	.setVisibility(View.VISIBLE);
			arriveAirportCodeTV	.setVisibility(View.VISIBLE);
			arriveAirportNameTV	.setText(DataManager.getInstance().getArriveAirport().getAirfieldName()
								 + " ("
								 + DataManager.getInstance().getArriveAirport().getCountry()
								 + ")");
			arriveAirportCodeTV	.setText(DataManager.getInstance().getArriveAirport().getIata()
									+ "/"
									+ DataManager.getInstance().getArriveAirport().getIcao());
			}
		else
			{
			arriveTV.setVisibility(View.VISIBLE);
			arriveAirportNameTV.setVisibility(View.GONE);
			arriveAirportCodeTV.setVisibility(View.GONE);
			}
		 }
		else
		{
		if (DataManager.getInstance().getDepartAirport() != null) 
				{
				departTV.setVisibility(View.GONE);
				departAirportNameTV.setVisibility(View.VISIBLE);
				departAirportCodeTV.setVisibility(View.VISIBLE);
				departAirportNameTV.setText(DataManager.getInstance().getDepartAirport().getAirfieldName() + " ("
										+ DataManager.getInstance().getDepartAirport().getCountry()
										+ ")");
				departAirportCodeTV.setText(DataManager.getInstance().getDepartAirport().getIata()+ "/"
										+ DataManager.getInstance().getDepartAirport().getIcao());
				}
		else
			{
			departTV.setVisibility(View.VISIBLE);
			departAirportNameTV.setVisibility(View.GONE);
			departAirportCodeTV.setVisibility(View.GONE);
			}
		if (DataManager.getInstance().getArriveAirport() != null)
			{
			arriveTV.setVisibility(View.GONE);
			arriveAirportNameTV	.setVisibility(View.VISIBLE);
			arriveAirportCodeTV	.setVisibility(View.VISIBLE);
			arriveAirportNameTV	.setText(DataManager.getInstance().getArriveAirport().getAirfieldName()
								 + " ("
								 + DataManager.getInstance().getArriveAirport().getCountry()
								 + ")");
			arriveAirportCodeTV	.setText(DataManager.getInstance().getArriveAirport().getIata()
									+ "/"
									+ DataManager.getInstance().getArriveAirport().getIcao());
			}
		else
			{
			arriveTV.setVisibility(View.VISIBLE);
			arriveAirportNameTV.setVisibility(View.GONE);
			arriveAirportCodeTV.setVisibility(View.GONE);
			}
			} 
		// Clear button visibility follows the shared fields after each return to this screen.
		setClearButtonState();
		

	}

	/**
	 * Marks the recent list as active and rebuilds its adapter with the current edit mode; the
	 * list from DataManager is passed as is, even if null.
	 */
	private void loadRecentSearchList() {

		PFFlightSearchAdapter adapter;

		isrecentSearch = true;
		isfavoriteSearch = false;

		recentSearch = DataManager.getInstance()
				.getRecentSearchArray();
		
			adapter = new PFFlightSearchAdapter(this, recentSearch,
				isrecentSearch, isfavoriteSearch,isEdit);
		
		searchListView.setAdapter(adapter);
		((BaseAdapter) searchListView.getAdapter()).notifyDataSetChanged();
		searchListView.invalidate();

	}

	/**
	 * The favourite counterpart of loadRecentSearchList, with the flags swapped.
	 */
	private void loadFavoriteSearchList() {
		PFFlightSearchAdapter adapter;

		isfavoriteSearch = true;
		isrecentSearch = false;

		favoriteSearch = DataManager.getInstance()
				.getFavoriteSearchArray();

			adapter = new PFFlightSearchAdapter(this, favoriteSearch,
				isrecentSearch, isfavoriteSearch,isEdit);
		
		searchListView.setAdapter(adapter);
		((BaseAdapter) searchListView.getAdapter()).notifyDataSetChanged();
		searchListView.invalidate();

	}

	@Override
	public void onClickInfoButton(View v) {
		Intent intent = new Intent(this, InfoScreen.class);
		startActivity(intent);
	}

	/**
	 * The request description methods return null or false, and the request lifecycle callbacks
	 * have empty bodies.
	 */
	public Object postObject() {
		return null;
	}

	@Override
	public String requestURL() {
		return null;
	}

	@Override
	public void requestStarted() {

	}

	@Override
	public void requestFinished() {

	}

	@Override
	public boolean isPost() {
		return false;
	}

	@Override
	public boolean isGet() {
		return false;
	}

	@Override
	public void requestCancelled() {

	}

	@Override
	public Class responseClass() {
		return null;
	}

	@Override
	public HashMap<String, String> requestheaders() {
		return null;
	}

	@Override
	public String getContentType() {
		return null;
	}

	@Override
	public String getPostData() {
		return null;
	}

	/**
	 * Returns true when any airport in the list has the same airfield ID as the airport tested; an
	 * empty list gives false.
	 */
	private boolean checkArray(ArrayList<AirportModel> departArrayToTest,
			AirportModel airportToTest) {
		boolean exist = false;

		ArrayList<AirportModel> tempAirportModelArray = new ArrayList<AirportModel>();

		for (AirportModel airport : departArrayToTest) {
			if (airport.getAirfieldID() == airportToTest.getAirfieldID()) {
				tempAirportModelArray.add(airport);
			}
		}

		if (tempAirportModelArray.size() > 0) {
			exist = true;
		}

		return exist;

	}

	/**
	 * Enabled restores the drawable at full alpha with white text. Disabled dims the current
	 * background to alpha 111 of 255 (about 44%) with grey text. setEnabled matches the look in
	 * both cases.
	 */
	private void searchButtonState(boolean state) {
		if (state) {
			searchButton.setBackgroundResource(R.drawable.search_btn);
			searchButton.getBackground().setAlpha(255);
			searchButton.setTextColor(Color.WHITE);
		} else {
			searchButton.getBackground().setAlpha(111);
			searchButton.setTextColor(Color.GRAY);
		}
		searchButton.setEnabled(state);
	}

	private void setClearButtonState() {
		// The clear button is visible when any of the four fields is set; when all are empty,
		// outboundDate is also reset, so the return minimum falls back to the current time.
		if (DataManager.getInstance().getArriveAirport() == null
				&& DataManager.getInstance().getDepartAirport() == null
				&& PrivateFlyApp.getOutBoundTime() == null
				&& PrivateFlyApp.getReturnTime() == null)
				
		{
			clearButton.setVisibility(View.GONE);
			outboundDate = null;
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears both times and both airports in the shared state (the time strings are kept), then
	 * goes to the home screen with CLEAR_TOP; super.onBackPressed is not called.
	 */
	@Override
	public void onBackPressed() {
		PrivateFlyApp.setOutBoundTime(null);
		PrivateFlyApp.setReturnTime(null);
		DataManager.getInstance().setDepartAirport(null);
		DataManager.getInstance().setArriveAirport(null);
		Intent intent=new Intent(this, PFHomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(intent);
		 
	}

	
	/**
	 * Leaves edit mode, hides the edit button and gives the active segment an adapter built with a
	 * null list; any segment other than recent is treated as favourite.
	 */
	public void addEmptyCell()
	{
		isEdit=false;
		editButton.setText(R.string.editText);
		editButton.setVisibility(View.GONE);
		
		if (recentButton.isSelected()) {
					
			searchListView.setAdapter(new PFFlightSearchAdapter(this, null,
					true, false,false));
		} else {
			
			searchListView.setAdapter(new PFFlightSearchAdapter(this, null,
					false, true,false));
		}
		((BaseAdapter) searchListView.getAdapter()).notifyDataSetChanged();
		searchListView.invalidate();
		
	}
	
	@SuppressLint("NewApi")
	public void pickUpTime() {

		final View dialogLayout = getLayoutInflater().inflate(
				R.layout.date_time_dialog, null);
		_timePicker = (TimePicker) dialogLayout.findViewById(R.id.TimePicker);
		_datePicker = (DatePicker) dialogLayout.findViewById(R.id.DatePicker);
		_dateTimePicker = (DateTimePicker) dialogLayout
				.findViewById(R.id.customDateTimePicker);

		// Devices before KitKat use the custom date/time picker
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			_timePicker.setVisibility(View.GONE);
			_datePicker.setVisibility(View.GONE);
			_dateTimePicker.setVisibility(View.VISIBLE);
		} else {
			_timePicker.setVisibility(View.VISIBLE);
			_datePicker.setVisibility(View.VISIBLE);
			_dateTimePicker.setVisibility(View.GONE);
		}

		// The buttons get null listeners here and real ones in onShow. A listener set on the
		// button itself replaces the builder's auto-dismiss, so an invalid time can keep the
		// dialog open.
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(dialogLayout)
				.setMessage(R.string.date_picker_heading)
				.setPositiveButton(R.string.set, null)
				.setNegativeButton(R.string.cancel, null).create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								setAlteredTime(dialog);
							}
						});
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
			}
		});

		// The earliest time is the outbound plus two hours for a return pick, or now plus one hour
		// otherwise; a return pick with no stored outbound also uses now plus one hour.
		_alteredCalendar = Calendar.getInstance();
		Calendar minDate = Calendar.getInstance();

		if ((outboundDate != null) && (!PrivateFlyApp.isFromOutBoundDateAndTime())) {
			Date date = new Date();
			date.setTime(outboundDate.getTime() + (1000 * 60 * 60 * DEPART_TIME_OFFSET_HOURS));
			_alteredCalendar.setTime(date);
			minDate.setTime(date);
		}else{
			Date date = new Date();
			date.setTime(minDate.getTimeInMillis() + (1000 * 60 * 60 * SEARCH_TIME_OFFSET_HOURS));
			_alteredCalendar.setTime(date);
			minDate.setTime(date);
		}

		_dateTimePicker = (DateTimePicker) dialogLayout
				.findViewById(R.id.customDateTimePicker);
		_datePicker = (DatePicker) dialogLayout.findViewById(R.id.DatePicker);

		// The date listener is this activity, whose onDateChanged is empty.
		_datePicker.init(_alteredCalendar.get(Calendar.YEAR),
				_alteredCalendar.get(Calendar.MONTH),
				_alteredCalendar.get(Calendar.DAY_OF_MONTH),
				PFFlightSearchActivity.this);

		// setMinDate limits only the native date picker; the time check itself is repeated in
		// setAlteredTime. A NoSuchMethodError here is caught and ignored.
		try {
			_datePicker.setCalendarViewShown(false);
			_datePicker.setMinDate(minDate.getTimeInMillis());
		} catch (NoSuchMethodError error) {
			// not available on older platforms
		} catch (Exception e) {
			// ignored
		}

		_timePicker.setOnTimeChangedListener(this);
		// The time picker uses 24-hour mode, like the HH:mm display format.
		_timePicker.setIs24HourView(true);
		_timePicker.setCurrentHour(_alteredCalendar.get(Calendar.HOUR_OF_DAY));
		_timePicker.setCurrentMinute(_alteredCalendar.get(Calendar.MINUTE));

		_dateTimePicker.initData();
		_dateTimePicker.setDateChangedListener(this);
		
		// The dialog is not shown once the activity is finishing.
		if (!isFinishing()) dialog.show();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

	}

	@Override
	public void onDateChanged(Calendar calendar) {
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

	}

	@SuppressLint("NewApi")
	private void setAlteredTime(AlertDialog dialog) {
		
		// Recomputes the same minimum as pickUpTime, using the current time at the moment Set is
		// pressed.
		Calendar minDate = Calendar.getInstance();

		if ((outboundDate != null) && (!PrivateFlyApp.isFromOutBoundDateAndTime())) {
			Date date = new Date();
			date.setTime(outboundDate.getTime() + (1000 * 60 * 60 * DEPART_TIME_OFFSET_HOURS));
			minDate.setTime(date);
		}else{
			Date date = new Date();
			date.setTime(minDate.getTimeInMillis() + (1000 * 60 * 60 * SEARCH_TIME_OFFSET_HOURS));
			minDate.setTime(date);
		}

		// Clears the minimum's seconds, since the pickers carry only hours and minutes.
		minDate.set(Calendar.SECOND, 0);
		
		
		// The custom picker gives the month as text; its index in the short_months array gives the
		// zero-based month that Calendar.set expects.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			List<String> shortMonths = Arrays.asList(getResources()
					.getStringArray(R.array.short_months));
			_alteredCalendar.set(_dateTimePicker.getYear(),
					shortMonths.indexOf(_dateTimePicker.getMonth()),
					_dateTimePicker.getDay(), _dateTimePicker.getHour(),
					_dateTimePicker.getMinute());
		} else {
			_alteredCalendar
					.set(_datePicker.getYear(), _datePicker.getMonth(),
							_datePicker.getDayOfMonth(),
							_timePicker.getCurrentHour(),
							_timePicker.getCurrentMinute());
		}
		
		
		
		
		// A time earlier than the minimum shows a message and leaves the dialog open for another
		// try.
		if(_alteredCalendar.getTimeInMillis()<minDate.getTimeInMillis())
		{
			PFUtility.showDialogOk("", getResources().getString(R.string.invalid_date_time_message),this);
			
			
		}
		else
		{
		DataManager.getInstance().setOutboundDate(0L);
		
		Date pickedDate = new Date(_alteredCalendar.getTimeInMillis());
		String pickedDateText = PFUtility.getDateString(pickedDate, DATE_TIME_FORMAT);

		// A new outbound pick clears any return time, since the old return may now fall before the
		// new minimum.
		if (PrivateFlyApp.isFromOutBoundDateAndTime()) {
			PrivateFlyApp.setReturnTimeString(null);
			PrivateFlyApp.setReturnTime(null);
			returnDateAndTimeTV.setText(getString(R.string.date_picker_heading));
			outboundDate = pickedDate;
			PrivateFlyApp.setOutboundTimeString(pickedDateText);
			// Stored by formatting and parsing back, so 14:30:27 becomes "… 14:30" and is stored
			// as 14:30:00.
			PrivateFlyApp.setOutBoundTime(PFUtility.getDateFromString(pickedDateText,
					DATE_TIME_FORMAT));
			outboundDateAndTimeTV.setText(PFUtility.getDateString(
					pickedDate, "dd MMM yyyy  HH:mm"));
			setClearButtonState();
			Map<String, String> logParameters = new HashMap<String, String>();
			logParameters.put("outboundDateTime", PFUtility.getDateString(pickedDate, DATE_TIME_FORMAT));
			FlurryManager.logEvent("FlightSearchself_OutboundSelected", logParameters);
		} else {
			
			// A return pick leaves the outbound time as it is.
			PrivateFlyApp.setReturnTimeString(pickedDateText);
			PrivateFlyApp.setReturnTime(PFUtility.getDateFromString(pickedDateText,
					DATE_TIME_FORMAT));
			returnDateAndTimeTV.setText(PFUtility.getDateString(
					pickedDate, "dd MMM yyyy  HH:mm"));
			setClearButtonState();
			Map<String, String> logParameters = new HashMap<String, String>();
			logParameters.put("returnDateTime", PFUtility.getDateString(pickedDate, DATE_TIME_FORMAT));
			FlurryManager.logEvent("FlightSearchself_ReturnSelected", logParameters);
		}

		// The dialog is dismissed only after a valid time has been stored.
		dialog.dismiss();
		}
	
	}

}
