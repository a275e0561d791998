package pfly.android.api.requestbeans;

import pfly.android.api.beans.PFBaseBean;

public class PFForgotPasswordRequestBean extends PFBaseBean{

	private String userEmail;
	
	/**
	 * This goes through the setter, so a subclass overriding setUserEmail also changes what the
	 * constructor stores.
	 */
	public PFForgotPasswordRequestBean(String userEmail){
		setUserEmail(userEmail);
	}

	/**
	 * @return the userEmail
	 */
	public String getUserEmail() {
		return userEmail;
	}
	/**
	 * @param userEmail the userEmail to set
	 */
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
}
