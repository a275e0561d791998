/*
 * Shows a list of airports the user can pick from, with four tabs: an alphabetical list with live
 * search, recent picks, favourites, and airports near the device's GPS position. The full sorted
 * list is read from DataManager if it is there; otherwise a background task loads it from
 * DBHelper, sorts it, stores it back, and only then wires up the views. Each change to the search
 * text runs a database lookup on an executor thread and posts the result to a Handler on the main
 * thread. A tapped row becomes the empty-leg, departure, arrival or home airport, and most paths
 * also add it to the recent list unless an airport with the same airfield id is already there.
 */
package pfly.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pfly.android.R;
import pfly.android.adapters.PFAllAirportsListAdapter;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DBHelper;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.location.PFLocationListener;
import pfly.android.models.AirportModel;
import pfly.android.utilities.PFUtility;

/**
 * The four tab flags isAtoZ, isRecent, isFavorite and isNearby start with only isAtoZ true, and
 * each tab listener sets all four at once, so exactly one is true at any time. The item click
 * handler uses that flag to decide which list a tapped position indexes into.
 */
public class PFAllAirportsListActivity extends PFBaseActivity {

	/**
	 * Created in setUpViews, so it is null until the airport list has been loaded; search tasks
	 * only start after that.
	 */
	Handler handler;
	/* Declare all ui elements */
	Button AtoZImageView, recentImageView, favoriteImageView, nearbyImageView,
			editButton;
	private TextView greyTextView;
	RelativeLayout segmentedSearchLayout;
	EditText searchBar;
	ListView airportsList = null;
	/**
	 * Replaced by a new listener each time the nearby tab is tapped or the nearby list is loaded.
	 */
	PFLocationListener gpsListener;
	private ProgressDialog progressDialog;
	String departCountryName, arriveCountryName;
	String departAirportName, arriveAirportName;
	String departAirportIcao, arriveAirportIcao;
	String departAirportIata, arriveAirportIata;
	/**
	 * Runs search lookups off the main thread. The text watcher swaps it for a new pool on each
	 * keystroke, and onDestroy shuts down whichever pool is current.
	 */
	private ExecutorService pool;

	/* Declaring all arrays to store airport data */
	ArrayList<AirportModel> airportsArray = null,
			airportListNew = null, searchedAirports, recentAirportList = null;
	/**
	 * Both are re-read from DataManager before use, so edits made elsewhere are picked up.
	 */
	private ArrayList<AirportModel> favAirportArray, recentAirportArray;
	/**
	 * Nearby results, nearest first, holding at most 50 airports; null until the nearby tab has
	 * loaded once.
	 */
	List<AirportModel> sublist;

	private boolean isAtoZ = true, isRecent, isFavorite, isNearby, isEdit,
			isJetMeHome = false;
	/**
	 * Only read when the fromJetMeHome extra is present. When true, choosing a home airport just
	 * closes this screen instead of opening search results.
	 */
	private boolean fromSettings = false;

	/**
	 * The order of calls matters: views must exist, the pool must be non-null before the text
	 * watcher can touch it, and the intent flags must be read before loadData checks isJetMeHome.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// set content view
		setContentView(R.layout.airport_list);

		initViews();
		pool = Executors.newFixedThreadPool(3);

		checkExtras();

		loadData();

	}

	@Override
	protected void onDestroy() {
		// shutdownNow interrupts a search that is still running so it cannot post to a finished
		// activity's handler.
		pool.shutdownNow();
		super.onDestroy();
	}

	/**
	 * Both paths end the same way: the views are set up and, in the jet-me-home flow not started
	 * from settings, a dialog is shown. Only this cached path logs the home-airport analytics
	 * event.
	 */
	private void loadData() {
		Log.d("loading data", "loading data");
		/* Check if airport objects already there or not */
		/* If there is no data fetch them in background thread */
		if (DataManager.getInstance().getAllAirports() != null) {
			airportListNew = DataManager.getInstance().getAllAirports();
			setUpViews();
			if (isJetMeHome){
				if(!fromSettings){
					PFUtility.showDialogOk(getResources().getString(R.string.no_home_dialog_title), getResources().getString(R.string.no_home_dialog_message),
							PFAllAirportsListActivity.this);
					FlurryManager.logEvent("JetMeHome_SetHomeAirport");
				}
			}
		} else {
			// The task shows a progress dialog first, then loads and sorts the airports off the
			// main thread, and calls setUpViews when done.
			new AirportFetchTask().execute("");
		}
	}

