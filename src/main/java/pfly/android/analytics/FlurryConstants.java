/*
 * Holds analytics string constants: screen names, event names grouped by screen, and k-prefixed
 * keys. Only the string values matter outside Java. Renaming a constant changes no recorded text,
 * while editing a value produces a different name from then on.
 */
package pfly.android.analytics;

public class FlurryConstants {

	/** Home screen */
	public static final String SETTINGS = "Settings";
	/**
	 * Screen names for the home screen entries. Each value is the constant's name in CamelCase.
	 */
	public static final String AIRCRAFT_FLEET = "AircraftFleet";
	public static final String FLIGHT_SEARCH = "FlightSearch";
	public static final String EMPTY_LEGS = "EmptyLegs";
	public static final String HOME = "Home";
	public static final String ABOUT = "About";

	/**
	 * An email event name with the TermsAndConditions_ prefix, kept apart from the screen names
	 * above.
	 */
	public static final String TERMS_EMAIL = "TermsAndConditions_Email";

	/** Home screen events */
	public static final String HOME_CALL_SELECTED = "Home_Call_Selected";
	/**
	 * Event values follow the pattern Screen_Action, with an underscore between the screen and the
	 * action.
	 */
	public static final String HOME_EMAIL_SELECTED = "Home_Email_Selected";
	public static final String HOME_ABOUT_SELECTED = "Home_About_Selected";

	/** Search Screen events */
	public static final String FLIGHT_SEARCH_SELECTED = "FlightSearch_Selected";
	/**
	 * These two values begin with "FlightSearchself_" rather than "FlightSearch_", so a filter on
	 * the "FlightSearch_" prefix will not match them.
	 */
	public static final String FLIGHT_SEARCH_RETURN_SELECTED = "FlightSearchself_ReturnSelected";
	public static final String FLIGHT_SEARCH_OUTBOUND_SELECTED = "FlightSearchself_OutboundSelected";
	/**
	 * The remaining search events all share the "FlightSearch_" prefix.
	 */
	public static final String FLIGHT_SEARCH_START = "FlightSearch_StartSearch";
	public static final String FLIGHT_SEARCH_CLEAR_ALL_FIELDS = "FlightSearch_ClearAllFields";
	/**
	 * Recent searches have a list, an editing and a remove-item event; the favourite searches
	 * below mirror that set.
	 */
	public static final String FLIGHT_SEARCH_RECENT = "FlightSearch_RecentSearch";
	public static final String FLIGHT_SEARCH_RECENT_EDIT = "FlightSearch_RecentSearchListEditing";
	public static final String FLIGHT_SEARCH_RECENT_REMOVE = "FlightSearch_RecentSearchListRemoveItem";
	public static final String FLIGHT_SEARCH_FAVOURITE = "FlightSearch_FavouriteSearch";
	public static final String FLIGHT_SEARCH_FAVOURITE_EDIT = "FlightSearch_FavouriteListEditing";
	public static final String FLIGHT_SEARCH_FAVOURITE_REMOVE = "FlightSearch_FavouriteListRemoveItem";
	/**
	 * Separate names for picking the outbound and the return date and time.
	 */
	public static final String FLIGHT_SEARCH_OUTBOUND_TIME = "FlightSearch_ChooseOutboundDateTime";
	public static final String FLIGHT_SEARCH_RETURN_TIME = "FlightSearch_ChooseReturnDateTime";
	public static final String FLIGHT_SEARCH_NEW = "FlightSearch_NewSearch";

	/** fAircraft Group Screen events */
	public static final String AIRCRAFT_FLEET_SELECTED = "AircraftFleet_Selected";
	/**
	 * Aircraft fleet events share the "AircraftFleet_" prefix.
	 */
	public static final String AIRCRAFT_SELECT_FAVOURITE_AIRCRAFT = "AircraftFleet_SelectFavouriteAircraft";
	public static final String AIRCRAFT_FLEET_GROUP_SELECTED = "AircraftFleet_GroupSelected";
	public static final String AIRCRAFT_FLEET_AIRCRAFT_SELECTED = "AircraftFleet_AircraftSelected";

