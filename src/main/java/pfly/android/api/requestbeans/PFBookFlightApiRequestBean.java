package pfly.android.api.requestbeans;

import pfly.android.api.beans.PFBaseBean;

/**
 * Request data for booking a flight. Every value is carried as a String, and none is checked or
 * defaulted here.
 */
public class PFBookFlightApiRequestBean extends PFBaseBean{

	private String _encryptedUserId;
	private String bookingDetailsId;
	private String returnedBidId;
	private String locale;
	private String urlDetails;
	private String currencyType;
	
	/**
	 * Arguments run with locale second, ahead of bookingDetailsId, which differs from the field
	 * order. All six are Strings, so swapping two still compiles and only shows up in the values
	 * sent.
	 */
	public PFBookFlightApiRequestBean(String _encryptedUserId, String locale, String bookingDetailsId, String returnedBidId, String urlDetails,String currencyType){
		this._encryptedUserId = _encryptedUserId;
		this.bookingDetailsId = bookingDetailsId;
		this.returnedBidId = returnedBidId;
		this.locale = locale;
		this.urlDetails = urlDetails;
		this.currencyType = currencyType;
	}
	
	/**
	 * @return the _encryptedUserId
	 */
	public String get_encryptedUserId() {
		return _encryptedUserId;
	}
	/**
	 * @param _encryptedUserId the _encryptedUserId to set
	 */
	public void set_encryptedUserId(String _encryptedUserId) {
		this._encryptedUserId = _encryptedUserId;
	}
	/**
	 * @return the bookingDetailsId
	 */
	public String getBookingDetailsId() {
		return bookingDetailsId;
	}
	/**
	 * @param bookingDetailsId the bookingDetailsId to set
	 */
	public void setBookingDetailsId(String bookingDetailsId) {
		this.bookingDetailsId = bookingDetailsId;
	}
	/**
	 * @return the returnedBidId
	 */
	public String getReturnedBidId() {
		return returnedBidId;
	}
	/**
	 * @param returnedBidId the returnedBidId to set
	 */
	public void setReturnedBidId(String returnedBidId) {
		this.returnedBidId = returnedBidId;
	}
	/**
	 * To get the locale
	 * @return
	 */
	public String getLocale() {
		return locale;
	}

	/**
	 * To set the locale
	 * @param locale
	 */
	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * To get the url details
	 * @return
	 */
	public String getUrlDetails() {
		return urlDetails;
	}

	/**
	 * To set the urlDetails
	 * @param urlDetails
	 */
	public void setUrlDetails(String urlDetails) {
		this.urlDetails = urlDetails;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
	
}