	private void checkExtras() {
		// fromSettings is only looked at inside the jet-me-home flow, so on any other entry it
		// stays false.
		if (getIntent().hasExtra("fromJetMeHome")) {
			isJetMeHome = getIntent().getBooleanExtra("fromJetMeHome", false);
			if (getIntent().hasExtra("fromSettings"))
				fromSettings = getIntent().getBooleanExtra("fromSettings", false);
		}
	}

	/**
	 * initiate All views here
	 */
	private void initViews() {
		airportsList = (ListView) this.findViewById(R.id.airportsList);
		// Created empty here so fetchAllAirports can add the database rows to it.
		airportListNew = new ArrayList<AirportModel>();
		airportsArray = new ArrayList<AirportModel>();
		searchBar = (EditText) findViewById(R.id.searchBar);
		AtoZImageView = (Button) findViewById(R.id.AtoZImageView);
		recentImageView = (Button) findViewById(R.id.recentImageView);
		favoriteImageView = (Button) findViewById(R.id.favoritemageView);
		nearbyImageView = (Button) findViewById(R.id.nearbyImageView);
		segmentedSearchLayout = (RelativeLayout) findViewById(R.id.segmentedSearchLayout);
		editButton = (Button) findViewById(R.id.editBtn);
		greyTextView = (TextView) findViewById(R.id.greyTextView);
	}

