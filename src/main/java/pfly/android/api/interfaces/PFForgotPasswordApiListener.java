package pfly.android.api.interfaces;

public interface PFForgotPasswordApiListener extends PFApiListener {

	/** @param webserviceStatus the server's status text, e.g. "0: Mail Sent" */
	void forgotPasswordApiSuccess(String webserviceStatus);

	void forgotPasswordApiFailed(String message);
}
