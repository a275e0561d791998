/*
 * Holds one bidding record read from an XML response by the Simple XML framework. Each field is
 * bound to an element of the same name. None of them is required, and unmatched elements are
 * skipped, so a partial response still yields an object whose missing values keep their Java
 * defaults. Nested inline lists carry booking details, pictures, fuel stops and further records of
 * this same type, so the structure can recurse to any depth the XML has. The getters and setters
 * pass values through unchanged, with no checks or conversion, and most prices, counts and dates
 * stay as the server's text. The class is Serializable, which only works if every list and list
 * element it holds is serializable as well.
 */
package pfly.android.api.models.biddingflights;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.api.models.bookedflights.PFPicture;

/**
 * With strict set to false, XML elements and attributes that have no matching field are ignored
 * during reading instead of raising an exception, so extra tags in a response do not stop this
 * object from being built.
 */
@Root(strict = false)
public class PFBiddingDetails implements Serializable {
	
	/**
	 * required = false on every element means a missing tag leaves the field at its default: null
	 * for each String, 0 for the int and 0.0f for the floats. Any getter here can therefore return
	 * null or zero for a perfectly valid response.
	 */
	@Element(name = "subId", required = false)
	private String subId;
	
	@Element(name = "currencyTypeCC", required = false)
	private String currencyTypeCC;
	
	@Element(name = "bidCount", required = false)
	private String bidCount;
	
	@Element(name = "bidPriceDollar", required = false)
	private String bidPriceDollar;
	
	/**
	 * inline = true means each booking detail appears as a repeated bookingDetailsList element
	 * directly inside this record, with no wrapping element around the group. If no such element
	 * is present, the field is never assigned and stays null rather than becoming an empty list.
	 */
	@ElementList(entry = "bookingDetailsList", inline = true, required = false)
	private List<PFBookingDetails> bookingDetailsList;

	/**
	 * Same inline binding for pictures: each picture is a separate pictureList element. The field
	 * is null when none are sent, so picCount and the size of this list are read independently and
	 * are not reconciled by this class.
	 */
	@ElementList(entry = "pictureList", inline = true, required = false)
	private List<PFPicture> pictureList;
	
	@Element(name = "picCount", required = false)
	private String picCount;

	/**
	 * The annotation name must match the server's tag letter for letter, because Simple matches by
	 * this name. The Java field can be renamed freely, but changing the annotation string would
	 * stop the value from being read.
	 */
	@Element(name = "unavailableStaus", required = false)
	private String unavailableStaus;
	
	@Element(name = "commonStatus", required = false)
	private String commonStatus;

	@Element(name = "aircraftGroupId", required = false)
	private String aircraftGroupId;

	@Element(name = "aircraftIdSelected", required = false)
	private String aircraftIdSelected;

	@Element(name = "aircraftStatus", required = false)
	private String aircraftStatus;

	@Element(name = "aircraftType", required = false)
	private String aircraftType;
	
	@Element(name = "bidTypeString", required = false)
	private String bidTypeString;

	@Element(name = "arrivalAirfieldId", required = false)
	private String arrivalAirfieldId;

	@Element(name = "bidEndDate", required = false)
	private String bidEndDate;

	@Element(name = "bidPriceEuro", required = false)
	private String bidPriceEuro;

	@Element(name = "bidPricePound", required = false)
	private String bidPricePound;

	@Element(name = "bidRequestStatus", required = false)
	private String bidRequestStatus;

	/**
	 * bidType is parsed into an int, so an absent tag gives 0, which cannot be told apart from an
	 * explicit 0. Text that is not a valid integer makes the whole read fail, not just this field.
	 */
	@Element(name = "bidType", required = false)
	private int bidType;

	@Element(name = "biddingRequestId", required = false)
	private String biddingRequestId;

	@Element(name = "bookingDetailsId", required = false)
	private String bookingDetailsId;

	@Element(name = "bookingId", required = false)
	private String bookingId;

	@Element(name = "changeStatus", required = false)
	private String changeStatus;

	@Element(name = "charterCompanyId", required = false)
	private String charterCompanyId;

	@Element(name = "combinationStatus", required = false)
	private String combinationStatus;

	@Element(name = "currencyType", required = false)
	private String currencyType;

	@Element(name = "customMessage", required = false)
	private String customMessage;

	@Element(name = "departureAirfieldId", required = false)
	private String departureAirfieldId;

	@Element(name = "fleetNo", required = false)
	private String fleetNo;

	/**
	 * This list holds records of this same class with the same bindings, so a record can contain
	 * records, each of which can contain more. Code walking the tree must check for null at every
	 * level, because a level with no entries leaves this field null.
	 */
	@ElementList(entry = "biddingDetailsList", inline = true, required = false)
	private List<PFBiddingDetails> biddingDetailsList;

