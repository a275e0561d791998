/*
 * Header fragment of the flight search screen: it shows a one-line summary of the chosen route and
 * date, owns the favourite, tell-a-friend and email-enquiry buttons, and starts the flight search
 * call. State is shared through the DataManager singleton (depart and arrive airports, recent and
 * favourite lists, the cached results and a search-pending flag) and through the outbound and
 * return times held by PrivateFlyApp. doflightSearch records the route in the recent lists, shows
 * a progress dialog, sets the pending flag and calls PFFlightSearchApi with this fragment as
 * listener. flightSearchSuccess or flightSearchFailed then clears the flag and dismisses the
 * dialog. Success also caches the results, hands them to the results fragment and enables the
 * favourite and tell-a-friend buttons, which initializeViews leaves disabled.
 */
package pfly.android.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.PFFlightSearchApi;
import pfly.android.api.interfaces.PFFlightSearchApiListener;
import pfly.android.api.models.PFAircraftApiModel;
import pfly.android.api.models.PFFlightSearchResponseModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.fragments.adapters.PFAllAirportsListFragmentAdapter;
import pfly.android.fragments.adapters.PFFlightSearchFragmentAdapter;
import pfly.android.location.PFLocationListener;
import pfly.android.models.AirportModel;
import pfly.android.models.SearchModel;
import pfly.android.utilities.PFUtility;

/**
 * Implements PFFlightSearchApiListener so that PFFlightSearchApi can report back through
 * flightSearchSuccess and flightSearchFailed.
 */
public class FlightSearchHeaderFragment extends PFBaseFragment implements PFFlightSearchApiListener{