	/** Empty legs screen events */
	public static final String EMPTY_LEGS_SELECTED = "EmptyLegs_Selected";
	/**
	 * This value adds a second segment, "Results_View", after the screen prefix.
	 */
	public static final String EMPTY_LEGS_RESULT = "EmptyLegs_Results_View";

	/** Nearby Airports Screen events */
	public static final String NEARBY_AIRPORTS = "NearbyAirports";
	/**
	 * Nearby airport events separate list and map choices into distinct names.
	 */
	public static final String NEARBY_AIRPORTS_SELECTED = "NearbyAirports_Selected";
	public static final String NEARBY_AIRPORTS_GEOCODER_CHOSEN_LOCATION = "NearbyAirports_GeocoderChosenLocation";
	public static final String NEARBY_AIRPORTS_LIST_AIRPORT_CHOSEN = "NearbyAirports_List_AirportChosenToView";
	public static final String NEARBY_AIRPORTS_MAP_AIRPORT_CHOSEN = "NearbyAirports_Map_AirportChosenToView";
	public static final String NEARBY_AIRPORTS_LOCATION_SEARCHED = "NearbyAirports_LocationSearched";
	public static final String NEARBY_AIRPORTS_LIST_SELECTED = "NearbyAirports_ListViewSelected";
	public static final String NEARBY_AIRPORTS_MAP_SELECTED = "NearbyAirports_MapViewSelected";

	/** AirportList Screen events */
	public static final String AIRPORT_FAVOURITE_LIST_ITEM_SELECTED = "AirportList_FavouriteList_ItemSelected";
	/**
	 * AIRPORT_* constants carry the "AirportList_" prefix in their values, and
	 * AIRPORT_LIST_ITEM_SELECTED maps to the OrderedList entry, not to a generic one.
	 */
	public static final String AIRPORT_RECENT_LIST_ITEM_SELECTED = "AirportList_RecentList_ItemSelected";
	public static final String AIRPORT_NEARBY_LIST_ITEM_SELECTED = "AirportList_NearbyList_ItemSelected";
	public static final String AIRPORT_LIST_ITEM_SELECTED = "AirportList_OrderedList_ItemSelected";
	public static final String AIRPORT_LIST_SELECT_DEPART_AIRPORT = "AirportList_selectDepartAirport";
	public static final String AIRPORT_LIST_SELECT_ARRIVE_AIRPORT = "AirportList_selectArriveAirport";
	public static final String AIRPORT_LIST_SELECT_HOME_AIRPORT = "AirportList_selectHomeAirport";
	public static final String AIRPORT_LIST_ORDERED = "AirportList_OrderedList";
	public static final String AIRPORT_LIST_NEARBY = "AirportList_NearbyList";
	public static final String AIRPORT_LIST_SEARCHING = "AirportList_Searching";
	public static final String AIRPORT_LIST_RECENT = "AirportList_RecentList";
	public static final String AIRPORT_LIST_FAVOURITE = "AirportList_FavouriteList";

	/** Booked flights events */
	public static final String BOOKED_FLIGHTS_SELECTED = "MyBookedFlights_Selected";

	/** Jet Me Home events */
	public static final String JET_ME_HOME_SELECTED = "JetMeHome_Selected";
	/**
	 * Jet Me Home events use the "JetMeHome_" prefix.
	 */
	public static final String JET_ME_HOME_CALL_PRIVATEFLY = "JetMeHome_CallPrivateFly";
	public static final String JET_ME_HOME_SET_HOME = "JetMeHome_SetHomeAirport";

	/** Flight Schedule Screen events */

