/*
 * Login result; progress-dialog hooks come from PFApiListener.
 */
package pfly.android.api.interfaces;

import pfly.android.api.models.PFLoginResponseModel;

public interface PFLoginApiListener extends PFApiListener {

	void loginSuccess(PFLoginResponseModel response);

	void loginFailed(String message);
}
