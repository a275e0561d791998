/*
 * Keeps one shared store of the app's session data: the signed-in user, chosen airports, saved
 * searches, aircraft lists, empty legs, booked and bidding flights, and assorted flags.
 * File-backed getters return the field and load it from the file by key only when it is null.
 * Their setters write the file first and then the field, so later reads skip the file. The full
 * airport table, which getAllAirports loads from DBHelper, is the lookup for the InLocale methods.
 * These methods swap stored airports for the table's entries or fill in airfield names, drop
 * entries whose ICAO codes are not found, and save the result.
 */
package pfly.android.data;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import pfly.android.api.models.PFAircraftApiModel;
import pfly.android.api.models.PFBiddingFlightsApiResponseModel;
import pfly.android.api.models.PFBookedFlightsApiResponseModel;
import pfly.android.api.models.PFEmptyLegsModel;
import pfly.android.api.models.PFLoginUserModel;
import pfly.android.api.models.biddingflights.PFBiddingDetails;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFInvoiceDetails;
import pfly.android.api.models.bookedflights.PFInvoiceList;
import pfly.android.api.models.bookedflights.PFPassengerDetails;
import pfly.android.api.models.bookedflights.PFPassengerDetailsForFlightList;
import pfly.android.api.models.bookedflights.PFSearchResult;
import pfly.android.api.models.bookedflights.PFTermsAndConditionsList;
import pfly.android.app.PrivateFlyApp;
import pfly.android.location.PFLocationListener;
import pfly.android.models.AircraftGroupModel;
import pfly.android.models.AircraftModel;
import pfly.android.models.AirportModel;
import pfly.android.models.SearchModel;
import pfly.android.utilities.PFUtility;

/**
 * App-wide holder of session state, reached through getInstance(). Each value is either written to
 * a file by PFUtility under its field name, or stored in SharedPreferences, or kept only in
 * memory. The memory-only values are password, newPassengerSelected, forgotPasswordSelected,
 * legselection and airportsArray.
 */
public class DataManager {

    /**
     * The single shared instance, created on first use by getInstance.
     */
    private static DataManager dataManager = null;
    private PFLoginUserModel user;
    private PFSearchResult newPassenger;
    private PFBiddingFlightsApiResponseModel biddingFlights;
    private PFBookedFlightsApiResponseModel bookedFlights;
    private PFPassengerDetails oldPassenger;
    private BookedFlightsBundle bookedFlightsBundle;
    private AirportModel departAirport;
    private AirportModel arriveAirport;
    private AirportModel emptyLegSearchAirport;
    private ArrayList<AirportModel> favouriteAirportArray, recentAirportArray;
    private ArrayList<SearchModel> recentSearchArray, favoriteSearchArray;
    private String password, email;
    private ArrayList<AircraftModel> allAircraftsArray;
    private java.util.List<PFAircraftApiModel> flightsearchresults;
    private ArrayList<AircraftGroupModel> aircraftGroupsArray;
    private java.util.List<PFEmptyLegsModel> emptyLegsList;
    /**
     * Airport lookup table for the InLocale methods and the name lookups. It is filled by
     * getAllAirports from DBHelper or by setAllAirports.
     */
    private ArrayList<AirportModel> airportsArray;
    /**
     * Boxed values, so the constructor must set each one. The ones kept in preferences are
     * overwritten from them each time their getter runs.
     */
    private Boolean newPassengerSelected, bookedfightsApiCalled, loginApiCalled, flightSearchApiCalled, emptyLegsApiCalled, favouriteAircraftSet;
    private int emptyLegSelectedSegment, aircraftGroupPosition, aircraftGroupId;
    private long outboundDate;
    private Boolean forgotPasswordSelected;
    private boolean[] legselection;

    /**
     * Sets every Boolean field to false, so the in-memory getters return false rather than null
     * until a setter runs.
     */
    public DataManager(){
        bookedfightsApiCalled = false;
        loginApiCalled = false;
        flightSearchApiCalled = false;
        emptyLegsApiCalled = false;
        newPassengerSelected = false;
        favouriteAircraftSet = false;
        forgotPasswordSelected = false;
    }

    /**
     * Builds the instance on the first call. It is synchronized so two threads calling at once
     * cannot each create one.
     */
    public static synchronized DataManager getInstance() {
        if (dataManager == null) {
            dataManager = new DataManager();
        }
        return dataManager;
    }


