/*
 * Signs a user in with a username and password and reports the result to a PFLoginApiListener.
 * login keeps both credentials in fields, builds a PFLoginRequestBean and starts a
 * PFBaseWebservice set up as a POST to LOGINAPI; getPostData later reads the same fields to build
 * the form body. The reply is XML. A body that mentions "failed" is read as PFBaseResponseModel to
 * get its message; any other body is read as PFLoginResponseModel, and its first user decides
 * success.
 */
package pfly.android.api;

import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import pfly.android.R;
import pfly.android.api.interfaces.PFLoginApiListener;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.PFLoginResponseModel;
import pfly.android.api.models.PFLoginUserModel;
import pfly.android.api.models.bookedflights.PFBaseResponseModel;
import pfly.android.api.requestbeans.PFLoginRequestBean;
import pfly.android.api.responsebeans.PFLoginResponseBean;
import pfly.android.app.PrivateFlyApp;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

public class PFLoginApi implements PFWebserviceListener {

	//Listener For Interacting with the activity/fragment
	private PFLoginApiListener _listener;
	private String username;
	private String password;
	
	public PFLoginApi(PFLoginApiListener listener) {
		_listener = listener;
	}
	
	/**
	 * getPostData reads these fields rather than the request bean, so they are set before the
	 * webservice starts.
	 */
	public void login(String username, String password){
		this.username = username;
		this.password = password;
		
		PFLoginRequestBean requestBean = new PFLoginRequestBean(username, password, PFUtility.getLocale());
		
		//Create webservice object to do the actual request
		PFBaseWebservice webservice = new PFBaseWebservice(this, requestBean.toJsonString());
		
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
		return "text/xml";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public boolean isGet() {
		return false;
	}

	@Override
	public String getPostData() {
		// Single-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into '+'. For example, "a b&c" becomes "a+b%26c", so a credential can't break the field
		// separators.
		String formData =String.format("webUserName=%s&webPassword=%s&locale=%s", URLEncoder.encode(username), URLEncoder.encode(password), URLEncoder.encode(PFUtility.getLocale()));
		return formData;
	}

	@Override
	public Object postObject() {
		return null;
	}

	@Override
	public String requestURL() {
		return PFApiConstants.LOGINAPI;
	}

	@Override
	public Class responseClass() {
		return PFLoginResponseBean.class;
	}

	@Override
	public void webServiceFailedWithError(String error, int status_code) {
		if(_listener != null){
		// The webservice's error text is not shown to the user; the generic server message is used
		// instead.
		_listener.loginFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
		}
	}

	@Override
	public void webServiceFinishedWithResponse(String response, int status_code) {
		Log.d("LOGIN RESPONSE","status code "+status_code);
		if(_listener != null){
			if(response != null){
				// The failure test below is a case-insensitive substring match on the whole body,
				// so a reply containing "failed" anywhere takes the failure branch.
				Serializer serializer = new Persister();
				
				//Check if response has failedMessage tag, if yes, parse it and get data in PFBaseResponseModel
				if(response.toLowerCase().contains("failed")){
					try {
						PFBaseResponseModel model = serializer.read(PFBaseResponseModel.class, response);
						
						if (model.getFailureMessage() != null && model.getFailureMessage().trim().length() > 0) {
							_listener.loginFailed(model.getFailureMessage());
						}
						else {
							_listener.loginFailed(PrivateFlyApp.getContext().getResources().getString(
									R.string.server_error_message));
						}
					} catch (Exception e) {
						_listener.loginFailed(PrivateFlyApp.getContext().getResources().getString(
								R.string.server_error_message));
					}
				}
				else {
					try {
						// If the user list is empty, get(0) throws; the catch below then reports
						// the server error, not the invalid-user message.
						PFLoginResponseModel model = serializer.read(PFLoginResponseModel.class, response);
						
						//If encrypted user id of the first user received, then login successfull. otherwise login failed.
						PFLoginUserModel user = model.getUser().get(0);
						
						// A user without an encrypted id is treated as wrong credentials.
						if (user != null && user.getEncryptedUserId() != null) {
							_listener.loginSuccess(model);
						}
						else {
							_listener.loginFailed(PrivateFlyApp.getContext().getResources().getString(R.string.invalid_user_message));
						}
						
					} catch (Exception e) {
						_listener.loginFailed(PrivateFlyApp.getContext().getResources().getString(
								R.string.server_error_message));
					}
				}
			}
			else{
				_listener.loginFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
			}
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