    TextView departAirportCodeTV, departAirportNameTV, arriveAirportCodeTV, arriveAirportNameTV, outboundDateAndTimeTV,
            returnDateAndTimeTV,
            departTV, arriveTV;
    RelativeLayout departLayout, arriveLayout, returnDateAndTimeLayout, outboundDateAndTimeLayout, newSearchlayout, favSearchLayout;
    ImageView newIV, recentIV, favouriteIV, returnDateAndTimeIV, outboundDateAndTimeIV,
            departArrowIV, arriveArrowIV;
    Button newBtn, recentBtn, favBtn, backIV;
    private PFFlightSearchApi search;
    public ImageView setAsFavouriteIV;
    EditText searchBar;
    ListView airportsList, airportsListInFavPopup;
    Button recentAirportIV, favouriteAirportIV, nearbyAirportIV, editButton, aTozIV;
    TextView aToZTextView, clearTV, aToZTextViewForAirports;
    RelativeLayout flightSearchMainLayout, flightSearchListlayout;
    ArrayList<AirportModel> searchedAirports;
    ArrayList<SearchModel> recentSearch, favoriteSearch;
    List<AirportModel> sublist;
    /**
     * The three strings below start empty and are filled by setSearchBoxData to build the search
     * box text; outboundDate can also be read and set from outside through its getter and setter.
     */
    private String depIata = "";
    private String arrIata = "";
    private String outboundDate="";
    PopupWindow popup;
    private ImageView tellAFriendIV;
    /**
     * Static, so the last successful response is shared by every instance of this fragment and
     * outlives any one of them; tellFriendEmailAction reads its aircraft list from here.
     */
    static PFFlightSearchResponseModel flightSearchResult;
    Handler handler;
    public View view;
    ArrayList<AirportModel> airportsArray = new ArrayList<AirportModel>();
    ArrayList<AirportModel> airportListNew = new ArrayList<AirportModel>();
    ArrayList<AirportModel> recentAirportList = null;
    FlightSearchSelectFragment flightSearcFragment;
    private TextView flightSearchBox;
    private List<PFAircraftApiModel> flightsearchresults;
    private int orientation;
    Button searchFlightsBtn;
    private AirportModel homeAirport, nearbyAirport;
    PFLocationListener gps;
    String airportIata = null;
    String airportIcao = null;
    private Activity acivity;
    private ImageView emailEnquiryIV;
    private TextView titleText;
    /**
     * Shown by doflightSearch and by onResume while a search is pending, and dismissed in onPause
     * and in both API callbacks.
     */
    private ProgressDialog progressDialog = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view      = inflater.inflate(R.layout.flight_search_header, container, false);
        acivity   = getActivity();
        // A retained instance keeps this object and its fields across configuration changes
        // instead of recreating the fragment.
        setRetainInstance(true);
        if(PrivateFlyApp.isJetMeHome()){
            // In jet-me-home mode the airports are put into DataManager before setUpViews runs, so
            // setSearchBoxData can already show them in the summary.
            getAirports();
        }
        // initializeViews must come first: setUpViews attaches listeners to the views it looks up
        // and writes into flightSearchBox.
        initializeViews(view);
        setUpViews();
        return view;
    }


    @Override
    public void onStart(){
        super.onStart();
        // Read again on every start because setSearchBoxData only fills the box when this value is
        // portrait.
        orientation = getActivity().getResources().getConfiguration().orientation;
        FlurryManager.logTimedEvent("FlightSearch");
    }

    @Override
    public void onStop(){
        super.onStop();
        FlurryManager.endTimedEvent("FlightSearch");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onPause() {
        // The dialog is dismissed when the fragment pauses; if the search is still pending,
        // onResume shows a fresh one, since the pending flag stays set until a callback clears it.
        PFUtility.dismissProgressDialog(progressDialog);
        super.onPause();
    }

    private void setUpViews() {
        // Overwrites the placeholder set by clearSearchbox, but only in portrait and only when at
        // least one airport is known.
        setSearchBoxData();
        Log.d("initializeViews", "here");
        setAsFavouriteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // DataManager holds results only after a successful search and is reset to null by
                // clearSearchResult, so the click does nothing before a search or after a clear.
                if(DataManager.getInstance().getFlightsearchresults()!=null){
                    saveToFavoriteArray();
                }
            }
        });

        tellAFriendIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(DataManager.getInstance().getFlightsearchresults()!=null){
                    tellFriendEmailAction();
                }
            }
        });

        emailEnquiryIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                emailPrivateFlyAction();
            }
        });

        flightSearchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PFHomeFragmentActivity) getActivity()).showPopup();
            }
        });
    }

    private void initializeViews(View view) {
        flightSearchBox = ((TextView) view.findViewById(R.id.searchbox));
        // Puts the placeholder text into the box first, so the box is never blank when
        // setSearchBoxData has nothing to show.
        clearSearchbox();
        setAsFavouriteIV = (ImageView)view.findViewById(R.id.favouriteimageView);
        emailEnquiryIV = (ImageView)view.findViewById(R.id.sendEmailIV);
        tellAFriendIV = (ImageView)view.findViewById(R.id.tellAFriendIv);
        titleText = (TextView)view.findViewById(R.id.titleText);
        // Read here as well because onCreateView runs before onStart, and setSearchBoxData in
        // setUpViews needs the orientation already.
        orientation = getActivity().getResources().getConfiguration().orientation;
        if(PrivateFlyApp.isJetMeHome())
        {
            titleText.setText(getString(R.string.jet_me_home_title));
        }
        else
        {
            titleText.setText(getString(R.string.flightsearch));
        }
        // The favourite and tell-a-friend buttons stay disabled until flightSearchSuccess calls
        // enableButtons.
        disableButtons();

    }

    /**
     * Returns true when any airport in the list has the same airfield ID as the given one, and
     * false when either argument is null or nothing matches. For example, a list with IDs 5 and 9
     * returns true for ID 9 and false for ID 7. Callers use it to keep duplicate airports out of
     * the recent and favourite airport lists.
     */
    private boolean checkArray(ArrayList<AirportModel> airports,AirportModel airport){
        boolean retFlag = false;
        if(airport!=null){

            if(airports!=null){
                ArrayList<AirportModel> matches = new ArrayList<AirportModel>();
                for (AirportModel temp : airports) {
                    if(temp.getAirfieldID()==(airport.getAirfieldID())){

                        matches.add(temp);
                    }
                }
                if(matches.size()>0){
                    retFlag = true;
                }
            }
        }
        return retFlag;
    }

    @Override
    public void onResume() {
        // The pending flag is set by doflightSearch and cleared by the callbacks, so a search
        // still running when the screen comes back shows its loading dialog again.
        if (DataManager.getInstance().getFlightSearchApiCalled())
            progressDialog = PFUtility.showProgressDialog(getActivity(), getActivity().getResources().getString( R.string.aircraft_loading_message));
        super.onResume();
    }

    /**
     * The depart and arrive airports in DataManager must both be set, since their airfield IDs and
     * ICAO codes are read without null checks. Missing recent lists are replaced by empty ones
     * before use.
     */
    public void doflightSearch(){
        ArrayList<SearchModel> arraylist = DataManager.getInstance().getRecentSearchArray();
        ArrayList<AirportModel> arrayairport = DataManager.getInstance().getRecentAirportArray();
        final ArrayList<SearchModel> resultarraylist = new ArrayList<SearchModel>();

        if(arraylist==null) {
            arraylist = new ArrayList<SearchModel>();
        }

        if(arrayairport==null){
            arrayairport = new ArrayList<AirportModel>();
        }

        // A route matches on the pair of airfield IDs in direction, so A to B and B to A count as
        // different entries. Dates are not compared, so searching a stored route again with new
        // times adds no new entry.
        if (arraylist.size() != 0) {
            for (SearchModel temp : arraylist) {
                if(temp.getArriveAirport().getAirfieldID()==DataManager.getInstance().getArriveAirport().getAirfieldID()
                        && temp.getDepartAirport().getAirfieldID()==DataManager.getInstance().getDepartAirport().getAirfieldID())
                    resultarraylist.add(temp);
            }
        }
        // Only an unseen route is recorded. It goes in at index 0 so the list runs newest first,
        // and its airports join the recent-airport list unless checkArray finds their IDs there
        // already.
        if (resultarraylist.size() == 0) {
            SearchModel searchModel = new SearchModel();

            searchModel.setArriveAirport(DataManager.getInstance().getArriveAirport());
            searchModel.setDepartAirport(DataManager.getInstance().getDepartAirport());
            searchModel.setOutboundDate(PrivateFlyApp.getOutBoundTime());
            if (PrivateFlyApp.getReturnTime() != null) {
                searchModel.setReturnDate(PrivateFlyApp.getReturnTime());
            }
            searchModel.setSearchDate(Calendar.getInstance().getTime());
            if(!checkArray(arrayairport,searchModel.getArriveAirport())){
                arrayairport.add(searchModel.getArriveAirport());
            }
            if(!checkArray(arrayairport,searchModel.getDepartAirport())){
                arrayairport.add(searchModel.getDepartAirport());
            }
            arraylist.add(0, searchModel);
        }

        // Drops the element at index 10, the eleventh. For example, 10 stored searches plus the
        // new front entry make 11, and the oldest is removed to get back to 10.
        if (arraylist.size() > 10) {

            arraylist.remove(10);
        }
        // Both lists are saved before the network check, so the route is recorded even when the
        // search cannot run.
        DataManager.getInstance().setRecentSearchArray(arraylist);
        DataManager.getInstance().setRecentAirportArray(arrayairport);
        // When offline, only a dialog is shown and the pending flag is not set, so onResume shows
        // no loading dialog afterwards.
        if (!PFUtility.isNetworkAvailable(getActivity())) {
            PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), getString(R.string.internetunavailablemessage), getActivity());

        } else {
            progressDialog = PFUtility.showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.aircraft_loading_message));
            search = new PFFlightSearchApi(this);
            // The API takes ICAO codes, not IATA codes. The return time is passed even when it is
            // null, which covers a one-way search.
            search.searchFlights(DataManager.getInstance().getDepartAirport().getIcao(),
                    DataManager.getInstance().getArriveAirport().getIcao(),
                    PrivateFlyApp.getOutBoundTime(),
                    PrivateFlyApp.getReturnTime());
            // Set after the request is started; onResume reads it to bring the dialog back, and
            // both callbacks reset it to false.
            DataManager.getInstance().setFlightSearchApiCalled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Works like the recent-search step of doflightSearch, applied to the favourite lists: it
     * matches by airport pair, adds new routes at the front and keeps airports unique by ID. It
     * has no size limit and tells the user with a dialog whether the route was newly saved or
     * already present.
     */
    public void saveToFavoriteArray(){
        final ArrayList<SearchModel> arraylist = new ArrayList<SearchModel>();
        ArrayList<SearchModel> favoritearraylist = DataManager.getInstance().getFavoriteSearchArray();
        ArrayList<AirportModel> favairportarray = DataManager.getInstance().getFavoriteAirportArray();
        if(favairportarray==null){
            favairportarray = new ArrayList<AirportModel>();
        }
        if(favoritearraylist==null){
            favoritearraylist = new ArrayList<SearchModel>();
        }

        if(favoritearraylist.size() != 0){
            for (SearchModel temp : favoritearraylist) {
                // The match ignores dates, so a route already saved with other times counts as
                // already saved.
                if(temp.getArriveAirport().getAirfieldID()==DataManager.getInstance().getArriveAirport().getAirfieldID()
                        && temp.getDepartAirport().getAirfieldID()==DataManager.getInstance().getDepartAirport().getAirfieldID())
                    arraylist.add(temp);
            }
        }

        if(arraylist.size() == 0){
            SearchModel searchModel = new SearchModel();
            searchModel.setArriveAirport(DataManager.getInstance().getArriveAirport());
            searchModel.setDepartAirport(DataManager.getInstance().getDepartAirport());
            searchModel.setOutboundDate(PrivateFlyApp.getOutBoundTime());
            if(PrivateFlyApp.getReturnTime() != null){
                searchModel.setReturnDate(PrivateFlyApp.getReturnTime());
            }
            searchModel.setSearchDate(Calendar.getInstance().getTime());
            if(!checkArray(favairportarray,searchModel.getArriveAirport())){
                favairportarray.add(searchModel.getArriveAirport());
            }
            if(!checkArray(favairportarray,searchModel.getDepartAirport())){
                favairportarray.add(searchModel.getDepartAirport());
            }
            favoritearraylist.add(0, searchModel);

            //Dialog message window for adding to favorite array
            PFUtility.showDialogOk(getString(R.string.favourite_routes), getString(R.string.save_to_favourite_routes), getActivity());

            //For Flurry event tracking
            Map<String, String> eventPropertiesExt = new HashMap<String, String>();
            // Event properties for FlurryManager: both airfield names, the outbound time as "dd
            // MMM yyyy HH:mm", and the return time in the same format only when one is set.
            eventPropertiesExt.put("departAirport", searchModel.getDepartAirport().getAirfieldName());
            eventPropertiesExt.put("arriveAirport", searchModel.getArriveAirport().getAirfieldName());
            String outboundDateTime = PFUtility.getDateString(searchModel.getOutboundDate(), "dd MMM yyyy HH:mm");
            eventPropertiesExt.put("outboundDateTime", outboundDateTime);
            if (searchModel.getReturnDate() != null) {
                String returnDateTime = PFUtility.getDateString(searchModel.getReturnDate(), "dd MMM yyyy HH:mm");
                eventPropertiesExt.put("returnDateTime", returnDateTime);
            }
            FlurryManager.logEvent("SearchResults-JetMeHome_SaveSearchAsFavourite", eventPropertiesExt);
        }
        else
        {
            //Dialog message window for information saved in favorite array
            PFUtility.showDialogOk(getString(R.string.favourite_routes), getString(R.string.already_saved_to_favourite_routes), getActivity());
        }

        //Setting the arraylists in data manager.
        DataManager.getInstance().setFavoriteSearchArray(favoritearraylist);
        // Runs in both branches; in the already-saved branch the lists go back unchanged, apart
        // from a missing list being stored as empty.
        DataManager.getInstance().setFavouriteAirportArray(favairportarray);
    }

    /**
     * Called from flightSearchSuccess once results exist; disableButtons is called from
     * initializeViews.
     */
    public void enableButtons(){

        setAsFavouriteIV.setEnabled(true);
        tellAFriendIV.setEnabled(true);
    }
    public void disableButtons(){
        setAsFavouriteIV.setEnabled(false);
        tellAFriendIV.setEnabled(false);
    }


    /**
     * Builds the tell-a-friend email. The aircraft list is refreshed from the static search
     * result, which getAirCraftDetailsString and getlowestFlightAmount then read. The fifteen
     * values are passed to the body resource in a fixed order that its placeholders follow: price,
     * departure details, arrival details, outbound and return date and time, aircraft, device.
     */
    private void tellFriendEmailAction() {
        if (flightSearchResult != null) {
            flightsearchresults = flightSearchResult.getaircraftObjects();
        }

        // Email body details
        String airCraftDetails = getAirCraftDetailsString();
        String deviceName = PFUtility.getDeviceName();
        String subject = getResources().getString(R.string.tell_friend_email_subject);

        String departAirportName = DataManager.getInstance().getDepartAirport().getAirfieldName();
        String departAirportCountryName = DataManager.getInstance().getDepartAirport().getCountry();
        String departAirportIcao = DataManager.getInstance().getDepartAirport().getIcao();
        String departAirportIata = DataManager.getInstance().getDepartAirport().getIata();

        String arriveAirportName = DataManager.getInstance().getArriveAirport().getAirfieldName();
        String arriveAirportCountryName = DataManager.getInstance().getArriveAirport().getCountry();
        String arriveAirportIcao = "";
        // The arrival ICAO and IATA reads are each wrapped so that an exception leaves that value
        // as an empty string.
        try {
            arriveAirportIcao = DataManager.getInstance().getArriveAirport().getIcao();
        } catch (Exception e) {}

        String arriveAirportIata = "";
        try {
            arriveAirportIata = DataManager.getInstance().getArriveAirport().getIata();
        } catch (Exception e) {}

        String outboundDateString = PrivateFlyApp.getOutboundTimeString().trim();
        String outboundDate =  "";
        String outboundTime =  "";
        String inboundDate =  getResources().getString(R.string.not_available_text);
        String inboundTime =  getResources().getString(R.string.not_available_text);

        // The return string is split into a date part (its first 11 characters) and a time part
        // (the rest). If there is no return time, or the string is too short, the exception is
        // swallowed and both parts stay at the not-available text.
        try {
            String inboundDateString = PrivateFlyApp.getReturnTimeString().trim();
            inboundDate = inboundDateString.substring(0, 11);
            inboundTime = inboundDateString.substring(11);
        } catch (Exception e) {}
        // The outbound string is split the same way, but outside the try, so it has to hold at
        // least 11 characters.
        outboundDate = outboundDateString.substring(0, 11);
        outboundTime = outboundDateString.substring(11);

        String lowestflightAmount = getlowestFlightAmount();

        String body = String.format(getResources().getString(R.string.tell_friend_email_body)
                , lowestflightAmount
                , departAirportName
                , departAirportCountryName
                , departAirportIcao
                , departAirportIata
                , arriveAirportName
                , arriveAirportCountryName
                , arriveAirportIcao
                , arriveAirportIata
                , outboundDate
                , outboundTime
                , inboundDate
                , inboundTime
                , airCraftDetails
                , deviceName);

        // Sending email
        sendEmail(new String[]{""}, subject, body);
        FlurryManager.logEvent("SearchResults-JetMeHome_TellAFriendEmail");
    }

    /**
     * Builds one HTML paragraph per selected aircraft, prefixed with "- ". For example, two
     * selected groups X and Y give "<p>- X</p><p>- Y</p>". When nothing is selected, the result is
     * a single paragraph holding the "all" string.
     */
    private String getAirCraftDetailsString() {

        String airCraftDetails= "";

        for(int i =0;i<flightsearchresults.size();i++)
        {
            if(flightsearchresults.get(i).isSelected()) {
                airCraftDetails += "<p>- " + flightsearchresults.get(i).getaircraftgroupName() + "</p>";
            }
        }

        if(airCraftDetails.length()<1)
        {
            airCraftDetails += "<p>" + getResources().getString(R.string.all) + "</p>";
        }

        return airCraftDetails;
    }

    /**
     * Returns the smallest non-zero rateFrom among the selected results that have no error
     * message. A zero rate is skipped, and a lowest value of 0 means nothing has been found yet.
     * For example, selected rates 0, 1500 and 900 give 900, shown as the euro symbol plus " 900";
     * "%.0f" rounds, so 1234.6 shows as 1235. rateFrom is parsed with Double.parseDouble and has
     * to be numeric.
     */
    private String getlowestFlightAmount() {

        int selectedCounter = 0;
        double lowestAount = 0;

        for(int i =0;i<flightsearchresults.size();i++)
        {
            if(flightsearchresults.get(i).isSelected()) {
                selectedCounter++;
                    if(flightsearchresults.get(i).getErrorMessage() == null || flightsearchresults.get(i).getErrorMessage().trim().equals("")){
                        double tmpamount = Double.parseDouble(flightsearchresults.get(i).getRateFrom());
                        if (lowestAount == 0 && tmpamount != 0 || tmpamount < lowestAount && tmpamount != 0) {

                            lowestAount = tmpamount;
                        }
                    }

            }
        }

        // The fallback over all results applies only when nothing is selected. If results are
        // selected but every one has an error, the amount stays 0 and the not-available text is
        // returned.
        if(selectedCounter == 0)
        {
            lowestAount = 0;

            for(int i =0;i<flightsearchresults.size();i++)
            {
                if(flightsearchresults.get(i).getErrorMessage() == null || flightsearchresults.get(i).getErrorMessage().trim().equals("")){
                    double tmpamount = Double.parseDouble(flightsearchresults.get(i).getRateFrom());
                    if (lowestAount == 0 && tmpamount != 0 || tmpamount < lowestAount && tmpamount != 0) {

                        lowestAount = tmpamount;
                    }
                }

            }
        }

        if(lowestAount == 0 )
        {
            return getString(R.string.not_available_text);
        }
        else
        {
            return getResources().getString(R.string.euro_symbol) + " " + String.format("%.0f", lowestAount);
        }

    }


    /**
     * Sorts airports by ascending airfield distance. Equal distances return 1 rather than 0.
     */
    public class CustomComparator implements Comparator<AirportModel> {
        @Override
        public int compare(AirportModel arg0, AirportModel arg1) {
            if (arg0.getAirfieldDistance() < arg1.getAirfieldDistance()) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void sendEmail(String[] recipients, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT,  Html.fromHtml(body));
        intent.setType("text/html");
        startActivity(Intent.createChooser(intent, "Choose an Email client :"));
    }

    private void emailPrivateFlyAction() {

        String deviceName = PFUtility.getDeviceName();
        // The subject resource is filled with the platform name string and the body with the
        // device name; the recipient comes from the enquiry email resource.
        String subject = String.format(getResources().getString(R.string.email_enquiry_subject ), getString(R.string.android));
        String body = String.format(getResources().getString(R.string.email_enquiry_body), deviceName);

        // Sending email
        sendEmail(new String[]{getResources().getString(R.string.privatefly_enquiry_email)}, subject, body);
    }


    @Override
    public void addEmptyCell() {

        editButton.setText(R.string.editText);
        editButton.setVisibility(View.INVISIBLE);

        if (recentAirportIV.isSelected()) {
            PFAllAirportsListFragmentAdapter pfAllAirportsListFragmentAdapter = new PFAllAirportsListFragmentAdapter(
                    getActivity(), null, true, false, false, false);
                pfAllAirportsListFragmentAdapter.setPFBaseFragment(this);
            airportsList.setAdapter(pfAllAirportsListFragmentAdapter);
            ((BaseAdapter) airportsList.getAdapter()).notifyDataSetChanged();
            airportsList.invalidate();
        } else if (favouriteAirportIV.isSelected()) {
                PFAllAirportsListFragmentAdapter pfAllAirportsListFragmentAdapter = new PFAllAirportsListFragmentAdapter(
                    getActivity(), null, false, true, false, false);
                pfAllAirportsListFragmentAdapter.setPFBaseFragment(this);
            airportsList.setAdapter(pfAllAirportsListFragmentAdapter);
            ((BaseAdapter) airportsList.getAdapter()).notifyDataSetChanged();
            airportsList.invalidate();
        } else if (recentBtn.isSelected()) {
            PFFlightSearchFragmentAdapter pfFlightSearchFragmentAdapter = new PFFlightSearchFragmentAdapter(
                    getActivity(), null, true, false, false);
            pfFlightSearchFragmentAdapter.setPFBaseFragment(this);
            airportsListInFavPopup.setAdapter(pfFlightSearchFragmentAdapter);
            ((BaseAdapter) airportsListInFavPopup.getAdapter()).notifyDataSetChanged();
            airportsListInFavPopup.invalidate();
        } else if (favBtn.isSelected()) {
            PFFlightSearchFragmentAdapter pfFlightSearchFragmentAdapter = new PFFlightSearchFragmentAdapter(
                    getActivity(), null, false, true, false);
            pfFlightSearchFragmentAdapter.setPFBaseFragment(this);
            airportsListInFavPopup.setAdapter(pfFlightSearchFragmentAdapter);
            ((BaseAdapter) airportsListInFavPopup.getAdapter()).notifyDataSetChanged();
            airportsListInFavPopup.invalidate();
        }

    }

    /**
     * Portrait only. Each airport shows its IATA code when it is non-empty and its ICAO code
     * otherwise, and the outbound time is formatted as "dd-MMM-yyyy". For example, departure IATA
     * "AAA" and an arrival with no IATA code but ICAO "BBBB", with an outbound time set, give "AAA
     * - BBBB | " followed by the date.
     */
    public void setSearchBoxData(){

        if( orientation == Configuration.ORIENTATION_PORTRAIT){
            // Both codes are cleared first so that an airport removed from DataManager does not
            // leave its old code in the summary.
            depIata = "";
            arrIata = "";
            AirportModel departairport = DataManager.getInstance().getDepartAirport();
            AirportModel arrivalairport = DataManager.getInstance().getArriveAirport();

            if(departairport!=null){
                String Iata = departairport.getIata();
                String Icao = departairport.getIcao();

                if(Iata!=null && Iata.length()>0){
                    depIata = Iata;
                }else {
                    depIata = Icao;
                }
            }
            if(arrivalairport!=null){
                String Iata = arrivalairport.getIata();
                String Icao = arrivalairport.getIcao();
                if(Iata!=null && Iata.length()>0){
                    arrIata = Iata;
                }else {
                    arrIata = Icao;
                }
            }
            if( PrivateFlyApp.getOutBoundTime() != null){
                outboundDate = PFUtility.getDateString( PrivateFlyApp.getOutBoundTime(), "dd-MMM-yyyy");
            }

            // Departure known: the arrival and then the date are appended when present, for
            // example "AAA - " when there is no arrival. Only arrival known: " - BBBB". Neither
            // known: the box is left as it was, normally the placeholder.
            if(depIata != null && depIata.length() > 0){
                if(arrIata != null && arrIata.length() > 0){
                    if(outboundDate != null && outboundDate.length() > 0) {
                        flightSearchBox.setText(depIata + " - " + arrIata + " | " + outboundDate);
                    }else{
                        flightSearchBox.setText(depIata + " - " + arrIata);
                    }
                }else{
                    flightSearchBox.setText(depIata + " - "); }
            }else{
                if(arrIata != null && arrIata.length() > 0){
                    flightSearchBox.setText(" - " + arrIata);}
            }
        }

    }

    public String getOutboundDate() {
        return outboundDate;
    }

    public void setOutboundDate(String outboundDate) {
        this.outboundDate = outboundDate;
    }

    public void clearSearchbox(){
        // The null check lets this run before initializeViews has looked the view up.
        if (flightSearchBox !=null){
            flightSearchBox.setText(getString(R.string.searchstring));
        }
    }

    /**
     * Used only in jet-me-home mode: the arrival is set to the home airport cached by PFDataCache,
     * and the departure to the airport DataManager finds near the location from
     * PFLocationListener.
     */
    private void getAirports() {
        gps = new PFLocationListener(acivity);
        homeAirport = new PFDataCache(acivity).getHomeAirport();
        nearbyAirport = DataManager.getInstance().getNearbyAirport(gps);
        DataManager.getInstance().setArriveAirport(homeAirport);
        DataManager.getInstance().setDepartAirport(nearbyAirport);
    }

    public void clearSearchResult(){
        // clearSearchResult is called on a newly created FlightSearchFragment instance, not on one
        // found through the fragment manager.
        FlightSearchFragment flightSearchFragment = new FlightSearchFragment();
        flightSearchFragment.clearSearchResult();
        // With the DataManager results null, the favourite and tell-a-friend click handlers do
        // nothing until the next successful search.
        DataManager.getInstance().setFlightsearchresults(null);

    }

    /**
     * Clears the pending flag, then caches the results both in DataManager (checked by the click
     * handlers) and in the static field (read by tellFriendEmailAction). While this fragment is
     * attached, it passes them to the results fragment and enables the buttons. The popup is
     * hidden only in portrait.
     */
    @Override
    public void flightSearchSuccess(PFFlightSearchResponseModel flightSearchResult) {
        DataManager.getInstance().setFlightSearchApiCalled(false);
        DataManager.getInstance().setFlightsearchresults(flightSearchResult.getaircraftObjects());
        PFUtility.dismissProgressDialog(progressDialog);
        FlightSearchHeaderFragment.flightSearchResult = flightSearchResult;
        PrivateFlyApp.setFromSearchedFlights(true);
        // Everything above runs even when the fragment is detached, so the cached results and the
        // cleared flag are already in place when it is added again.
        if (!isAdded()) return;
        getFlightSearchFragment().setSearchResults(flightSearchResult.getaircraftObjects());
        enableButtons();
        if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            ((PFHomeFragmentActivity)getActivity()).hidePopup();
        }
    }

    private FlightSearchFragment getFlightSearchFragment() {
        // The results fragment is looked up by its tag first, and then by the detail container ID,
        // which covers the layouts where it sits in that container.
        FlightSearchFragment flightSearchFragment = (FlightSearchFragment) getFragmentManager().findFragmentByTag("FlightSearchFragment");
        if (flightSearchFragment == null)
            flightSearchFragment = (FlightSearchFragment) getFragmentManager().findFragmentById(R.id.detailLayoutContainer);
        return flightSearchFragment;

    }

    @Override
    public void flightSearchFailed(String errorMessage) {
        // Only the dialog and the pending flag are reset. The error message is not shown, and
        // earlier results and the button states stay as they were.
        PFUtility.dismissProgressDialog(progressDialog);
        DataManager.getInstance().setFlightSearchApiCalled(false);

    }

}
