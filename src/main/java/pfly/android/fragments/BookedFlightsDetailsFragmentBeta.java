/*
 * Shows the signed-in user's booked flights and in-bidding flights in one list, with two tab
 * buttons to switch between them. onCreateView finds the views, picks the starting tab from the
 * static isBooked flag, and loads data through fetchBookedflights or fetchBiddingflights. Each
 * fetch reuses the list already held, then the DataManager cache, then calls the API. The API
 * answer comes back through the listener callbacks, which store the list and rebuild the list
 * view. Which tab is selected is read from the buttons' selected state, so that state must be set
 * before any fetch.
 */
package pfly.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.api.PFBiddingFlightsApi;
import pfly.android.api.PFBookedFlightsApi;
import pfly.android.api.interfaces.PFBiddingFlightsApiListener;
import pfly.android.api.interfaces.PFBookedFlightsApiListener;
import pfly.android.api.models.PFBiddingFlightsApiResponseModel;
import pfly.android.api.models.PFBookedFlightsApiResponseModel;
import pfly.android.api.models.biddingflights.PFBiddingDetails;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.data.DataManager;
import pfly.android.fragments.adapters.PFBiddingFlightsListFragmentAdapter;
import pfly.android.fragments.adapters.PFBookedFlightsListFragmentAdapter;
import pfly.android.utilities.PFUtility;

