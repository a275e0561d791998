/*
 * Holds one flight booking or bid record as a plain data carrier, filled from and written to XML
 * by the Simple XML framework through the annotations on its private fields. It can also be passed
 * between components through Java serialization. It has no logic: each getter returns the stored
 * field and each setter replaces it, so values arrive exactly as the XML text gave them. Almost
 * every element is optional, so an absent element leaves a String or list at null and a float at
 * 0.0, and only customMessage must be present. Two inline lists nest PFBiddingDetails and
 * PFBookingDetails records directly under this element.
 */
package pfly.android.api.models.biddingflights;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

import pfly.android.api.models.bookedflights.PFBookingDetails;

/**
 * Java serialization of an instance also walks both lists, so their elements must be Serializable
 * too, or writing the object throws NotSerializableException.
 */
public class PFBookFlightModel implements Serializable{

	/**
	 * Pinning the UID keeps previously serialized instances readable after a recompile; changing
	 * this value makes reading bytes written under the old value fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -512345119412345417L;
	
	@Element(name = "aircraftGroupType", required = false)
	private String aircraftGroupType;

	@Element(name = "aircraftType", required = false)
	private String aircraftType;

	@Element(name = "addedLegStatus", required = false)
	private String addedLegStatus;

	/**
	 * The counts, bid prices and dates in this class are kept as raw text, so no number or date
	 * parsing happens here. Callers must parse them and handle null, empty or non-numeric strings
	 * themselves.
	 */
	@Element(name = "bidCount", required = false)
	private String bidCount;

	@Element(name = "bidPriceDollar", required = false)
	private String bidPriceDollar;

	@Element(name = "bidPriceEuro", required = false)
	private String bidPriceEuro;

	@Element(name = "bidPricePound", required = false)
	private String bidPricePound;

	@Element(name = "bidRequestStatus", required = false)
	private String bidRequestStatus;
	
	/**
	 * With inline = true the entries appear as repeated biddingDetailsList elements placed
	 * directly inside this element, with no wrapper element around them. When no entries are
	 * present the field stays null, not an empty list.
	 */
	@ElementList(entry = "biddingDetailsList", inline = true, required = false)
	private List<PFBiddingDetails> biddingDetailsList;

	@Element(name = "bidTypeString", required = false)
	private String bidTypeString;
	
	/**
	 * The two identifiers are separate elements, read independently; nothing here ties
	 * bookingDetailsId to any entry of bookingDetailsList.
	 */
	@Element(name = "bookingId", required = false)
	private String bookingId;
	
	@Element(name = "bookingDetailsId", required = false)
	private String bookingDetailsId;

	@Element(name = "changeStatus", required = false)
	private String changeStatus;

	@Element(name = "charterCompanyId", required = false)
	private String charterCompanyId;

	@Element(name = "charterCompanyName", required = false)
	private String charterCompanyName;

	@Element(name = "colorStatus", required = false)
	private String colorStatus;

	@Element(name = "combinationStatus", required = false)
	private String combinationStatus;

	@Element(name = "commonStatus", required = false)
	private String commonStatus;

	@Element(name = "crypt", required = false)
	private String crypt;

	@Element(name = "currencyType", required = false)
	private String currencyType;

	/**
	 * This is the only required element. Reading XML that lacks customMessage fails, and writing
	 * this object to XML while the field is null also fails, so it must be set before serializing.
	 */
	@Element(name = "customMessage", required = true)
	private String customMessage;

	@Element(name = "endingDate", required = false)
	private String endingDate;

	@Element(name = "flightCompany", required = false)
	private String flightCompany;

	@Element(name = "fromAirfieldName", required = false)
	private String fromAirfieldName;

	@Element(name = "fromCountry", required = false)
	private String fromCountry;

	@Element(name = "fromIATA", required = false)
	private String fromIATA;

	@Element(name = "fromICAO", required = false)
	private String fromICAO;

	/**
	 * Unlike the text bid prices, the gross prices are floats. A missing element leaves 0.0, which
	 * cannot be told apart from a real zero price, and element text that is not a valid float
	 * makes the read fail. Float keeps only about seven significant digits: 12345678.9 is stored
	 * as 12345679.0, and 1234567.89 as 1234567.875.
	 */
	@Element(name = "grossPriceCustomerDollar", required = false)
	private float grossPriceCustomerDollar;

