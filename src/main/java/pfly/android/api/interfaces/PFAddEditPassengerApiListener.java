/*
 * Reports the result of adding or editing a passenger and inherits progress-dialog hooks from
 * PFApiListener.
 */
package pfly.android.api.interfaces;

import pfly.android.api.models.bookedflights.PFBaseResponseModel;

public interface PFAddEditPassengerApiListener extends PFApiListener {

	void addEditPassengerSuccess(PFBaseResponseModel response);

	void addEditPassengerFailed(String message);
}
