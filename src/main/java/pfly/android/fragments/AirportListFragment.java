/*
 * Shows a dialog-style panel for picking an airport, in one of four modes: an alphabetical list
 * with live search, favourites, recents, or airports sorted by GPS distance. The tab buttons set
 * the mode flags, and those flags decide both which list feeds the ListView and which list a
 * tapped position indexes into. A tap stores the airport in the shared DataManager slot for the
 * calling flow (depart, arrive, empty-leg search or home airport), adds it to the recent list if
 * its airfield ID is absent, saves that list and navigates back. The full airport list is loaded
 * once on a background task and cached in DataManager. Search queries run on a thread pool and
 * return to the UI thread through a Handler.
 */
package pfly.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DBHelper;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.fragments.adapters.PFAllAirportsListFragmentAdapter;
import pfly.android.location.PFLocationListener;
import pfly.android.models.AirportModel;
import pfly.android.utilities.PFUtility;

/**
 * Callers set the public fields height, location and the isFrom flags before the dialog is shown.
 * The first two place and size the dialog in portrait; the flags, together with app-wide mode
 * flags, choose where a selection is stored and where goBack navigates.
 */
public class AirportListFragment extends PFBaseDialogFragment {
	public static final String TAG = "SettingSidePanel";
	private View selectHomeView;
	private ListView airportListView;
	private RelativeLayout searchLayoutContainer;
	private Button nearbyBtbn, aToZBtn, favouriteBtn, recentBtn, editBtn,
			backBtn;
	/**
	 * The tab handlers set the four mode flags so that only one of isAtoZ, isfavourite, isRecent
	 * and isNearby is true. isEdit is separate and is toggled by the edit button.
	 */
	private boolean isAtoZ, isfavourite, isRecent, isNearby, isEdit;
	private TextView listViewHeader;
	private EditText searchBarEdit;
	/**
	 * Null means no search is active, so an A-Z tap indexes airportList. It is cleared when the
	 * search text becomes empty or the nearby list loads, and set by the handler when results
	 * arrive.
	 */
	private ArrayList<AirportModel> searchedAirports;
	private ArrayList<AirportModel> airportList = null;
	/**
	 * Every airport in the bounding box around the current location, sorted by ascending distance.
	 */
	private ArrayList<AirportModel> nearAirportList = null;
	/**
	 * The displayed nearby list: at most the first 50 entries of nearAirportList, and a view
	 * backed by it when trimmed.
	 */
	private List<AirportModel> sublist;
	/**
	 * Replaced by the DataManager arrays whenever the favourite or recent list is loaded, so these
	 * may become null.
	 */
	private ArrayList<AirportModel> favoriteSearchList = new ArrayList<AirportModel>();
	private ArrayList<AirportModel> recentSearchList = new ArrayList<AirportModel>();
	private PFLocationListener gps;
	private ProgressDialog progressDialog;
	/**
	 * The airport chosen in the settings flow, set by jetMeHomeAction and read right after it by
	 * onItemClick.
	 */
	private AirportModel homeAirport;
	public boolean isFromJetMeHome;
	/**
	 * Dialog height in pixels, applied in onStart in portrait only.
	 */
	public int height;
	/**
	 * Screen rectangle of the anchor view; the portrait dialog is pinned just below and to the
	 * right of it.
	 */
	public Rect location;
	/**
	 * Cached in onCreateView and onStart; goBack branches on it.
	 */
	private int orientation;
	// multi thread
	private ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * Each is ORed with the matching app-wide flag, and the flight/home flow is tested first, so
	 * it wins if several are set.
	 */
	public boolean isFromFlightSearch, isFromEmptyLegs, isFromSettings;
	private EmptyLegsAirportSelectFragment emptyLegsAirportSelectFragment;
	private FlightSearchSelectFragment flightSearchSelectFragment;
	private FragmentManager fragmentManager;