	@Element(name = "grossPriceCustomerEuro", required = false)
	private float grossPriceCustomerEuro;

	@Element(name = "grossPriceCustomerPound", required = false)
	private float grossPriceCustomerPound;

	@Element(name = "isFuelstop", required = false)
	private String isFuelstop;

	@Element(name = "journeyType", required = false)
	private String journeyType;

	/**
	 * Leg number and passenger and seat counts stay strings, so ordering legs or comparing counts
	 * needs an explicit parse; as text, "10" sorts before "9".
	 */
	@Element(name = "legNo", required = false)
	private String legNo;

	@Element(name = "numberOfSeats", required = false)
	private String numberOfSeats;

	@Element(name = "numberPassengers", required = false)
	private String numberPassengers;

	@Element(name = "picCount", required = false)
	private String picCount;

	@Element(name = "pictureAircraft", required = false)
	private String pictureAircraft;

	@Element(name = "refPFNo", required = false)
	private String refPFNo;

	@Element(name = "registrationNumber", required = false)
	private String registrationNumber;

	@Element(name = "returnedBidId", required = false)
	private String returnedBidId;

	@Element(name = "returnTripFlag", required = false)
	private String returnTripFlag;

	/**
	 * This second inline list follows the same rules as biddingDetailsList: repeated
	 * bookingDetailsList entries with no wrapper element, and null when none are present.
	 */
	@ElementList(entry = "bookingDetailsList", inline = true, required = false)
	private List<PFBookingDetails> bookingDetailsList;

	@Element(name = "startingDate", required = false)
	private String startingDate;

	@Element(name = "toAirfieldName", required = false)
	private String toAirfieldName;

	@Element(name = "toCountry", required = false)
	private String toCountry;

	@Element(name = "toIATA", required = false)
	private String toIATA;

	@Element(name = "toICAO", required = false)
	private String toICAO;

	@Element(name = "totalFetAmount", required = false)
	private String totalFetAmount;

	/**
	 * The name string in the annotation, not the field name, decides which XML element is read and
	 * written. Changing that string stops this value from being read under the existing element
	 * name.
	 */
	@Element(name = "unavailableStaus", required = false)
	private String unavailableStaus;

	@Element(name = "urlDetails", required = false)
	private String urlDetails;

	@Element(name = "userId", required = false)
	private String userId;

	@Element(name = "vendorName", required = false)
	private String vendorName;

	@Element(name = "vspsite", required = false)
	private String vspsite;

	/**
	 * bidType and bidTypeString are separate elements, each read on its own; nothing in this class
	 * keeps the two consistent.
	 */
	@Element(name = "bidType", required = false)
	private String bidType;
	
	/**
	 * The years are text as well, so an empty or non-numeric value passes through unchanged.
	 */
	@Element(name = "yearOfManufacture", required = false)
	private String yearOfManufacture;
	
	@Element(name = "yearRefurbished", required = false)
	private String yearRefurbished;

	/**
	 * The accessors do no validation, copying or conversion, so a getter returns exactly what was
	 * read or last set, possibly null.
	 */
	public String getAircraftType() {
		return aircraftType;
	}

	public void setAircraftType(String aircraftType) {
		this.aircraftType = aircraftType;
	}

	public String getAddedLegStatus() {
		return addedLegStatus;
	}

	public void setAddedLegStatus(String addedLegStatus) {
		this.addedLegStatus = addedLegStatus;
	}

	public String getBidCount() {
		return bidCount;
	}

	public void setBidCount(String bidCount) {
		this.bidCount = bidCount;
	}

	public String getBidPriceDollar() {
		return bidPriceDollar;
	}

	public void setBidPriceDollar(String bidPriceDollar) {
		this.bidPriceDollar = bidPriceDollar;
	}

	public String getBidPriceEuro() {
		return bidPriceEuro;
	}

	public void setBidPriceEuro(String bidPriceEuro) {
		this.bidPriceEuro = bidPriceEuro;
	}

	public String getBidPricePound() {
		return bidPricePound;
	}

	public void setBidPricePound(String bidPricePound) {
		this.bidPricePound = bidPricePound;
	}

	public String getBidRequestStatus() {
		return bidRequestStatus;
	}

