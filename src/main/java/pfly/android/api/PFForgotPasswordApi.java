/*
 * Asks the server to start a password reset for an email address and reports the outcome to a
 * PFForgotPasswordApiListener. forgotPassword stores the email, then passes requestURL() to a new
 * PFBaseWebservice. The webservice's callbacks parse the XML reply into PFBaseResponseModel and
 * choose between success and failure. The email field must be set before requestURL runs, because
 * the URL is built from it.
 */
package pfly.android.api;

import java.util.HashMap;

import android.net.Uri;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import pfly.android.R;
import pfly.android.api.interfaces.PFForgotPasswordApiListener;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.bookedflights.PFBaseResponseModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.utilities.PFApiConstants;

public class PFForgotPasswordApi implements PFWebserviceListener {

	//Listener For Interacting with the activity/fragment
	private PFForgotPasswordApiListener _listener;
	private String email;
	
	public PFForgotPasswordApi(PFForgotPasswordApiListener listener) {
		_listener = listener;
	}
	
	public void forgotPassword(String email){
		this.email = email;
		//Create webservice object to do the actual request
		PFBaseWebservice webservice = new PFBaseWebservice(this);
		
		//Make the actual request
		webservice.execute(requestURL());
	}
	

	//PFWebserviceListener methods
	@Override
	public HashMap<String, String> requestheaders() {
		return null;
	}

	@Override
	public String getContentType() {
		return "application/xml";
	}

	@Override
	public boolean isPost() {
		return false;
	}

	@Override
	public boolean isGet() {
		return false;
	}

	@Override
	public String getPostData() {
		return null;
	}

	@Override
	public Object postObject() {
		return null;
	}

	@Override
	public String requestURL() {
		return PFApiConstants.BASEAPI + PFApiConstants.FORGOT_PASSWORD_API + String.format("?userEmail=%s", Uri.encode(email));
	}

	@Override
	public Class responseClass() {
		return null;
	}

	@Override
	public void webServiceFinishedWithResponse(String response, int status_code) {
		if(_listener != null){

			if(response != null){
				Serializer serializer = new Persister();
				try {
					// Parsing runs before the failure check, so any body that doesn't fit
					// PFBaseResponseModel ends in the catch with the generic server error,
					// whatever its content.
					PFBaseResponseModel model = serializer.read(PFBaseResponseModel.class, response);

					//Check if response has failedMessage tag, If yes, then got something bad message from server
					if(response.toLowerCase().contains("failed"))
					{
						// A blank or whitespace-only failure message falls back to the app's
						// server error string.
						if (model.getFailureMessage() != null && model.getFailureMessage().trim().length() > 0) {
							
							_listener.forgotPasswordApiFailed(model.getFailureMessage());
						}
						else {
							
							_listener.forgotPasswordApiFailed(PrivateFlyApp.getContext().getResources().getString(
									R.string.server_error_message));
						}
					}
					//We got success response from server
					else
					{
						// The listener receives the status text from the reply rather than a fixed
						// flag.
						_listener.forgotPasswordApiSuccess(model.getWebserviceStatus());
					}
				}
				
				catch (Exception e) {
					_listener.forgotPasswordApiFailed(PrivateFlyApp.getContext().getResources().getString(
							R.string.server_error_message));
				}
			}
			else{
				_listener.forgotPasswordApiFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
			}
		}
	}

	@Override
	public void webServiceFailedWithError(String error, int status_code) {
		if(_listener != null){
		_listener.forgotPasswordApiFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
		}

	}

	@Override
	public void requestCancelled() {
	}

	@Override
	public void requestFinished() {
	}

	@Override
	public void requestStarted() {
	}
}