	/**
	 * Runs once per screen, after the airport data is in place. It registers every listener, so
	 * calling it before the data is loaded would show an empty A to Z list.
	 */
	private void setUpViews() {

		/* Handler to set the list of searched data */
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A result for text no longer in the search bar is dropped. One that arrives on
				// another tab is kept for A to Z but not shown.
				if (msg.arg1 == 1 && searchBar.getText().toString()
						.equals(msg.getData().getString("key"))) {
					// The result is stored even when another tab is showing, so switching back to
					// A to Z through loadAirportsList shows the filtered list.
					searchedAirports = (ArrayList<AirportModel>) msg.obj;
					if (isAtoZ) {
						airportsList.setAdapter(new PFAllAirportsListAdapter(
								PFAllAirportsListActivity.this, searchedAirports,
								false, false, false, false));
						((BaseAdapter) airportsList.getAdapter())
								.notifyDataSetChanged();
						airportsList.invalidate();
					}
				}
			};
		};

		// This message has arg1 0, so handleMessage does nothing with it.
		handler.sendEmptyMessage(0);
		/* Show the A to Z list */
		loadAirportsList();

		// pos is an index into whichever list the current tab shows: the search result or the full
		// list for A to Z, or the favourite, recent or nearby list.
		airportsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				hideKeyboard();

				// Re-read on every tap so the lists match what DataManager holds now.
				recentAirportArray = DataManager.getInstance()
						.getRecentAirportArray();
				favAirportArray = DataManager.getInstance()
						.getFavoriteAirportArray();

				/* To check if favorite array is empty or not */
				if (isFavorite && (favAirportArray == null || favAirportArray.size() == 0)) {
					return;
				}

				/* To check if empty lists */
				if (isRecent && (recentAirportArray == null || recentAirportArray.size() == 0)) {
					return;
				}
				/* To check if recentArray is initiated or not */
				if (recentAirportArray == null)
					recentAirportArray = new ArrayList<AirportModel>();

				/* To check if favoriteArray is initiated or not */
				if (favAirportArray == null)
					favAirportArray = new ArrayList<AirportModel>();

				/* Depending upon empty legs, jet me home, depart or arrive search */

				if (PrivateFlyApp.isEmptyLegs()) {
					if (isAtoZ) {
						FlurryManager
								.logEvent("AirportList_OrderedList_ItemSelected");
						// A null searchedAirports means no search is active, so pos indexes the
						// full list. An empty search result stops the tap here.
						if (searchedAirports == null) {
							DataManager.getInstance()
									.setEmptyLegSearchAirport(
											airportListNew.get(pos));
						} else {
							if (searchedAirports.size() > 0){
								DataManager.getInstance()
										.setEmptyLegSearchAirport(
												searchedAirports.get(pos));
							}else{
								return;
							}
						}
						// The airport is added to recent only if no entry has the same airfield
						// id. For example, if recent holds ids 3 and 7 and id 7 is picked again,
						// nothing is added.
						if (!checkArray(recentAirportArray,
								DataManager.getInstance()
										.getEmptyLegSearchAirport()))
							recentAirportArray.add(DataManager.getInstance()
									.getEmptyLegSearchAirport());
					}
					if (isFavorite && favAirportArray.size() > 0) {
						FlurryManager
								.logEvent("AirportList_FavouriteList_ItemSelected");
						DataManager.getInstance().setEmptyLegSearchAirport(
								favAirportArray.get(pos));
						if (!checkArray(recentAirportArray,
								DataManager.getInstance()
										.getEmptyLegSearchAirport()))
							recentAirportArray.add(DataManager.getInstance()
									.getEmptyLegSearchAirport());
					}
					if (isRecent && recentAirportArray.size() > 0) {
						FlurryManager
								.logEvent("AirportList_RecentList_ItemSelected");
						DataManager.getInstance().setEmptyLegSearchAirport(
								recentAirportArray.get(pos));
						// In the recent tab the airport was taken from recentAirportArray itself,
						// so checkArray finds it and nothing is added.
						if (!checkArray(recentAirportArray,
								DataManager.getInstance()
										.getEmptyLegSearchAirport()))
							recentAirportArray.add(DataManager.getInstance()
									.getEmptyLegSearchAirport());
					}

					if (isNearby && sublist != null) {
						FlurryManager
								.logEvent("AirportList_NearbyList_ItemSelected");
						
						DataManager.getInstance().setEmptyLegSearchAirport(sublist.get(pos));
						
						if (!checkArray(
								recentAirportArray,
								DataManager.getInstance().getEmptyLegSearchAirport()))
							recentAirportArray.add(DataManager.getInstance()
									.getEmptyLegSearchAirport());
					}
					Intent intent = new Intent(
							PFAllAirportsListActivity.this,
							PFEmptyLegsResultActivity.class);
					startActivity(intent);
				} else if (isJetMeHome){
					jetMeHomeAction(pos);
				} else {
					if (PrivateFlyApp.isFromDepart()) {
						if (isAtoZ) {
							FlurryManager
									.logEvent("AirportList_OrderedList_ItemSelected");
							if (searchedAirports == null) {
								DataManager
										.getInstance()
										.setDepartAirport(
												airportListNew.get(pos));
							} else {
								if (searchedAirports.size() > 0){
									DataManager
											.getInstance()
											.setDepartAirport(
													searchedAirports
															.get(pos));
								}else{
									return;
								}
							}
							// This is the only branch that checks the picked airport for null
							// before looking it up in the recent list.
							if (DataManager.getInstance().getDepartAirport() != null) {
								if (!checkArray(
										recentAirportArray,
										DataManager.getInstance()
												.getDepartAirport()))
									recentAirportArray.add(DataManager
											.getInstance().getDepartAirport());
							}
						}
						if (isFavorite) {
							FlurryManager
									.logEvent("AirportList_FavouriteList_ItemSelected");
							DataManager.getInstance().setDepartAirport(
									favAirportArray.get(pos));
							if (!checkArray(
									recentAirportArray,
									DataManager.getInstance()
											.getDepartAirport()))
								recentAirportArray.add(DataManager
										.getInstance().getDepartAirport());
						}
						if (isRecent) {
							FlurryManager
									.logEvent("AirportList_RecentList_ItemSelected");
							DataManager.getInstance().setDepartAirport(
									recentAirportArray.get(pos));
							if (!checkArray(
									recentAirportArray,
									DataManager.getInstance()
											.getDepartAirport()))
								recentAirportArray.add(DataManager
										.getInstance().getDepartAirport());
						}

						if (isNearby && sublist != null) {
							FlurryManager
									.logEvent("AirportList_NearbyList_ItemSelected");
							DataManager
									.getInstance()
									.setDepartAirport(
											sublist.get(pos));
							if (!checkArray(
									recentAirportArray,
									DataManager.getInstance()
											.getDepartAirport()))
								recentAirportArray.add(DataManager
										.getInstance().getDepartAirport());
						}

						// Ends the timed analytics event for choosing a departure, then closes the
						// screen. The caller then reads the choice from DataManager.
						FlurryManager
								.endTimedEvent("AirportList_selectDepartAirport");
						finish();

					} else {
						if (isAtoZ) {
							FlurryManager
									.logEvent("AirportList_OrderedList_ItemSelected");
							if (searchedAirports == null) {
								DataManager
										.getInstance()
										.setArriveAirport(
												airportListNew.get(pos));
							} else {
								if (searchedAirports.size() > 0){
									DataManager
											.getInstance()
											.setArriveAirport(
													searchedAirports.get(pos));
								}else{
									return;
								}
							}
							if (!checkArray(recentAirportArray,
									DataManager.getInstance()
											.getArriveAirport()))
								recentAirportArray.add(DataManager
										.getInstance().getArriveAirport());
						}
						if (isFavorite) {
							FlurryManager
									.logEvent("AirportList_FavouriteList_ItemSelected");
							DataManager.getInstance().setArriveAirport(
									favAirportArray.get(pos));
							if (!checkArray(recentAirportArray,
									DataManager.getInstance()
											.getArriveAirport()))
								recentAirportArray.add(DataManager
										.getInstance().getArriveAirport());
						}
						if (isRecent) {
							FlurryManager
									.logEvent("AirportList_RecentList_ItemSelected");
							DataManager.getInstance().setArriveAirport(
									recentAirportArray.get(pos));
							if (!checkArray(recentAirportArray,
									DataManager.getInstance()
											.getArriveAirport()))
								recentAirportArray.add(DataManager
										.getInstance().getArriveAirport());
						}

						if (isNearby && sublist != null) {
							FlurryManager
									.logEvent("AirportList_NearbyList_ItemSelected");
							DataManager
									.getInstance()
									.setArriveAirport(
											sublist.get(pos));
							if (!checkArray(
									recentAirportArray,
									DataManager.getInstance()
											.getArriveAirport()))
								recentAirportArray.add(DataManager
										.getInstance().getArriveAirport());
						}
						
						FlurryManager
								.endTimedEvent("AirportList_selectArriveAirport");
						finish();
					}
				}

				// finish() does not stop this method, so the updated recent list is saved on every
				// flow, including after jetMeHomeAction has added to the same field.
				DataManager.getInstance().setRecentAirportArray(recentAirportArray);
				
			}

		});

		/* Recent Image View */
		recentImageView.setOnTouchListener(new View.OnTouchListener() {

			// A touch listener fires for each event in a gesture, so this runs several times per
			// tap. Returning false leaves the event unconsumed.
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				isAtoZ = false;
				isFavorite = false;
				isNearby = false;
				isRecent = true;

				AtoZImageView.setSelected(false);
				favoriteImageView.setSelected(false);
				recentImageView.setSelected(true);
				nearbyImageView.setSelected(false);
				isEdit = false;

				loadRecentAirportsList();

				segmentedSearchLayout.setVisibility(View.GONE);
				editButton.setText(R.string.editText);
				// recentAirportArray was just refreshed by loadRecentAirportsList, so Edit only
				// shows when there is something to edit.
				if (recentAirportArray != null && recentAirportArray.size() > 0) {
					editButton.setVisibility(View.VISIBLE);
				} else {
					editButton.setVisibility(View.GONE);
				}
				hideKeyboard();
				return false;
			}
		});

		/* AtoZ Image View */
		AtoZImageView.setOnClickListener(new View.OnClickListener() {

			// A to Z is the only tab that shows the search bar layout. It also focuses the search
			// field and forces the keyboard open.
			@Override
			public void onClick(View v) {

				isEdit = false;
				editButton.setText(R.string.editText);
				editButton.setVisibility(View.GONE);
				isAtoZ = true;
				isFavorite = false;
				isRecent = false;
				isNearby = false;

				segmentedSearchLayout.setVisibility(View.VISIBLE);

				AtoZImageView.setSelected(true);
				favoriteImageView.setSelected(false);
				recentImageView.setSelected(false);
				nearbyImageView.setSelected(false);

				loadAirportsList();
				searchBar.requestFocus();
				showKeyboard();
			}
		});

		/* Favorite Image View */
		favoriteImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isFavorite = true;
				isRecent = false;
				isAtoZ = false;
				isNearby = false;
				isEdit = false;

				loadfavAirportsList();

				segmentedSearchLayout.setVisibility(View.GONE);

				AtoZImageView.setSelected(false);
				favoriteImageView.setSelected(true);
				recentImageView.setSelected(false);
				nearbyImageView.setSelected(false);
				editButton.setText(R.string.editText);
				if (favAirportArray != null && favAirportArray.size() > 0) {
					editButton.setVisibility(View.VISIBLE);
				} else {
					editButton.setVisibility(View.GONE);
				}
				hideKeyboard();
			}
		});
		/* Nearby Image View */
		nearbyImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Location availability is checked here and checked again in
				// loadNearbyAirportsList. If it is not available, the tab does not change and the
				// settings prompt is shown.
				gpsListener = new PFLocationListener(
						PFAllAirportsListActivity.this);
				if (gpsListener.canGetLocation()) {
					isEdit = false;
					editButton.setText(R.string.editText);
					editButton.setVisibility(View.GONE);
					isNearby = true;
					isFavorite = false;
					isRecent = false;
					isAtoZ = false;

					loadNearbyAirportsList();

					segmentedSearchLayout.setVisibility(View.GONE);

					AtoZImageView.setSelected(false);
					favoriteImageView.setSelected(false);
					recentImageView.setSelected(false);
					nearbyImageView.setSelected(true);
					editButton.setVisibility(View.GONE);
					hideKeyboard();
				} else {
					gpsListener.showSettingsAlert();
				}
			}
		});

		/* Edit Button */
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's label is its state. If it reads "done", edit mode is closed;
				// otherwise edit mode is opened.
				if (editButton.getText().equals(
						getResources().getString(R.string.done)))

				{
					editButton.setText(R.string.editText);
					isEdit = false;
					if (favoriteImageView.isSelected()) {
						favAirportArray = DataManager.getInstance()
								.getFavoriteAirportArray();
						// Leaving edit mode re-reads the list from DataManager and hides Edit if
						// the edits left the list empty.
						if (favAirportArray != null) {
							if (favAirportArray.size() > 0) {
								editButton.setVisibility(View.VISIBLE);
							} else {
								editButton.setVisibility(View.GONE);
							}
							loadfavAirportsList();
						}
					}
					if (recentImageView.isSelected()) {
						recentAirportArray = DataManager.getInstance()
								.getRecentAirportArray();
						if (recentAirportArray != null) {
							if (recentAirportArray.size() > 0) {
								editButton.setVisibility(View.VISIBLE);
							} else {
								editButton.setVisibility(View.GONE);
							}
							loadRecentAirportsList();
						}
					}
				} else {
					// Reloading with isEdit true passes the edit flag to the new adapter for the
					// tab that is showing.
					isEdit = true;
					editButton.setText(R.string.done);
					if (favoriteImageView.isSelected()) {
						loadfavAirportsList();
					}
					if (recentImageView.isSelected()) {
						loadRecentAirportsList();
					}
				}
			}
		});

		// search action from the soft keyboard
		searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// The search key does not start a search, because the text watcher already runs one on
			// each change. The key only warns on empty text or hides the keyboard, and it consumes
			// the action either way.
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
					if (searchBar.getText().length() == 0) {
						PFUtility.showDialogOk("", getString(R.string.search_empty_text), PFAllAirportsListActivity.this);
					} else {
						hideKeyboard();
					}
					return true;
				}
				return false;
			}
		});
		
		// search on text changed
				searchBar.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// The timed analytics event starts on every change and ends in
						// searchForAirportsWithKey, where the search text is attached.
						FlurryManager
								.logTimedEvent("AirportList_Searching");
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						final String key = s.toString();
						// Clearing the text drops the search so loadAirportsList shows the full
						// sorted list again.
						if (key.length() == 0) {
							searchedAirports = null;
							loadAirportsList();
						} else {
							if (key.length() >= 1) {

								// shutdownNow interrupts the previous search and drops any queued
								// one, and a new pool runs only the latest key. A stale result
								// that still gets posted is dropped by the handler's key check.
								if (!pool.isTerminated()) {
									pool.shutdownNow();
								}
								pool = Executors.newFixedThreadPool(10);
								pool.execute(new Runnable() {

									@Override
									public void run() {
										searchForAirportsWithKey(key);
									}
								});
							}
						}
					}
				});

	}

	/**
	 * Picks the airport at pos from the current tab and adds it to recent, except in the nearby
	 * tab. It then saves the airport as home through PFDataCache and, unless opened from settings,
	 * opens flight search results with the airport as an extra. Every path closes the screen
	 * except an empty search result, which returns early.
	 */
	protected void jetMeHomeAction(int pos) {
		
		AirportModel airport = null;
		
		if (isAtoZ) {
			FlurryManager
					.logEvent("AirportList_OrderedList_ItemSelected");
			if (searchedAirports == null) {
				airport = airportListNew.get(pos);
			} else {
				if (searchedAirports.size() > 0){
					airport = searchedAirports.get(pos);
				}else{
					return;
				}
			}
			if (airport != null)
				if (!checkArray(recentAirportArray, airport))
					recentAirportArray.add(airport);
		}
		// favAirportArray and recentAirportArray were refreshed and made non-null by the item
		// click handler before this call.
		if (isFavorite && favAirportArray.size() > 0) {
			FlurryManager
					.logEvent("AirportList_FavouriteList_ItemSelected");
			airport = favAirportArray.get(pos);
			if (!checkArray(recentAirportArray, airport))
				recentAirportArray.add(airport);
		}
		if (isRecent && recentAirportArray.size() > 0) {
			FlurryManager
					.logEvent("AirportList_RecentList_ItemSelected");
			airport = recentAirportArray.get(pos);
			if (!checkArray(recentAirportArray, airport))
				recentAirportArray.add(airport);
		} 
		if (isNearby && sublist != null) {
			FlurryManager
					.logEvent("AirportList_NearbyList_ItemSelected");
			airport = sublist.get(pos);
		}
		
		PFDataCache cache = new PFDataCache(this);
		
		// If no tab branch picked an airport, nothing is saved and the screen simply closes.
		if(airport != null){
			cache.setHomeAirport(airport);
			FlurryManager.endTimedEvent("AirportList_selectHomeAirport");
			
			if(!fromSettings){
				Intent intent = new Intent(this, PFFlightSearchResultsActivity.class);
				intent.putExtra("fromJetMeHome", airport);
				startActivity(intent);
			}
		}

		finish();
	}

	/**
	 * doInBackground keeps the database read off the main thread. onPreExecute and onPostExecute
	 * run on the main thread, which is where the dialog and views are handled.
	 */
	private class AirportFetchTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			fetchAllAirports();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// The views are wired only now, so the A to Z list is built from the loaded data.
			setUpViews();
			/* Dismissing progress dialog */
			progressDialog.dismiss();
			progressDialog = null;
			if (isJetMeHome){
				if(!fromSettings){
					PFUtility.showDialogOk(getResources().getString(R.string.no_home_dialog_title), getResources().getString(R.string.no_home_dialog_message),
						PFAllAirportsListActivity.this);
				}
			}
				
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = PFUtility.showProgressDialog(PFAllAirportsListActivity.this);
		}

	}

	/**
	 * This function gets all the airport data from database.
	 */
	private void fetchAllAirports() {
		if (airportsArray != null)
			airportsArray.clear();

		airportsArray = DBHelper.getAllAirportsArray();

		for (AirportModel airportModel : airportsArray) {
			airportListNew.add(airportModel);
		}

		Collections.sort(airportListNew, new Comparator<AirportModel>() {

			public int compare(AirportModel o1, AirportModel o2) {
				return (o1.getAirfieldName().compareTo(o2.getAirfieldName()));
			}

		});

		/* Storing data in manager */
		DataManager.getInstance().setAllAirports(airportListNew);
	}

	/**
	 * Shows the search result when one is active, otherwise the full list. The first flag argument
	 * is false for recent, false for favourite, false for nearby and false for edit.
	 */
	private void loadAirportsList() {
		greyTextView.setText(R.string.a_to_z);
		favoriteImageView.setSelected(false);
		AtoZImageView.setSelected(true);
		recentImageView.setSelected(false);

		if (airportListNew != null) {
			ArrayList<AirportModel> arrayList;
			if (searchedAirports != null) {
				arrayList = searchedAirports;
			} else {
				arrayList = airportListNew;
			}

			airportsList.setAdapter(new PFAllAirportsListAdapter(
					PFAllAirportsListActivity.this, arrayList, false, false,
					false, false));
			((BaseAdapter) airportsList.getAdapter()).notifyDataSetChanged();
			airportsList.invalidate();
		}
		FlurryManager.logEvent("AirportList_OrderedList");
	}

	/**
	 * The adapter gets the favourite flag, and the current isEdit for its edit flag.
	 */
	private void loadfavAirportsList() {
		greyTextView.setText(R.string.favourite);
		favoriteImageView.setSelected(true);
		AtoZImageView.setSelected(false);
		recentImageView.setSelected(false);
		favAirportArray = DataManager.getInstance().getFavoriteAirportArray();
		airportsList.setAdapter(new PFAllAirportsListAdapter(
				PFAllAirportsListActivity.this, favAirportArray, false, true,
				false, isEdit));
		((BaseAdapter) airportsList.getAdapter()).notifyDataSetChanged();
		airportsList.invalidate();
		FlurryManager.logEvent("AirportList_FavouriteList");
	}

	/**
	 * The adapter gets the recent flag, and the current isEdit for its edit flag.
	 */
	private void loadRecentAirportsList() {
		greyTextView.setText(R.string.recent);
		favoriteImageView.setSelected(false);
		AtoZImageView.setSelected(false);
		recentImageView.setSelected(true);
		recentAirportArray = DataManager.getInstance().getRecentAirportArray();
		airportsList.setAdapter(new PFAllAirportsListAdapter(
				PFAllAirportsListActivity.this, recentAirportArray, true,
				false, false, isEdit));
		((BaseAdapter) airportsList.getAdapter()).notifyDataSetChanged();
		airportsList.invalidate();
		FlurryManager.logEvent("AirportList_RecentList");
	}

	/**
	 * Fills sublist from the current coordinates on the main thread, then shows it with the nearby
	 * adapter flag.
	 */
	private void loadNearbyAirportsList() {
		greyTextView.setText(R.string.nearby);
		gpsListener = new PFLocationListener(PFAllAirportsListActivity.this);
		if (gpsListener.canGetLocation()) {
			retrieveNearbyDataForLocation(gpsListener.getLatitude(),
					gpsListener.getLongitude());
			airportsList.setAdapter(new PFAllAirportsListAdapter(
					PFAllAirportsListActivity.this, sublist, false, false,
					true, false));
			((BaseAdapter) airportsList.getAdapter()).notifyDataSetChanged();
			airportsList.invalidate();
			FlurryManager.logEvent("AirportList_NearbyList");
		} else {
			gpsListener.showSettingsAlert();
		}
	}

	/**
	 * Retrieving nearby data for provided latitude and longitude
	 * 
	 * @param latitude
	 * @param longitude
	 */
	private void retrieveNearbyDataForLocation(double latitude, double longitude) {
		// Queries the database for airports inside the box, measures each one's straight-line
		// distance from the current position in metres, sorts them nearest first and keeps the
		// first 50.
		if (sublist != null)
			sublist.clear();
		double maxLatitude, minLatitude, maxLongitude, minLongitude;
		// The radius is added to and subtracted from raw degrees to build a box: latitude from
		// minLatitude to maxLatitude, longitude from minLongitude to maxLongitude. For example,
		// latitude 51.5 with a radius of 2 gives 49.5 to 53.5.
		double radius = DataManager.getInstance().getRange(500);

		maxLatitude = latitude + radius;
		minLatitude = latitude - radius;

		maxLongitude = longitude + radius;
		minLongitude = longitude - radius;

		Location currentLocation;
		// The listener's Location is reused if it has one; its coordinates are overwritten just
		// below, so only latitude and longitude take part in the distance.
		if (gpsListener.getLocation() != null)
			currentLocation = gpsListener.getLocation();
		else
			currentLocation = new Location(LocationManager.GPS_PROVIDER);

		currentLocation.setLatitude(latitude);
		currentLocation.setLongitude(longitude);

		// bounding box: min latitude, max latitude, min longitude, max longitude
		List<AirportModel> location = DBHelper.getAirportsArray(minLatitude, maxLatitude,
				minLongitude, maxLongitude);
		ArrayList<AirportModel> airportArray = new ArrayList<AirportModel>();
		for (AirportModel airportModel : location) {
			Location temp = new Location(LocationManager.GPS_PROVIDER);
			temp.setLatitude(airportModel.getLatitude());
			temp.setLongitude(airportModel.getLongitude());

			// The distance in metres is stored on the model for CustomComparator and the adapter
			// to read.
			airportModel.setAirfieldDistance(currentLocation.distanceTo(temp));

			airportArray.add(airportModel);
		}
		// Sort the list
		Collections.sort(airportArray, new CustomComparator());

		// For example, 120 airports in the box leave the 50 nearest, while 30 airports are all
		// kept. subList gives a view over airportArray, not a new list.
		sublist = null;
		// Take top results 50
		if (airportArray.size() > 50) {
			sublist = airportArray.subList(0, 50);
		} else {
			sublist = airportArray;
		}

	}

	/* Operation performed in background thread */
	private void searchForAirportsWithKey(String key) {
		
		Map<String,String> extra = new HashMap<String, String>();
		extra.put("searchText", key);
		
		FlurryManager.endTimedEvent("AirportList_Searching", extra);
		
		ArrayList<AirportModel> result = DBHelper.getAirportsWithKey(key);
		// Message object to send data(here send to handler)
		Message message = new Message();
		message.obj = result;
		// The search key goes with the result so the handler can compare it with the current text.
		message.getData().putString("key", key);
		/* Check for searched array */
		if (result != null) {
			message.arg1 = 1;
			handler.sendMessage(message);
		} else {
			message.arg1 = -1;
		}
	}

	/* Comparator to sort airports by distance */
	public class CustomComparator implements Comparator<AirportModel> {
		@Override
		public int compare(AirportModel o1, AirportModel o2) {
			if (o1.getAirfieldDistance() < o2.getAirfieldDistance()) {
				return -1;
			} else if (o1.getAirfieldDistance() > o2.getAirfieldDistance()) {
				return 1;
			} else {
				return 0;
			}
		}

	}

	/**
	 * Checks whether the list already holds an airport with the same airfield id.
	 */
	private boolean checkArray(ArrayList<AirportModel> favArray,
			AirportModel airportModel) {
		// Collects every entry whose airfield id matches and reports whether there was at least
		// one. An empty list gives false.
		ArrayList<AirportModel> subArray = new ArrayList<AirportModel>();

		// Compare by airfield id
		for (AirportModel airportModelTemp : favArray) {
			if (airportModelTemp.getAirfieldID() == airportModel
					.getAirfieldID()) {
				subArray.add(airportModelTemp);
			}
		}

		if (subArray.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Add empty cell for Recent or Favorite List
	 */
	public void addEmptyCell() {
		isEdit = false;
		editButton.setText(R.string.editText);
		editButton.setVisibility(View.GONE);
		if (recentImageView.isSelected()) {
			airportsList.setAdapter(new PFAllAirportsListAdapter(
					PFAllAirportsListActivity.this, null, true, false, false,
					false));

		} else
			airportsList.setAdapter(new PFAllAirportsListAdapter(
					PFAllAirportsListActivity.this, null, false, true, false,
					false));
		((BaseAdapter) airportsList.getAdapter()).notifyDataSetChanged();
		airportsList.invalidate();
	}
	private void showKeyboard() {
	    // Forces the keyboard to show so it appears after the A to Z tab moves focus to the search
	    // field.
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private void hideKeyboard() {
	    // Uses the search bar's window token, so this works whichever view has focus.
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
	}
}
