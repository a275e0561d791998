/*
 * Models one bidding-request flight leg as a set of optional XML elements read by the Simple XML
 * framework. Every value, including ids, counts and the timestamp, is kept as raw text. A tag the
 * reply leaves out stays null. The getters and setters only pass references through.
 */
package pfly.android.api.models.biddingflights;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class PFFuelSop implements Serializable{
	/**
	 * This explicit serialVersionUID keeps serialized instances readable after fields are added.
	 * Changing the number makes every previously serialized copy fail to deserialize.
	 */
	private static final long serialVersionUID = 111114659096670970L;

	@Element(name = "arrivalAirfieldId", required = false)
	private String arrivalAirfieldId;

	@Element(name = "bidCount", required = false)
	private String bidCount;

	@Element(name = "bidRequestStatus", required = false)
	private String bidRequestStatus;

	@Element(name = "biddingRequestId", required = false)
	private String biddingRequestId;

	@Element(name = "bookingId", required = false)
	private String bookingId;

	@Element(name = "changeStatus", required = false)
	private String changeStatus;

	@Element(name = "combinationStatus", required = false)
	private String combinationStatus;

	@Element(name = "departureAirfieldId", required = false)
	private String departureAirfieldId;

	@Element(name = "fromAirfieldName", required = false)
	private String fromAirfieldName;

	@Element(name = "fuelStopAirfieldName", required = false)
	private String fuelStopAirfieldName;

	/**
	 * Held as text, not as a boolean. Callers must compare whatever string the server sends.
	 */
	@Element(name = "isFuelstop", required = false)
	private String isFuelstop;

	@Element(name = "journeyType", required = false)
	private String journeyType;

	@Element(name = "legStartDate", required = false)
	private String legStartDate;

	@Element(name = "picCount", required = false)
	private String picCount;

	@Element(name = "returnTripFlag", required = false)
	private String returnTripFlag;

	@Element(name = "toAirfieldName", required = false)
	private String toAirfieldName;

	/**
	 * The timestamp is a String. Converting it to a time requires parsing, and a missing tag gives
	 * null.
	 */
	@Element(name = "unixTimeStamp", required = false)
	private String unixTimeStamp;

	/**
	 * legNo is text too, so ordering legs by this value compares strings unless it is parsed
	 * first; as text, "10" sorts before "2".
	 */
	@Element(name="legNo",required=false)
	private String legNo;

	@Element(name="ccBidMessage",required=false)
	private String ccBidMessage;

	/**
	 * Returns null when the ccBidMessage element was absent, with no empty-string fallback.
	 */
	public String getCcBidMessage() {
		return ccBidMessage;
	}

	public void setCcBidMessage(String ccBidMessage) {
		this.ccBidMessage = ccBidMessage;
	}

	public String getArrivalAirfieldId() {
		return arrivalAirfieldId;
	}

	public void setArrivalAirfieldId(String arrivalAirfieldId) {
		this.arrivalAirfieldId = arrivalAirfieldId;
	}

	public String getBidCount() {
		return bidCount;
	}

	public void setBidCount(String bidCount) {
		this.bidCount = bidCount;
	}

	public String getBidRequestStatus() {
		return bidRequestStatus;
	}

	public void setBidRequestStatus(String bidRequestStatus) {
		this.bidRequestStatus = bidRequestStatus;
	}

	public String getBiddingRequestId() {
		return biddingRequestId;
	}

	public void setBiddingRequestId(String biddingRequestId) {
		this.biddingRequestId = biddingRequestId;
	}

	public String getBookingId() {
		return bookingId;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public String getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(String changeStatus) {
		this.changeStatus = changeStatus;
	}

	public String getCombinationStatus() {
		return combinationStatus;
	}

	public void setCombinationStatus(String combinationStatus) {
		this.combinationStatus = combinationStatus;
	}

	public String getDepartureAirfieldId() {
		return departureAirfieldId;
	}

	public void setDepartureAirfieldId(String departureAirfieldId) {
		this.departureAirfieldId = departureAirfieldId;
	}

	public String getFromAirfieldName() {
		return fromAirfieldName;
	}

	public void setFromAirfieldName(String fromAirfieldName) {
		this.fromAirfieldName = fromAirfieldName;
	}

	public String getFuelStopAirfieldName() {
		return fuelStopAirfieldName;
	}

	public void setFuelStopAirfieldName(String fuelStopAirfieldName) {
		this.fuelStopAirfieldName = fuelStopAirfieldName;
	}

	public String getIsFuelstop() {
		return isFuelstop;
	}

	public void setIsFuelstop(String isFuelstop) {
		this.isFuelstop = isFuelstop;
	}

	public String getJourneyType() {
		return journeyType;
	}

	public void setJourneyType(String journeyType) {
		this.journeyType = journeyType;
	}

	public String getLegStartDate() {
		return legStartDate;
	}

	public void setLegStartDate(String legStartDate) {
		this.legStartDate = legStartDate;
	}

	public String getPicCount() {
		return picCount;
	}

	public void setPicCount(String picCount) {
		this.picCount = picCount;
	}

	public String getReturnTripFlag() {
		return returnTripFlag;
	}

	public void setReturnTripFlag(String returnTripFlag) {
		this.returnTripFlag = returnTripFlag;
	}

	public String getToAirfieldName() {
		return toAirfieldName;
	}

	public void setToAirfieldName(String toAirfieldName) {
		this.toAirfieldName = toAirfieldName;
	}

	public String getUnixTimeStamp() {
		return unixTimeStamp;
	}

	public void setUnixTimeStamp(String unixTimeStamp) {
		this.unixTimeStamp = unixTimeStamp;
	}

	public String getLegNo() {
		return legNo;
	}

	public void setLegNo(String legNo) {
		this.legNo = legNo;
	}

}