	/**
	 * Fuel stops are bound as repeated fuelStopList elements. Their element type must be
	 * serializable for this class's own serialization to succeed.
	 */
	@ElementList(entry = "fuelStopList", inline = true, required = false)
	private List<PFFuelSop> fuelStopList;

	@Element(name = "fromAirfieldName", required = false)
	private String fromAirfieldName;

	@Element(name = "fromCountry", required = false)
	private String fromCountry;

	@Element(name = "fromIATA", required = false)
	private String fromIATA;

	@Element(name = "fromICAO", required = false)
	private String fromICAO;

	@Element(name = "toIATA", required = false)
	private String toIATA;

	@Element(name = "toICAO", required = false)
	private String toICAO;

	/**
	 * The three gross customer prices are the only prices stored as float. An absent tag gives
	 * 0.0f. A float keeps about seven significant digits, so for example the text 12345678.9 is
	 * stored as 12345679.0. The String price fields keep the server's exact text instead.
	 */
	@Element(name = "grossPriceCustomerDollar", required = false)
	private float grossPriceCustomerDollar;

	@Element(name = "grossPriceCustomerEuro", required = false)
	private float grossPriceCustomerEuro;

	@Element(name = "grossPriceCustomerPound", required = false)
	private float grossPriceCustomerPound;

	/**
	 * Kept as text, with no boolean conversion here. Whatever values the server sends pass through
	 * unchanged, and interpreting them is left to the caller.
	 */
	@Element(name = "isFuelstop", required = false)
	private String isFuelstop;

	@Element(name = "journeyType", required = false)
	private String journeyType;
	
	@Element(name = "flightCompany", required = false)
	private String flightCompany;
	
	@Element(name = "colorStatus", required = false)
	private String colorStatus;

	@Element(name = "legNo", required = false)
	private String legNo;

	@Element(name = "numberOfSeats", required = false)
	private String numberOfSeats;

	@Element(name = "numberPassengers", required = false)
	private String numberPassengers;

	@Element(name = "pictureAircraft", required = false)
	private String pictureAircraft;

	@Element(name = "refPFNo", required = false)
	private String refPFNo;

	@Element(name = "registrationNumber", required = false)
	private String registrationNumber;

	@Element(name = "returnTripFlag", required = false)
	private String returnTripFlag;

	@Element(name = "returnedBidId", required = false)
	private String returnedBidId;

	@Element(name = "startingDate", required = false)
	private String startingDate;

	@Element(name = "title", required = false)
	private String title;

	@Element(name = "toAirfieldName", required = false)
	private String toAirfieldName;

	@Element(name = "toCountry", required = false)
	private String toCountry;

	/**
	 * Stored as a String, like the other dates and times in this record. No parsing into a number
	 * or date takes place in this class, so a malformed value only surfaces wherever a caller
	 * converts it.
	 */
	@Element(name = "unixTimeStamp", required = false)
	private String unixTimeStamp;
	
	
	@Element(name = "yearOfManufacture", required = false)
	private String yearOfManufacture;

	@Element(name = "yearRefurbished", required = false)
	private String yearRefurbished;
	
	@Element(name = "fuelLegDetails", required = false)
	private String fuelLegDetails;
		
	@Element(name = "costPerJourneyDollar", required = false)
	private String costPerJourneyDollar;
	
	@Element(name = "costPerJourneyEuro", required = false)
	private String costPerJourneyEuro;
	
	@Element(name = "costPerJourneyPound", required = false)
	private String costPerJourneyPound;
	
	/**
	 * The formatted prices are held as received. Unlike the float gross prices they support no
	 * arithmetic, and they need not agree numerically with the other price fields, since nothing
	 * here derives one from another.
	 */
	@Element(name = "formatedPriceDollar", required = false)
	private String formatedPriceDollar;
	
	@Element(name = "formatedPriceEuro", required = false)
	private String formatedPriceEuro;
	
	@Element(name = "formatedPricePound", required = false)
	private String formatedPricePound;
	
	@Element(name = "percentageCostDollar", required = false)
	private String percentageCostDollar;
	
	@Element(name = "percentageCostEuro", required = false)
	private String percentageCostEuro;
	
	@Element(name = "percentageCostPound", required = false)
	private String percentageCostPound;
	
	@Element(name = "legStartDate", required = false)
	private String legStartDate;
	
	@Element(name = "timeRe", required = false)
	private String timeRe;
	
	@Element(name = "bookingDate", required = false)
	private String bookingDate;
	
