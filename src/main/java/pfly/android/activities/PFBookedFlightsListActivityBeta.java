/*
 * Shows the user's booked flights and flights in bidding in one ListView, with two toggle buttons
 * choosing which list is bound. Each list is taken from the in-memory field first, then from the
 * DataManager cache, and otherwise requested over the network. The activity implements both API
 * listener interfaces, and their success and failure callbacks store the result and call
 * setUpViews. setUpViews binds an adapter for whichever button is selected and writes item counts
 * into both button labels. Swipe-to-refresh, the refresh button, a RESULT_OK activity result and a
 * payment-success intent all force fresh requests, while blinking arrows hint that the list can
 * scroll further.
 */
package pfly.android.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import pfly.android.R;
import pfly.android.adapters.PFBiddingListAdapter;
import pfly.android.adapters.PFBookedFlightsListAdapter;
import pfly.android.api.PFBiddingFlightsApi;
import pfly.android.api.PFBookedFlightsApi;
import pfly.android.api.interfaces.PFBiddingFlightsApiListener;
import pfly.android.api.interfaces.PFBookedFlightsApiListener;
import pfly.android.api.models.PFBiddingFlightsApiResponseModel;
import pfly.android.api.models.PFBookedFlightsApiResponseModel;
import pfly.android.api.models.biddingflights.PFBiddingDetails;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFUtility;

