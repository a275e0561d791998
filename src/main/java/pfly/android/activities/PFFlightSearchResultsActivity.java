/*
 * Shows charter-flight search results for one route and lets the user save it as a favourite, ask
 * for a quote or email a friend. The route comes from one of two paths, chosen by whether the
 * intent carries a "fromJetMeHome" extra: the shared search state, or the device's nearest airport
 * flying to the cached home airport. Both paths fill departAirport, arriveAirport, outBoundDate
 * and returnDate, rounded to five minutes, then call doFlightSearch, which starts the search API
 * with this activity as listener. flightSearchSuccess stores the results and adapter that the
 * later menu actions read, so those actions only work after a successful search.
 */
package pfly.android.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pfly.android.R;
import pfly.android.adapters.PFFlightSearchResultAdapter;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.PFFlightSearchApi;
import pfly.android.api.interfaces.PFFlightSearchApiListener;
import pfly.android.api.models.PFAircraftApiModel;
import pfly.android.api.models.PFFlightSearchResponseModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DBHelper;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.location.PFLocationListener;
import pfly.android.models.AircraftGroupModel;
import pfly.android.models.AirportModel;
import pfly.android.models.SearchModel;
import pfly.android.utilities.CustomDialog;
import pfly.android.utilities.PFUtility;

