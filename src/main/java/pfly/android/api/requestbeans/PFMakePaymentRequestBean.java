package pfly.android.api.requestbeans;

import pfly.android.api.beans.PFBaseBean;

/**
 * Payment request data. All ten values are Strings, including legNo and paid, so no numeric range
 * or format is enforced here.
 */
public class PFMakePaymentRequestBean extends PFBaseBean{

	private String _encryptedUserId;
	private String bookingId;
	private String locale;	
	private String bookingDetailsId;
	private String returnedBidId;
	private String legNo;
	private String currency;
	private String paymentMode;
	private String crypt;
	private String paid;
	
	/**
	 * Full form. The argument order is locale, then bookingId, unlike the field order. All
	 * arguments are Strings, so a swapped pair compiles and is only noticed in the values sent.
	 */
	public PFMakePaymentRequestBean(String _encryptedUserId, String locale, String bookingId, String bookingDetailsId,String returnedBidId,String legNo, String currency,String paymentMode, String crypt, String paid){
		this._encryptedUserId = _encryptedUserId;
		this.bookingId = bookingId;
		this.locale = locale;		
		this.bookingDetailsId = bookingDetailsId;
		this.returnedBidId = returnedBidId;
		this.legNo = legNo;
		this.currency = currency;
		this.paymentMode = paymentMode;
		this.crypt = crypt;
		this.paid = paid;
	}
	
	/**
	 * Short form for when crypt and paid are not known yet. Both stay null until setCrypt and
	 * setPaid are called. The other eight arguments keep the same order as the full form.
	 */
	public PFMakePaymentRequestBean(String _encryptedUserId, String locale, String bookingId, String bookingDetailsId,String returnedBidId,String legNo, String currency,String paymentMode){
		this._encryptedUserId = _encryptedUserId;
		this.bookingId = bookingId;
		this.locale = locale;		
		this.bookingDetailsId = bookingDetailsId;
		this.returnedBidId = returnedBidId;
		this.legNo = legNo;
		this.currency = currency;
		this.paymentMode = paymentMode;		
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
	 * @return the bookingId
	 */
	public String getBookingId() {
		return bookingId;
	}
	/**
	 * @param bookingId the bookingId to set
	 */
	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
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
	 * @return the legNo
	 */
	public String getLegNo() {
		return legNo;
	}
	/**
	 * @param legNo the legNo to set
	 */
	public void setLegNo(String legNo) {
		this.legNo = legNo;
	}
	
	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}
	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	/**
	 * @return the paymentMode
	 */
	public String getPaymentMode() {
		return paymentMode;
	}
	/**
	 * @param paymentMode the paymentMode to set
	 */
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
	
	/**
	 * @return the crypt
	 */
	public String getCrypt() {
		return crypt;
	}
	/**
	 * @param crypt the crypt to set
	 */
	public void setCrypt(String crypt) {
		this.crypt = crypt;
	}
	
	/**
	 * @return the paid
	 */
	public String getPaid() {
		return paid;
	}
	/**
	 * @param paid the paid to set
	 */
	public void setPaid(String paid) {
		this.paid = paid;
	}
		
}
