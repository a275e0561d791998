package pfly.android.api.responsebeans;

import pfly.android.api.models.User;

public class PFLoginResponseBean extends PFBaseResponseBean{

	private User user;
	/**
	 * This is held apart from the inherited responseCode, and the two are set independently. user
	 * stays null until setUser runs.
	 */
	private String webserviceStatus;	
	
	/**
	 * @return the webserviceStatus
	 */
	public String getWebserviceStatus() {
		return webserviceStatus;
	}
	/**
	 * @param webserviceStatus the webserviceStatus to set
	 */
	public void setWebserviceStatus(String webserviceStatus) {
		this.webserviceStatus = webserviceStatus;
	}
	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(User user) {
		this.user = user;
	}
	
	
}