	public static final String SCHEDULE_EMAIL_ENTERED = "Schedule_Email";
	/**
	 * This value starts with "FlightSchedule_", while the schedule email constant above uses
	 * "Schedule_". They are two distinct names.
	 */
	public static final String FLIGHT_SCHEDULE_EMAIL = "FlightSchedule_Email";

	/** Invoice Screen events */

	public static final String INVOICE_EMAIL = "Invoice_Email";

	/** Charter Contract Screen events */
	public static final String CHARTER_CONTRACT_EMAIL = "CharterContract_Email";

	/** AiroportView Screen events */

	public static final String AIRFIELD_VIEW = "AirfieldView";

	/**
	 * Airfield view button events end in "Pressed".
	 */
	public static final String AIRFIELD_VIEW_EMAIL = "AirfieldView_EmailPressed";
	public static final String AIRFIELD_VIEW_ABOUT = "AirfieldView_AboutPressed";

	/**
	 * Values from here to the favourite save use a hyphen after "SearchResults" and then
	 * underscores, e.g. "SearchResults-JetMeHome_About".
	 */
	public static final String SEARCH_RESULT_JET_ME_HOME = "SearchResults-JetMeHome";

	/**
	 * Phone and email quote requests are logged under separate names.
	 */
	public static final String GET_QUOTE_BY_PHONE = "SearchResults-JetMeHome_GetQuote_ByPhone";

	public static final String GET_QUOTE_BY_EMAIL = "SearchResults-JetMeHome_GetQuote_ByEmail";

	public static final String JET_ME_HOME_ABOUT = "SearchResults-JetMeHome_About";

	public static final String TELL_A_FRIEND_EMAIL = "SearchResults-JetMeHome_TellAFriendEmail";
	public static final String SEARCH_RESULT_JET_ME_HOME_SAVE_FAVOURITE = "SearchResults-JetMeHome_SaveSearchAsFavourite";

	/**
	 * Departure, arrival and home airport settings from the airfield view each get their own name.
	 */
	public static final String AIRFIELD_DEPART_AIRPORT_SET = "AirfieldView_DepartAirportSet";

	public static final String AIRFIELD_ARRIVE_AIRPORT_SET = "AirfieldView_ArriveAirportSet";

	public static final String AIRFIELD_SET_HOME_AIRPORT = "AirfieldView_SetHomeAirport";

	/** Aircraft Details Screen events */

	public static final String AIRCRAFT_DETAILS = "AircraftDetails";
	/**
	 * Aircraft details events share the "AircraftDetails_" prefix.
	 */
	public static final String AIRCRAFT_DETAILS_ABOUT = "AircraftDetails_About";
	public static final String AIRCRAFT_DETAILS_EMAIL = "AircraftDetails_Email";
	public static final String AIRCRAFT_DETAILS_EMAIL_TO_FRIEND = "AircraftDetails_EmailToFriend";

	/** Settings Screen events */

	public static final String SETTINGS_EMAIL_ENTERED = "Settings_EnteredEmail";

	/**
	 * The k-prefixed values are plain key strings, separate from the event names above. They fit
	 * the String keys of the Map that FlurryManager.logEvent(event, params) takes.
	 */
	public static final String kLocation = "location";
	public static final String kChosenAirport = "chosenAirport";
	public static final String kHomeAirport = "homeAirport";
	public static final String kAircraftGroup = "AircraftGroup";
	public static final String kAircraftType = "AircraftType";
	public static final String kDepartAirport = "departAirport";
	public static final String kArriveAirport = "arriveAirport";
	public static final String kDepartAirportSet = "departAirportSet";
	public static final String kArriveAirportSet = "arriveAirportSet";
	public static final String kOutboundDateTime = "outboundDateTime";
	public static final String kReturnDateTime = "returnDateTime";
	public static final String kSearchText = "searchText";
	public static final String kLocationSearched = "LocationSearched";
	public static final String kFavouriteSearch = "favouriteSearch";
	public static final String kRecentSearch = "recentSearch";
	public static final String kFavouriteAircraft = "favouriteAircraft";

}
