/*
 * Passenger details for one flight: success gets the parsed bean, failure gets a message.
 */
package pfly.android.api.interfaces;

import pfly.android.api.models.PFGetPassengerDetailForFlightApiResponseBean;

public interface PFPassengerDetailsForFlightApiListener {

	void passengerDetailsForFlightRequestSuccess(PFGetPassengerDetailForFlightApiResponseBean response);

	void passengerDetailsForFlightRequestFailed(String message);
}
