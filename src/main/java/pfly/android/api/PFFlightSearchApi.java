/*
 * Searches for flights over HTTP and hands the parsed result to a PFFlightSearchApiListener.
 * searchFlights builds a GET URL from the airports and dates and starts a PFBaseWebservice with
 * this object as its callback. The webservice later calls webServiceFinishedWithResponse or
 * webServiceFailedWithError, which parse the XML body and report a success or a failure to the
 * listener. A null listener silences every outcome.
 */
package pfly.android.api;

import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import pfly.android.R;
import pfly.android.api.interfaces.PFFlightSearchApiListener;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.PFFlightSearchResponseModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.models.AircraftGroupModel;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

public class PFFlightSearchApi extends PFBaseApi implements
		PFWebserviceListener {

	// Listener For Interacting with the activity/fragment
	private PFFlightSearchApiListener _listener;
	private ArrayList<AircraftGroupModel> aircraftModelArray;

	public PFFlightSearchApi(PFFlightSearchApiListener listener) {
		_listener = listener;
	}

	/**
	 * toDate selects the trip shape: null gives a one-way query, and a non-null value adds the
	 * return leg. PFUtility splits each Date into separate date and time query values, and the
	 * airport codes are inserted as given.
	 */
	public void searchFlights(String fromAirport, String toAirport, Date fromDate, Date toDate) {

		aircraftModelArray = DataManager.getInstance()
				.getAircraftGroupsArray();
		String formatedURL = "";
		
		/*
		 * IF we don't have toDate(when Flight type is One  way)
		 */
		if(toDate == null){
			// One-way query with five placeholders, filled in order: fromICAO, toICAO, fromDate,
			// fromTime, locale.
			formatedURL = String.format(PFApiConstants.FLIGHT_SEARCH_URL
					+ "flightSearchIphone.html?fromICAO=%s&toICAO=%s&fromDate=%s&fromTime=%s&locale=%s",
							 		fromAirport, toAirport,  PFUtility.getformattedDate(fromDate),
									 PFUtility.getformattedTime(fromDate), PFUtility.getLocale());
		}
		/*
		 * If we have toDate(when Flight type is Return way)
		 */
		else {
			// Return query with the same fields plus toDate and toTime before locale; the seven
			// placeholders must stay in the same order as the argument list.
			formatedURL = String.format(PFApiConstants.FLIGHT_SEARCH_URL
					+ "flightSearchIphone.html?fromICAO=%s&toICAO=%s&fromDate=%s&fromTime=%s&toDate=%s&toTime=%s&locale=%s",
							 		fromAirport, toAirport,  PFUtility.getformattedDate(fromDate), PFUtility.getformattedTime(fromDate), 
					 				PFUtility.getformattedDate(toDate), PFUtility.getformattedTime(toDate), PFUtility.getLocale());
		}
		
		PFBaseWebservice webservice = new PFBaseWebservice(this);

		webservice.execute(formatedURL);
	}


	// PFWebserviceListener methods

	@Override
	public void webServiceFinishedWithResponse(String response, int status_code) {
		if (_listener != null) {

			if (response != null) {
				try {
					Serializer serializer = new Persister();
					// Simple XML maps the body onto PFFlightSearchResponseModel; a body that
					// doesn't fit the model throws and is reported as a server error below.
					PFFlightSearchResponseModel model = serializer.read(
							PFFlightSearchResponseModel.class, response);
					// Only a reply with at least one aircraft object counts as success; an empty
					// or missing list is reported as "no results", not as an error.
					if (model != null && model.getaircraftObjects() != null
							&& model.getaircraftObjects().size() > 0) {
						_listener.flightSearchSuccess(model);

					} else {
						_listener
								.flightSearchFailed(PrivateFlyApp
										.getContext()
										.getResources()
										.getString(
												R.string.no_flight_search_result));
					}
				} catch (Exception e) {
					_listener
							.flightSearchFailed(PrivateFlyApp
									.getContext()
									.getResources()
									.getString(
											R.string.server_error_message));
				}
			} else {
				_listener.flightSearchFailed(PrivateFlyApp.getContext()
						.getResources()
						.getString(R.string.server_error_message));
			}
		}

	}

	@Override
	public void webServiceFailedWithError(String error, int status_code) {
		if (_listener != null) {
			// The raw error text is never passed on; the listener gets the generic server error
			// string.
			_listener.flightSearchFailed(PrivateFlyApp.getContext()
					.getResources()
					.getString(R.string.server_error_message));
		}
	}
}