public class PFFlightSearchResultsActivity extends PFBaseActivity
        implements PFFlightSearchApiListener {
    /**
     * Hours added to the current time to get the jet-me-home departure time.
     */
    private static final int DEPART_TIME_OFFSET_HOURS = 2;

    private TextView departAirportTv;
    private TextView arriveAirportTv;
    private ImageView optionsButton;
    private Button getQuoteButton;
    RelativeLayout infoBar;
    private ListView searchResultsListView;

    private AirportModel departAirport;
    private AirportModel arriveAirport;
    private Date outBoundDate;
    private Date returnDate;

    private ProgressDialog progressDialog;
    /**
     * Created in flightSearchSuccess and null before it; the email actions read the current
     * aircraft list, with its selection flags, back from it.
     */
    PFFlightSearchResultAdapter adapter;
    /**
     * Null until a search succeeds; getQuoteClick and the tell-a-friend option check it so they do
     * nothing before results exist.
     */
    List<PFAircraftApiModel> flightsearchresults;
    private PFLocationListener gps;

    /**
     * Set only by jetMeHomeAction; when true, the email bodies leave the return date and time as
     * not available.
     */
    private boolean fromJetMeHome = false;
    /**
     * Built the first time the quote menu opens and reused, so its terms-accepted state carries
     * over between openings.
     */
    CustomDialog getQuoteByDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);
        initViews();
        checkExtras();

    }

    /**
     * Only the presence of the extra is checked; its value is ignored.
     */
    private void checkExtras() {
        if (getIntent().hasExtra("fromJetMeHome")) {
            jetMeHomeAction();

        } else {
            flightSearchAction();
        }
    }

    /**
     * Starts a timed analytics event each time the screen becomes visible; onStop ends it, so each
     * visible period is timed separately.
     */
    @Override
    protected void onStart() {
        super.onStart();

        FlurryManager.logTimedEvent(
                "SearchResults-JetMeHome");

    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryManager.endTimedEvent(
                "SearchResults-JetMeHome");

    }

    /**
     * Precondition: the shared state must already hold both airports and an outbound time. A null
     * return time means one way, and returnDate then stays null.
     */
    private void flightSearchAction() {
        departAirport = 
                DataManager.getInstance().getDepartAirport();
        arriveAirport =
                DataManager.getInstance().getArriveAirport();
        Date outboundTime = PrivateFlyApp.getOutBoundTime();
        Date returnTime = PrivateFlyApp.getReturnTime();

        // round off the timestamp to nearest 5 mins
        long roundedtime = 
                (Math.round(outboundTime.getTime() / (300.0 * 1000)))
                * (60 * 5 * 1000);
        // Math.round counts whole 300000 ms slots, so 10:02 (0.4 of a slot past 10:00) becomes
        // 10:00, 10:03 becomes 10:05, and an exact half slot such as 10:02:30 rounds up.
        outBoundDate = new Date(roundedtime);
        if (returnTime != null) {
            roundedtime = 
                    (Math.round(returnTime.getTime() / (300.0 * 1000))) 
                    * (60 * 5 * 1000);
            returnDate = new Date(roundedtime);
        }

        departAirportTv.setText(departAirport.getAirfieldName() + " "
                + "(" + departAirport.getIata() + "/" 
                + departAirport.getIcao() + ")");
        arriveAirportTv.setText(arriveAirport.getAirfieldName() + "("
                + arriveAirport.getIata() + "/" + arriveAirport.getIcao() 
                + ")");

        // Airports are sent to the API by ICAO code.
        doFlightSearch(departAirport.getIcao(), arriveAirport.getIcao(),
                outBoundDate, returnDate);

    }

    /**
     * Looks up both the home airport and the nearest airport through DBHelper.getAiportInLocale
     * before comparing them. Every branch either starts a search or shows an error dialog that
     * closes the screen.
     */
    private void jetMeHomeAction() {
        fromJetMeHome = true;
        // The location listener is kept in a field and passed to DataManager to find the nearest
        // airport.
        gps = new PFLocationListener(this);

        PFDataCache dataCache = new PFDataCache(this);
        AirportModel homeAirport = dataCache.getHomeAirport();

        AirportModel homeAirportModel = DBHelper.getAiportInLocale(homeAirport);

        AirportModel nearbyAirportCode =
                DataManager.getInstance().getNearbyAirport(gps);
        AirportModel nearbyAirport = 
                DBHelper.getAiportInLocale(nearbyAirportCode);

        if (nearbyAirport != null) {
            // Airports are compared by airfield ID, not by object. The home airport must resolve
            // here, because homeAirportModel is dereferenced without a check.
            if (nearbyAirport.getAirfieldID() == homeAirportModel.getAirfieldID()) {
                errorDialog(
                        getResources().
                        getString(R.string.already_home_title),
                        getResources().
                        getString(R.string.already_home_message));
                
            } else {
                // The departure time is now plus the offset. For example, 14:03 plus 2 h is
                // 16:03, which rounds to 16:05.
                Date departDate = new Date(System.currentTimeMillis() 
                        + (DEPART_TIME_OFFSET_HOURS * 60 * 60 * 1000));

                // The nearby airport becomes the departure and home becomes the arrival, always as
                // a one-way trip.
                departAirport = nearbyAirport;
                arriveAirport = homeAirportModel;
                long roundedtime = 
                        (Math.round(departDate.getTime() / (300.0 * 1000))) 
                        * (60 * 5 * 1000);
                outBoundDate = new Date(roundedtime);
                // Cleared so the search and any later email treat the trip as one way.
                returnDate = null;

                departAirportTv.setText(departAirport.getAirfieldName()
                        + " (" + departAirport.getIata() + "/" 
                        + departAirport.getIcao() + ")");
                arriveAirportTv.setText(arriveAirport.getAirfieldName()
                        + "(" + arriveAirport.getIata() + "/" 
                        + arriveAirport.getIcao() + ")");

                doFlightSearch(departAirport.getIcao(),
                        arriveAirport.getIcao(), outBoundDate, null);
            }
        } else {
            // No airport was found near the device, so nothing is searched and the dialog's OK
            // closes the screen.
            errorDialog(
                    getResources().
                    getString(R.string.no_nearby_dialog_title),
                    getResources().
                    getString(R.string.no_nearby_dialog_message));
        }

    }

    /**
     * Initializes the views
     */
    private void initViews() {
        departAirportTv = 
                (TextView) findViewById(R.id.departAirportTV);
        arriveAirportTv = 
                (TextView) findViewById(R.id.arriveAirportTV);
        optionsButton = 
                (ImageView) findViewById(R.id.optionsButton);

        infoBar = (RelativeLayout) findViewById(R.id.infoBar);
        getQuoteButton = 
                (Button) findViewById(R.id.getQuoteBtn);
        searchResultsListView = 
                (ListView) findViewById(R.id.searchResultsListView);

        // Opens the favourite / tell-a-friend / cancel menu.
        optionsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMoreOptionsMenu();

            }
        });

    }

    /**
     * Called only from flightSearchSuccess, so the options button, the quote button and the list
     * appear only once results exist.
     */
    private void showHiddenViews() {
        optionsButton.setVisibility(View.VISIBLE);
        getQuoteButton.setVisibility(View.VISIBLE);
        searchResultsListView.setVisibility(View.VISIBLE);

    }

    /**
     * With no network, the error dialog's OK closes the activity. Otherwise the info bar and a
     * progress dialog are shown, and the result comes back through flightSearchSuccess or
     * flightSearchFailed. Both of those dismiss the dialog held in progressDialog.
     */
    private void doFlightSearch(String departAirportCode, String arriveAirportCode,
                                Date outBoundDate, Date returnDate) {
        if (!PFUtility.isNetworkAvailable(this)) {
            errorDialog(getString(R.string.internetconectionunavailable),
                    getString(R.string.internetunavailablemessage));
        } else {
            infoBar.setVisibility(View.VISIBLE);
            progressDialog = PFUtility.showProgressDialog(this,
                    getResources().
                    getString(R.string.aircraft_loading_message));
            progressDialog.show();
            PFFlightSearchApi searchApi = new PFFlightSearchApi(this);
            searchApi.searchFlights(departAirportCode, arriveAirportCode,
                    outBoundDate, returnDate);
        }
    }

    /**
     * Saves the current route unless a favourite with the same departure and arrival airfield IDs
     * already exists. Dates are ignored, so a saved A to B on another day counts as a match, but B
     * to A does not. Both lists are written back to DataManager in either branch.
     */
    private void saveToFavoriteArray() {
        ArrayList<SearchModel> matchingList = new ArrayList<SearchModel>();
        ArrayList<SearchModel> favoriteArray = 
                DataManager.getInstance().getFavoriteSearchArray();
        ArrayList<AirportModel> airportslist = 
                DataManager.getInstance().getFavoriteAirportArray();

        // A missing list is replaced by an empty one so the first save can add to it.
        if (favoriteArray == null) {
            favoriteArray = new ArrayList<SearchModel>();
        }

        if (airportslist == null) {
            airportslist = new ArrayList<AirportModel>();
        }

        if (favoriteArray.size() != 0) {
            for (SearchModel searchModel : favoriteArray) {
                if (searchModel.getArriveAirport().getAirfieldID() 
                        == arriveAirport.getAirfieldID()
                        && searchModel.getDepartAirport().getAirfieldID() 
                        == departAirport.getAirfieldID()) {

                    matchingList.add(searchModel);
                }
            }
        }
        if (matchingList.size() == 0) {
            SearchModel searchModel = new SearchModel();
            searchModel.setArriveAirport(arriveAirport);
            searchModel.setDepartAirport(departAirport);
            searchModel.setOutboundDate(outBoundDate);
            if (returnDate != null) {
                searchModel.setReturnDate(returnDate);
            }
            searchModel.setSearchDate(Calendar.getInstance().getTime());
            // Each airport is added to the favourite airport list only if no entry there has the
            // same airfield ID, which keeps that list free of duplicates.
            if (!checkArray(airportslist, searchModel.getArriveAirport())) {
                airportslist.add(searchModel.getArriveAirport());
            }
            if (!checkArray(airportslist, searchModel.getDepartAirport())) {
                airportslist.add(searchModel.getDepartAirport());
            }

            // Inserted at index 0 so the newest favourite comes first.
            favoriteArray.add(0, searchModel);
            PFUtility.showDialogOk(
                    getString(R.string.favourite_routes),
                    getString(R.string.save_to_favourite_routes), this);

            Map<String, String> params = new HashMap<String, String>();
            params.put("departAirport",
                    departAirport.getAirfieldName());
            params.put("arriveAirport",
                    arriveAirport.getAirfieldName());
            params.put("outboundDateTime",
                    PFUtility.getDateString(outBoundDate
                            , "dd MMM yyyy HH:mm"));
            if (returnDate != null) {
                params.put("returnDateTime",
                        PFUtility.getDateString(returnDate
                                , "dd MMM yyyy HH:mm"));
            }

            FlurryManager.logEvent(
                    "SearchResults-JetMeHome_SaveSearchAsFavourite", params);

        } else {
            PFUtility.showDialogOk(getString(R.string.favourite_routes),
                    getString(R.string.already_saved_to_favourite_routes), 
                    this);
        }
        DataManager.getInstance().setFavoriteSearchArray(favoriteArray);
        DataManager.getInstance().setFavouriteAirportArray(airportslist);

    }

    /**
     * Returns true when any airport in the list has the same airfield ID as the given one; an
     * empty list gives false.
     */
    private boolean checkArray(ArrayList<AirportModel> airportslist, 
                               AirportModel airportModel) {
        ArrayList<AirportModel> matchingList = new ArrayList<AirportModel>();
        for (AirportModel model : airportslist) {
            if (model.getAirfieldID() == airportModel.getAirfieldID()) {
                matchingList.add(model);
            }
        }
        if (matchingList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * called when clicked on the get quote button
     * 
     * @param view
     */
    public void getQuoteClick(View view) {
        // Taps before results arrive are ignored.
        if (flightsearchresults != null) {
            showGetQuoteMenu();
        }

    }

    /**
     * used when more options menu is clicked
     */
    public void showMoreOptionsMenu() {
        // The item index picks the action: 0 saves a favourite, 1 emails a friend once results
        // exist, and 2 (cancel) matches no branch, so nothing runs.
        final String[] optionsListWithoutFav = {
                getString(R.string.set_as_favorite_text),
                getString(R.string.tell_a_friend_menu_text),
                getString(R.string.cancel) };
        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(
                this, android.R.layout.select_dialog_item,
                optionsListWithoutFav);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(optionsAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    saveToFavoriteArray();
                } else if (which == 1) {
                    if (flightsearchresults != null) {
                        tellFriendEmailAction();
                    }
                }
            }
        });
        builder.create();
        builder.show();

    }

    /**
     * used when get a quote menu is clicked
     */
    public void showGetQuoteMenu() {
        // Item 0 is the phone option and item 1 the email option; the click handler below relies
        // on this order.
        final String[] optionsList = {
                getString(R.string.get_quote_phone_text),
                getString(R.string.get_quote_email_text) };
        if (getQuoteByDialog == null) {
            getQuoteByDialog = new CustomDialog(this, optionsList);

        } else {
            // Returns early so a second tap does not show the same dialog again while it is open.
            if (getQuoteByDialog.isShowing()) {
                return;
            }
        }
        // The listener is set again on every call; it replaces the earlier one with the same
        // behaviour.
        getQuoteByDialog.setOnItemClickForList(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Neither quote action runs until the terms box in the dialog is accepted.
                if (getQuoteByDialog.isTermsAccepted()) {
                    if (position == 0) {
                        getQuoteCallAction();
                    } else if (position == 1) {
                        getQuoteEmailAction();

                    }
                } else {
                    Toast.makeText(PFFlightSearchResultsActivity.this,
                            "Please accept terms to continue",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
       
		getQuoteByDialog.show();
    }

    private void getQuoteCallAction() {
        String uri = "tel:" + getResources().
                getString(R.string.privatefly_phone_no);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent callPF = new Intent(Intent.ACTION_DIAL);
        callPF.setData(Uri.parse(uri));
        startActivity(callPF);
        FlurryManager.logEvent(
                "SearchResults-JetMeHome_GetQuote_ByPhone");

    }

    private void getQuoteEmailAction() {
        String subjecttext;
        String bodytext;
        // Reads the list back from the adapter, so the selected aircraft groups are current. This
        // is reached only through getQuoteClick, which needs results, so adapter is set by then.
        flightsearchresults = adapter.getAircraftList();
        String aircrafttypes = getAirCraftDetailsString();
        String devicename = PFUtility.getDeviceName();
        subjecttext = String.format(getResources()
                .getString(R.string.subject_new_flight_request)
                , getString(R.string.android));
        String departairportname = departAirport.getAirfieldName();
        String departnationame = departAirport.getCountry();
        String departicao = departAirport.getIcao();
        String departiata = departAirport.getIata();
        String arriveairportname = arriveAirport.getAirfieldName();
        String arrivenationname = arriveAirport.getCountry();

        // The arrival ICAO and IATA codes fall back to an empty string if reading them throws.
        String arriveicao;
        try {
            arriveicao = arriveAirport.getIcao();
        } catch (Exception e) {
        	arriveicao = "";
        	
        }
        String arriveiata;
        try {
            arriveiata = arriveAirport.getIata();
        } catch (Exception e) {
        	arriveiata = "";
        }

        // Both return fields default to the not-available text and stay that way for one-way or
        // jet-me-home trips.
        String returndate = getResources()
                .getString(R.string.not_available_text);
        String returntime = getResources()
                .getString(R.string.not_available_text);
        String deptdateTime = PFUtility
                .getDateString(outBoundDate);
        if (!fromJetMeHome) {

            // The first 11 characters of the formatted date are taken as the date and the rest,
            // trimmed, as the time. If formatting or slicing throws, the exception is swallowed
            // and the not-available defaults remain.
            try {
                String returndateString = PFUtility.getDateString(returnDate);
                returndate = returndateString
                        .substring(0, 11);
                returntime = returndateString
                        .substring(11).trim();
            } catch (Exception e) {

            }
        }
        // Same split for departure, but without a try block, so the formatted outbound date must
        // be at least 11 characters long.
        String departdate = deptdateTime.substring(0, 11);
        String deptTime = deptdateTime.substring(11).trim();

        // The argument order must match the placeholders in the get_quote_body string resource.
        bodytext = String.format(getResources()
                .getString(R.string.get_quote_body), departairportname,
                departnationame, departicao, departiata, arriveairportname,
                arrivenationname, arriveicao, arriveiata, departdate, deptTime,
                returndate, returntime, aircrafttypes, devicename);

        // Addressed to the single quote recipient from resources.
        sendEmail(new String[] { getResources()
                .getString(R.string.get_quote_recepient) }, subjecttext,
                bodytext);
        FlurryManager.logEvent(
                "SearchResults-JetMeHome_GetQuote_ByEmail");
    }

    /**
     * Builds the same route and date details as the quote email, plus the lowest fare. It goes
     * through showTermsDialog with one empty recipient instead of the quote address.
     */
    private void tellFriendEmailAction() {
        String subjecttext;
        String bodytext;
        flightsearchresults = adapter.getAircraftList();
        String aircrafttypes = getAirCraftDetailsString();
        String devicename = PFUtility.getDeviceName();
        subjecttext = getResources()
                .getString(R.string.tell_friend_email_subject);
        String departairportname = departAirport.getAirfieldName();
        String departnationame = departAirport.getCountry();
        String departicao = departAirport.getIcao();
        String departiata = departAirport.getIata();
        String arriveairportname = arriveAirport.getAirfieldName();
        String arrivenationname = arriveAirport.getCountry();

        String arriveicao;
        try {
            arriveicao = arriveAirport.getIcao();
        } catch (Exception e) {
        	arriveicao = "";
        }
        String arriveiata;
        try {
            arriveiata = arriveAirport.getIata();
        } catch (Exception e) {
            arriveiata = "";
        }

        String returndate = getResources()
                .getString(R.string.not_available_text);
        String returntime = getResources()
                .getString(R.string.not_available_text);
        String deptdateTime = PFUtility
                .getDateString(outBoundDate);
        if (!fromJetMeHome) {

            String returndateString;
            try {
                returndateString = PFUtility.getDateString(returnDate);
                returndate = returndateString.substring(0, 11);
                returntime = returndateString.substring(11).trim();
            } catch (Exception e) {

            }
        }
        String departdate = deptdateTime.substring(0, 11);
        String deptTime = deptdateTime.substring(11).trim();
        String lowestfare = getlowestFlightAmount();
        // The lowest fare comes first here, before the route fields, to match the placeholder
        // order of tell_friend_email_body.
        bodytext = String.format(getResources()
                .getString(R.string.tell_friend_email_body), lowestfare, 
                departairportname, departnationame, departicao, departiata,
                arriveairportname, arrivenationname, arriveicao, arriveiata,
                departdate, deptTime, returndate, returntime, aircrafttypes,
                devicename);

        showTermsDialog(new String[] { "" }, subjecttext, bodytext);
        FlurryManager.logEvent(
                "SearchResults-JetMeHome_TellAFriendEmail");
    }

    /**
     * Builds an HTML list of the selected aircraft groups, or "all" if none
     * are selected.
     */
    private String getAirCraftDetailsString() {
        // Example: if the groups named Light and Midsize are selected, the result is "<p>-
        // Light</p><p>- Midsize</p>"; if nothing is selected, it is the "all" text in a paragraph.
        String aircrafttypes = "";
        for (int i = 0; i < flightsearchresults.size(); i++) {
            if (flightsearchresults.get(i).isSelected()) {
                aircrafttypes = aircrafttypes
                        + "<p>- "
                        + flightsearchresults.get(i).getaircraftgroupName()
                        + "</p>";
            }
        }
        if (aircrafttypes.length() < 1) {
            aircrafttypes = "<p>"
                    + getResources().getString(R.string.all) + "</p>";
        }
        return aircrafttypes;
    }

    /**
     * Returns the lowest non-zero fare among the selected results, or among
     * all results if none are selected.
     */
    private String getlowestFlightAmount() {
        // Fares come from getRateFrom through Double.parseDouble, so a non-numeric rate on a
        // usable result throws. Results with a non-blank error message are skipped.
        double retrunvalue = 0.0;
        double lowestfare = 0.0;
        int cntr = 0;
        for (int i = 0; i < flightsearchresults.size(); i++) {
            if (flightsearchresults.get(i).isSelected()) {
                cntr = cntr + 1;
                if (flightsearchresults.get(i).getErrorMessage() == null 
                        || flightsearchresults.get(i)
                        .getErrorMessage().trim().equals("")) {
                    retrunvalue = Double.parseDouble(flightsearchresults.get(i)
                            .getRateFrom());
                    // A zero fare is never taken as the lowest; the first non-zero fare seeds
                    // lowestfare, and any smaller non-zero fare replaces it.
                    if ((lowestfare == 0 && retrunvalue != 0) 
                            || (retrunvalue < lowestfare && retrunvalue != 0)) {
                        lowestfare = retrunvalue;
                    }
                }

            }
        }
        // cntr counts selected results even when they carry errors, so if every selected result
        // has an error the code does not fall back to all results, and the answer is not
        // available.
        if (cntr == 0) {
            lowestfare = 0.0;
            for (int i = 0; i < flightsearchresults.size(); i++) {
                if (flightsearchresults.get(i).getErrorMessage() == null 
                        || flightsearchresults.get(i)
                        .getErrorMessage().trim().equals("")) {
                    retrunvalue = Double.parseDouble(flightsearchresults.get(i)
                            .getRateFrom());
                    if ((lowestfare == 0 && retrunvalue != 0) 
                            || (retrunvalue < lowestfare && retrunvalue != 0)) {
                        lowestfare = retrunvalue;
                    }
                }

            }
        }

        // Example: usable fares "0", "1200.4" and "950.6" give 950.6, which returns the
        // euro_symbol text, a space and "951", since %.0f rounds to whole units.
        if (lowestfare == 0) {
            return getString(R.string.not_available_text);
        } else {
            return getResources().getString(R.string.euro_symbol) + " "
                    + String.format("%.0f", lowestfare);
        }
    }

    /**
     * Replaces any earlier adapter with one built from the new results and the cached aircraft
     * groups, then dismisses the progress dialog and shows the hidden views.
     */
    @Override
    public void flightSearchSuccess(
            PFFlightSearchResponseModel apiXmlHandler) {
        ArrayList<AircraftGroupModel> listOfAircraftGroup = 
                DataManager.getInstance().getAircraftGroupsArray();
        flightsearchresults = apiXmlHandler.getaircraftObjects();

        adapter = new PFFlightSearchResultAdapter(this, flightsearchresults, 
                listOfAircraftGroup);

        searchResultsListView.setAdapter(adapter);

        // progressDialog is non-null here because doFlightSearch sets it before starting the API
        // call.
        progressDialog.dismiss();
        progressDialog = null;
        showHiddenViews();

    }

    /**
     * Unlike errorDialog, this leaves the activity open with the results views still hidden, and
     * shows the server message with an empty title.
     */
    @Override
    public void flightSearchFailed(String errorMessage) {
        progressDialog.dismiss();
        progressDialog = null;
        PFUtility.showDialogOk("", errorMessage, this);

    }

    /**
     * displays an error message
     */
    public void errorDialog(String title, String msg1) {
        // Every error shown through here closes the activity, because the dialog cannot be
        // cancelled and OK calls finish.
        AlertDialog.Builder alert;
        // The device-default light theme constructor is only used on API 14 and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            alert = new AlertDialog.Builder(this);
        } else {
            alert = new AlertDialog.Builder(this,
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }
        alert.setTitle(title).setMessage(msg1).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        alert.create().show();
    }

    @Override
    public void onClickCallButton(View view) {
        super.onClickCallButton(view);
        FlurryManager.logEvent(
                "JetMeHome_CallPrivateFly");

    }

    @Override
    public void onClickInfoButton(View view) {
        super.onClickInfoButton(view);
        FlurryManager.logEvent("SearchResults-JetMeHome_About");

    }

}
