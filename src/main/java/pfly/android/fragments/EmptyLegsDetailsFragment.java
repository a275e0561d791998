/*
 * Shows empty-leg flights in a list split into European, US, global and search segments, chosen
 * with four buttons. When the view is created it reuses the in-memory or on-disk list unless the
 * stored timestamp has expired, and otherwise requests the API. The success callback caches the
 * result, sorts it by date and splits it by sheet name. Several views and lists are static so the
 * static search methods can update the screen, and those methods need onCreateView to have run
 * first. The selected segment (0 to 3) and a request-in-progress flag are kept in DataManager, so
 * they outlive the fragment.
 */
package pfly.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.PFEmptyLegsApi;
import pfly.android.api.interfaces.PFEmptyLegsApiListener;
import pfly.android.api.models.PFEmptyLegsModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.fragments.adapters.PFEmptyLegsFragmentAdapter;
import pfly.android.models.AirportModel;
import pfly.android.models.SearchModel;
import pfly.android.utilities.PFUtility;

public class EmptyLegsDetailsFragment extends PFBaseFragment implements
		PFEmptyLegsApiListener {

	/** Logger tag for this class */
	public static final String TAG = EmptyLegsDetailsFragment.class
			.getSimpleName();
	private View emptyLegsDetails;
	/**
	 * Last button passed to changeButtonSelection, so the next call can deselect it; being static,
	 * it is shared across instances.
	 */
	private static Button prevBtn;
	private Button europeanBtn;
	private Button usBtn;
	private Button globalBtn;
	private static Button searchBtn;
	private Button flyToHereBtn;
	private Button flyFromHereBtn;
	private Button contactUsBtn;
	/**
	 * Name of the last searched airport; null means no search has been made, which
	 * updateSearchResults uses to choose between the "no results" text and the default prompt.
	 */
	public static String airportName;
	/**
	 * Shown when a search or an API response yields no legs; emptyLayoutDefault is shown when a
	 * segment list is empty or no search has been made.
	 */
	private static RelativeLayout emptyLayout;
	private static RelativeLayout emptyLayoutDefault;

	private static TextView defaultTv;
	/**
	 * Activity captured in onCreateView, used by the static methods for colours and for building
	 * the adapter.
	 */
	private static Context context;
	private PFEmptyLegsApi emptyLegsApi;
	private ProgressDialog progressDialog;
	private static TextView noEmptyLegsTv;
	private static ListView listView;
	/**
	 * Full list from the cache or the API, sorted in place and split by sortListBySheetName.
	 * searchEmptyLegs reads it directly, so it must be loaded before a search runs.
	 */
	private static List<PFEmptyLegsModel> emptyLegsList;
	/**
	 * Search matches; static, so they survive view recreation unless initViews clears them when no
	 * search airport is stored.
	 */
	private static List<PFEmptyLegsModel> emptyLegsSearchList = new ArrayList<PFEmptyLegsModel>();
	/**
	 * These three segment lists are cleared and refilled on each sortListBySheetName call.
	 */
	private List<PFEmptyLegsModel> emptyLegsEuropeanList = new ArrayList<PFEmptyLegsModel>();
	private List<PFEmptyLegsModel> emptyLegsGlobalList = new ArrayList<PFEmptyLegsModel>();
	private List<PFEmptyLegsModel> emptyLegsUsList = new ArrayList<PFEmptyLegsModel>();
	ArrayList<SearchModel> favoriteSearchList;
	ArrayList<AirportModel> recentSearchList;
	int orientation;
	private static PFEmptyLegsFragmentAdapter emptyLegsAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView pvcTv;
	/**
	 * Used by pull-to-refresh to post the API call instead of running it inside the refresh
	 * callback.
	 */
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		emptyLegsDetails = inflater.inflate(R.layout.empty_legs_details,
				container, false);
		context = getActivity();
		// initViews must run before getEmptyLegs, because setEmptyLegData touches pvcTv and the
		// segment buttons; the context must already be set for changeButtonSelection.
		initViews();
		// Retaining the instance keeps this fragment object and its fields across configuration
		// changes such as rotation.
		setRetainInstance(true);
		getEmptyLegs();
		setRetainInstance(true);
		setOnClickListeners();
		return emptyLegsDetails;
	}

	/**
	 * if no empty leg available in memory, fetch empty leg and show if it is
	 * not expired, otherwise fetch new empty leg from API.
	 */
	private void getEmptyLegs() {
		// Lookup order is: an expired timestamp goes straight to the API; otherwise the in-memory
		// list, then the disk cache, then the API if both are empty or null.
		long timeStamp = PrivateFlyApp.getSharedApplication()
				.getEmptyLegsTimeStamp();

		boolean expired = DataManager.getInstance().isEmptyLegsTimeExpired(
				timeStamp);
		if (expired) {
			callEmptyLegsApi(true);
		} else {
			emptyLegsList = DataManager.getInstance().getEmptyLegsList();
			if (emptyLegsList != null && emptyLegsList.size() > 0) {
				setEmptyLegData();
			} else {
				PFDataCache mCache = new PFDataCache(getActivity());
				emptyLegsList = mCache.getEmptyLegsListData();
				if (emptyLegsList != null && emptyLegsList.size() != 0) {
					setEmptyLegData();
				} else {
					callEmptyLegsApi(true);
				}
			}
		}
	}

	public void setEmptyLegData() {

		// The pvcTv text is shown only for the fr_FR locale.
		if (PFUtility.getLocale().equals("fr_FR")) {
			pvcTv.setVisibility(View.VISIBLE);
		} else {
			pvcTv.setVisibility(View.GONE);
		}

		PrivateFlyApp.setEmptyLegs(true);
		sortListBySheetName();
		// Restores the segment last chosen by the user (0 European, 1 US, 2 global, 3 search); any
		// other value leaves the buttons and list unchanged.
		int segmentTag = DataManager.getInstance().getEmptyLegSelectedSegment();

		switch (segmentTag) {
		case 0:
			changeButtonSelection(europeanBtn);
			loadEuropeanListView();
			break;
		case 1:
			changeButtonSelection(usBtn);
			loadUsListView();
			break;
		case 2:
			changeButtonSelection(globalBtn);
			loadGlobalListView();
			break;
		case 3:
			changeButtonSelection(searchBtn);
			updateSearchResults();
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryManager.logTimedEvent("EmptyLegs");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryManager.endTimedEvent("EmptyLegs");
	}

	@Override
	public void onPause() {
		PFUtility.dismissProgressDialog(progressDialog);
		super.onPause();
	}

	@Override
	public void onResume() {
		// The request flag lives in DataManager, so it can still be set after onPause dismissed
		// the dialog; the dialog is shown again, and an old one is closed first so two are never
		// stacked.
		if (DataManager.getInstance().getEmptyLegsApiCalled()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = PFUtility.showProgressDialog(getActivity());
		}
		super.onResume();
	}

	/** Calls empty leg API to fetch empty leg */
	private void callEmptyLegsApi(boolean flag) {
		// The flag is set before the request and cleared only in the success or failure callback,
		// so repeated calls in between just show a progress dialog.
		if (DataManager.getInstance().getEmptyLegsApiCalled()) {
			// a request is already running; only show the progress dialog
			progressDialog = PFUtility.showProgressDialog(getActivity());
		} else {
			if (!PFUtility.isNetworkAvailable(getActivity())) {
				PFUtility.showDialogOk(
						getString(R.string.internetconectionunavailable),
						getString(R.string.internetunavailablemessage),
						getActivity());
			} else {
				DataManager.getInstance().setEmptyLegsApiCalled(true);
				emptyLegsApi = new PFEmptyLegsApi(this);
				emptyLegsApi.getEmptyLegs();
				// flag is false for pull-to-refresh, whose own spinner already shows progress.
				if (flag)
					progressDialog = PFUtility.showProgressDialog(getActivity());
			}
		}
	}

	/** Initializing views/ widgets */
	private void initViews() {
		europeanBtn = (Button) emptyLegsDetails.findViewById(R.id.european_btn);
		emptyLayout = (RelativeLayout) emptyLegsDetails
				.findViewById(R.id.emptyLayout);
		emptyLayoutDefault = (RelativeLayout) emptyLegsDetails
				.findViewById(R.id.emptyLayoutDefault);
		defaultTv = (TextView) emptyLegsDetails.findViewById(R.id.defaultTv);
		usBtn = (Button) emptyLegsDetails.findViewById(R.id.us_btn);
		globalBtn = (Button) emptyLegsDetails.findViewById(R.id.global_btn);
		searchBtn = (Button) emptyLegsDetails.findViewById(R.id.search_btn);
		listView = (ListView) emptyLegsDetails
				.findViewById(R.id.emptylegs_list);
		flyToHereBtn = (Button) emptyLegsDetails.findViewById(R.id.flyToHere);
		flyFromHereBtn = (Button) emptyLegsDetails
				.findViewById(R.id.flyFromHere);
		contactUsBtn = (Button) emptyLegsDetails.findViewById(R.id.contactUs);
		noEmptyLegsTv = (TextView) emptyLegsDetails.findViewById(R.id.firstTv);
		swipeRefreshLayout = (SwipeRefreshLayout) emptyLegsDetails
				.findViewById(R.id.listviewLayout);
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_red_dark, android.R.color.holo_red_light,
				android.R.color.holo_red_dark, android.R.color.holo_red_light);
		swipeRefreshLayout.setEnabled(true);
		// Drops static search results from an earlier search when no search airport is stored, so
		// stale matches are not shown.
		if (DataManager.getInstance().getEmptyLegSearchAirport() == null) {
			emptyLegsSearchList.clear();
		}

		pvcTv = (TextView) emptyLegsDetails.findViewById(R.id.pvcTextView);
	}

	/** Setting on click listeners for widgets */
	private void setOnClickListeners() {
		europeanBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each segment button highlights itself, loads its list and stores its index, so
				// setEmptyLegData can reopen the same segment later.
				changeButtonSelection(europeanBtn);
				loadEuropeanListView();
				DataManager.getInstance().setEmptyLegSelectedSegment(0);
			}
		});
		usBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeButtonSelection(usBtn);
				loadUsListView();
				DataManager.getInstance().setEmptyLegSelectedSegment(1);
			}
		});
		globalBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeButtonSelection(globalBtn);
				loadGlobalListView();
				DataManager.getInstance().setEmptyLegSelectedSegment(2);
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeButtonSelection(searchBtn);
				updateSearchResults();
				DataManager.getInstance().setEmptyLegSelectedSegment(3);
			}
		});
		flyToHereBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flying to here clears the departure and times, sets the searched airport as the
				// arrival, and switches to the flights screen.
				PrivateFlyApp.setFromDepart(false);
				DataManager.getInstance().setDepartAirport(null);
				PrivateFlyApp.setOutboundTimeString(null);
				PrivateFlyApp.setReturnTimeString(null);
				PrivateFlyApp.setOutBoundTime(null);
				PrivateFlyApp.setFlights(true);
				PrivateFlyApp.setEmptyLegs(false);
				DataManager.getInstance().setArriveAirport(
						DataManager.getInstance().getEmptyLegSearchAirport());

				PFSideMenuFragment.showFlightsFragment();
			    ((PFHomeFragmentActivity) getActivity()).showFlightsLayout();
			}
		});
		flyFromHereBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors flyToHere: the searched airport becomes the departure and the arrival is
				// cleared.
				PrivateFlyApp.setFromDepart(true);
				DataManager.getInstance().setArriveAirport(null);
				PrivateFlyApp.setOutboundTimeString(null);
				PrivateFlyApp.setReturnTimeString(null);
				PrivateFlyApp.setOutBoundTime(null);
				PrivateFlyApp.setFlights(true);
				PrivateFlyApp.setEmptyLegs(false);
				DataManager.getInstance().setDepartAirport(
						DataManager.getInstance().getEmptyLegSearchAirport());

				PFSideMenuFragment.showFlightsFragment();
				 ((PFHomeFragmentActivity) getActivity()).showFlightsLayout();
				 
			}
		});
		contactUsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mailTo = getResources().getString(
						R.string.privatefly_enquiry_email);
				String mailSubject = getResources().getString(
						R.string.empty_leg_common_enquiry_subject);
				String modelName = PFUtility.getDeviceName();
				// The subject ends with the device name, for example the enquiry subject followed
				// by a space and the model.
				mailSubject += " " + modelName;
				String mailBody = getResources().getString(
						R.string.empty_legs_common_enquiry_mail_body);
				// The body's format string takes the searched airfield name and the device name in
				// that order; a search airport must be stored, because its name is read here.
				mailBody = String.format(mailBody,
						DataManager.getInstance().getEmptyLegSearchAirport()
								.getAirfieldName(), modelName);
				sendEmail(new String[] { mailTo }, mailSubject, mailBody);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Posting defers the API call to a later pass of the handler's message queue.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callEmptyLegsApi(false);
					}
				});
			}
		});
	}

	/** Load global list view */
	protected void loadGlobalListView() {

		// A new adapter is built on each load; an empty or null list hides the ListView and shows
		// the default layout with the empty text.
		if (emptyLegsGlobalList != null && emptyLegsGlobalList.size() > 0) {
			emptyLegsAdapter = new PFEmptyLegsFragmentAdapter(getActivity(),
					emptyLegsGlobalList);
			listView.setAdapter(emptyLegsAdapter);
			emptyLayout.setVisibility(View.GONE);
			emptyLayoutDefault.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			emptyLayoutDefault.setVisibility(View.VISIBLE);
			defaultTv.setText(PrivateFlyApp.getSharedApplication()
					.getResources().getString(R.string.empty_legs_empty_text));
			listView.setVisibility(View.GONE);
		}
	}

	/** Load Us list view */
	protected void loadUsListView() {
		// Empty leg list list-view
		if (emptyLegsUsList != null && emptyLegsUsList.size() > 0) {
			// Same pattern as loadGlobalListView, for the US list.
			emptyLegsAdapter = new PFEmptyLegsFragmentAdapter(getActivity(),
					emptyLegsUsList);
			listView.setAdapter(emptyLegsAdapter);
			emptyLayout.setVisibility(View.GONE);
			emptyLayoutDefault.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			emptyLayoutDefault.setVisibility(View.VISIBLE);
			defaultTv.setText(PrivateFlyApp.getSharedApplication()
					.getResources().getString(R.string.empty_legs_empty_text));
			listView.setVisibility(View.GONE);
		}
	}

	/** Load European list view */
	protected void loadEuropeanListView() {
		// Empty leg list list-view
		if (emptyLegsEuropeanList != null && emptyLegsEuropeanList.size() > 0) {
			// Same pattern as loadGlobalListView, for the European list.
			emptyLegsAdapter = new PFEmptyLegsFragmentAdapter(getActivity(),
					emptyLegsEuropeanList);
			listView.setAdapter(emptyLegsAdapter);
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			emptyLayoutDefault.setVisibility(View.GONE);
		} else {
			emptyLayoutDefault.setVisibility(View.VISIBLE);
			defaultTv.setText(PrivateFlyApp.getSharedApplication()
					.getResources().getString(R.string.empty_legs_empty_text));
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * To show selection on Button on top, at a time only button can be selected
	 * and will act as selected segment button
	 */
	protected static void changeButtonSelection(Button btn) {
		// Selected buttons get white text and the previous one turns black. For example, choosing
		// US after European deselects European; choosing the same button twice keeps it selected
		// because of the check below.
		btn.setSelected(true);
		btn.setTextColor(context.getResources().getColor(R.color.white));
		if (prevBtn != null && prevBtn != btn) {
			prevBtn.setSelected(false);
			prevBtn.setTextColor(context.getResources().getColor(R.color.black));
		}
		prevBtn = btn;
	}

	/**
	 * Dismisses the progress dialog when the state is saved
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Closes the dialog so it is not left attached while the state is saved.
		dismissProgressDialog(progressDialog);
	}

	/** Empty leg response succeeded */
	@Override
	public void emptyLegsRequestSuccess(List<PFEmptyLegsModel> emptyLegslist) {
		
		// Closes the spinner shown by callEmptyLegsApi, if one was opened.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// This timestamp is what getEmptyLegs later checks for expiry.
		PrivateFlyApp.getSharedApplication().setEmptyLegsTimeStamp(
				new Date().getTime());
		PFDataCache mCache = new PFDataCache(getActivity());
		// The list is written to the disk cache as received, before setEmptyLegsInLocale runs.
		mCache.setEmptyLegsListData(emptyLegslist);
		emptyLegsList = emptyLegslist;
		DataManager.getInstance().setEmptyLegsList(emptyLegsList);
		DataManager.getInstance().setEmptyLegsInLocale();
		// Reads the list back from DataManager so the fragment uses whatever setEmptyLegsInLocale
		// left there.
		emptyLegsList = DataManager.getInstance().getEmptyLegsList();
		PrivateFlyApp.setEmptyLegs(true);
		// Clearing the flag lets the next refresh start a new request.
		DataManager.getInstance().setEmptyLegsApiCalled(false);

		// After a successful load the European segment is always shown, whatever segment was
		// stored.
		if (emptyLegsList != null && emptyLegsList.size() > 0) {
			sortListBySheetName();
			changeButtonSelection(europeanBtn);
			loadEuropeanListView();
		} else {
			// An empty response shows emptyLayout rather than the default layout.
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		PFUtility.dismissProgressDialog(progressDialog);
		// Stops the pull-to-refresh spinner whether or not the list was empty.
		swipeRefreshLayout.setRefreshing(false);
	}

	/** Empty leg response failed */
	@Override
	public void emptyLegsRequestFailed(String message) {
		// The flag is cleared on failure too, so a later refresh can retry.
		DataManager.getInstance().setEmptyLegsApiCalled(false);
		PFUtility.dismissProgressDialog(progressDialog);
		PFUtility.showDialogOk("",
				getString(R.string.empty_legs_timeout_message), getActivity());
		swipeRefreshLayout.setRefreshing(false);
	}

	/** Sort empty leg list by date and split it by sheet name */
	private void sortListBySheetName() {
		if (emptyLegsList != null) {
			int emptySize = emptyLegsList.size();
			// Sorting happens in place on the shared list, so the search and segment lists all
			// follow date order.
			Collections.sort(emptyLegsList, new CustomComparator());
			PFEmptyLegsModel emptyLegsModel = new PFEmptyLegsModel();
			emptyLegsEuropeanList.clear();
			emptyLegsUsList.clear();
			emptyLegsGlobalList.clear();
			for (int i = 0; i < emptySize; i++) {
				emptyLegsModel = emptyLegsList.get(i);
				// Sheet names are trimmed and compared with resource strings; a leg matching none
				// is in no segment list but can still be found by a search.
				if (emptyLegsModel.getSheetName().trim()
						.equals(getResources().getString(R.string.european_sheetname))) {
					emptyLegsEuropeanList.add(emptyLegsModel);
				}
				if (emptyLegsModel.getSheetName().trim()
						.equals(getResources().getString(R.string.us_sheetname))) {
					emptyLegsUsList.add(emptyLegsModel);
				}
				if (emptyLegsModel.getSheetName().trim()
						.equals(getResources().getString(R.string.global_sheetname))) {
					emptyLegsGlobalList.add(emptyLegsModel);
				}
			}
		}

	}
	
	/**
	 * Orders legs by starting date parsed as "dd MMM yyyy", earliest first. Equal dates give 0,
	 * and legs whose date is missing or cannot be parsed are placed last.
	 */
	public static class CustomComparator implements Comparator<PFEmptyLegsModel> {
	    @Override
	    public int compare(PFEmptyLegsModel lhs, PFEmptyLegsModel rhs) {
	    	
	    	String format = "dd MMM yyyy";
	    	
	    	Date lhsDate = null;
	    	Date rhsDate = null;
	    	// If parsing throws NullPointerException the date stays null and the leg sorts last;
	    	// two null dates compare as 0.
	    	try {
	    		lhsDate = PFUtility.getDateFromString(lhs.getStartingDate(), format);
			} catch (NullPointerException e) {
			}
	    	try {
	    		rhsDate = PFUtility.getDateFromString(rhs.getStartingDate(), format);
			} catch (NullPointerException e) {
			}
	    	if (lhsDate == null) {
	    		return rhsDate == null ? 0 : 1;
	    	}
	    	if (rhsDate == null) {
	    		return -1;
	    	}
	    	return lhsDate.compareTo(rhsDate);
	    }
	}

	public static void clearSearch() {
		// Clearing airportName makes updateSearchResults show the default prompt instead of the
		// "no results" text.
		emptyLegsSearchList.clear();
		airportName = null;
		changeButtonSelection(searchBtn);
		updateSearchResults();
		DataManager.getInstance().setEmptyLegSelectedSegment(3);
	}

	/*
	 * searchEmptyLegs() method collects the empty legs departing from or
	 * arriving at airports near the searched airport
	 */
	public static void searchEmptyLegs(AirportModel searchAirport) {
		emptyLegsSearchList.clear();
		changeButtonSelection(searchBtn);
		// The search covers every nearby airport returned for the searched one, not only that
		// airport.
		ArrayList<AirportModel> airList = DataManager.getInstance()
				.getNearbyairports(searchAirport);
		// Set before updateSearchResults, so an empty result shows the "no empty legs" text.
		airportName = searchAirport.getAirfieldName();
		PFEmptyLegsModel emptyLegModel = new PFEmptyLegsModel();
		for (AirportModel airport : airList) {
			String icao = airport.getIcao();
			for (int i = 0; i < emptyLegsList.size(); i++) {
				emptyLegModel = emptyLegsList.get(i);
				// Skips legs already added, so a leg whose both ends are nearby airports is listed
				// once.
				if (emptyLegsSearchList.contains(emptyLegModel)) {
					continue;
				}
				// The destination is checked before the origin; only the leg's ICAO code is
				// trimmed before comparison.
				if (emptyLegModel.getToIcao() != null
						&& icao.equals(emptyLegModel.getToIcao().trim())) {
					emptyLegsSearchList.add(emptyLegModel);
				} else if (emptyLegModel.getFromIcao() != null
						&& icao.equals(emptyLegModel.getFromIcao().trim())) {
					emptyLegsSearchList.add(emptyLegModel);
				}
			}
		}

		updateSearchResults();
		DataManager.getInstance().setEmptyLegSelectedSegment(3);
	}

	/*
	 * updateSearchResults() method is to show the search list
	 */
	private static void updateSearchResults() {
		if (emptyLegsSearchList != null && emptyLegsSearchList.size() > 0) {

			// Results are re-sorted by date each time they are shown; the static context is used
			// because this method has no instance.
			Collections.sort(emptyLegsSearchList, new CustomComparator());
			emptyLegsAdapter = new PFEmptyLegsFragmentAdapter(context,
					emptyLegsSearchList);
			listView.setAdapter(emptyLegsAdapter);
			emptyLayout.setVisibility(View.GONE);
			emptyLayoutDefault.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
			// A null airportName means no search has been made, so the default prompt is shown
			// instead of the no-results text.
			if (airportName != null) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyLayoutDefault.setVisibility(View.GONE);
				noEmptyLegsTv.setText(PrivateFlyApp.getSharedApplication()
						.getResources()
						.getString(R.string.empty_legs_empty_text));

			} else {
				emptyLayout.setVisibility(View.GONE);
				emptyLayoutDefault.setVisibility(View.VISIBLE);
				defaultTv.setText(PrivateFlyApp.getSharedApplication()
						.getResources()
						.getString(R.string.empty_legs_default_empty_text));
			}
		}
	}

}