	/**
	 * Handler made without a Looper binds to the thread that builds the fragment. Search results
	 * from the pool thread reach the ListView through it, because views may only be touched on
	 * that thread. arg1 == 1 means the result in obj is non-null; it is applied only while its key
	 * is still the search text in A-Z mode.
	 */
	private final Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// Drops stale results. If the user types "Lo" and then "Lon", both queries may finish;
			// the "Lo" result arriving while the text reads "Lon" fails the key check and is
			// ignored.
			if (msg.arg1 == 1 && isAtoZ && searchBarEdit.getText().toString()
					.equals(msg.getData().getString("key"))) {
				// obj is the ArrayList built by searchForAirportsWithKey; storing it here makes
				// onItemClick index the search results.
				searchedAirports = (ArrayList<AirportModel>) msg.obj;
				airportListView.setAdapter(new PFAllAirportsListFragmentAdapter(
						getActivity(), searchedAirports, false, false, false,
						false));
				((BaseAdapter) airportListView.getAdapter())
						.notifyDataSetChanged();
				airportListView.invalidate();

			}
		}
	};

	/**
	 * Orders airports by ascending distance, as set in retrieveNearbyDataForLocation. Equal
	 * distances return 0, and Collections.sort is stable, so ties keep their database order.
	 */
	public class CustomComparator implements Comparator<AirportModel> {

		@Override
		public int compare(AirportModel lhs, AirportModel rhs) {
			if (lhs.getAirfieldDistance() < rhs.getAirfieldDistance())
				return -1;
			else if (lhs.getAirfieldDistance() > rhs.getAirfieldDistance())
				return 1;
			else
				return 0;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is not attached to the container here, because the fragment returns it from
		// this method.
		selectHomeView = inflater.inflate(R.layout.airport_popup, container,
				false);
		// initView runs loadData, which may start the background fetch before the dialog is laid
		// out.
		initView();
		// Retaining the instance keeps fields such as airportList and the mode flags across
		// configuration changes.
		setRetainInstance(true);
		orientation = getActivity().getResources().getConfiguration().orientation;

		// Only in portrait is the dialog positioned as a popup under the anchor; in landscape the
		// window keeps its default placement.
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if (getDialog() != null) {
				WindowManager.LayoutParams wmlp = getDialog().getWindow()
						.getAttributes();

				float density = this.getActivity().getResources()
						.getDisplayMetrics().density;
				if (location != null) {
					wmlp.gravity = Gravity.TOP | Gravity.LEFT;
					// Offsets scale with density: with density 2.0, left 100 and bottom 300, the
					// window lands at x = 100 + 50 = 150 and y = 300 + 20 = 320 pixels.
					wmlp.x = location.left + (int) (25.0f * density);
					wmlp.y = location.bottom + (int) (10 * density);
				}

				getDialog().getWindow().setAttributes(wmlp);
				getDialog().setCanceledOnTouchOutside(true);
			}
		}
		// Returning true consumes every touch on the root view, so touches on empty areas of the
		// panel are not handed on to its parent.
		selectHomeView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return selectHomeView;
	}

	@Override
	public void onStart() {
		super.onStart();
		orientation = getActivity().getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if (getDialog() != null) {
				// Width wraps the content and height comes from the caller's field; landscape
				// keeps the default window size.
				getDialog().getWindow().setLayout(
						WindowManager.LayoutParams.WRAP_CONTENT, height);
			}
		}

		// In home-airport mode with no saved home airport, the user is told before picking one.
		if (PrivateFlyApp.isJetMeHome() && (!PrivateFlyApp.isHomeAirportPresent())) {
			PFUtility.showDialogOk(getResources().getString(R.string.no_home_dialog_title), 
					getResources().getString(R.string.no_home_dialog_message), getActivity());
		}
		
		showKeyboard();
	}

	@Override
	public void onPause() {
		// The keyboard is hidden before the fragment pauses so it does not stay open over the next
		// screen.
		hideKeyboard();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Interrupts any running search and drops queued ones, so fewer results are posted after
		// the fragment is gone.
		pool.shutdownNow();
		super.onDestroy();
	}

	// Fetch the controls
	private void initView() {
		// Looks up the views, starts in A-Z mode, loads the data and wires every listener. The
		// mode flags must be set before loadData, which reads them.
		backBtn = (Button) selectHomeView.findViewById(R.id.backBtn);
		aToZBtn = (Button) selectHomeView.findViewById(R.id.aTozIcon);
		favouriteBtn = (Button) selectHomeView.findViewById(R.id.favouriteIcon);
		recentBtn = (Button) selectHomeView.findViewById(R.id.recentIcon);
		nearbyBtbn = (Button) selectHomeView.findViewById(R.id.nearbyIcon);
		airportListView = (ListView) selectHomeView
				.findViewById(R.id.airportList);
		searchLayoutContainer = (RelativeLayout) selectHomeView
				.findViewById(R.id.searchLayout);
		searchBarEdit = (EditText) selectHomeView.findViewById(R.id.searchBar);
		searchBarEdit.requestFocus();
		editBtn = (Button) selectHomeView.findViewById(R.id.closeBtn1);
		listViewHeader = (TextView) selectHomeView
				.findViewById(R.id.AtoZTextView);
		// A-Z mode has no edit action, so the edit button starts hidden.
		editBtn.setVisibility(View.INVISIBLE);
		// loadData refetches from the database when the cached list is empty only in A-Z mode, so
		// this must be set first.
		isAtoZ = true;
		aToZBtn.setSelected(true);
		loadData();
		searchBarEdit
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						if (hasFocus) {
							showKeyboard();
						} else {
							hideKeyboard();
						}
					}
				});

		aToZBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listViewHeader
						.setText(getResources().getString(R.string.a_to_z));
				editBtn.setVisibility(View.GONE);
				searchLayoutContainer.setVisibility(View.VISIBLE);
				isAtoZ = true;
				isfavourite = false;
				isRecent = false;
				isNearby = false;
				searchBarEdit.requestFocus();
				// Clearing the text fires afterTextChanged with an empty key, which also resets
				// searchedAirports and reloads the full list.
				searchBarEdit.setText("");
				showKeyboard();
				nearbyBtbn.setSelected(false);
				aToZBtn.setSelected(true);
				favouriteBtn.setSelected(false);
				recentBtn.setSelected(false);

				loadAirportsList();
			}
		});

		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flipping the flag and rebuilding the current list makes a new adapter with the
				// new edit state. The loaders reset the flag when the label reads done: from edit,
				// a tap sets true and the label becomes done; the next tap sets false and the
				// label reads done, so the flag stays false and the label returns to edit.
				isEdit = !isEdit;
				if (isfavourite) {

					loadFavouriteList();
				} else if (isRecent) {

					loadRescentList();
				}

			}
		});

		nearbyBtbn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh listener is created on each tap. The mode switches only when a location
				// is available; otherwise the settings prompt is shown and the current mode stays.
				gps = new PFLocationListener(getActivity());
				// check if GPS enabled
				if (gps.canGetLocation() && gps.getLocation() != null) {
					listViewHeader.setText(getResources().getString(
							R.string.nearby));
					searchLayoutContainer.setVisibility(View.GONE);
					hideKeyboard();
					isAtoZ = false;
					isfavourite = false;
					isRecent = false;
					isNearby = true;
					nearbyBtbn.setSelected(true);
					aToZBtn.setSelected(false);
					favouriteBtn.setSelected(false);
					recentBtn.setSelected(false);
					editBtn.setVisibility(View.INVISIBLE);
					loadNearbyAirportsList();

				} else {

					gps.showSettingsAlert();
				}

			}
		});

		recentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listViewHeader
						.setText(getResources().getString(R.string.recent));
				isAtoZ = false;
				isfavourite = false;
				isRecent = true;
				isNearby = false;
				// Entering the recent tab always leaves edit mode, and the label is reset before
				// the list is built.
				isEdit = false;
				nearbyBtbn.setSelected(false);
				aToZBtn.setSelected(false);
				favouriteBtn.setSelected(false);
				recentBtn.setSelected(true);
				searchLayoutContainer.setVisibility(View.GONE);
				hideKeyboard();
				editBtn.setText(getResources().getString(R.string.editText));
				editBtn.setVisibility(View.INVISIBLE);

				loadRescentList();
			}
		});

		favouriteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isAtoZ = false;
				isfavourite = true;
				isRecent = false;
				isNearby = false;
				searchLayoutContainer.setVisibility(View.GONE);
				hideKeyboard();
				nearbyBtbn.setSelected(false);
				aToZBtn.setSelected(false);
				favouriteBtn.setSelected(true);
				recentBtn.setSelected(false);
				// As with recents, entering favourites leaves edit mode before loadFavouriteList
				// builds its adapter.
				isEdit = false;
				editBtn.setVisibility(View.INVISIBLE);
				editBtn.setText(getResources().getString(R.string.editText));
				listViewHeader.setText(getResources().getString(
						R.string.favourite));
				loadFavouriteList();

			}
		});

		// handle airport list item click
		airportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used as an index into the list that the current mode shows, and
				// the calling flow picks the DataManager field that receives the airport. Flights
				// and home come first, then empty legs, then settings.
				ArrayList<AirportModel> recentAirportArray;
				ArrayList<AirportModel> favoriteAirportArray;
				PrivateFlyApp.getSharedApplication();

				recentAirportArray = DataManager.getInstance()
						.getRecentAirportArray();
				favoriteAirportArray = DataManager.getInstance()
						.getFavoriteAirportArray();
				// Null shared arrays become empty lists so the duplicate check and add work. The
				// recent list is saved back below even when it is new.
				if (recentAirportArray == null) {
					recentAirportArray = new ArrayList<AirportModel>();
				}

				if (favoriteAirportArray == null) {
					favoriteAirportArray = new ArrayList<AirportModel>();
				}
				if (isFromFlightSearch || PrivateFlyApp.isFlights()
						|| PrivateFlyApp.isJetMeHome()) {
					// check from which screen
					if (PrivateFlyApp.isFromDepart()) {
						// Depart field: the tapped airport becomes the departure airport.
						if (isAtoZ) {
							FlurryManager
									.logEvent("AirportList_OrderedList_ItemSelected");
							// With no active search the list shows airportList, so the position
							// indexes that.
							if (searchedAirports == null) {
								DataManager.getInstance().setDepartAirport(
										airportList.get(position));

							} else {
								DataManager.getInstance().setDepartAirport(
										searchedAirports.get(position));
							}

							// Recents are deduplicated by airfield ID, not by object identity.
							if (!checkArray(recentAirportArray,
									DataManager.getInstance()
											.getDepartAirport())) {
								recentAirportArray.add(DataManager
										.getInstance().getDepartAirport());
							}
						}

						if (isfavourite) {
							FlurryManager
									.logEvent("AirportList_FavouriteList_ItemSelected");
							DataManager.getInstance().setDepartAirport(
									favoriteAirportArray.get(position));

							if (!checkArray(recentAirportArray,
									DataManager.getInstance().getDepartAirport())) {
								recentAirportArray.add(DataManager
										.getInstance().getDepartAirport());
							}
						}
						if (isRecent) {
							FlurryManager
									.logEvent("AirportList_RecentList_ItemSelected");
							DataManager.getInstance().setDepartAirport(
									recentAirportArray.get(position));

							if (!checkArray(recentAirportArray,
									DataManager.getInstance().getDepartAirport())) {
								recentAirportArray.add(DataManager
										.getInstance().getDepartAirport());
							}
						}

						if (isNearby) {
							if (searchedAirports == null) {

								if (sublist != null) {
									FlurryManager
											.logEvent("AirportList_NearbyList_ItemSelected");
									DataManager
											.getInstance()
											.setDepartAirport(
													sublist.get(position));
								}
							} else {
								DataManager.getInstance().setDepartAirport(
										searchedAirports.get(position));
							}
						}

						// log end time
						FlurryManager
								.endTimedEvent("AirportList_selectDepartAirport");

						// if user wants to fly from arrive text field
					} else {

						// Arrive field. The home-airport flow also ends here, because isFromDepart
						// is false there.
						if (isAtoZ) {
							FlurryManager
									.logEvent("AirportList_OrderedList_ItemSelected");
							if (searchedAirports == null) {
								DataManager.getInstance().setArriveAirport(
										airportList.get(position));
							} else {
								DataManager.getInstance().setArriveAirport(
										searchedAirports.get(position));
							}

							if (!checkArray(recentAirportArray,
									DataManager.getInstance().getArriveAirport())) {
								recentAirportArray.add(DataManager
										.getInstance().getArriveAirport());
							}
						}

						if (isfavourite) {
							FlurryManager
									.logEvent("AirportList_FavouriteList_ItemSelected");
							DataManager.getInstance().setArriveAirport(
									favoriteAirportArray.get(position));

							if (!checkArray(recentAirportArray,
									DataManager.getInstance().getArriveAirport())) {
								recentAirportArray.add(DataManager
										.getInstance().getArriveAirport());
							}
						}

						if (isRecent) {
							FlurryManager
									.logEvent("AirportList_RecentList_ItemSelected");
							DataManager.getInstance().setArriveAirport(
									recentAirportArray.get(position));

							if (!checkArray(recentAirportArray,
									DataManager.getInstance().getArriveAirport())) {
								recentAirportArray.add(DataManager
										.getInstance().getArriveAirport());
							}
						}

						if (isNearby) {
							if (searchedAirports == null) {

								if (sublist != null) {
									FlurryManager
											.logEvent("AirportList_NearbyList_ItemSelected");
									DataManager
											.getInstance()
											.setArriveAirport(
													sublist.get(position));
								}
							} else {
								DataManager.getInstance().setArriveAirport(
										searchedAirports.get(position));
							}
						}

						// In home-airport mode the chosen arrival is also saved as the home
						// airport in the local cache.
						if (PrivateFlyApp.isJetMeHome()) {
							// log end time
							FlurryManager
									.endTimedEvent("AirportList_selectHomeAirport");

							PFDataCache homeAirportCache = new PFDataCache(
									getActivity());
							homeAirportCache.setHomeAirport(DataManager
									.getInstance().getArriveAirport());

						}

						// log end time
						FlurryManager
								.endTimedEvent("AirportList_selectArriveAirport");

					}

				} else if (isFromEmptyLegs || PrivateFlyApp.isEmptyLegs()) {

					// Empty-leg search: the airport goes to the empty-leg search slot. Favourites
					// are indexed from favoriteSearchList, the list loadFavouriteList showed, and
					// the size checks skip empty lists.
					if (isAtoZ) {
						FlurryManager
								.logEvent("AirportList_OrderedList_ItemSelected");
						if (searchedAirports == null) {
							DataManager.getInstance().setEmptyLegSearchAirport(
									airportList.get(position));

						} else {
							DataManager.getInstance().setEmptyLegSearchAirport(
									searchedAirports.get(position));
						}

						if (!checkArray(recentAirportArray, DataManager
								.getInstance().getEmptyLegSearchAirport())) {
							recentAirportArray.add(DataManager.getInstance()
									.getEmptyLegSearchAirport());
						}
					}

					if (isfavourite && favoriteSearchList.size() > 0) {
						FlurryManager
								.logEvent("AirportList_FavouriteList_ItemSelected");
						DataManager.getInstance().setEmptyLegSearchAirport(
								favoriteSearchList.get(position));

						if (!checkArray(recentAirportArray, DataManager
								.getInstance().getEmptyLegSearchAirport())) {
							recentAirportArray.add(DataManager.getInstance()
									.getEmptyLegSearchAirport());
						}
					}

					if (isRecent && recentAirportArray.size() > 0) {
						FlurryManager
								.logEvent("AirportList_RecentList_ItemSelected");
						DataManager.getInstance().setEmptyLegSearchAirport(
								recentAirportArray.get(position));

						if (!checkArray(recentAirportArray, DataManager
								.getInstance().getEmptyLegSearchAirport())) {
							recentAirportArray.add(DataManager.getInstance()
									.getEmptyLegSearchAirport());
						}
					}

					if (isNearby) {
						if (sublist != null) {
							FlurryManager
									.logEvent("AirportList_NearbyList_ItemSelected");
							DataManager.getInstance().setEmptyLegSearchAirport(
									sublist.get(position));
						}

						if (!checkArray(recentAirportArray, DataManager
								.getInstance().getEmptyLegSearchAirport())) {
							recentAirportArray.add(DataManager.getInstance()
									.getEmptyLegSearchAirport());
						}
					}
				}else if(isFromSettings || PrivateFlyApp.isSettings()){
					// Settings flow: jetMeHomeAction picks and caches the home airport, which is
					// then added to the shared recents, and the details and header fragments found
					// by container ID are refreshed.
					jetMeHomeAction(position);
					if (homeAirport != null && !checkArray(recentAirportArray, homeAirport)) {
						recentAirportArray.add(homeAirport);
					}
					SettingsDetailsFragment settingDetailsFragment = (SettingsDetailsFragment) getFragmentManager()
							.findFragmentById(R.id.detailLayoutContainer);
					settingDetailsFragment.updateHomeText();
					
					SettingsHeaderFragment settingsHeaderFragment = (SettingsHeaderFragment)getFragmentManager().findFragmentById(R.id.topbarContainer);
					settingsHeaderFragment.hideselectAirport();
				}
				// The recent list is written back on every tap, changed or not, before navigating
				// away.
				DataManager.getInstance().setRecentAirportArray(
						recentAirportArray);
				// move back to previous view
				goBack();

			}
		});

		// search edit text action
		searchBarEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Results already follow each keystroke, so the search key only warns on empty
				// text or hides the keyboard; returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					// If no text is entered in search then show no search
					// results available
					if (searchBarEdit.getText().length() == 0) {
						PFUtility.showDialogOk("",
								getString(R.string.search_empty_text),
								getActivity());
					} else {
						hideKeyboard();
					}

					return true;
				}
				return false;
			}
		});
		// text change listener
		searchBarEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence cs, final int arg1,
					final int arg2, final int arg3) {
				// Starts a timed analytics event that searchForAirportsWithKey ends, attaching the
				// search text.
				FlurryManager.logTimedEvent("AirportList_Searching");

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {

			}

			@Override
			public void afterTextChanged(final Editable editable) {

				// The key is captured for the worker and travels with the result, so the handler
				// can compare it to the current text.
				final String key = editable.toString();
				// An empty field returns to the full alphabetical list and clears the search
				// results used by onItemClick.
				if (key.length() == 0) {
					searchedAirports = null;
					loadAirportsList();
				} else if (key.length() > 0) {

					// Each keystroke stops the previous pool, interrupting its query, and starts a
					// new one. Typing "abc" creates three pools in turn, each running one query.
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
		});
		// back button event
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	private void goBack() {
		// Hides the keyboard first, then returns to the screen of the calling flow.
		hideKeyboard();
		// In portrait the header's search box is refreshed to show the new selection. The header
		// is looked up by tag first, then by its container.
		if (isFromFlightSearch || PrivateFlyApp.isFlights() || PrivateFlyApp.isJetMeHome()) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				fragmentManager = getActivity().getSupportFragmentManager();
				FlightSearchHeaderFragment flightSearchHeaderFragment = (FlightSearchHeaderFragment) getFragmentManager()
						.findFragmentByTag("FlightSearchHeaderFragment");
				if (flightSearchHeaderFragment == null) {
					flightSearchHeaderFragment = (FlightSearchHeaderFragment) fragmentManager
							.findFragmentById(R.id.topbarContainer);
				}
				if (flightSearchHeaderFragment != null) {
					flightSearchHeaderFragment.setSearchBoxData();
				}

				// popBackStackImmediate returns false when the back stack is empty; a new
				// selection fragment then replaces the popup container.
				if (!fragmentManager.popBackStackImmediate()) {
					flightSearchSelectFragment = new FlightSearchSelectFragment();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();

					fragmentTransaction.replace(R.id.popupContainer,
							flightSearchSelectFragment,
							"FlightSearchSelectFragment");
					fragmentTransaction.commit();
				}
			} else {
				fragmentManager = getActivity().getSupportFragmentManager();
				if (!fragmentManager.popBackStackImmediate()) {
					flightSearchSelectFragment = new FlightSearchSelectFragment();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();

					fragmentTransaction.replace(R.id.popupContainer,
							flightSearchSelectFragment,
							"FlightSearchSelectFragment");
					fragmentTransaction.commit();
				}
			}
		} else if (isFromEmptyLegs || PrivateFlyApp.isEmptyLegs()) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				fragmentManager = getActivity().getSupportFragmentManager();
				// The existing selection fragment found by tag is reused as the replacement if
				// nothing can be popped.
				emptyLegsAirportSelectFragment = (EmptyLegsAirportSelectFragment) fragmentManager
						.findFragmentByTag("EmptyLegsAirportSelectFragment");
				EmptyLegsHeaderFragment emptyLegsHeaderFragment = (EmptyLegsHeaderFragment) getFragmentManager()
						.findFragmentByTag("EmptyLegsHeaderFragment");
				if (emptyLegsHeaderFragment == null) {
					emptyLegsHeaderFragment = (EmptyLegsHeaderFragment) fragmentManager
							.findFragmentById(R.id.topbarContainer);
				}
				if (emptyLegsHeaderFragment != null) {
					emptyLegsHeaderFragment.setAirportText();
				}

				if (!fragmentManager.popBackStackImmediate()) {
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();

					fragmentTransaction.replace(R.id.popupContainer,
							emptyLegsAirportSelectFragment,
							"EmptyLegsAirportSelectFragment");
					fragmentTransaction.commit();
				}
			} else {
				fragmentManager = getActivity().getSupportFragmentManager();
				if (!fragmentManager.popBackStackImmediate()) {
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();

					fragmentTransaction.replace(R.id.popupContainer,
							emptyLegsAirportSelectFragment,
							"EmptyLegsAirportSelectFragment");
					fragmentTransaction.commit();
				}
			}
		} else if(isFromSettings || PrivateFlyApp.isSettings()){
			// Settings shows this list in a side panel, so going back means hiding that panel.
			SettingsDetailsFragment settingDetailsFragment = (SettingsDetailsFragment) getFragmentManager()
					.findFragmentById(R.id.detailLayoutContainer);
			settingDetailsFragment.hideSidePanel();
		}
	}

	// search for airports with name
	private void searchForAirportsWithKey(String key) {
		// Runs on a pool thread. It queries the database for the key and posts the list to the
		// handler only when it is non-null, with the key in the message bundle for the staleness
		// check.
		ArrayList<AirportModel> foundAirports = new ArrayList<AirportModel>();

		Map<String, String> searchKeyParams = new HashMap<String, String>();
		searchKeyParams.put("searchText", key);
		// Ends the timed event from onTextChanged, tagging it with the searched text.
		FlurryManager.endTimedEvent("AirportList_Searching", searchKeyParams);
		foundAirports = DBHelper.getAirportsWithKey(key);
		Message msg = new Message();
		msg.obj = foundAirports;
		msg.getData().putString("key", key);
		if (foundAirports != null) {
			msg.arg1 = 1;
			handler.sendMessage(msg);
		} else {
			// A null result sends nothing, so the list keeps what it showed before.
			msg.arg1 = -1;
		}

	}

	protected void jetMeHomeAction(int position) {
		// homeAirport is reset first, so a mode that selects nothing leaves it null and nothing is
		// cached. Each mode indexes the list it displays, and the pick is added to
		// recentSearchList if its ID is absent.
		homeAirport = null;
		if (recentSearchList == null) {
			recentSearchList = new ArrayList<AirportModel>();
		}

		if (favoriteSearchList == null) {
			favoriteSearchList = new ArrayList<AirportModel>();
		}

		if (isNearby) {
			if (sublist != null) {
				homeAirport = sublist.get(position);
				if (!checkArray(recentSearchList, homeAirport)) {
					recentSearchList.add(homeAirport);
				}
			}
		}

		if (isAtoZ) {
			if (searchedAirports == null) {
				homeAirport = airportList.get(position);
			} else {
				homeAirport = searchedAirports.get(position);
			}

			if (!checkArray(recentSearchList, homeAirport)) {
				recentSearchList.add(homeAirport);
			}
		}

		// Favourites are indexed from favoriteSearchList, the list shown by loadFavouriteList; an
		// empty list is skipped.
		if (isfavourite && favoriteSearchList.size() > 0) {
			homeAirport = favoriteSearchList.get(position);

			if (!checkArray(recentSearchList, homeAirport)) {
				recentSearchList.add(homeAirport);
			}
		}

		if (isRecent && recentSearchList.size() > 0) {
			homeAirport = recentSearchList.get(position);

			if (!checkArray(recentSearchList, homeAirport)) {
				recentSearchList.add(homeAirport);
			}
		}

		PFDataCache homeAirportCache = new PFDataCache(getActivity());
		// Only a found airport overwrites the stored home airport.
		if (homeAirport != null) {
			homeAirportCache.setHomeAirport(homeAirport);
		}
	}

	// check if object is already in array for duplicate
	private boolean checkArray(ArrayList<AirportModel> arrayList,
			AirportModel object) {
		// Linear scan comparing airfield IDs. For a list with IDs 5 and 9 and an object with ID 9,
		// one match is collected and true is returned. A null list returns false.
		List<AirportModel> result = new ArrayList<AirportModel>();
		if (arrayList != null) {
			for (AirportModel gp : arrayList) {

				if (gp.getAirfieldID() == object.getAirfieldID()) {
					result.add(gp);
				}

			}
			if (result.size() > 0) {
				// object already exists in array
				return true;
			}
		}
		return false;
	}

	// load recent list
	protected void loadRescentList() {
		// Shows the edit button only when there are recents. A button still reading done forces
		// edit mode off, so a fresh load never starts in edit mode unless the edit tap just turned
		// it on.
		recentSearchList = DataManager.getInstance().getRecentAirportArray();
		if (recentSearchList != null && recentSearchList.size() > 0) {
			editBtn.setVisibility(View.VISIBLE);

			if (editBtn.getText().toString()
					.equals(getResources().getString(R.string.done))) {
				isEdit = false;
			}
			editBtn.setText(getResources().getString(R.string.editText));
			if (isEdit) {
				editBtn.setText(getResources().getString(R.string.done));
			}

		} else {
			editBtn.setVisibility(View.INVISIBLE);
			isEdit = false;
		}
		// The adapter flags mark this as the recent list and carry the current edit state.
		PFAllAirportsListFragmentAdapter recentAdapter = new PFAllAirportsListFragmentAdapter(
				getActivity(), recentSearchList, isRecent, isfavourite, false,
				isEdit);
		airportListView.setAdapter(recentAdapter);
		((BaseAdapter) airportListView.getAdapter()).notifyDataSetChanged();
		airportListView.invalidate();
		FlurryManager.logEvent("AirportList_RecentList");
	}

	// load favourite list
	protected void loadFavouriteList() {
		// Mirrors loadRescentList for favourites, including the edit-label handling and the
		// empty-list case.
		favoriteSearchList = DataManager.getInstance()
				.getFavoriteAirportArray();
		if (favoriteSearchList != null && favoriteSearchList.size() > 0) {
			editBtn.setVisibility(View.VISIBLE);

			if (editBtn.getText().toString()
					.equals(getResources().getString(R.string.done))) {
				isEdit = false;
			}
			editBtn.setText(getResources().getString(R.string.editText));
			if (isEdit) {
				editBtn.setText(getResources().getString(R.string.done));
			}

		} else {
			editBtn.setVisibility(View.INVISIBLE);
			isEdit = false;
		}
		PFAllAirportsListFragmentAdapter favouriteAdapter = new PFAllAirportsListFragmentAdapter(
				getActivity(), favoriteSearchList, isRecent, isfavourite,
				false, isEdit);
		airportListView.setAdapter(favouriteAdapter);
		((BaseAdapter) airportListView.getAdapter()).notifyDataSetChanged();
		airportListView.invalidate();
		FlurryManager.logEvent("AirportList_FavouriteList");
	}

	// disable edit button
	public void disableEditButton() {
		// Hides the edit button and leaves edit mode; the next list reload builds a non-edit
		// adapter.
		editBtn.setVisibility(View.INVISIBLE);
		isEdit = false;
	}

	// load near by airport list
	private void loadNearbyAirportsList() {
		// Clearing searchedAirports makes a nearby tap index sublist.
		isNearby = true;
		searchedAirports = null;
		gps = new PFLocationListener(this.getActivity());
		if (gps.canGetLocation() && gps.getLocation() != null) {
			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();
			// Fills sublist synchronously on the UI thread before the adapter is built from it.
			retrieveNearbyDataForLocation(latitude, longitude);
			airportListView
					.setAdapter(new PFAllAirportsListFragmentAdapter(
							getActivity(), sublist, false, false, true, false));
			((BaseAdapter) airportListView.getAdapter()).notifyDataSetChanged();
			// Invoke the invalidate() method to refresh the list view.
			airportListView.invalidate();
			FlurryManager.logEvent("AirportList_NearbyList");
		} else {
			gps.showSettingsAlert();
		}
	}

	// retrieve nearby airport list items from DB
	private void retrieveNearbyDataForLocation(double latitude, double longitude) {
		// Clears the previous results before the lists are rebuilt.
		if (sublist != null) {
			sublist.clear();
		}

		if (nearAirportList != null) {
			nearAirportList.clear();
		}
		// The range is added to and subtracted from the coordinates directly, so it is in degrees
		// of latitude and longitude.
		double range = DataManager.getInstance().getRange(500);
		// The current fix is reused as the origin after its coordinates are set to the passed
		// values; distanceTo returns metres.
		Location currentLoc = gps.getLocation();
		Log.i("----currentLoc-----", "currentLoc" + currentLoc);
		currentLoc.setLatitude(latitude);
		currentLoc.setLongitude(longitude);

		// Bounding-box query: latitude 51.5 with range 1 covers 50.5 to 52.5, and longitude is
		// treated the same way.
		ArrayList<AirportModel> candidateAirports = DBHelper.getAirportsArray(latitude
				- range, latitude + range, longitude - range, longitude + range);
		nearAirportList = new ArrayList<AirportModel>();
		for (AirportModel model : candidateAirports) {
			Location tempLoc = new Location("gps");
			tempLoc.setLatitude(model.getLatitude());
			tempLoc.setLongitude(model.getLongitude());
			float distance = currentLoc.distanceTo(tempLoc);
			// The distance is stored on the model so CustomComparator can order by it.
			model.setAirfieldDistance(distance);
			nearAirportList.add(model);
		}

		Collections.sort(nearAirportList, new CustomComparator());
		// get near 50 airport only to display
		sublist = null;
		// Only the closest 50 are kept: 120 candidates give the first 50 after sorting. subList
		// returns a view backed by nearAirportList.
		if (nearAirportList.size() > 50) {
			sublist = nearAirportList.subList(0, 50);
		} else {
			sublist = nearAirportList;
		}

	}

	// Fetch all airports from Database
	private void fetchAllAirports() {
		// Runs on the AsyncTask's background thread. airportList is replaced by the database
		// result and sorted by name with String.compareTo, which is case-sensitive, so "Zurich"
		// sorts before "aberdeen".
		airportList = new ArrayList<AirportModel>();
		if (airportList != null) {
			airportList.clear();
		}
		airportList = DBHelper.getAllAirportsArray();
		// Sorting airports in ascending order
		Collections.sort(airportList, new Comparator<AirportModel>() {
			@Override
			public int compare(final AirportModel object1,
					final AirportModel object2) {
				return object1.getAirfieldName().compareTo(
						object2.getAirfieldName());
			}
		});
	}

	// display all airport in ascending order
	private void loadAirportsList() {
		// Null checks cover calls that come before initView has found the views. This always shows
		// airportList, never search results.
		if (editBtn != null) {
			editBtn.setVisibility(View.INVISIBLE);
		}
		if (airportListView != null) {
			airportListView.setAdapter(new PFAllAirportsListFragmentAdapter(
					getActivity(), airportList, false, false, false, false));
		}

		FlurryManager.logEvent("AirportList_OrderedList");
	}

	// load data from data store
	private void loadData() {

		// Uses the DataManager cache when it has airports; otherwise it fetches in the background.
		// An empty cache triggers a fetch only in A-Z mode.
		airportList = DataManager.getInstance().getAllAirports();

		// All airports are not available so fetch them and load
		if (airportList == null
				|| (airportList.size() == 0 && isAtoZ)) {
			// Fetch all airports from database using Async Task
			AirportFetchTask airportFetchTask = new AirportFetchTask();
			// The argument is ignored by doInBackground.
			airportFetchTask.execute("");
		} else {
			// show array data
			if (isNearby) {
				loadNearbyAirportsList();
			} else if (isfavourite) {
				loadFavouriteList();
			} else if (isRecent) {
				loadRescentList();
			} else {
				loadAirportsList();
			}
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so
	 * airportList is filled off the UI thread and displayed only after it is complete.
	 */
	private class AirportFetchTask extends AsyncTask {
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = PFUtility.showProgressDialog(getActivity());

		}

		@Override
		protected Object doInBackground(Object... arg0) {
			// Fetch all airports from database and load
			fetchAllAirports();
			return null;
		}

		@Override
		protected void onPostExecute(Object data) {
			super.onPostExecute(data);

			// Load airport data in the list view
			loadAirportsList();

			// Save all airports in data store cache
			DataManager.getInstance().setAllAirports(airportList);
			PFUtility.dismissProgressDialog(progressDialog);
			// Cleared so the dismissed dialog is not kept.
			progressDialog = null;
		}

	}

	// show keyboard
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown for the search bar; only when the search bar is not yet served by
		// the input method is the state toggled instead.
		if (!imm.showSoftInput(searchBarEdit, InputMethodManager.SHOW_IMPLICIT)) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	// Hide keyboard
	private void hideKeyboard() {
		// If keyboard is shown then hide it
		try {
			Log.d("hide ", "hide");
			// Hiding is best-effort: any exception, including the one thrown when no view has
			// focus, is caught and logged.
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
			Log.d("hide error", e.toString());
		}

	}

}
