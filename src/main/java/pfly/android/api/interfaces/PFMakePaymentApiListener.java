/*
 * Payment result: success gets the parsed reply, failure gets a message.
 */
package pfly.android.api.interfaces;

import pfly.android.api.models.PFPaymentApiResponseModel;

public interface PFMakePaymentApiListener {

	void paymentApiRequestSuccess(PFPaymentApiResponseModel response);

	void paymentApiRequestFailed(String message);
}
