/*
 * Lists empty legs under three tabs: all legs ("new"), recent airports and favourite airports,
 * switched by which of three buttons is selected. Leg data comes from DataManager's in-memory
 * list, then from the PFDataCache store, and finally from a PFEmptyLegsApi request. That request
 * calls back into this activity, which saves the result to both stores together with a timestamp.
 * Picking an airport, either from a recent or favourite row or through the airport search screen,
 * sets the app-wide empty-legs flag. onResume clears that flag and shows the airport held by
 * DataManager. searchAction then opens the results screen, which reads the same DataManager state.
 */
package pfly.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pfly.android.R;
import pfly.android.adapters.PFAllAirportsListAdapter;
import pfly.android.adapters.PFEmptyLegsAdapter;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.PFEmptyLegsApi;
import pfly.android.api.interfaces.PFEmptyLegsApiListener;
import pfly.android.api.models.PFEmptyLegsModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.models.AirportModel;
import pfly.android.utilities.CustomDialog;
import pfly.android.utilities.PFUtility;

/**
 * Implements the listener so that PFEmptyLegsApi reports success or failure back to this activity,
 * which then fills the list or shows an error.
 */
public class PFEmptyLegsActivity extends PFBaseActivity implements PFEmptyLegsApiListener {
    CustomDialog getQuoteByDialog;
    private TextView airportCodeTV, airportNameTV, listHeading, pvcTextView;
    private Button newButton, favouriteButton, recentButton, editButton, searchButton;
    private ListView emptyLegsListView;
    private ArrayList<AirportModel> recentAirports, favAirports;
    private AirportModel selectedAirport;
    /**
     * Created while the activity is being built, so it posts to the main thread; it is used only
     * to queue the swipe-refresh request.
     */
    private Handler handler = new Handler();
    private ProgressDialog progressDialog;
    private List<PFEmptyLegsModel> emptyLegsList;
    private PFEmptyLegsAdapter emptyLegsAdapter;
    /**
     * Passed as the last argument to the airport list adapters; it is true only while the edit
     * button reads "done".
     */
    private boolean isEdit;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout searchAirportLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_legs);
        // initViews must run first, because getEmptyLegs may set an adapter on the list view and
        // the listeners are attached to views found there.
        initViews();
        getEmptyLegs();
        setUpViews();
        setOnClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set when an airport is picked, here or from the search screen, and cleared
        // at once so the airport is read only once per pick.
        if (PrivateFlyApp.isEmptyLegs()) {
            PrivateFlyApp.setEmptyLegs(false);

            selectedAirport = DataManager.getInstance().getEmptyLegSearchAirport();
            if (selectedAirport != null) {

                airportNameTV.setText(selectedAirport.getAirfieldName() + " (" + selectedAirport.getCountry() + ")");
                // A missing IATA code shows as "/" followed by the ICAO code, instead of printing
                // "null".
                String iata = selectedAirport.getIata() != null ? selectedAirport.getIata() : "";
                airportCodeTV.setText(iata + "/" + selectedAirport.getIcao());
                airportCodeTV.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryManager.logTimedEvent("EmptyLegs");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen always restores the search button, even if a recent or favourite tab
        // (which dims it) is still selected.
        enableSearch();
        FlurryManager.endTimedEvent("EmptyLegs");
    }

    private void initViews() {
        searchButton = (Button) findViewById(R.id.searchButton);
        enableSearch();
        emptyLegsListView = (ListView) findViewById(R.id.emptyLegsListview);
        airportNameTV = (TextView) findViewById(R.id.airportNameTV);
        pvcTextView = (TextView) findViewById(R.id.pvcTextView);
        airportCodeTV = (TextView) findViewById(R.id.airportCodeTV);
        newButton = (Button) findViewById(R.id.new_btn);
        // The "new" tab, showing all legs, is the starting mode.
        newButton.setSelected(true);
        newButton.setTextColor(Color.WHITE);
        favouriteButton = (Button) findViewById(R.id.favourite_btn);
        recentButton = (Button) findViewById(R.id.recent_btn);
        searchAirportLayout = (RelativeLayout) findViewById(R.id.searchAirportLayout);
        listHeading = (TextView) findViewById(R.id.recentTextView);
        editButton = (Button) findViewById(R.id.editBtn);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.listviewLayout);
        // The refresh indicator starts off; it is turned off again by both API callbacks after a
        // pull.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark, android.R.color.holo_red_light, android.R.color.holo_red_dark, android.R.color.holo_red_light);
        swipeRefreshLayout.setEnabled(true);
        // The text is shown only for the exact locale string "fr_FR" and hidden for every other
        // locale.
        if (PFUtility.getLocale().equals("fr_FR")) {
            pvcTextView.setVisibility(View.VISIBLE);
        } else
            pvcTextView.setVisibility(View.GONE);
    }

    private void enableSearch() {
        searchButton.setEnabled(true);
        // Full opacity; the recent and favourite tabs dim the button to 111.
        searchButton.getBackground().setAlpha(255);
        searchButton.setTextColor(Color.WHITE);
    }

    private void setUpViews() {
        emptyLegsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // Rows act only in recent or favourite mode; in "new" mode a click does nothing.
                // pos indexes the array the current adapter was built from.
                if (recentButton.isSelected()) {
                    if (recentAirports != null && recentAirports.size() > 0) {
                        // Setting the flag makes onResume show this airport when the user comes
                        // back from the results screen.
                        PrivateFlyApp.setEmptyLegs(true);
                        DataManager.getInstance().setEmptyLegSearchAirport(recentAirports.get(pos));
                        Intent resultIntent = new Intent(PFEmptyLegsActivity.this, PFEmptyLegsResultActivity.class);
                        startActivity(resultIntent);
                    }
                }
                if (favouriteButton.isSelected()) {
                    if (favAirports != null && favAirports.size() > 0) {
                        PrivateFlyApp.setEmptyLegs(true);
                        DataManager.getInstance().setEmptyLegSearchAirport(favAirports.get(pos));
                        Intent resultIntent = new Intent(PFEmptyLegsActivity.this, PFEmptyLegsResultActivity.class);
                        startActivity(resultIntent);
                    }
                }
            }
        });
    }

    private void setOnClickListeners() {

        /**
         * Click to show empty legs api result by all airports
         */
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to all legs leaves edit mode, resets the label to "edit" and hides
                // the edit button, which only applies to airport lists.
                isEdit = false;
                editButton.setText(R.string.editText);
                editButton.setVisibility(View.GONE);
                newButton.setSelected(true);
                favouriteButton.setSelected(false);
                recentButton.setSelected(false);
                enableSearch();
                loadNewList();
                searchAirportLayout.setVisibility(View.VISIBLE);
                listHeading.setText(R.string.empty_legs_list_title);
            }
        });

        /**
         * Click to show recent airports list
         */
        recentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This early visibility is overridden below once the reloaded list size is known.
                editButton.setVisibility(View.VISIBLE);
                newButton.setSelected(false);
                favouriteButton.setSelected(false);
                recentButton.setSelected(true);
                // A search airport cannot be chosen in this mode, so the search button is disabled
                // and dimmed (alpha 111, grey text).
                searchButton.setEnabled(false);
                searchButton.getBackground().setAlpha(111);
                searchButton.setTextColor(Color.GRAY);
                // The list is loaded before the size check because loading refreshes
                // recentAirports from DataManager.
                loadRecentAirportsList();
                if (recentAirports != null && recentAirports.size() > 0) {
                    editButton.setVisibility(View.VISIBLE);
                } else
                    editButton.setVisibility(View.GONE);
                searchAirportLayout.setVisibility(View.GONE);
                listHeading.setText(R.string.recent);
            }
        });

        /**
         * Click to show favourites airports list
         */
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the recent tab, but for favourites.
                editButton.setVisibility(View.VISIBLE);
                newButton.setSelected(false);
                favouriteButton.setSelected(true);
                recentButton.setSelected(false);
                searchButton.setEnabled(false);
                searchButton.getBackground().setAlpha(111);
                searchButton.setTextColor(Color.GRAY);
                // Loading refreshes favAirports, so the size check below sees the current
                // favourites.
                loadfavAirportsList();
                if (favAirports != null && favAirports.size() > 0) {
                    editButton.setVisibility(View.VISIBLE);
                } else
                    editButton.setVisibility(View.GONE);
                searchAirportLayout.setVisibility(View.GONE);
                listHeading.setText(R.string.favourite);
            }

        });

        /**
         * Click on edit button to show edit view for fav and recent airports
         */
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as the mode: if it reads "done", this click leaves edit mode;
                // otherwise it enters it.
                if (editButton.getText().equals(getResources().getString(R.string.done))) {
                    editButton.setText(R.string.editText);
                    isEdit = false;
                    if (favouriteButton.isSelected()) {
                        // The array is fetched again so the button's visibility matches the
                        // current count: hidden at zero and shown otherwise. A null array leaves
                        // the list as it is.
                        favAirports = DataManager.getInstance().getFavoriteAirportArray();
                        if (favAirports != null) {
                            if (favAirports.size() > 0) {
                                editButton.setVisibility(View.VISIBLE);
                            } else
                                editButton.setVisibility(View.GONE);
                            loadfavAirportsList();
                        }
                    }
                    if (recentButton.isSelected()) {
                        recentAirports = DataManager.getInstance().getRecentAirportArray();
                        if (recentAirports != null) {
                            if (recentAirports.size() > 0) {
                                editButton.setVisibility(View.VISIBLE);
                            } else
                                editButton.setVisibility(View.GONE);

                            loadRecentAirportsList();
                        }
                    }

                } else {
                    // Entering edit mode rebuilds only the selected airport list, now with isEdit
                    // true; in "new" mode nothing reloads.
                    isEdit = true;
                    editButton.setText(R.string.done);
                    if (favouriteButton.isSelected())
                        loadfavAirportsList();
                    if (recentButton.isSelected())
                        loadRecentAirportsList();
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is posted rather than run inline, and passes false because the swipe
                // indicator already shows progress.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callEmptyLegsApi(false);
                    }
                });
            }
        });
    }

    /**
     * If the stored timestamp has expired, fetches with a dialog. Otherwise uses a non-empty
     * in-memory list, or a non-empty cached list (copied into DataManager), or fetches when both
     * are null or empty.
     */
    private void getEmptyLegs() {
        long timestamp = PrivateFlyApp.getSharedApplication().getEmptyLegsTimeStamp();

        if (DataManager.getInstance().isEmptyLegsTimeExpired(timestamp)) {
            callEmptyLegsApi(true);
        } else {
            emptyLegsList = DataManager.getInstance().getEmptyLegsList();
            if (emptyLegsList != null && emptyLegsList.size() > 0) {
                emptyLegsAdapter = new PFEmptyLegsAdapter(this, emptyLegsList);
                emptyLegsListView.setAdapter(emptyLegsAdapter);
            } else {
                PFDataCache cache = new PFDataCache(this);
                emptyLegsList = cache.getEmptyLegsListData();

                if (emptyLegsList == null || emptyLegsList.size() == 0) {
                    callEmptyLegsApi(true);
                } else {
                    DataManager.getInstance().setEmptyLegsList(emptyLegsList);
                    emptyLegsAdapter = new PFEmptyLegsAdapter(this, emptyLegsList);
                    emptyLegsListView.setAdapter(emptyLegsAdapter);
                }
            }
        }
    }

    private void callEmptyLegsApi(boolean isShowProgressDialog) {
        // With no network, no request is sent and only the dialog appears.
        if (!PFUtility.isNetworkAvailable(this)) {
            PFUtility.showDialogOkWithGoBack(getString(R.string.internetconectionunavailable), getString(R.string.internetunavailablemessage), this);
        } else {
            // The activity is passed as the listener, so one of the two callbacks below reports
            // the result.
            PFEmptyLegsApi api = new PFEmptyLegsApi(this);
            api.getEmptyLegs();
            // The dialog is kept in the field so either callback can dismiss it; a swipe refresh
            // passes false and creates none.
            if (isShowProgressDialog)
                progressDialog = PFUtility.showProgressDialog(this, getResources().getString(R.string.empty_legs_loading_message));
        }
    }

    @Override
    public void emptyLegsRequestSuccess(List<PFEmptyLegsModel> emptyLegsList) {
        // Setting the field to null after dismissing keeps a later callback from dismissing the
        // same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        this.emptyLegsList = emptyLegsList;
        Date timestamp = new Date();
        // This time is what getEmptyLegs checks for expiry the next time the screen is created.
        PrivateFlyApp.getSharedApplication().setEmptyLegsTimeStamp(timestamp.getTime());
        DataManager.getInstance().setEmptyLegsList(emptyLegsList);
        PFDataCache cache = new PFDataCache(this);
        cache.setEmptyLegsListData(emptyLegsList);
        DataManager.getInstance().setEmptyLegsInLocale();
        // The list shown here is read back from DataManager after setEmptyLegsInLocale.
        // emptyLegsList keeps the list as received, and loadNewList uses that field.
        List<PFEmptyLegsModel> emptylegs = DataManager.getInstance().getEmptyLegsList();
        // A refresh replaces the adapter only in "new" mode, so an open recent or favourite list
        // is not overwritten.
        if (newButton.isSelected()) {
            emptyLegsAdapter = new PFEmptyLegsAdapter(this, emptylegs);
            emptyLegsListView.setAdapter(emptyLegsAdapter);
        }
        // Stops a pull-to-refresh indicator; it is called even when the request was not started by
        // a swipe.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void emptyLegsRequestFailed(String error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        swipeRefreshLayout.setRefreshing(false);
        // Unlike the no-network path, a failed request shows the timeout message with an empty
        // title.
        PFUtility.showDialogOkWithGoBack("", getString(R.string.empty_legs_timeout_message), this);
    }

    /**
     * Takes a View, the signature used by layout onClick attributes. It sets the flag so onResume
     * reads the search airport from DataManager on return.
     */
    public void onSearchAirportsClick(View view) {
        PrivateFlyApp.setEmptyLegs(true);
        Intent intent = new Intent(this, PFAllAirportsListActivity.class);
        startActivity(intent);
    }

    private void loadNewList() {
        // When no legs have been loaded yet, the current adapter stays in place.
        if (emptyLegsList != null) {
            emptyLegsAdapter = new PFEmptyLegsAdapter(this, emptyLegsList);
            emptyLegsListView.setAdapter(emptyLegsAdapter);
            ((BaseAdapter) emptyLegsListView.getAdapter()).notifyDataSetChanged();
            emptyLegsListView.invalidate();
        }
    }

    private void loadfavAirportsList() {
        favAirports = DataManager.getInstance().getFavoriteAirportArray();
        // Favourites pass false, true where recent passes true, false for the first two flags; the
        // current isEdit is passed last.
        emptyLegsListView.setAdapter(new PFAllAirportsListAdapter(this, favAirports, false, true, false, isEdit));
        ((BaseAdapter) emptyLegsListView.getAdapter()).notifyDataSetChanged();
        emptyLegsListView.invalidate();
    }

    private void loadRecentAirportsList() {
        recentAirports = DataManager.getInstance().getRecentAirportArray();
        emptyLegsListView.setAdapter(new PFAllAirportsListAdapter(this, recentAirports, true, false, false, isEdit));
        ((BaseAdapter) emptyLegsListView.getAdapter()).notifyDataSetChanged();
        emptyLegsListView.invalidate();
    }

    public void searchAction(View view) {
        // selectedAirport is set only in onResume after a pick, so without a pick the "no airport"
        // message shows. A null in-memory list shows the timeout message.
        if (selectedAirport != null) {
            if (DataManager.getInstance().getEmptyLegsList() != null) {
                Intent intent = new Intent(this, PFEmptyLegsResultActivity.class);
                startActivity(intent);
            } else {
                PFUtility.showDialogOk("", getString(R.string.empty_legs_timeout_message), this);
            }
        } else {
            PFUtility.showDialogOk("", getResources().getString(R.string.no_airport_message), this);
        }
    }

    /**
     * Public so other code can call it. It leaves edit mode, hides the edit button and gives the
     * selected recent or favourite list an adapter with a null array and edit off.
     */
    public void addEmptyCell() {
        isEdit = false;
        editButton.setText(R.string.editText);
        editButton.setVisibility(View.GONE);
        if (recentButton.isSelected())
            emptyLegsListView.setAdapter(new PFAllAirportsListAdapter(this, null, true, false, false, false));
        else
            emptyLegsListView.setAdapter(new PFAllAirportsListAdapter(this, null, false, true, false, false));
        ((BaseAdapter) emptyLegsListView.getAdapter()).notifyDataSetChanged();
        emptyLegsListView.invalidate();
    }

}