	@Element(name = "timeReMin", required = false)
	private String timeReMin;
	
	
	/**
	 * Fixed identifier checked by Java serialization when reading an instance back. Changing it
	 * makes earlier serialized instances fail to load with an InvalidClassException. Keeping it
	 * lets compatible field additions still load, with new fields left at their defaults.
	 */
	private static final long serialVersionUID = 543644659096670970L;


	/**
	 * This getter, like every String getter below, returns the stored text exactly as read or set:
	 * null if the tag was missing, and never trimmed or parsed.
	 */
	public String getCostPerJourneyDollar() {
		return costPerJourneyDollar;
	}

	public void setCostPerJourneyDollar(String costPerJourneyDollar) {
		this.costPerJourneyDollar = costPerJourneyDollar;
	}

	public String getCostPerJourneyEuro() {
		return costPerJourneyEuro;
	}

	public void setCostPerJourneyEuro(String costPerJourneyEuro) {
		this.costPerJourneyEuro = costPerJourneyEuro;
	}

	public String getCurrencyTypeCC() {
		return currencyTypeCC;
	}

	public void setCurrencyTypeCC(String currencyTypeCC) {
		this.currencyTypeCC = currencyTypeCC;
	}

	public String getCostPerJourneyPound() {
		return costPerJourneyPound;
	}

	public void setCostPerJourneyPound(String costPerJourneyPound) {
		this.costPerJourneyPound = costPerJourneyPound;
	}

	public String getFormatedPriceDollar() {
		return formatedPriceDollar;
	}

	public void setFormatedPriceDollar(String formatedPriceDollar) {
		this.formatedPriceDollar = formatedPriceDollar;
	}

	public String getFormatedPriceEuro() {
		return formatedPriceEuro;
	}

	public void setFormatedPriceEuro(String formatedPriceEuro) {
		this.formatedPriceEuro = formatedPriceEuro;
	}

	public String getFormatedPricePound() {
		return formatedPricePound;
	}

	public void setFormatedPricePound(String formatedPricePound) {
		this.formatedPricePound = formatedPricePound;
	}

	public String getFuelLegDetails() {
		return fuelLegDetails;
	}

	public void setFuelLegDetails(String fuelLegDetails) {
		this.fuelLegDetails = fuelLegDetails;
	}

	public String getPercentageCostDollar() {
		return percentageCostDollar;
	}

	public void setPercentageCostDollar(String percentageCostDollar) {
		this.percentageCostDollar = percentageCostDollar;
	}

	public String getPercentageCostEuro() {
		return percentageCostEuro;
	}

	public void setPercentageCostEuro(String percentageCostEuro) {
		this.percentageCostEuro = percentageCostEuro;
	}

	public String getPercentageCostPound() {
		return percentageCostPound;
	}

	public void setPercentageCostPound(String percentageCostPound) {
		this.percentageCostPound = percentageCostPound;
	}

	public String getLegStartDate() {
		return legStartDate;
	}

	public void setLegStartDate(String legStartDate) {
		this.legStartDate = legStartDate;
	}

	public String getTimeRe() {
		return timeRe;
	}

	public void setTimeRe(String timeRe) {
		this.timeRe = timeRe;
	}

	public String getBookingDate() {
		return bookingDate;
	}

	public void setBookingDate(String bookingDate) {
		this.bookingDate = bookingDate;
	}

	public String getTimeReMin() {
		return timeReMin;
	}

	public void setTimeReMin(String timeReMin) {
		this.timeReMin = timeReMin;
	}

	public String getUnavailableStaus() {
		return unavailableStaus;
	}

	public void setUnavailableStaus(String unavailableStaus) {
		this.unavailableStaus = unavailableStaus;
	}

	public String getCommonStatus() {
		return commonStatus;
	}

	public void setCommonStatus(String commonStatus) {
		this.commonStatus = commonStatus;
	}

	public String getColorStatus() {
		return colorStatus;
	}

	public void setColorStatus(String colorStatus) {
		this.colorStatus = colorStatus;
	}

	public String getFlightCompany() {
		return flightCompany;
	}

	public void setFlightCompany(String flightCompany) {
		this.flightCompany = flightCompany;
	}

	public String getBidTypeString() {
		return bidTypeString;
	}

	public void setBidTypeString(String bidTypeString) {
		this.bidTypeString = bidTypeString;
	}

	public String getAircraftGroupId() {
		return aircraftGroupId;
	}

	public void setAircraftGroupId(String aircraftGroupId) {
		this.aircraftGroupId = aircraftGroupId;
	}

	public String getAircraftIdSelected() {
		return aircraftIdSelected;
	}

	public void setAircraftIdSelected(String aircraftIdSelected) {
		this.aircraftIdSelected = aircraftIdSelected;
	}

	public String getAircraftStatus() {
		return aircraftStatus;
	}

