/*
 * Bidding-flights result: success gets the parsed response, failure gets a message.
 */
package pfly.android.api.interfaces;

import pfly.android.api.models.PFBiddingFlightsApiResponseModel;

public interface PFBiddingFlightsApiListener {

	void biddingFlightsRequestSuccess(PFBiddingFlightsApiResponseModel response);

	void biddingFlightsRequestFailed(String message);
}
