package pfly.android.api.responsebeans;

import pfly.android.api.beans.PFBaseBean;

/**
 * No constructor sets values, so responseCode and responseMessages stay null until their setters
 * run. Check responseMessages for null before reading from it.
 */
public class PFBaseResponseBean extends PFBaseBean{

	private String responseCode;
	private PFResponseMessagesBean responseMessages;
	
	/**
	 * @return the responseCode
	 */
	public String getResponseCode() {
		return responseCode;
	}
	/**
	 * @param responseCode the responseCode to set
	 */
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	/**
	 * @return the responseMessages
	 */
	public PFResponseMessagesBean getResponseMessages() {
		return responseMessages;
	}
	/**
	 * @param responseMessages the responseMessages to set
	 */
	public void setResponseMessages(PFResponseMessagesBean responseMessages) {
		this.responseMessages = responseMessages;
	}
}