	public void setAircraftStatus(String aircraftStatus) {
		this.aircraftStatus = aircraftStatus;
	}

	public String getAircraftType() {
		return aircraftType;
	}

	public void setAircraftType(String aircraftType) {
		this.aircraftType = aircraftType;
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

	public String getBidEndDate() {
		return bidEndDate;
	}

	public void setBidEndDate(String bidEndDate) {
		this.bidEndDate = bidEndDate;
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

	/**
	 * Returns 0 both when the server sent 0 and when the bidType tag was absent.
	 */
	public int getBidType() {
		return bidType;
	}

	public void setBidType(int bidType) {
		this.bidType = bidType;
	}

	public String getBiddingRequestId() {
		return biddingRequestId;
	}

	public void setBiddingRequestId(String biddingRequestId) {
		this.biddingRequestId = biddingRequestId;
	}

	public String getBookingDetailsId() {
		return bookingDetailsId;
	}

	public void setBookingDetailsId(String bookingDetailsId) {
		this.bookingDetailsId = bookingDetailsId;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing items through the result
	 * changes this record. It is null when the response had no bookingDetailsList entries.
	 */
	public List<PFBookingDetails> getBookingDetailsList() {
		return bookingDetailsList;
	}

	/**
	 * Stores the caller's list reference directly, so later changes the caller makes to that list
	 * also show through this record.
	 */
	public void setBookingDetailsList(List<PFBookingDetails> bookingDetailsList) {
		this.bookingDetailsList = bookingDetailsList;
	}

	/**
	 * Gives the nested records of this same type. The result may be null, and each element may
	 * hold its own nested list in turn.
	 */
	public List<PFBiddingDetails> getBiddingDetailsList() {
		return biddingDetailsList;
	}

	public void setBiddingDetailsList(List<PFBiddingDetails> biddingDetailsList) {
		this.biddingDetailsList = biddingDetailsList;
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

	public String getCharterCompanyId() {
		return charterCompanyId;
	}

	public void setCharterCompanyId(String charterCompanyId) {
		this.charterCompanyId = charterCompanyId;
	}

	public String getCombinationStatus() {
		return combinationStatus;
	}

	public void setCombinationStatus(String combinationStatus) {
		this.combinationStatus = combinationStatus;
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

	public void setCustomMessage(String customMessage) {
		this.customMessage = customMessage;
	}

	public String getDepartureAirfieldId() {
		return departureAirfieldId;
	}

	public void setDepartureAirfieldId(String departureAirfieldId) {
		this.departureAirfieldId = departureAirfieldId;
	}

	public String getFleetNo() {
		return fleetNo;
	}

	public void setFleetNo(String fleetNo) {
		this.fleetNo = fleetNo;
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
	 * Returns 0.0f when the tag was absent, the same value as an explicit zero price, so this
	 * cannot be used to detect a missing price.
	 */
	public float getGrossPriceCustomerDollar() {
		return grossPriceCustomerDollar;
	}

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
	
	/**
	 * Returns the live picture list or null. Its size is not checked against picCount anywhere in
	 * this class.
	 */
	public List<PFPicture> getPictureList() {
		return pictureList;
	}

	public void setPictureList(List<PFPicture> pictureList) {
		this.pictureList = pictureList;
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

	public String getStartingDate() {
		return startingDate;
	}

	public void setStartingDate(String startingDate) {
		this.startingDate = startingDate;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getToAirfieldName() {
		return toAirfieldName;
	}

	public void setToAirfieldName(String toAirfieldName) {
		this.toAirfieldName = toAirfieldName;
	}

	public String getToCountry() {
		return toCountry;
	}

	public void setToCountry(String toCountry) {
		this.toCountry = toCountry;
	}

	public String getUnixTimeStamp() {
		return unixTimeStamp;
	}

	public void setUnixTimeStamp(String unixTimeStamp) {
		this.unixTimeStamp = unixTimeStamp;
	}

	public String getYearOfManufacture() {
		return yearOfManufacture;
	}

	public void setYearOfManufacture(String yearOfManufacture) {
		this.yearOfManufacture = yearOfManufacture;
	}

	public String getYearRefurbished() {
		return yearRefurbished;
	}

	public void setYearRefurbished(String yearRefurbished) {
		this.yearRefurbished = yearRefurbished;
	}

	/**
	 * Returns the live fuel stop list or null. isFuelstop and fuelLegDetails are separate text
	 * values, and nothing here keeps them consistent with this list.
	 */
	public List<PFFuelSop> getFuelStopList() {
		return fuelStopList;
	}

	public void setFuelStopList(List<PFFuelSop> fuelStopList) {
		this.fuelStopList = fuelStopList;
	}

}
