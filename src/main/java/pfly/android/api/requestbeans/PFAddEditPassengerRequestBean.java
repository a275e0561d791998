/*
 * A mutable bean filled through setters and sent as JSON by PFBaseBean.toJsonString. Gson builds
 * that JSON from the private fields, so each field name is the JSON key. Gson leaves out null
 * fields by default, so anything not set is missing from the request.
 */
package pfly.android.api.requestbeans;

import pfly.android.api.beans.PFBaseBean;

/**
 * A passenger to add to or edit on a booking. Dates are "dd-MM-yyyy"; confirmStatus "yes"
 * confirms a passenger the server reported as existing already.
 */
public class PFAddEditPassengerRequestBean extends PFBaseBean {

	/**
	 * Renaming any of these fields changes the key the server receives.
	 */
	private String bookingId;
	/**
	 * When confirmStatus is left null, the key is omitted entirely rather than sent as empty.
	 */
	private String confirmStatus;
	/**
	 * The dates are plain strings; nothing here checks that they follow the dd-MM-yyyy pattern.
	 */
	private String passengerDateOfBirth;
	private String passengerEmail;
	private String passengerId;
	private String passengerName;
	private String passengerPassportExpiryDate;
	/**
	 * The passport number and type are sent exactly as set, with no trimming or validation.
	 */
	private String passportNumber;
	private String passportType;
	private String returnedBidId;

	public String getBookingId() {
		return bookingId;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public String getConfirmStatus() {
		return confirmStatus;
	}

	public void setConfirmStatus(String confirmStatus) {
		this.confirmStatus = confirmStatus;
	}

	public String getPassengerDateOfBirth() {
		return passengerDateOfBirth;
	}

	public void setPassengerDateOfBirth(String passengerDateOfBirth) {
		this.passengerDateOfBirth = passengerDateOfBirth;
	}

	public String getPassengerEmail() {
		return passengerEmail;
	}

	public void setPassengerEmail(String passengerEmail) {
		this.passengerEmail = passengerEmail;
	}

	public String getPassengerId() {
		return passengerId;
	}

	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getPassengerPassportExpiryDate() {
		return passengerPassportExpiryDate;
	}

	public void setPassengerPassportExpiryDate(String passengerPassportExpiryDate) {
		this.passengerPassportExpiryDate = passengerPassportExpiryDate;
	}

	public String getPassportNumber() {
		return passportNumber;
	}

	public void setPassportNumber(String passportNumber) {
		this.passportNumber = passportNumber;
	}

	public String getPassportType() {
		return passportType;
	}

	public void setPassportType(String passportType) {
		this.passportType = passportType;
	}

	public String getReturnedBidId() {
		return returnedBidId;
	}

	public void setReturnedBidId(String returnedBidId) {
		// No field is required by this class; the server decides which missing values it rejects.
		this.returnedBidId = returnedBidId;
	}
}