public class PFBookedFlightsListActivityBeta extends PFBaseActivity implements PFBookedFlightsApiListener, PFBiddingFlightsApiListener {
    private ListView bookedFlightsListView;
    /**
     * Null means not loaded yet; once it is non-null, non-refresh fetches reuse it and never hit
     * the network again for this tab.
     */
    private List<PFBookingDetails> myFlightsList;
    /**
     * Set to an empty list rather than left null when no bidding flights exist, so later tab
     * switches reuse the empty list without another request.
     */
    private List<PFBiddingDetails> myBiddingList;
    private PFFlightScheduleStatusList flightSchedule;
    private PFBookedFlightsListAdapter bookedFlightsDetailsAdapter;
    private PFBiddingListAdapter biddingListAdapter;
    /**
     * Shared by both request paths and also passed into each adapter; it is only created when a
     * caller asks for a HUD, and any callback dismisses it if present.
     */
    private ProgressDialog progressDialog;
    private Button bookedFlights_btn, bidding_btn;
    private ImageButton emailButton, callButton;
    private ImageView upArrow, downArrow;
    /**
     * A single Animation instance is started on both arrow views, so they blink in step.
     */
    private Animation animation;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * posted runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.your_flights_beta);

        context = this;
        // initView must run before the fetches, because a cached list makes a fetch call
        // setUpViews straight away, and setUpViews touches the views.
        initView();
        // Both lists are loaded at start so both button labels can show counts, even though only
        // the booked list is bound.
        fetchBookedflights(false);
        fetchBiddingflights(false);
        setOnClickListeners();
    }

    private void initView() {
        bookedFlightsListView = (ListView) findViewById(R.id.yourFlightsList);
        emailButton = (ImageButton) findViewById(R.id.btn_email);
        emailButton.setVisibility(View.GONE);
        callButton = (ImageButton) findViewById(R.id.btn_call);

        bookedFlights_btn = (Button) findViewById(R.id.bookedFlights_btn);
        bidding_btn = (Button) findViewById(R.id.bidding_btn);
        // The selected state of these two buttons is the only record of the active tab;
        // setUpViews, swipe refresh, the callbacks and onActivityResult all read it.
        bookedFlights_btn.setSelected(true);
        bidding_btn.setSelected(false);

        // The booked button was selected just above, so the call button always starts visible.
        if (bookedFlights_btn.isSelected()) callButton.setVisibility(View.VISIBLE);
        else callButton.setVisibility(View.GONE);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_dark,
                android.R.color.holo_red_light,
                android.R.color.holo_red_dark,
                android.R.color.holo_red_light
        );

        // Blinking scroll hint arrows
        upArrow = (ImageView) findViewById(R.id.up_arrow);
        downArrow = (ImageView) findViewById(R.id.bottom_arrow);
        // Fades from opaque to transparent over 500 ms, then reverses, repeating forever, so one
        // full blink takes 1 second.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
    }

    private void setUpViews() {
        // Arrows are hidden and stopped before a new adapter is bound; the scroll listener shows
        // them again on the next onScroll.
        upArrow.setVisibility(View.GONE);
        downArrow.setVisibility(View.GONE);
        upArrow.clearAnimation();
        downArrow.clearAnimation();
        // On the booked tab an empty or null list clears the adapter, while on the bidding tab any
        // non-null list is bound, even an empty one.
        if (bookedFlights_btn.isSelected()) {
            if (myFlightsList != null && !myFlightsList.isEmpty()) {
                // A new adapter is built on every call instead of updating the old one, so each
                // redraw reflects the whole current list.
                bookedFlightsDetailsAdapter = new PFBookedFlightsListAdapter(this, myFlightsList, progressDialog);
                bookedFlightsListView.setAdapter(bookedFlightsDetailsAdapter);
                ((BaseAdapter) bookedFlightsListView.getAdapter()).notifyDataSetChanged();
                bookedFlightsListView.invalidate();
            } else {
                bookedFlightsListView.setAdapter(null);
            }
        } else {
            if (myBiddingList != null) {
                biddingListAdapter = new PFBiddingListAdapter(this, myBiddingList, progressDialog);
                bookedFlightsListView.setAdapter(biddingListAdapter);
                ((BaseAdapter) bookedFlightsListView.getAdapter()).notifyDataSetChanged();
                bookedFlightsListView.invalidate();
            }
        }
        // Labels gain a count only for non-empty lists and show plain text for empty ones; the
        // null and failure callbacks reset them to plain text.
        if (myBiddingList != null && myBiddingList.size() > 0)
            bidding_btn.setText(getResources().getString(R.string.in_bidding) + " (" + myBiddingList.size() + ")");
        else if (myBiddingList != null)
            bidding_btn.setText(getResources().getString(R.string.in_bidding));
        // For three bookings the label becomes the booked string followed by " (3)"; a null list
        // leaves the label unchanged.
        if (myFlightsList != null && myFlightsList.size() > 0)
            bookedFlights_btn.setText(getResources().getString(R.string.booked) + " (" + myFlightsList.size() + ")");
        else if (myFlightsList != null)
            bookedFlights_btn.setText(getResources().getString(R.string.booked));
    }

    private void setOnClickListeners() {
        bookedFlights_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs updates the selection before fetching, because the fetch ends in
                // setUpViews, which binds according to the selection.
                bookedFlights_btn.setSelected(true);
                bidding_btn.setSelected(false);
                fetchBookedflights(false);
                callButton.setVisibility(View.VISIBLE);
            }
        });

        bidding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bidding_btn.setSelected(true);
                bookedFlights_btn.setSelected(false);
                fetchBiddingflights(false);
                callButton.setVisibility(View.GONE);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch is posted instead of run inline, so it runs on a later pass of the UI
                // loop after the refresh callback returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bookedFlights_btn.isSelected()) {
                            fetchBookedflights(true);
                        } else {
                            fetchBiddingflights(true);
                        }
                    }
                });
            }
        });

        bookedFlightsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 5, visible 4, total 9 gives 5+4 == 9, so the bottom is
                // reached and the down arrow hides. The second test covers lists that fit on
                // screen, including an empty one where 0 <= 0.
                if (((firstVisibleItem + visibleItemCount) == totalItemCount) || (totalItemCount <= visibleItemCount)) { // bottom
                    downArrow.setVisibility(View.GONE);
                    downArrow.clearAnimation();
                } else {
                    downArrow.setVisibility(View.VISIBLE);
                    downArrow.startAnimation(animation);
                }
                // The up arrow shows whenever the first visible row is not index 0, meaning rows
                // are hidden above.
                if (firstVisibleItem != 0 && totalItemCount > 0) { // top
                    upArrow.setVisibility(View.VISIBLE);
                    upArrow.startAnimation(animation);
                } else {
                    upArrow.setVisibility(View.GONE);
                    upArrow.clearAnimation();
                }
            }
        });

    }

    /**
     * A refresh always goes to the network without a HUD, since the swipe spinner already shows
     * progress. Otherwise it tries the field, then the cache (only if it holds at least one
     * booking), and finally a network call with a HUD.
     */
    private void fetchBookedflights(boolean isRefresh) {
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(true);
            callGetAllBookedFlightsApi(false);
        } else {
            if (myFlightsList != null) {
                setUpViews();
            } else if (DataManager.getInstance().getBookedFlights() != null && DataManager.getInstance().getBookedFlights().getMyFlightsList() != null && DataManager.getInstance().getBookedFlights().getMyFlightsList().size() > 0) {
                myFlightsList = DataManager.getInstance().getBookedFlights().getMyFlightsList();
                setUpViews();
            } else {
                callGetAllBookedFlightsApi(true);
            }
        }
    }

    /**
     * Unlike the booked path, a non-null cached bidding response is used even when its list is
     * null or empty: the list becomes empty, a no-bidding dialog appears, and no request is made.
     */
    private void fetchBiddingflights(boolean isRefresh) {
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(true);
            callGetBiddingFlightsApi(false);
        } else {
            if (myBiddingList != null) {
                setUpViews();
            } else if (DataManager.getInstance().getBiddingFlights() != null) {
                if (DataManager.getInstance().getBiddingFlights().getMyBiddingList() != null && DataManager.getInstance().getBiddingFlights().getMyBiddingList().size() > 0)
                    myBiddingList = DataManager.getInstance().getBiddingFlights().getMyBiddingList();
                else {
                    myBiddingList = new ArrayList<>();
                    PFUtility.showDialogOk("", getString(R.string.no_bidding_flights_error_message), this);
                }
                setUpViews();
            } else {
                callGetBiddingFlightsApi(true);
            }
        }

    }

    /**
     * With no network it shows a dialog and stops the swipe spinner, so a refresh gesture does not
     * spin forever.
     */
    private void callGetAllBookedFlightsApi(boolean isShowHud) {
        if (PFUtility.isNetworkAvailable(this)) {
            if (isShowHud) {
                progressDialog = PFUtility.showProgressDialog(this, getResources().getString(R.string.loading_booked_flights_message));
            }
            PFBookedFlightsApi bookedFlightsApi = new PFBookedFlightsApi(this);
            Log.e("booked: ", "invoked");

            bookedFlightsApi.getAll();
        } else {
            PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), getString(R.string.internetunavailablemessage),
                    this);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The bidding request runs without a progress dialog.
     */
    private void callGetBiddingFlightsApi(boolean isShowHud) {
        if (PFUtility.isNetworkAvailable(this)) {
            PFBiddingFlightsApi biddingFlightApi = new PFBiddingFlightsApi(this);
            Log.e("Bidding: ", "invoked");
            biddingFlightApi.getAll();
        } else {
            PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), getString(R.string.internetunavailablemessage),
                    this);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same request as above but with a generic progress text; the offline branch leaves the
     * spinner alone, since its only caller, onActivityResult, never starts it.
     */
    private void refreshGetBiddingFlightsApi(boolean isShowHud) {
        if (PFUtility.isNetworkAvailable(this)) {
            if (isShowHud) {
                progressDialog = PFUtility.showProgressDialog(this, getResources().getString(R.string.progress_text));
            }
            PFBiddingFlightsApi biddingFlightApi = new PFBiddingFlightsApi(this);
            Log.e("Bidding: ", "invoked");
            biddingFlightApi.getAll();
        } else {
            PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), getString(R.string.internetunavailablemessage),
                    this);
        }
    }

    @Override
    public void bookedFlightsRequestSuccess(PFBookedFlightsApiResponseModel bookedFlights) {
        if (progressDialog != null)
            PFUtility.dismissProgressDialog(progressDialog);
        Log.e("booked: ", "finished");
        // A null list from the server counts as no bookings: it shows a dialog, clears the list
        // view only if the booked tab is showing, and drops the count from the label.
        if (bookedFlights.getMyFlightsList() != null) {
            myFlightsList = bookedFlights.getMyFlightsList();
            setUpViews();
        } else {
            PFUtility.showDialogOk("", getString(R.string.no_booked_flights_error_message), this);
            if (bookedFlights_btn.isSelected())
                bookedFlightsListView.setAdapter(null);
            bookedFlights_btn.setText(getResources().getString(R.string.booked));
        }
        // The spinner is stopped at the end of every callback, whether or not a swipe started it.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void bookedFlightsRequestFailed(String errorMessage) {
        if (progressDialog != null)
            PFUtility.dismissProgressDialog(progressDialog);
        PFUtility.showDialogOk("", errorMessage, this);
        if (bookedFlights_btn.isSelected())
            bookedFlightsListView.setAdapter(null);
        swipeRefreshLayout.setRefreshing(false);
        bookedFlights_btn.setText(getResources().getString(R.string.booked));
    }


    @Override
    public void biddingFlightsRequestSuccess(PFBiddingFlightsApiResponseModel biddingFlights) {
        if (progressDialog != null)
            PFUtility.dismissProgressDialog(progressDialog);
        Log.e("bidding: ", "finished");
        if (biddingFlights.getMyBiddingList() != null) {
            myBiddingList = biddingFlights.getMyBiddingList();
            setUpViews();
        } else {
            // The empty list is stored so that later non-refresh fetches of this tab reuse it
            // rather than request again.
            myBiddingList = new ArrayList<PFBiddingDetails>();
            PFUtility.showDialogOk("", getString(R.string.no_bidding_flights_error_message), this);
            if (bidding_btn.isSelected())
                bookedFlightsListView.setAdapter(null);
            bidding_btn.setText(getResources().getString(R.string.in_bidding));
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void biddingFlightsRequestFailed(String errorMessage) {
        if (progressDialog != null)
            PFUtility.dismissProgressDialog(progressDialog);
        // The server's message is shown as is; myBiddingList is not touched, so a later tab switch
        // can still bind an earlier loaded list.
        PFUtility.showDialogOk("", errorMessage, this);
        if (bidding_btn.isSelected())
            bookedFlightsListView.setAdapter(null);
        swipeRefreshLayout.setRefreshing(false);
        bidding_btn.setText(getResources().getString(R.string.in_bidding));
    }

    /**
     * A public method taking a View is the signature an android:onClick layout attribute needs. It
     * reloads both lists, with a HUD for the booked one only.
     */
    public void onRefreshButtonclick(View v) {
        callGetAllBookedFlightsApi(true);
        callGetBiddingFlightsApi(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, reloads the selected tab with a HUD.
        if (resultCode == RESULT_OK) {
            if (bookedFlights_btn.isSelected())
                callGetAllBookedFlightsApi(true);
            else
                refreshGetBiddingFlightsApi(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the running activity receives an intent whose isPaymentSuccess extra is true, both
        // lists are reloaded from the server.
        if (intent != null && intent.hasExtra("isPaymentSuccess") && intent.getBooleanExtra("isPaymentSuccess", false)) {
            callGetAllBookedFlightsApi(true);
            callGetBiddingFlightsApi(false);
        }
    }
}