public class BookedFlightsDetailsFragmentBeta extends PFBaseFragment implements PFBookedFlightsApiListener, PFBookedFlightsListFragmentAdapter.LoadDetailfragmentListener,
	      PFBiddingFlightsApiListener,  PFBiddingFlightsListFragmentAdapter.LoadBiddingDetailfragmentListener{

	private View bookedFlightsDetailsView;
	/**
	 * Static, so it is shared by every instance of this fragment and holds whichever list view was
	 * inflated last.
	 */
	private static ListView listView ;
	private PFBookedFlightsListFragmentAdapter bookedFlightsListAdapter;
	private  List<PFBookingDetails> bookingDetailsList;
	 private Handler handler = new Handler();
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Static like listView and set from getActivity() in onCreateView; the adapters are built with
	 * it.
	 */
	private static Context context;
	private FragmentManager fragmentManager;
	private  FragmentTransaction fragmentTransaction;
	private TextView emailTextView;
	private Button logoutBtn;
	private RelativeLayout loginStatusLayout;
	private RelativeLayout horizontalSeparationLayout;
	
	private ImageView upArrow,downArrow;
	private Animation animation;
	private Button bookedFlights_btn,bidding_btn;
	private  List<PFBiddingDetails> myBiddingList;
	/**
	 * Static tab choice shared across instances: the boolean constructor sets it, the tab buttons
	 * update it, and onDetach resets it to true.
	 */
	private static boolean  isBooked = true;
	/**
	 * Read from the current configuration in setUpViews; only landscape changes the layout.
	 */
	int orientation;
	
	
	private PFBiddingFlightsListFragmentAdapter biddingListAdapter;


	private ProgressDialog progressDialog;

	public BookedFlightsDetailsFragmentBeta() {
		
	}
	/**
	 * Writes the static flag rather than an instance field, so it decides the starting tab of the
	 * next view this class creates.
	 */
	public BookedFlightsDetailsFragmentBeta(boolean isBooked) {
		BookedFlightsDetailsFragmentBeta.isBooked = isBooked;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// initViews, setUpViews and setOnClickListeners all look up views from this root, so it
		// must be inflated first.
		bookedFlightsDetailsView = inflater.inflate(R.layout.booked_flights_list_beta,container,false);
		context = getActivity();
		setRetainInstance(true);
		((PFHomeFragmentActivity)getActivity()).removePopup();

		// The order matters: setUpViews may reach setUpListView, which needs the views found here.
		// Click and scroll listeners are attached only after the first fetch has started.
		initViews();
		setUpViews();
		setOnClickListeners();
		
		return bookedFlightsDetailsView;
	}

	private void initViews() {
		listView = (ListView)bookedFlightsDetailsView.findViewById(R.id.myflights_list);
		loginStatusLayout = (RelativeLayout)bookedFlightsDetailsView.findViewById(R.id.loginStatusLayout);
		horizontalSeparationLayout = (RelativeLayout)bookedFlightsDetailsView.findViewById(R.id.horizontalSeparationLayout);
		emailTextView = (TextView)bookedFlightsDetailsView.findViewById(R.id.emailTextView);
		logoutBtn = (Button)bookedFlightsDetailsView.findViewById(R.id.logoutButton);
		bookedFlights_btn = (Button)bookedFlightsDetailsView.findViewById(R.id.bookedFlights_btn);
		bidding_btn = (Button)bookedFlightsDetailsView.findViewById(R.id.bidding_btn);
		// Booked is selected by default; setUpViews may then flip it based on isBooked.
		bookedFlights_btn.setSelected(true);
		bidding_btn.setSelected(false);
		swipeRefreshLayout = (SwipeRefreshLayout)bookedFlightsDetailsView.findViewById(R.id.myflightsListLayout);
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark,
				android.R.color.holo_red_light,
				android.R.color.holo_red_dark,
				android.R.color.holo_red_light);
		
		upArrow = (ImageView) bookedFlightsDetailsView.findViewById(R.id.up_arrow);
		downArrow = (ImageView) bookedFlightsDetailsView.findViewById(R.id.bottom_arrow);
		// One shared blink animation for both arrows. It fades from opaque to clear over 500 ms,
		// then reverses, without end.
		animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
	    animation.setDuration(500); // duration
	    animation.setInterpolator(new LinearInterpolator()); // constant animation rate
	    animation.setRepeatCount(Animation.INFINITE); // Repeat animation
	                                  // infinitely
	    animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end
	    
	}
	private void setUpViews() {
		orientation = getActivity().getResources().getConfiguration().orientation;
		// In landscape the login status bar and separator are shown, and the up arrow gets a
		// 130-pixel top margin.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			loginStatusLayout.setVisibility(View.VISIBLE);
			horizontalSeparationLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) upArrow.getLayoutParams();
			lp.setMargins(0, 130, 0, 0);
			upArrow.setLayoutParams(lp);
		}
		
		// Button selection is set before the fetch because loadMyFlightsListView picks the list
		// from bookedFlights_btn.isSelected(), not from isBooked.
		if(!isBooked){
			bidding_btn.setSelected(true);
			bookedFlights_btn.setSelected(false);
			fetchBiddingflights(false);
		}else{
			bookedFlights_btn.setSelected(true);
			bidding_btn.setSelected(false);
			fetchBookedflights(false);
		}
		
		
	}
	
	/**
	 * Rebuilds the list for the selected tab, then sets the header fragment's title and icons if
	 * it is present. It also shows the user name and wires the logout button, so this runs after
	 * every successful load.
	 */
	private void setUpListView(){
		loadMyFlightsListView();
		BookedFlightsHeaderFragment tempBookedFlightsHeaderFragment =  getBookedFlightsHeaderFragment();
		
		if(tempBookedFlightsHeaderFragment != null){
			tempBookedFlightsHeaderFragment.setFragmentType(BookedFlightsHeaderFragment.FragmentType.FlightDetails);
			tempBookedFlightsHeaderFragment.makeRefreshImageInVisible();
			tempBookedFlightsHeaderFragment.makeShareImageInVisible();
			tempBookedFlightsHeaderFragment.setTitle(getString(R.string.your_flights_title));

		}

		// With no user in DataManager the email text keeps its layout value.
		if(DataManager.getInstance().getUser() != null){
			emailTextView.setText(DataManager.getInstance().getUser().getUserName());
		}

		logoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				logOut();
			}
		});

    }

	private void setOnClickListeners() {
		bookedFlights_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The selection is flipped before fetching because loadMyFlightsListView branches
				// on it; setting isBooked afterwards does not affect this load.
				bookedFlights_btn.setSelected(true);
				bidding_btn.setSelected(false);
                fetchBookedflights(false);
				isBooked = true;
			}
		});
		
		bidding_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				bidding_btn.setSelected(true);
				bookedFlights_btn.setSelected(false);
				  fetchBiddingflights(false);
				  isBooked = false;
				
			}
		});
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The fetch is posted to the handler rather than run inside the refresh callback;
				// the tab is read from the button state when it runs.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(bookedFlights_btn.isSelected()){
							fetchBookedflights(true);
						}else{
							fetchBiddingflights(true);
						}
					}
				});
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){
	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem,
	        		int visibleItemCount, int totalItemCount) {
	        
	        	// The down arrow shows while the last item is off screen and the list overflows.
	        	// For example, first=0, visible=5, total=8 gives 5≠8 and 8>5, so it shows; first=3
	        	// gives 8=8, so it is hidden.
	        	if ((firstVisibleItem + visibleItemCount) != totalItemCount && totalItemCount > visibleItemCount) {
	    			downArrow.setVisibility(View.VISIBLE);
	    			downArrow.startAnimation(animation);
	    		} else {
	    			downArrow.setVisibility(View.GONE);
	    			downArrow.clearAnimation();
	    		}
	    		// The up arrow shows once the first item has scrolled off (firstVisibleItem above
	    		// 0) and the list is not empty.
	    		if (firstVisibleItem != 0 && totalItemCount > 0) {
	    			upArrow.setVisibility(View.VISIBLE);
	    			upArrow.startAnimation(animation);
	    		} else {
	    			upArrow.setVisibility(View.GONE);
	    			upArrow.clearAnimation();
	    		}
	        }
	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {
	          
	            
	        }
		});
	}



