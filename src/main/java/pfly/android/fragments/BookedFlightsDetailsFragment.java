/*
 * Shows the signed-in user's booked flights and opens a flight's options screen when a row asks
 * for it. The list comes from the DataManager cache when it holds at least one flight; otherwise a
 * fetch is started and the result arrives in one of the two request callbacks. Those callbacks
 * rebuild the list through setUpViews or clear it, and they reset the shared request flag.
 * doRefresh starts the same fetch again. The ListView and Context are kept in static fields, so
 * they point to the most recently created instance.
 */
package pfly.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.api.PFBookedFlightsApi;
import pfly.android.api.interfaces.PFBookedFlightsApiListener;
import pfly.android.api.models.PFBookedFlightsApiResponseModel;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.data.DataManager;
import pfly.android.fragments.adapters.PFBookedFlightsListFragmentAdapter;
import pfly.android.utilities.PFUtility;

public class BookedFlightsDetailsFragment extends PFBaseFragment implements PFBookedFlightsApiListener,
        PFBookedFlightsListFragmentAdapter.LoadDetailfragmentListener {
    public static final String TAG = "BookedFlightsDetailsFragment";
    private PFBookedFlightsApi api;
    private PFBookedFlightsListFragmentAdapter bookedFlightsListAdapter;
    private List<PFBookingDetails> bookingDetailsList = new ArrayList<PFBookingDetails>();
    private View bookedFlightsDetailsView;
    private FragmentTransaction fragmentTransaction;
    private static ListView listView;
    private Fragment optionsFragment;
    private ProgressDialog progressDialog;
    private static Context context;
    private FragmentManager fragmentManager;
    private RelativeLayout loginStatusLayout;
    private RelativeLayout horizontalSeparationLayout;
    int orientation;
    private TextView emailTextView;
    private Button logoutBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bookedFlightsDetailsView = inflater.inflate(R.layout.booked_flights_list, container, false);
        // Stored in a static field, so the adapter built in loadMyFlightsListView gets the
        // activity of the newest instance.
        context = getActivity();

        initViews();
        setRetainInstance(true);
        ((PFHomeFragmentActivity) getActivity()).removePopup();

        // Counts as empty when there is no cached container, no list inside it, or a list with no
        // items; only then is a fetch started.
        if (null == DataManager.getInstance().getBookedFlights()||
                null == DataManager.getInstance().getBookedFlights().getMyFlightsList()||
                DataManager.getInstance().getBookedFlights().getMyFlightsList().size() <=0) {
            callGetAllBookedFlightsApi();
        } else {
            bookingDetailsList = DataManager.getInstance().getBookedFlights().getMyFlightsList();

             setUpViews();
        }

        // Runs in both cases. While a fetch is pending it binds bookingDetailsList as it is then,
        // which starts as an empty list, until the success callback binds the result.
        setUpViews();

        orientation = getActivity().getResources().getConfiguration().orientation;
        if(orientation ==Configuration.ORIENTATION_LANDSCAPE){
            loginStatusLayout.setVisibility(View.VISIBLE);
            horizontalSeparationLayout.setVisibility(View.VISIBLE);

        }

        return bookedFlightsDetailsView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // Dismisses any loading dialog and drops the reference, so a later fetch does not try to
        // reuse a dialog from a paused screen.
        PFUtility.dismissProgressDialog(progressDialog);
        progressDialog = null;
        hideKeyboard();
        super.onPause();
    }

    private void hideKeyboard() {
        try {
            Log.d("hide ", "hide");
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any failure here is caught and only logged, for example when getCurrentFocus returns
            // null because no view has focus.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Log.d("hide error", e.toString());
        }

    }

    /**
     * Declare all views.
     */
    private void initViews() {
        listView = (ListView) bookedFlightsDetailsView.findViewById(R.id.myflights_list);
        loginStatusLayout=(RelativeLayout) bookedFlightsDetailsView.findViewById(R.id.loginStatusLayout);
        horizontalSeparationLayout=(RelativeLayout) bookedFlightsDetailsView.findViewById(R.id.horizontalSeparationLayout);
        emailTextView=(TextView) bookedFlightsDetailsView.findViewById(R.id.emailTextView);
        logoutBtn=(Button) bookedFlightsDetailsView.findViewById(R.id.logoutButton);
    }

    /**
     * Set views w.r.t. fetched data.
     */
    private void setUpViews() {

        loadMyFlightsListView();

        BookedFlightsHeaderFragment myHeaderFragment = getBookedFlightsHeaderFragment();
        if (myHeaderFragment != null) {
            myHeaderFragment.setFragmentType(BookedFlightsHeaderFragment.FragmentType.FlightDetails);
            myHeaderFragment.makeRefreshImageVisible();
            myHeaderFragment.makeShareImageInVisible();
            myHeaderFragment.setTitle(getString(R.string.your_flights_title));
        }
        if(DataManager.getInstance().getUser()!=null){
            emailTextView.setText(DataManager.getInstance().getUser().getUserName());
        }
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });


    }
    @Override
    public BookedFlightsHeaderFragment getBookedFlightsHeaderFragment() {
        BookedFlightsHeaderFragment myHeaderFragment = null;
        // Looks up the header in the top bar container through this fragment's own manager; the
        // result is null when the fragment is not attached.
        if (getFragmentManager() != null)
            myHeaderFragment = (BookedFlightsHeaderFragment) getFragmentManager().findFragmentById(R.id.topbarContainer);
        return myHeaderFragment;
    }
    /**
     * Set List of fetched data to listview.
     */
    private void loadMyFlightsListView() {
        // A new adapter is built on each call and holds the list bookingDetailsList points to at
        // that moment. This fragment is passed as the listener that opens the options screen.
        bookedFlightsListAdapter = new PFBookedFlightsListFragmentAdapter(context, bookingDetailsList, this);
        listView.setAdapter(bookedFlightsListAdapter);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        listView.invalidate();
    }

    /**
     * Do API call.
     */
    private void callGetAllBookedFlightsApi() {
        if (PFUtility.isNetworkAvailable(getActivity())) {
            // Closes any dialog still open before a new one may be shown. The try block ignores
            // failures, including the case where progressDialog is already null.
            PFUtility.dismissProgressDialog(progressDialog);
            try{
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog=null;
            }catch(Exception e){

            }
            // A global flag allows only one request at a time. The loading dialog is shown only
            // when a request is sent. Only the two result callbacks clear the flag, so if neither
            // runs, every later fetch is skipped.
            if (!DataManager.getInstance().getBookedfightsApiCalled()) {// skip if a request is already pending
                progressDialog = PFUtility.showProgressDialog(getActivity(),
                        getResources().getString(R.string.loading_booked_flights_message));
                api = new PFBookedFlightsApi(this);
                api.getAll();
                DataManager.getInstance().setBookedfightsApiCalled(true);
            }
        } else {
            PFUtility.showDialogOk(getString(R.string.internetconectionunavailable),
                    getString(R.string.internetunavailablemessage), getActivity());
        }
    }

    @Override
    public void bookedFlightsRequestSuccess(PFBookedFlightsApiResponseModel responseModel) {
        // The flag is cleared and the dialog dismissed before the isAdded check, so a detached
        // fragment still frees the fetch gate for later requests.
        PFUtility.dismissProgressDialog(progressDialog);
        Log.e("Dialog", "DialogDismissed");
        DataManager.getInstance().setBookedfightsApiCalled(false);
        if (!isAdded()) return;

        if (responseModel.getMyFlightsList() != null) {
            bookingDetailsList = responseModel.getMyFlightsList();
            // An empty result clears the rows on screen, as a missing list does.
            if (bookingDetailsList != null && !bookingDetailsList.isEmpty()) {
                setUpViews();
            } else {
                // Removing the adapter clears rows left over from an earlier load.
                listView.setAdapter(null);
                PFUtility.showDialogOk("", getString(R.string.no_booked_flights_error_message), getActivity());
            }
        } else {
            listView.setAdapter(null);
            PFUtility.showDialogOk("", getString(R.string.no_booked_flights_error_message), getActivity());
        }
    }

    @Override
    public void bookedFlightsRequestFailed(String error) {
        // As on success, the flag is reset before the attachment check so later fetches are not
        // blocked.
        DataManager.getInstance().setBookedfightsApiCalled(false);
        PFUtility.dismissProgressDialog(progressDialog);
        if (!isAdded()) return;

        PFUtility.showDialogOk("", error, getActivity());
    }

    @Override
    public void loadDetailfragmentUsingBundle(Bundle extras) {
        optionsFragment = new BookedFlightsOptionsFragment();

        if (extras != null) {
            // Without extras the options fragment is created with no arguments.
            optionsFragment.setArguments(extras);
        }
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces the list in the detail container without a back stack entry, so Back does not
        // return to this list.
        fragmentTransaction.replace(R.id.detailLayoutContainer, optionsFragment, "BookedFlightsOptionsFragment");
        fragmentTransaction.commit();
    }

    public void doRefresh() {
        // While a request is already pending, no new one is sent and no loading dialog is shown.
        callGetAllBookedFlightsApi();
    }
}