	public void setBidRequestStatus(String bidRequestStatus) {
		this.bidRequestStatus = bidRequestStatus;
	}

	public String getTotalFetAmount() {
		return totalFetAmount;
	}

	public void setTotalFetAmount(String totalFetAmount) {
		this.totalFetAmount = totalFetAmount;
	}

	public String getFlightCompany() {
		return flightCompany;
	}

	public void setFlightCompany(String flightCompany) {
		this.flightCompany = flightCompany;
	}

	public String getStartingDate() {
		return startingDate;
	}

	public void setStartingDate(String startingDate) {
		this.startingDate = startingDate;
	}

	public String getToAirfieldName() {
		return toAirfieldName;
	}

	public void setToAirfieldName(String toAirfieldName) {
		this.toAirfieldName = toAirfieldName;
	}

	public String getUrlDetails() {
		return urlDetails;
	}

	public void setUrlDetails(String urlDetails) {
		this.urlDetails = urlDetails;
	}

	public String getBidType() {
		return bidType;
	}

	public void setBidType(String bidType) {
		this.bidType = bidType;
	}

	public String getBidTypeString() {
		return bidTypeString;
	}

	public void setBidTypeString(String bidTypeString) {
		this.bidTypeString = bidTypeString;
	}

	public String getBookingId() {
		return bookingId;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public String getBookingDetailsId() {
		return bookingDetailsId;
	}

	public void setBookingDetailsId(String bookingDetailsId) {
		this.bookingDetailsId = bookingDetailsId;
	}

	public String getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(String changeStatus) {
		this.changeStatus = changeStatus;
	}

	public String getCharterCompanyId() {
		return charterCompanyId;
	}

	public void setCharterCompanyId(String charterCompanyId) {
		this.charterCompanyId = charterCompanyId;
	}

	public String getCharterCompanyName() {
		return charterCompanyName;
	}

	public void setCharterCompanyName(String charterCompanyName) {
		this.charterCompanyName = charterCompanyName;
	}

	public String getColorStatus() {
		return colorStatus;
	}

	public void setColorStatus(String colorStatus) {
		this.colorStatus = colorStatus;
	}

	public String getCombinationStatus() {
		return combinationStatus;
	}

	public void setCombinationStatus(String combinationStatus) {
		this.combinationStatus = combinationStatus;
	}

	public String getCommonStatus() {
		return commonStatus;
	}

	public void setCommonStatus(String commonStatus) {
		this.commonStatus = commonStatus;
	}

	public String getCrypt() {
		return crypt;
	}

	public void setCrypt(String crypt) {
		this.crypt = crypt;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getCustomMessage() {
		return customMessage;
	}

	/**
	 * Passing null here leaves the object unable to be written to XML, since customMessage is
	 * required.
	 */
	public void setCustomMessage(String customMessage) {
		this.customMessage = customMessage;
	}

	public String getEndingDate() {
		return endingDate;
	}

	public void setEndingDate(String endingDate) {
		this.endingDate = endingDate;
	}

	public String getFromAirfieldName() {
		return fromAirfieldName;
	}

	public void setFromAirfieldName(String fromAirfieldName) {
		this.fromAirfieldName = fromAirfieldName;
	}

	public String getFromCountry() {
		return fromCountry;
	}

	public void setFromCountry(String fromCountry) {
		this.fromCountry = fromCountry;
	}

	public String getFromIATA() {
		return fromIATA;
	}

	public void setFromIATA(String fromIATA) {
		this.fromIATA = fromIATA;
	}

	public String getFromICAO() {
		return fromICAO;
	}

	public void setFromICAO(String fromICAO) {
		this.fromICAO = fromICAO;
	}

	public String getToIATA() {
		return toIATA;
	}

	public void setToIATA(String toIATA) {
		this.toIATA = toIATA;
	}

	public String getToICAO() {
		return toICAO;
	}

	public void setToICAO(String toICAO) {
		this.toICAO = toICAO;
	}

	/**
	 * Returns 0.0f both when the element was absent and when the price really was zero.
	 */
	public float getGrossPriceCustomerDollar() {
		return grossPriceCustomerDollar;
	}

	/**
	 * Stores the float as given; a double argument needs an explicit cast and loses precision
	 * beyond float range.
	 */
	public void setGrossPriceCustomerDollar(float grossPriceCustomerDollar) {
		this.grossPriceCustomerDollar = grossPriceCustomerDollar;
	}

	public float getGrossPriceCustomerEuro() {
		return grossPriceCustomerEuro;
	}

	public void setGrossPriceCustomerEuro(float grossPriceCustomerEuro) {
		this.grossPriceCustomerEuro = grossPriceCustomerEuro;
	}

	public float getGrossPriceCustomerPound() {
		return grossPriceCustomerPound;
	}

	public void setGrossPriceCustomerPound(float grossPriceCustomerPound) {
		this.grossPriceCustomerPound = grossPriceCustomerPound;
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

	public String getLegNo() {
		return legNo;
	}

	public void setLegNo(String legNo) {
		this.legNo = legNo;
	}

	public String getNumberOfSeats() {
		return numberOfSeats;
	}

	public void setNumberOfSeats(String numberOfSeats) {
		this.numberOfSeats = numberOfSeats;
	}

	public String getNumberPassengers() {
		return numberPassengers;
	}

	public void setNumberPassengers(String numberPassengers) {
		this.numberPassengers = numberPassengers;
	}

	public String getPicCount() {
		return picCount;
	}

	public void setPicCount(String picCount) {
		this.picCount = picCount;
	}

	public String getPictureAircraft() {
		return pictureAircraft;
	}

	public void setPictureAircraft(String pictureAircraft) {
		this.pictureAircraft = pictureAircraft;
	}

	public String getRefPFNo() {
		return refPFNo;
	}

	public void setRefPFNo(String refPFNo) {
		this.refPFNo = refPFNo;
	}

	public String getRegistrationNumber() {
		return registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}

	public String getReturnTripFlag() {
		return returnTripFlag;
	}

	public void setReturnTripFlag(String returnTripFlag) {
		this.returnTripFlag = returnTripFlag;
	}

	public String getReturnedBidId() {
		return returnedBidId;
	}

	public void setReturnedBidId(String returnedBidId) {
		this.returnedBidId = returnedBidId;
	}

	public String getToCountry() {
		return toCountry;
	}

	public void setToCountry(String toCountry) {
		this.toCountry = toCountry;
	}

	public String getUnavailableStaus() {
		return unavailableStaus;
	}

	public void setUnavailableStaus(String unavailableStaus) {
		this.unavailableStaus = unavailableStaus;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getVspsite() {
		return vspsite;
	}

	public void setVspsite(String vspsite) {
		this.vspsite = vspsite;
	}

	public String getYearOfManufacture() {
		return yearOfManufacture;
	}

	public void setYearOfManufacture(String yearOfManufacture) {
		this.yearOfManufacture = yearOfManufacture;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it alter this
	 * model. It returns null when no entries were read.
	 */
	public List<PFBiddingDetails> getBiddingDetailsList() {
		return biddingDetailsList;
	}

	/**
	 * Stores the given reference without copying, so later changes to the caller's list show up
	 * here and in any XML written from this object.
	 */
	public void setBiddingDetailsList(List<PFBiddingDetails> biddingDetailsList) {
		this.biddingDetailsList = biddingDetailsList;
	}

	public List<PFBookingDetails> getBookingDetailsList() {
		return bookingDetailsList;
	}

	/**
	 * Same sharing as setBiddingDetailsList: the caller's list becomes this model's list, and null
	 * clears the entries so that none are written.
	 */
	public void setBookingDetailsList(List<PFBookingDetails> bookingDetailsList) {
		this.bookingDetailsList = bookingDetailsList;
	}

	public String getAircraftGroupType() {
		return aircraftGroupType;
	}

	/**
	 * Like the other setters it accepts null, which simply omits the optional element when the
	 * object is written to XML.
	 */
	public void setAircraftGroupType(String aircraftGroupType) {
		this.aircraftGroupType = aircraftGroupType;
	}

	public String getYearRefurbished() {
		return yearRefurbished;
	}

	/**
	 * Stored as raw text with no check that it is a year or that it is not earlier than
	 * yearOfManufacture.
	 */
	public void setYearRefurbished(String yearRefurbished) {
		this.yearRefurbished = yearRefurbished;
	}

}