/**
 * A refresh always goes to the network, using the swipe spinner and no dialog. Otherwise it
 * prefers the list already held, then a non-empty DataManager cache, and only then the API with a
 * progress dialog.
 */
private void fetchBookedflights(boolean isCalledFromRefresh){
		if(isCalledFromRefresh){
			swipeRefreshLayout.setRefreshing(true);
			callGetAllBookedFlightsApi(false);
		}else{
			if(bookingDetailsList != null){
				setUpListView();
			}else{
				// A cached list of size zero counts as missing, so an empty cache still triggers a
				// network call.
				if(DataManager.getInstance().getBookedFlights() != null && DataManager.getInstance().getBookedFlights().getMyFlightsList() != null &&
						DataManager.getInstance().getBookedFlights().getMyFlightsList().size() > 0){
					// Shares the cached list object rather than copying it.
					bookingDetailsList = DataManager.getInstance().getBookedFlights().getMyFlightsList();
					setUpListView();
				}else{
					callGetAllBookedFlightsApi(true);
				}
			}
		}
	}
	
	/**
	 * Same three-step lookup as fetchBookedflights, applied to the bidding list and the bidding
	 * cache.
	 */
	private void fetchBiddingflights(boolean isCalledFromRefresh){
		
		if(isCalledFromRefresh){
			swipeRefreshLayout.setRefreshing(true);
			callGetBiddingFlightsApi(false);
		}else{
		
			if(myBiddingList != null){
				setUpListView();
			}else{
				if(DataManager.getInstance().getBiddingFlights() != null && DataManager.getInstance().getBiddingFlights().getMyBiddingList() != null&&
						DataManager.getInstance().getBiddingFlights().getMyBiddingList().size() > 0){
					myBiddingList = DataManager.getInstance().getBiddingFlights().getMyBiddingList();
					setUpListView();
				}else{
					callGetBiddingFlightsApi(true);
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		  super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onPause() {
		// Closes any dialog left by a pending request. It is cleared so a later callback dismisses
		// null rather than a stale dialog.
		PFUtility.dismissProgressDialog(progressDialog);
		progressDialog = null;
		super.onPause();
	}

	@Override
	public BookedFlightsHeaderFragment getBookedFlightsHeaderFragment(){
		// Returns the fragment in the top bar container, or null when the fragment is not attached
		// to a manager.
		return getFragmentManager() != null? (BookedFlightsHeaderFragment)getFragmentManager().findFragmentById(R.id.topbarContainer) : null;
	}
	private void loadMyFlightsListView() {
		// The arrows are reset on every rebuild; the scroll listener shows them again as the new
		// list scrolls.
		upArrow.setVisibility(View.GONE);
		downArrow.setVisibility(View.GONE);
		upArrow.clearAnimation();
		downArrow.clearAnimation();
		// A null or empty list leaves the current adapter and button label as they were.
		if(bookedFlights_btn.isSelected()){
			if(bookingDetailsList != null && !bookingDetailsList.isEmpty()){
				
				// The tab label gets the item count, e.g. the booked string followed by " (3)" for
				// three bookings.
				bookedFlights_btn.setText(getResources().getString(R.string.booked)+" ("+bookingDetailsList.size()+")");
				// A new adapter is built on each call, with this fragment as the listener that
				// opens the detail pane.
				bookedFlightsListAdapter = new PFBookedFlightsListFragmentAdapter(context, bookingDetailsList, this);
				listView.setAdapter(bookedFlightsListAdapter);
				((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
				listView.invalidate();
			}
		}else{
			if(myBiddingList != null && !myBiddingList.isEmpty()){
				bidding_btn.setText(getResources().getString(R.string.in_bidding)+" ("+myBiddingList.size()+")");
				biddingListAdapter = new PFBiddingFlightsListFragmentAdapter(context, myBiddingList, this);
				listView.setAdapter(biddingListAdapter);
				((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
				listView.invalidate();
			}
		}
	}
	
	/**
	 * Without a network connection only an alert is shown and no request is made. Otherwise the
	 * request starts, and DataManager is told a booked-flights call is in flight; the success
	 * callback clears that flag.
	 */
	private void callGetAllBookedFlightsApi(boolean showProgressDialog){
		if(PFUtility.isNetworkAvailable(getActivity())) {
			if(showProgressDialog){
				progressDialog = PFUtility.showProgressDialog(getActivity(), getResources().getString(R.string.loading_booked_flights_message));
			}
			// The API reports back through bookedFlightsRequestSuccess or
			// bookedFlightsRequestFailed on this fragment.
			PFBookedFlightsApi bookedFlightsApi = new PFBookedFlightsApi(this);
			bookedFlightsApi.getAll();
			DataManager.getInstance().setBookedfightsApiCalled(true);
		}else{
			PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), getString(R.string.internetunavailablemessage), getActivity());
		}
	}
	
	/**
	 * Same as callGetAllBookedFlightsApi, except that it sets no DataManager flag. Both methods
	 * write the single progressDialog field.
	 */
	private void callGetBiddingFlightsApi(boolean showProgressDialog){
		if(PFUtility.isNetworkAvailable(getActivity())) {
			if(showProgressDialog){
				progressDialog = PFUtility.showProgressDialog(getActivity(), getResources().getString(R.string.progress_text));
			}
			PFBiddingFlightsApi biddingFlightsApi = new PFBiddingFlightsApi(this);
			biddingFlightsApi.getAll();
		}else{
			PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), getString(R.string.internetunavailablemessage), getActivity());
		}
	}
	
	@Override
	public void bookedFlightsRequestSuccess(PFBookedFlightsApiResponseModel model) {
		// The dialog is dismissed before the isAdded check, so it closes even if the fragment has
		// been detached.
		PFUtility.dismissProgressDialog(progressDialog);
		DataManager.getInstance().setBookedfightsApiCalled(false);
		if (!isAdded()) return;
		// A null list means no bookings: the user gets a message, the list is emptied, and the tab
		// label loses its count.
		if(model.getMyFlightsList() != null){
			bookingDetailsList = model.getMyFlightsList();
			setUpListView();
		}else{
			PFUtility.showDialogOk("", getString(R.string.no_booked_flights_error_message), getActivity());
			listView.setAdapter(null);
			bookedFlights_btn.setText(getResources().getString(R.string.booked) );
		}
		
		// Stops the swipe spinner whether or not the call came from a refresh.
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void bookedFlightsRequestFailed(String response) {
		PFUtility.dismissProgressDialog(progressDialog);
		if (!isAdded()) return;
		// The failure text from the API is shown as is, and the booked list view is cleared.
		PFUtility.showDialogOk("", response, getActivity());
		listView.setAdapter(null);
		bookedFlights_btn.setText(getResources().getString(R.string.booked) );
		swipeRefreshLayout.setRefreshing(false);
	}
	
	@Override
	public void biddingFlightsRequestSuccess(PFBiddingFlightsApiResponseModel model) {
		PFUtility.dismissProgressDialog(progressDialog);
		if (!isAdded()) return;
		// Mirrors bookedFlightsRequestSuccess for the bidding list, but does not touch the
		// DataManager in-flight flag.
		if(model.getMyBiddingList() != null){
			myBiddingList = model.getMyBiddingList();
			setUpListView();
		}else{
			PFUtility.showDialogOk("", getString(R.string.no_bidding_flights_error_message), getActivity());
			listView.setAdapter(null);
			bidding_btn.setText(getResources().getString(R.string.in_bidding));
		}
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void biddingFlightsRequestFailed(String response) {
		PFUtility.dismissProgressDialog(progressDialog);
		if (!isAdded()) return;
		// Shows the API's failure text and empties the list, with the bidding label reset to no
		// count.
		PFUtility.showDialogOk("", response, getActivity());
		listView.setAdapter(null);
		bidding_btn.setText(getResources().getString(R.string.in_bidding));
		swipeRefreshLayout.setRefreshing(false);
	}
	
	@Override
	public void loadDetailfragmentUsingBundle(Bundle bundle) {
		// Called by the booked-list adapter. Replaces whatever is in the detail container with the
		// options fragment, tagged so it can be found by that name.
		Fragment tripDetailFragment = new BookedFlightsOptionsFragment() ;
		if(bundle != null) tripDetailFragment.setArguments(bundle);  
		// Uses the activity's fragment manager because the detail container belongs to the
		// activity layout, not to this fragment's view.
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.detailLayoutContainer,tripDetailFragment,"BookedFlightsOptionsFragment");
		fragmentTransaction.commit();
	}

	@Override
	public void loadBiddingDetailfragmentUsingBundle(Bundle bundle) {
		// Bidding counterpart of loadDetailfragmentUsingBundle; a null bundle leaves the new
		// fragment without arguments.
		Fragment tripDetailFragment = new BiddingFlightsOptionsFragment() ;
		if(bundle != null) tripDetailFragment.setArguments(bundle);
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.detailLayoutContainer,tripDetailFragment,"BiddingFlightsOptionsFragment");
		fragmentTransaction.commit();
	}

	/*
	 * This method will refresh all booked flights and Bidding details.
	 * */
	public void doRefresh() {
		// Both requests share one progressDialog field, so only the first shows a dialog and the
		// second runs silently.
		callGetAllBookedFlightsApi(true);
		callGetBiddingFlightsApi(false);
	}

	@Override
	public void onDetach() {
		// Resets the static tab choice, so a later instance made with the no-argument constructor
		// opens on booked flights.
		isBooked = true;
		super.onDetach();
	}

}
