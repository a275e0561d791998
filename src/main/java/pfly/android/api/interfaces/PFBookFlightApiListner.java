/*
 * Booking result: success gets the parsed booking response, failure gets a message.
 */
package pfly.android.api.interfaces;

import pfly.android.api.models.biddingflights.PFBookFlightApiResponseModel;

public interface PFBookFlightApiListner {

	void onBookingRequestSuccess(PFBookFlightApiResponseModel response);

	void onBookingRequestFailed(String message);
}
