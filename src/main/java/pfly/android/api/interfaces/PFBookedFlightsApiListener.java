/*
 * Booked-flights result: success gets the full parsed reply, failure gets a message.
 */
package pfly.android.api.interfaces;

import pfly.android.api.models.PFBookedFlightsApiResponseModel;

public interface PFBookedFlightsApiListener {

	void bookedFlightsRequestSuccess(PFBookedFlightsApiResponseModel response);

	void bookedFlightsRequestFailed(String message);
}
