/*
 * Shows aircraft search results in a list and turns the chosen aircraft groups into a
 * quote-request email. When the view is created, it reads the current results and aircraft groups
 * from the DataManager singleton and binds them to an adapter held in a static field. It shows the
 * results container only when results already exist. setSearchResults pushes new results into that
 * adapter after a search. The quote button re-reads the results from DataManager and, when they
 * exist, builds an HTML body from the depart and arrive airports and the outbound and return time
 * strings, then opens an email chooser.
 */
package pfly.android.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.models.PFAircraftApiModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.fragments.adapters.PFFlightSearchResultFragmentAdapter;
import pfly.android.models.AircraftGroupModel;
import pfly.android.utilities.PFUtility;

/**
 * Flight search fragment.
 */
public class FlightSearchFragment extends PFBaseFragment {
    public static final String TAG = "FlightSearchFragment";
    private Button getquoteBtn;
    private View flightSearchDetails;
    List<PFAircraftApiModel> flightsearchresults;
    private ListView searchResultsListView;
    /**
     * Static and shared by all instances, so showFlightSearchListLayout can reach it without an
     * instance; it is only set once initViews has run.
     */
    private static RelativeLayout flightSearchDetailsContainer;
    private static PFFlightSearchResultFragmentAdapter adapter;
    private Context context;
    int orientation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        flightSearchDetails = inflater.inflate(R.layout.flight_search, container,
                false);
        // Keeps this fragment instance across configuration changes, so its fields are kept while
        // the view itself is inflated again.
        setRetainInstance(true);
        context = getActivity();
        setRetainInstance(true);
        initViews(flightSearchDetails);
        orientation = getActivity().getResources().getConfiguration().orientation;
        return flightSearchDetails;
    }

    /**
     * Get references to controls
     *
     * @param view
     */
    private void initViews(View view) {
        getquoteBtn = (Button) view.findViewById(R.id.getQuoteBtn);
        searchResultsListView = (ListView) view.findViewById(R.id.flightSearchList);
        // This is null until a search has stored results, and the adapter is still built with that
        // null list.
        flightsearchresults = DataManager.getInstance().getFlightsearchresults();
        ArrayList<AircraftGroupModel> aircraftGroupsArray = DataManager.getInstance().getAircraftGroupsArray();
        adapter = new PFFlightSearchResultFragmentAdapter(getActivity(), flightsearchresults, aircraftGroupsArray);
        flightSearchDetailsContainer = (RelativeLayout) view.findViewById(R.id.flightSearchDetailsContainer);

        // When results already exist, such as a view recreated after a search, the list is shown
        // straight away and the header fragment's buttons are enabled; this needs that header
        // fragment to be attached.
        if (flightsearchresults != null) {
            flightSearchDetailsContainer.setVisibility(View.VISIBLE);
            getFlightSearchHeaderFragment().enableButtons();
        } else
            flightSearchDetailsContainer.setVisibility(View.INVISIBLE);

        PrivateFlyApp.getSharedApplication();
        searchResultsListView.setAdapter(adapter);

        getquoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is overwritten from DataManager before the check, and
                // getAirCraftDetailsString iterates this list; when it is null, no email is
                // started.
                flightsearchresults = DataManager.getInstance().getFlightsearchresults();
                if (flightsearchresults != null)
                    getQuoteEmailAction();

            }

        });
    }

    /**
     * Set the flight search results after the search is performed
     *
     * @param arrayListFlightSearchResults
     */
    public void setSearchResults(List<PFAircraftApiModel> arrayListFlightSearchResults) {
        // Only this fragment's field and adapter are updated, not DataManager, so the next quote
        // click replaces this list with DataManager's.
        this.flightsearchresults = arrayListFlightSearchResults;

        populateFlightSearchlistview();
        hideKeyboard();
    }

    /**
     * Only hides the container; the adapter keeps its previous list until setSearchResults
     * supplies a new one.
     */
    public void clearSearchResult() {
        this.flightsearchresults = null;
        flightSearchDetailsContainer.setVisibility(View.INVISIBLE);

    }

    /**
     * Hide keyboard
     */
    private void hideKeyboard() {
        // Any exception, such as when the fragment has no activity, is swallowed, so hiding the
        // keyboard never stops results from being shown.
        try {
            InputMethodManager lManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            lManager.hideSoftInputFromWindow(
                    searchResultsListView.getWindowToken(), 0);

        } catch (Exception e) {
        }
    }

    /**
     * Populate listview with search results
     */
    private void populateFlightSearchlistview() {

        adapter.setFlightSearchResults(flightsearchresults);
        // The adapter's list was replaced, so the ListView must be told to redraw; after that the
        // container is made visible.
        adapter.notifyDataSetChanged();
        flightSearchDetailsContainer.setVisibility(View.VISIBLE);
        FlurryManager.logEvent("SearchResults-JetMeHome");
        FlurryManager.endTimedEvent("FlightSearch");
    }

    /**
     * Get quote by email
     */
    private void getQuoteEmailAction() {
        String recipient = getResources().getString(R.string.get_quote_recepient);

        // Subject
        String subjectFormat = getResources().getString(R.string.subject_new_flight_request);
        String platformName = getString(R.string.android);
        // Puts the platform name into the subject string's format placeholder.
        String subject = String.format(subjectFormat, platformName);

        // Aircraft group
        String aircraftDetails = getAirCraftDetailsString();

        // Device type
        String deviceName = PFUtility.getDeviceName();
        // The departure airport getters are called without a guard, unlike the arrival ICAO and
        // IATA codes below.
        String depAirfieldName = DataManager.getInstance().getDepartAirport().getAirfieldName();
        String depCountry = DataManager.getInstance().getDepartAirport().getCountry();
        String depIcao = DataManager.getInstance().getDepartAirport().getIcao();
        String depIata = DataManager.getInstance().getDepartAirport().getIata();

        String arrAirfieldName = DataManager.getInstance().getArriveAirport().getAirfieldName();
        String arrCountry = DataManager.getInstance().getArriveAirport().getCountry();
        // These empty defaults remain whenever the matching arrival getter throws.
        String arrIcao = "";
        String arrIata = "";

        try {
            arrIcao = DataManager.getInstance().getArriveAirport().getIcao();
        } catch (Exception e) {
        }
        try {
            arrIata = DataManager.getInstance().getArriveAirport().getIata();
        } catch (Exception e) {
        }

        String departDateTime = PrivateFlyApp.getOutboundTimeString().trim();
        String returnDate = getResources().getString(R.string.not_available_text);
        String returnTime = getResources().getString(R.string.not_available_text);
        // Both stay "not available" unless the return time string can be split into date and time
        try {
            String returnDateTime = PrivateFlyApp.getReturnTimeString().trim();
            // The first 11 characters are taken as the date and the rest as the time; for a
            // 17-character string, the date is characters 0 to 10 and the time is characters 11 to
            // 16. A null or shorter string throws here, so both keep the "not available" text.
            returnDate = returnDateTime.substring(0, 11);
            returnTime = returnDateTime.substring(11);
        } catch (Exception e) {

        }
        // Unlike the return string, this split is not guarded, so the outbound string needs at
        // least 11 characters or the click handler throws.
        String departDate = departDateTime.substring(0, 11);
        String departTime = departDateTime.substring(11);

        String mailBodyFormat = getResources().getString(R.string.get_quote_body);
        // The fourteen arguments fill the body format's placeholders in this order: four departure
        // fields, four arrival fields, four date and time parts, then the aircraft list and the
        // device name.
        String body = String.format(mailBodyFormat, depAirfieldName, depCountry, depIcao, depIata,
                arrAirfieldName, arrCountry, arrIcao, arrIata,
                departDate, departTime, returnDate, returnTime,
                aircraftDetails, deviceName);

        sendEmail(new String[]{recipient}, subject, body);
        FlurryManager.logEvent("SearchResults-JetMeHome_GetQuote_ByEmail");
    }

    /**
     * Send email
     *
     * @param emailArr - Recipient List
     * @param subject  - Subject
     * @param body     - Body
     */
    @Override
    public void sendEmail(String[] emailArr, String subject, String body) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailArr);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The body is converted from HTML, so the <p> paragraphs built for the aircraft list
        // arrive as separate paragraphs.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        emailIntent.setType("text/html");
        // Wraps the send intent in a chooser so the user picks which app handles it.
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    /**
     * Get aircraft details string
     */
    private String getAirCraftDetailsString() {

        String aircraftDetails = "";

        // Each selected result adds one paragraph; with groups A and B selected the result is
        // "<p>- A</p><p>- B</p>".
        for (int i = 0; i < flightsearchresults.size(); i++) {

            if (flightsearchresults.get(i).isSelected()) {
                aircraftDetails = aircraftDetails + "<p>- " + flightsearchresults.get(i).getaircraftgroupName() + "</p>";
            }
        }

        // If non are selected, send all
        if (aircraftDetails.length() < 1)
            aircraftDetails = "<p>" + getResources().getString(R.string.all) + "</p>";

        return aircraftDetails;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the quote menu items to the menu that the superclass call has already handled.
        getActivity().getMenuInflater().inflate(R.menu.get_quote_options_menu,
                menu);
    }

    public static void showFlightSearchListLayout() {
        flightSearchDetailsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void errorDialog(String title, String message) {
        AlertDialog alertDialog;
        AlertDialog.Builder builder;
        // Before Ice Cream Sandwich, the builder takes no theme; later versions use the dark
        // device-default theme with the context captured in onCreateView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            builder = new AlertDialog.Builder(getActivity());
        else
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        // The dialog is not cancelable, so only the OK button, whose handler does nothing,
        // dismisses it.
        alertDialog = builder.setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears background drawable callbacks through the whole view tree so that drawables stop
        // holding references to these views once the fragment is destroyed.
        unbindDrawables(flightSearchDetails);
        System.gc();
    }

    private void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                // AdapterView does not support removeAllViews and throws
                // UnsupportedOperationException, so its children are unbound but not removed.
                if (!(view instanceof AdapterView))
                    ((ViewGroup) view).removeAllViews();
            }
        }
    }

    private FlightSearchHeaderFragment getFlightSearchHeaderFragment() {
        // Looks the header up by tag first and then by its container id; the result is null if
        // neither lookup finds it.
        FlightSearchHeaderFragment fragment = (FlightSearchHeaderFragment) getFragmentManager().findFragmentByTag("FlightSearchHeaderFragment");

        if (null == fragment) {
            fragment = (FlightSearchHeaderFragment) getFragmentManager().findFragmentById(R.id.topbarContainer);
        }

        return fragment;
    }
}