    /**
     * The file is written before the field changes, so a restart reloads the last user passed
     * here.
     */
    public void setUser(PFLoginUserModel user) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "User", user);

        this.user = user;
    }

    public PFLoginUserModel getUser() {
        // A null field means nothing is loaded yet or nothing was saved. In the second case the
        // file is read again on every call.
        if (user == null) {
            this.user = (PFLoginUserModel) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "User");
        }
        return user;
    }

    /**
     * True whenever a user is held in memory or can be loaded from the saved file, so a saved
     * login survives a restart.
     */
    public boolean isLoggedIn() {
        return getInstance().getUser() != null ? true : false;
    }


    public ArrayList<AircraftModel> getAllAircraftsArray() {
        if (allAircraftsArray == null) {
            allAircraftsArray = (ArrayList<AircraftModel>) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "allAircraftsArray");
        }
        return allAircraftsArray;
    }

    public void setAllAircraftsArray(ArrayList<AircraftModel> allAircraftsArray) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "allAircraftsArray", allAircraftsArray);
        this.allAircraftsArray = allAircraftsArray;
    }

    public ArrayList<AircraftGroupModel> getAircraftGroupsArray() {
        if (aircraftGroupsArray == null) {
            aircraftGroupsArray = (ArrayList<AircraftGroupModel>) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "aircraftGroupsArray");
        }
        return aircraftGroupsArray;
    }

    public void setAircraftGroupsArray(ArrayList<AircraftGroupModel> aircraftGroupsArray) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "aircraftGroupsArray", aircraftGroupsArray);
        this.aircraftGroupsArray = aircraftGroupsArray;
    }

    //Recent Searches

    public ArrayList<SearchModel> getRecentSearchArray() {
        if (recentSearchArray == null) {
            recentSearchArray = (ArrayList<SearchModel>) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "recentSearchArray");
        }
        return recentSearchArray;
    }

    public void setRecentSearchArray(ArrayList<SearchModel> recentSearchArray) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "recentSearchArray", recentSearchArray);
        this.recentSearchArray = recentSearchArray;
    }


    //Favoirte Searches

    public ArrayList<SearchModel> getFavoriteSearchArray() {
        if (favoriteSearchArray == null) {
            favoriteSearchArray = (ArrayList<SearchModel>) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "favoriteSearchArray");
        }
        return favoriteSearchArray;
    }

    public void setFavoriteSearchArray(ArrayList<SearchModel> favoriteSearchArray) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "favoriteSearchArray", favoriteSearchArray);
        this.favoriteSearchArray = favoriteSearchArray;
    }



    /**
     * Replaces each saved recent search with one built from the airport table and saves the
     * result. getAirportSearchArrayInLocale reads airportsArray directly, so the table must be
     * loaded first.
     */
    public void setRecentSearchArrayInLocale() {
        ArrayList<SearchModel> recentSearchArrays = getInstance().getRecentSearchArray();
        getInstance().setRecentSearchArray(getAirportSearchArrayInLocale(recentSearchArrays));
    }

    public void setFavouriteSearchArrayInLocale() {
        ArrayList<SearchModel> favouriteSearches = getInstance().getFavoriteSearchArray();
        getInstance().setFavoriteSearchArray(getAirportSearchArrayInLocale(favouriteSearches));
    }

    /**
     * Returns a new list of the input searches whose arrival and departure ICAO codes are both
     * found in airportsArray. Each kept search first has its airport objects swapped for the
     * table's matching entries. The SearchModel objects are changed in place, so the input and the
     * result share them. Example: a search from X to Y is kept once the scan has met both X and Y,
     * in either order, and is left out if either code is missing. Null input gives an empty list.
     */
    public ArrayList<SearchModel> getAirportSearchArrayInLocale(ArrayList<SearchModel> input) {
        ArrayList<SearchModel> arrayList = new ArrayList<SearchModel>();
        if (input != null) {
            for (SearchModel model : input) {
                // Tracks which of the two airports the scan has matched so far for this search.
                boolean getToICAO = false, getFromICAO = false;
                for (AirportModel airportModel : airportsArray) {
                    if (airportModel.getIcao().equals(model.getArriveAirport().getIcao())) {
                        model.setArriveAirport(airportModel);
                        getToICAO = true;
                    } else if (airportModel.getIcao().equals(model.getDepartAirport().getIcao())) {
                        model.setDepartAirport(airportModel);
                        getFromICAO = true;
                    }
                    // Stops scanning once both are found, so each kept search is added exactly
                    // once.
                    if (getToICAO == true && getFromICAO == true) {
                        arrayList.add(model);
                        break;
                    }
                }
            }
        }
        return arrayList;
    }

    public void setFavouriteAirportArray(ArrayList<AirportModel> favouriteAirportArray) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "favouriteAirportArray", favouriteAirportArray);

        this.favouriteAirportArray = favouriteAirportArray;
    }

    public ArrayList<AirportModel> getFavoriteAirportArray() {
        if (favouriteAirportArray == null) {
            favouriteAirportArray = (ArrayList<AirportModel>) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "favouriteAirportArray");
        }
        return favouriteAirportArray;
    }

    public void setRecentAirportArray(ArrayList<AirportModel> recentAirportArray) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "recentAirportArray", recentAirportArray);

        this.recentAirportArray = recentAirportArray;
    }

    public ArrayList<AirportModel> getRecentAirportArray() {
        if (recentAirportArray == null) {
            recentAirportArray = (ArrayList<AirportModel>) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "recentAirportArray");
        }
        return recentAirportArray;
    }

    /**
     * Same as the search version, for the recent airport list; airportsArray must already be
     * loaded.
     */
    public void setRecentAirportsInLocale() {
        ArrayList<AirportModel> recentAirports = getInstance().getRecentAirportArray();
        getInstance().setRecentAirportArray(getAirportArrayInLocale(recentAirports));
    }

    public void setFavouriteAirportsInLocale() {
        ArrayList<AirportModel> favouriteAirports = getInstance().getFavoriteAirportArray();
        getInstance().setFavouriteAirportArray(getAirportArrayInLocale(favouriteAirports));
    }

    /**
     * Maps each input airport to the table entry with the same ICAO code and keeps the input
     * order. Inputs with no match are dropped, and a code repeated in the input is repeated in the
     * result. Null input gives an empty list.
     */
    public ArrayList<AirportModel> getAirportArrayInLocale(ArrayList<AirportModel> input) {
        ArrayList<AirportModel> arrayList = new ArrayList<AirportModel>();
        if (input != null) {
            for (AirportModel model : input) {
                for (AirportModel airportModel : airportsArray) {
                    // Null entries in the table are skipped rather than compared.
                    if (airportModel != null) {
                        if (airportModel.getIcao().equals(model.getIcao())) {
                            arrayList.add(airportModel);
                            break;
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * setEmptyLegsInLocale falls back to the PFDataCache only when this returns null.
     */
    public java.util.List<PFEmptyLegsModel> getEmptyLegsList() {
        if (emptyLegsList == null) {
            this.emptyLegsList = (java.util.List<PFEmptyLegsModel>) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "emptyLegsList");
        }
        return emptyLegsList;
    }

    /**
     * Fills in airfield names on the empty legs, then saves them to both the file and the
     * PFDataCache. The source is the memory or file copy, and the cache only when both are absent.
     * Only legs whose from and to codes are both found are kept, and names are set on the same
     * objects. With no source at all, an empty list is saved to both stores.
     */
    public void setEmptyLegsInLocale() {
        PFDataCache appDataCache = new PFDataCache(PrivateFlyApp.getSharedApplication());
        java.util.List<PFEmptyLegsModel> emptylegs = getEmptyLegsList();
        if (emptylegs == null) {
            emptylegs = appDataCache.getEmptyLegsListData();
        }
        List<PFEmptyLegsModel> arrayList = new ArrayList<PFEmptyLegsModel>();
        if (emptylegs != null) {
            for (PFEmptyLegsModel model : emptylegs) {
                boolean getToICAO = false, getFromICAO = false;
                // getAllAirports loads the table from DBHelper if needed. The search, flight and
                // bidding variants read the field directly instead.
                for (AirportModel airportModel : getAllAirports()) {
                    if (airportModel.getIcao().equals(model.getFromIcao())) {
                        model.setFromAirfieldName(airportModel.getAirfieldName());
                        getFromICAO = true;
                    } else if (airportModel.getIcao().equals(model.getToIcao())) {
                        model.setToAirfieldName(airportModel.getAirfieldName());
                        getToICAO = true;
                    }
                    if (getToICAO == true && getFromICAO == true) {
                        arrayList.add(model);
                        break;
                    }
                }
            }
        }
        // Both stores receive the same filtered list, so they agree after this call.
        setEmptyLegsList(arrayList);
        appDataCache.setEmptyLegsListData(arrayList);
    }

    public void setEmptyLegsList(java.util.List<PFEmptyLegsModel> emptyLegsList) {

        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "emptyLegsList", emptyLegsList);
        this.emptyLegsList = emptyLegsList;
    }


    /**
     * Returns the closest airport with a runway length above 4500 to the listener's position, or
     * null when none qualifies. It asks DBHelper for airports in a box of plus or minus
     * getRange(500) degrees, about 4.50, around that position. It then stores each airport's
     * distance, filters by runway, sorts nearest first and takes the first entry.
     */
    public AirportModel getNearbyAirport(PFLocationListener mLocationListener) {

        double mLatitude = mLocationListener.getLatitude();

        double mLongitude = mLocationListener.getLongitude();

        AirportModel nearestairport = null;
        ArrayList<AirportModel> airportList = new ArrayList<>();
        // An alias of airportList, so sorting this also sorts airportList.
        java.util.List<AirportModel> airports = airportList;

        double range = getInstance().getRange(500);

        // The same degree span is used for longitude, which covers fewer kilometres the further
        // the position is from the equator.
        double latMin = mLatitude - range;
        double latMax = mLatitude + range;
        double lngMin = mLongitude - range;
        double lngMax = mLongitude + range;

        // Reuses the listener's Location when present and overwrites its coordinates with the
        // listener's latitude and longitude. A new GPS-provider Location is created when it is
        // null.
        Location mLocation = mLocationListener.getLocation();
        if (mLocation == null) mLocation = new Location(LocationManager.GPS_PROVIDER);
        mLocation.setLatitude(mLatitude);
        mLocation.setLongitude(mLongitude);


        // This local list shadows the airportsArray field inside this method.
        ArrayList<AirportModel> airportsArray = DBHelper.getAirportsArray(latMin, latMax, lngMin, lngMax);

        for (AirportModel model : airportsArray) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(model.getLatitude());
            location.setLongitude(model.getLongitude());
            // distanceTo gives metres, stored on the model so the comparator can read it.
            model.setAirfieldDistance(mLocation.distanceTo(location));

            // Airports at or below this runway length get a distance but are never candidates.
            if (model.getRunwayLength() > 4500) {
                airportList.add(model);
            }
        }

        // Sorts ascending by the distance set above, so index 0 is the nearest.
        Collections.sort(airports, new CustomComparator());

        // Index 0 is the same before and after this trim.
        if (airportList.size() > 50)
            airports = airportList.subList(0, 49);

        // When the filter left nothing, null is returned.
        if (airports.size() > 0)
            nearestairport = airports.get(0);

        return nearestairport;
    }

    /**
     * Orders airports by their stored airfield distance, nearest first; Double.compare also gives
     * NaN values a fixed place. As an inner class, each instance is tied to a DataManager.
     */
    public class CustomComparator implements Comparator<AirportModel> {
        @Override
        public int compare(AirportModel o1, AirportModel o2) {
            return Double.compare(o1.getAirfieldDistance(), o2.getAirfieldDistance());
        }
    }

    /**
     * Kept in memory only, so the password is never written to the app's files.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Drops any copy that an earlier version stored in the preferences.
        SharedPreferences.Editor editor = PrivateFlyApp.getAppPreferences().edit();
        editor.remove("password");
        editor.commit();
        this.password = password;
    }

    public String getEmail() {
        // While no email is saved, each call reads the preferences again. Once one is found, the
        // field is reused.
        if (email == null) {
            email = PrivateFlyApp.getAppPreferences().getString("email", null);
        }
        return email;
    }

    public void setEmail(String email) {
        SharedPreferences.Editor editor = PrivateFlyApp.getAppPreferences().edit();
        // commit writes synchronously on the calling thread before the field is updated.
        editor.putString("email", email);
        editor.commit();
        this.email = email;
    }

    public PFBookedFlightsApiResponseModel getBookedFlights() {
        if (bookedFlights == null) {
            bookedFlights = (PFBookedFlightsApiResponseModel) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "bookedFlights");
        }
        return bookedFlights;
    }

    public PFBiddingFlightsApiResponseModel getBiddingFlights() {
        if (biddingFlights == null) {
            biddingFlights = (PFBiddingFlightsApiResponseModel) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "biddingFlights");
        }
        return biddingFlights;
    }

    public void setBookedFlights(PFBookedFlightsApiResponseModel bookedFlights) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "bookedFlights", bookedFlights);
        this.bookedFlights = bookedFlights;
    }


    /**
     * Keeps only the booked flights whose from and to ICAO codes both appear in airportsArray,
     * fills in their airfield names and saves the whole model. airportsArray must be loaded first.
     * With a null flight list the model is saved unchanged, and with no booked flights nothing
     * happens.
     */
    public void setBookedFlightsInLocale() {

        if (getInstance().getBookedFlights() != null) {
            java.util.List<PFBookingDetails> myflightsList = getInstance().getBookedFlights().getMyFlightsList();
            ArrayList<PFBookingDetails> arrayList = new ArrayList<PFBookingDetails>();
            // Only a present list is filtered and replaced; the save below runs either way.
            if (myflightsList != null) {
                for (PFBookingDetails model : myflightsList) {
                    boolean getToICAO = false, getFromICAO = false;
                    for (AirportModel airportModel : airportsArray) {
                        if (airportModel.getIcao().equals(model.getFromICAO())) {
                            model.setFromAirfieldName(airportModel.getAirfieldName());
                            getFromICAO = true;
                        } else if (airportModel.getIcao().equals(model.getToICAO())) {
                            model.setToAirfieldName(airportModel.getAirfieldName());
                            getToICAO = true;
                        }
                        if (getToICAO == true && getFromICAO == true) {
                            arrayList.add(model);
                            break;
                        }
                    }
                }
                // The model's list is swapped for the filtered one before the model is saved.
                bookedFlights.setMyFlightsList(arrayList);
            }

            setBookedFlights(bookedFlights);

        }

    }

    public void setBiddingFlights(PFBiddingFlightsApiResponseModel biddingFlights) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "biddingFlights", biddingFlights);
        this.biddingFlights = biddingFlights;
    }


    /**
     * Applies the same filter as setBookedFlightsInLocale to the bidding list and saves the
     * bidding model.
     */
    public void setBiddingFlightsInLocale() {

        if (getInstance().getBiddingFlights() != null) {
            java.util.List<PFBiddingDetails> myBiddingList = getInstance().getBiddingFlights().getMyBiddingList();
            ArrayList<PFBiddingDetails> arrayList = new ArrayList<PFBiddingDetails>();
            if (myBiddingList != null) {
                for (PFBiddingDetails model : myBiddingList) {
                    boolean getToICAO = false, getFromICAO = false;
                    for (AirportModel airportModel : airportsArray) {
                        if (airportModel.getIcao().equals(model.getFromICAO())) {
                            model.setFromAirfieldName(airportModel.getAirfieldName());
                            getFromICAO = true;
                        } else if (airportModel.getIcao().equals(model.getToICAO())) {
                            model.setToAirfieldName(airportModel.getAirfieldName());
                            getToICAO = true;
                        }
                        if (getToICAO == true && getFromICAO == true) {
                            arrayList.add(model);
                            break;
                        }
                    }
                }
                biddingFlights.setMyBiddingList(arrayList);
            }

            setBiddingFlights(biddingFlights);

        }

    }


    /**
     * Returns the first schedule entry whose first item has this booking id, compared ignoring
     * case, or null. The leading getBookedFlights call only makes sure the field is loaded from
     * the file.
     */
    public PFFlightScheduleStatusList getFlightScheduleForBookingId(String bookingId) {
        getBookedFlights();
        PFFlightScheduleStatusList flightSchedule = null;
        if (bookedFlights != null && bookedFlights.getFlightScheduleStatusList() != null && bookedFlights.getFlightScheduleStatusList().size() != 0) {
            for (PFFlightScheduleStatusList model : bookedFlights.getFlightScheduleStatusList()) {
                // Only element 0 of each schedule is compared, after checking that the schedule is
                // not empty.
                if (model.getFlightSchedule() != null && model.getFlightSchedule().size() != 0 && model.getFlightSchedule().get(0).getBookingId().equalsIgnoreCase(bookingId)) {
                    flightSchedule = model;
                    break;
                }
            }
        }
        return flightSchedule;
    }

    /**
     * Only the first invoice of each status entry is checked and returned. The result is null when
     * none matches or no booked flights are stored.
     */
    public PFInvoiceDetails getInvoiceForBookingId(String bookingId) {
        getBookedFlights();
        PFInvoiceDetails invoice = null;
        if (bookedFlights != null && bookedFlights.getStatusList() != null && bookedFlights.getStatusList().size() != 0) {
            for (PFInvoiceList model : bookedFlights.getStatusList()) {
                if (model.getInvoiceList() != null && model.getInvoiceList().size() != 0) {
                    // Entries whose first invoice has a null booking id are skipped.
                    if (model.getInvoiceList().get(0).getBookingId() != null && model.getInvoiceList().get(0).getBookingId().equalsIgnoreCase(bookingId)) {
                        invoice = model.getInvoiceList().get(0);
                        break;
                    }
                }

            }
        }
        return invoice;
    }

    /**
     * Returns the first terms entry whose booking id matches ignoring case, or null.
     */
    public PFTermsAndConditionsList getTermsAndConditionsForBookingId(String bookingId) {
        getBookedFlights();
        PFTermsAndConditionsList termsandConditionsList = null;
        if (bookedFlights != null && bookedFlights.getTermsAndConditionsList() != null && bookedFlights.getTermsAndConditionsList().size() != 0) {
            for (PFTermsAndConditionsList model : bookedFlights.getTermsAndConditionsList()) {
                if (model.getBookingId() != null && model.getBookingId().equalsIgnoreCase(bookingId)) {
                    termsandConditionsList = model;
                    break;
                }
            }
        }
        return termsandConditionsList;
    }

    public PFPassengerDetailsForFlightList getPassengerDetailsForBookingId(String bookingId) {
        getBookedFlights();
        PFPassengerDetailsForFlightList passengerList = null;
        if (bookedFlights != null && bookedFlights.getPassengerDetailsForFlightList() != null && bookedFlights.getPassengerDetailsForFlightList().size() != 0) {
            for (PFPassengerDetailsForFlightList model : bookedFlights.getPassengerDetailsForFlightList()) {
                if (model.getBookingId() != null && model.getBookingId().equalsIgnoreCase(bookingId)) {
                    passengerList = model;
                    break;
                }
            }
        }
        return passengerList;
    }

    /**
     * Removes the first matching passenger list from the model in memory only; the file keeps it
     * until setBookedFlights is called.
     */
    public void removePassengerDetailsForBookingId(String bookingId) {
        getBookedFlights();
        if (bookedFlights != null && bookedFlights.getPassengerDetailsForFlightList() != null && bookedFlights.getPassengerDetailsForFlightList().size() != 0) {
            for (int i = 0; i < bookedFlights.getPassengerDetailsForFlightList().size(); i++) {
                PFPassengerDetailsForFlightList model = bookedFlights.getPassengerDetailsForFlightList().get(i);
                if (model.getBookingId() != null && model.getBookingId().equalsIgnoreCase(bookingId)) {
                    // Breaking right after the removal stops the loop before it reads the shifted
                    // list.
                    bookedFlights.getPassengerDetailsForFlightList().remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Appends the entry to the passenger list in memory and does nothing when booked flights or
     * that list are absent. Like removal, this reaches the file only when setBookedFlights runs.
     */
    public void setPassengerDetailsForBookingId(String bookingId, PFPassengerDetailsForFlightList passengerDetailsForFlightList) {
        getBookedFlights();
        if (bookedFlights == null) return;
        if (bookedFlights.getPassengerDetailsForFlightList() == null) return;
        this.bookedFlights.getPassengerDetailsForFlightList().add(passengerDetailsForFlightList);
    }

    /**
     * Callers need booked flights in memory or on file, since the list is read from them directly.
     */
    public List<PFSearchResult> getAllPassengersList() {
        getBookedFlights();
        List<PFSearchResult> searchResults = bookedFlights.getSearchResult();
        return searchResults;
    }

    /**
     * Needs a user in memory or on file, since the id is read from it directly.
     */
    public String getEncryptedUserId() {
        return getUser().getEncryptedUserId();
    }


    /**
     * Loads the table from DBHelper once and keeps it in memory; after setAllAirports(null) the
     * next call loads it again.
     */
    public ArrayList<AirportModel> getAllAirports() {
        if (airportsArray == null)
            setAllAirports(DBHelper.getAllAirportsArray());

        return airportsArray;
    }

    /**
     * Replaces the table without any file write; the InLocale methods then match against this
     * list.
     */
    public void setAllAirports(ArrayList<AirportModel> airportsArray) {
        this.airportsArray = airportsArray;
    }

    public void setDepartAirport(AirportModel departAirport) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "departAirport", departAirport);

        this.departAirport = departAirport;
    }

    public AirportModel getDepartAirport() {
        if (departAirport == null) {
            departAirport = (AirportModel) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "departAirport");
        }
        return departAirport;
    }

    public void setArriveAirport(AirportModel arriveAirport) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "arriveAirport", arriveAirport);

        this.arriveAirport = arriveAirport;
    }

    public AirportModel getArriveAirport() {
        if (arriveAirport == null) {
            arriveAirport = (AirportModel) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "arriveAirport");
        }
        return arriveAirport;
    }

    public AirportModel getEmptyLegSearchAirport() {
        if (emptyLegSearchAirport == null) {
            emptyLegSearchAirport = (AirportModel) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "emptyLegSearchAirport");
        }
        return emptyLegSearchAirport;
    }

    public void setEmptyLegSearchAirport(AirportModel emptyLegSearchAirport) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "emptyLegSearchAirport", emptyLegSearchAirport);

        this.emptyLegSearchAirport = emptyLegSearchAirport;
    }

    /**
     * Returns the IATA code of the first airport with this ICAO code, ignoring case. A null or
     * unmatched code gives an empty string.
     */
    public String getAiportIata(String icao) {
        String iata = "";
        getAllAirports();
        for (AirportModel model : airportsArray) {
            if (model.getIcao().equalsIgnoreCase(icao)) {
                iata = model.getIata();
                break;
            }
        }
        return iata;
    }

    /**
     * Same lookup as getAiportIata, returning the country or an empty string.
     */
    public String getCountryName(String icao) {
        String countryName = "";
        getAllAirports();
        for (AirportModel model : airportsArray) {
            if (model.getIcao().equalsIgnoreCase(icao)) {
                countryName = model.getCountry();
                break;
            }
        }
        return countryName;
    }

    /**
     * Same lookup again, returning the airfield name or an empty string.
     */
    public String getAiportName(String icao) {
        String airportName = "";
        getAllAirports();
        for (AirportModel model : airportsArray) {
            if (model.getIcao().equalsIgnoreCase(icao)) {
                airportName = model.getAirfieldName();
                break;
            }
        }
        return airportName;
    }


    /**
     * Returns every DBHelper airport in a box of plus or minus about 0.72 degrees, from
     * getRange(80), around the given airport's coordinates. Unlike getNearbyAirport, it applies no
     * runway filter or distance sort.
     */
    public ArrayList<AirportModel> getNearbyairports(AirportModel model) {


        ArrayList<AirportModel> arrayList = new ArrayList<AirportModel>();

        double range = getInstance().getRange(80); //80kms is approximately 50miles.

        double latMin = model.getLatitude() - range;
        double latMax = model.getLatitude() + range;
        double lngMin = model.getLongitude() - range;
        double lngMax = model.getLongitude() + range;

        arrayList.addAll(DBHelper.getAirportsArray(latMin, latMax, lngMin, lngMax));

        return arrayList;
    }


    /**
     * Example: a time saved 13 hours ago gives 46,800,000 ms, over the limit, so true. Exactly 12
     * hours gives false, because the test is strictly greater. A saved time in the future gives a
     * negative difference, so false.
     */
    public boolean isEmptyLegsTimeExpired(long timeStampSaved) {
        boolean isExpired = true;
        Date date = new Date();
        long currentTimestamp = date.getTime();
        long timeDiff = currentTimestamp - timeStampSaved;
        // 12 hours in milliseconds
        if (timeDiff > 43200000L) {
            isExpired = true;
        } else {
            isExpired = false;
        }

        return isExpired;
    }


    /**
     * Reads the preference on every call and refreshes the field; 0 when never set.
     */
    public int getAircraftGroupPosition() {
        aircraftGroupPosition = PrivateFlyApp.getAppPreferences().getInt("aircraftGroupPosition", 0);
        return aircraftGroupPosition;
    }

    public void setAircraftGroupPosition(int aircraftGroupPosition) {
        SharedPreferences.Editor editor = PrivateFlyApp.getAppPreferences().edit();
        editor.putInt("aircraftGroupPosition", aircraftGroupPosition);
        editor.commit();
        this.aircraftGroupPosition = aircraftGroupPosition;
    }

    /**
     * Returns the aircraft with this group id in stored order, loading the list from the file
     * first; empty when none match.
     */
    public ArrayList<AircraftModel> getAircraftsArray(int groupId) {
        getAllAircraftsArray();
        ArrayList<AircraftModel> arrayList = new ArrayList<AircraftModel>();
        for (AircraftModel model : allAircraftsArray) {
            if (model.getGroupID() == groupId) {
                arrayList.add(model);
            }
        }
        return arrayList;
    }

    /**
     * Read from preferences on every call; 0 when never set.
     */
    public int getAircraftGroupId() {

        aircraftGroupId = PrivateFlyApp.getAppPreferences().getInt("aircraftGroupId", 0);
        return aircraftGroupId;
    }

    public void setAircraftGroupId(int aircraftGroupId) {


        SharedPreferences.Editor editor = PrivateFlyApp.getAppPreferences().edit();
        editor.putInt("aircraftGroupId", aircraftGroupId);
        editor.commit();
        this.aircraftGroupId = aircraftGroupId;

    }

    public List<PFAircraftApiModel> getFlightsearchresults() {
        if (flightsearchresults == null) {
            flightsearchresults = (java.util.List<PFAircraftApiModel>) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "flightsearchresults");
        }
        return flightsearchresults;
    }

    public void setFlightsearchresults(List<PFAircraftApiModel> flightsearchresults) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "flightsearchresults", flightsearchresults);
        this.flightsearchresults = flightsearchresults;
    }


    /**
     * Read from preferences on every call; 0 when never set.
     */
    public int getEmptyLegSelectedSegment() {
        emptyLegSelectedSegment = PrivateFlyApp.getAppPreferences().getInt("emptyLegSelectedSegment", 0);

        return emptyLegSelectedSegment;
    }

    public void setEmptyLegSelectedSegment(int emptyLegSelectedSegment) {
        SharedPreferences.Editor editor = PrivateFlyApp.getAppPreferences().edit();
        editor.putInt("emptyLegSelectedSegment", emptyLegSelectedSegment);
        editor.commit();
        this.emptyLegSelectedSegment = emptyLegSelectedSegment;
    }


    public PFPassengerDetails getOldPassenger() {
        if (oldPassenger == null) {
            oldPassenger = (PFPassengerDetails) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "oldPassenger");
        }
        return oldPassenger;
    }

    public void setOldPassenger(PFPassengerDetails oldPassenger) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "oldPassenger", oldPassenger);
        this.oldPassenger = oldPassenger;
    }

    public PFSearchResult getNewPassenger() {
        if (newPassenger == null) {
            newPassenger = (PFSearchResult) PFUtility.readFromFile(PrivateFlyApp.getSharedApplication(), "newPassenger");
        }

        return newPassenger;
    }

    public void setNewPassenger(PFSearchResult newPassenger) {
        PFUtility.writeToFile(PrivateFlyApp.getSharedApplication(), "newPassenger", newPassenger);
        this.newPassenger = newPassenger;
    }

    public void setNewPassengerSelected(boolean newPassengerSelected) {
        this.newPassengerSelected = newPassengerSelected;
    }

    public Boolean getNewPassengerSelected() {
        return newPassengerSelected;
    }

    /**
     * Each flag getter like this one re-reads its preference, defaults to false and refreshes the
     * field.
     */
    public Boolean getBookedfightsApiCalled() {
        bookedfightsApiCalled = PrivateFlyApp.getAppPreferences().getBoolean("bookedfightsApiCalled", false);
        return bookedfightsApiCalled;
    }

    /**
     * Getter and setter share this key as spelled, so changing one key without the other loses the
     * stored value.
     */
    public void setBookedfightsApiCalled(Boolean bookedfightsApiCalled) {
        SharedPreferences.Editor editor = PrivateFlyApp.getAppPreferences().edit();
        editor.putBoolean("bookedfightsApiCalled", bookedfightsApiCalled);
        editor.commit();
        this.bookedfightsApiCalled = bookedfightsApiCalled;
    }

    public Boolean getLoginApiCalled() {
        loginApiCalled = PrivateFlyApp.getAppPreferences().getBoolean("loginApiCalled", false);
        return loginApiCalled;
    }

    public void setLoginApiCalled(Boolean loginApiCalled) {

        SharedPreferences.Editor editor = PrivateFlyApp.getAppPreferences().edit();
        editor.putBoolean("loginApiCalled", loginApiCalled);
        editor.commit();
        this.loginApiCalled = loginApiCalled;
    }

    public Boolean getFlightSearchApiCalled() {
        flightSearchApiCalled = PrivateFlyApp.getAppPreferences().getBoolean("flightSearchApiCalled", false);
        return flightSearchApiCalled;
    }

    public void setFlightSearchApiCalled(Boolean flightSearchApiCalled) {

        SharedPreferences.Editor editor = PrivateFlyApp.getAppPreferences().edit();
        editor.putBoolean("flightSearchApiCalled", flightSearchApiCalled);
        editor.commit();
        this.flightSearchApiCalled = flightSearchApiCalled;
    }

    public Boolean getEmptyLegsApiCalled() {
        emptyLegsApiCalled = PrivateFlyApp.getAppPreferences().getBoolean("emptyLegsApiCalled", false);
        return emptyLegsApiCalled;
    }

    public void setEmptyLegsApiCalled(Boolean emptyLegsApiCalled) {
        SharedPreferences.Editor editor = PrivateFlyApp.getAppPreferences().edit();
        editor.putBoolean("emptyLegsApiCalled", emptyLegsApiCalled);
        editor.commit();
        this.emptyLegsApiCalled = emptyLegsApiCalled;
    }

    /**
     * Example: 500 gives 500000 / 111000, about 4.50 degrees, and 80 gives about 0.72. The float
     * divisor makes the division run in float precision before the result widens to double.
     */
    public double getRange(int kilometres) {

        // kilometres to degrees, taking about 111 km per degree
        return kilometres * 1000 / 111000.0F;
    }

    public boolean[] getLegselection() {
        return legselection;
    }

    public void setLegselection(boolean[] legselection) {
        this.legselection = legselection;
    }

    public Boolean getFavouriteAircraftSet() {
        favouriteAircraftSet = PrivateFlyApp.getAppPreferences().getBoolean("favouriteAircraftSet", false);
        return favouriteAircraftSet;
    }


    public void setFavouriteAircraftSet(Boolean favouriteAircraftSet) {
        SharedPreferences.Editor editor = PrivateFlyApp.getAppPreferences().edit();
        editor.putBoolean("favouriteAircraftSet", favouriteAircraftSet);
        editor.commit();
        this.favouriteAircraftSet = favouriteAircraftSet;
    }

    /**
     * In memory only, and false after construction until set.
     */
    public Boolean getForgotPasswordSelected() {
        return forgotPasswordSelected;
    }

    public void setForgotPasswordSelected(Boolean forgotPasswordSelected) {
        this.forgotPasswordSelected = forgotPasswordSelected;
    }

    /**
     * 0 when never set; the stored long is returned exactly as the caller saved it.
     */
    public long getOutboundDate() {
        outboundDate = PrivateFlyApp.getAppPreferences().getLong("outboundDate", 0);
        return outboundDate;
    }

    public void setOutboundDate(long outboundDate) {
        SharedPreferences.Editor editor = PrivateFlyApp.getAppPreferences().edit();
        editor.putLong("outboundDate", outboundDate);
        editor.commit();
        this.outboundDate = outboundDate;
    }


}
