/*
 * Lists the user's booked flights. onCreate binds the list view; fetchBookedflights then uses
 * DataManager's cached booked flights when that list is non-empty and otherwise fetches all
 * bookings through PFBookedFlightsApi. The API callbacks dismiss the progress dialog and then
 * either fill the adapter or show a dialog. The refresh button and any RESULT_OK returned to
 * onActivityResult start a fresh fetch, which rebuilds the adapter.
 */
package pfly.android.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.List;

import pfly.android.R;
import pfly.android.adapters.PFBookedFlightsListAdapter;
import pfly.android.api.PFBookedFlightsApi;
import pfly.android.api.interfaces.PFBookedFlightsApiListener;
import pfly.android.api.models.PFBookedFlightsApiResponseModel;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFUtility;

public class PFBookedFlightsListActivity extends PFBaseActivity implements PFBookedFlightsApiListener {

    private List<PFBookingDetails> myFlightsList;
    private PFBookedFlightsListAdapter bookedFlightsDetailsAdapter;
    private ListView bookedFlightsListView;

    private ProgressDialog progressDialog;

    private ImageButton emailButton;
    private PFFlightScheduleStatusList flightSchedule;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.your_flights);
        context = this;
        initView();
        fetchBookedflights();
    }

    private void fetchBookedflights() {
        // The cache is used only when it holds at least one booking; a missing or empty list falls
        // through to the network fetch.
        if(DataManager.getInstance().getBookedFlights() != null &&
                DataManager.getInstance().getBookedFlights().getMyFlightsList() != null &&
                DataManager.getInstance().getBookedFlights().getMyFlightsList().size()>0) {
            myFlightsList = DataManager.getInstance().getBookedFlights().getMyFlightsList();
            setUpViews();
        } else {
            callGetAllBookedFlightsApi();
        }
    }

    private void initView() {
        bookedFlightsListView = (ListView) findViewById(R.id.yourFlightsList);
        emailButton = (ImageButton) findViewById(R.id.btn_email);
        emailButton.setVisibility(View.GONE);
    }

    private void setUpViews() {
        // A new adapter is built on every call; progressDialog is still null when the cached list
        // was used and no fetch has run.
        bookedFlightsDetailsAdapter = new PFBookedFlightsListAdapter(this, myFlightsList, progressDialog);
        bookedFlightsListView.setAdapter(bookedFlightsDetailsAdapter);
        ((BaseAdapter) bookedFlightsListView.getAdapter()).notifyDataSetChanged();
        bookedFlightsListView.invalidate();
    }

    private void callGetAllBookedFlightsApi() {
        // When offline, only a dialog is shown, and the list on screen stays as it was.
        if(PFUtility.isNetworkAvailable(PFBookedFlightsListActivity.this)) {
            progressDialog = PFUtility.showProgressDialog(PFBookedFlightsListActivity.this, getResources().getString(R.string.loading_booked_flights_message));
            PFBookedFlightsApi bookedFlightsApi = new PFBookedFlightsApi(this);
            bookedFlightsApi.getAll();
        } else {
            PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), getString(R.string.internetunavailablemessage), PFBookedFlightsListActivity.this);
        }
    }

    @Override
    public void bookedFlightsRequestSuccess(PFBookedFlightsApiResponseModel bookedFlightsApiResponseModel) {
        PFUtility.dismissProgressDialog(progressDialog);
        // Unlike the detail screen, an empty list here counts as having no bookings and shows the
        // go-back dialog.
        if (bookedFlightsApiResponseModel.getMyFlightsList() != null && bookedFlightsApiResponseModel.getMyFlightsList().size()>0 ) {
            myFlightsList = bookedFlightsApiResponseModel.getMyFlightsList();
            setUpViews();
        } else {
            PFUtility.showDialogOkWithGoBack("", getString(R.string.no_booked_flights_error_message), PFBookedFlightsListActivity.this);
        }
    }

    @Override
    public void bookedFlightsRequestFailed(String errorMessage) {
        PFUtility.dismissProgressDialog(progressDialog);
        PFUtility.showDialogOk("", errorMessage, PFBookedFlightsListActivity.this);
    }

    public void onRefreshButtonclick(View view) {
        callGetAllBookedFlightsApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning RESULT_OK causes a reload, whatever the request code; the detail
        // screen returns it when its booking is no longer in the list.
        if(resultCode == RESULT_OK) {
            callGetAllBookedFlightsApi();
        }
    }
}
