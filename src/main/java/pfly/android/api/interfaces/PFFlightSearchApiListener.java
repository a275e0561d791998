/*
 * Flight search result: success gets the parsed reply, failure gets a message.
 */
package pfly.android.api.interfaces;

import pfly.android.api.models.PFFlightSearchResponseModel;

public interface PFFlightSearchApiListener {

	void flightSearchSuccess(PFFlightSearchResponseModel response);

	void flightSearchFailed(String message);
}
