package pfly.android.api.requestbeans;

import pfly.android.api.beans.PFBaseBean;

/**
 * The login data as JSON, named like the login form fields.
 */
public class PFLoginRequestBean extends PFBaseBean {

	private String webUserName;
	private String webPassword;
	private String locale;

	public PFLoginRequestBean(String webUserName, String webPassword, String locale) {
		this.webUserName = webUserName;
		this.webPassword = webPassword;
		this.locale = locale;
	}
}
