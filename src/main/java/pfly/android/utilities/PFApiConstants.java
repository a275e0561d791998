package pfly.android.utilities;

/**
 * Server addresses and request names. Every address derives from SERVER, set by the system
 * property "pfly.server" (default the local stub server).
 */
public class PFApiConstants {

	public static final String SERVER = System.getProperty("pfly.server", "http://localhost:8080/");

	/** Base of the API paths below; they are appended to it. */
	public static final String BASEAPI = SERVER + "api/";

	public static final String GET_ALL_URL = "bookedFlights";
	public static final String GET_BIDDING_URL = "biddingFlights";
	public static final String EMPTY_LEGS_URL = "emptyLegs";
	public static final String FORGOT_PASSWORD_API = "forgotPassword";
	public static final String GET_PASSENGER_DETAILS_FOR_FLIGHT_URL = "passengerDetails";
	public static final String ADD_EDIT_PASSENGER_URL = "addEditPassenger";

	/* Complete addresses */
	public static final String LOGINAPI = BASEAPI + "login";
	public static final String BOOK_FLIGHT = BASEAPI + "bookFlight";
	public static final String MAKE_PAYMENT_URL = BASEAPI + "makePayment";
	public static final String GET_DB_VERSION = BASEAPI + "dbVersion";
	public static final String GET_ZAIRPORT_LIST = BASEAPI + "zAirports";
	public static final String FLIGHT_SEARCH_URL = SERVER + "search/";

	/** Return address of the card payment pages, sent as urlDetails. */
	public static final String URL_DETAILS = SERVER + "payment-return";

	/** Aircraft picture address, a format pattern: String.format(IMAGE_URL, picture name). */
	public static final String IMAGE_URL = SERVER + "images/%s";

	/* Query parameter names */
	public static final String ENCRYPTED_USER_ID = "encryptedUserId";
	public static final String BOOKING_ID = "bookingId";
	public static final String RETURN_BOOKING_ID = "returnedBidId";
	public static final String BID_TYPE = "bidType";

	/** Sent as the UserName and Password headers of every POST. */
	public static final String AUTH_USERNAME = "pflyapp";
	public static final String AUTH_PASSWORD = "pflyapp";
}
