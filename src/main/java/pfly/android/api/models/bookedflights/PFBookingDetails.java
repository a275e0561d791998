package pfly.android.api.models.bookedflights;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One booking record as read from XML by Simple. With strict=false the reader skips any element
 * that has no matching field, so extra elements in a response do not make parsing throw. Every
 * field is also marked required=false, so a missing element leaves its field null, and any getter
 * here may return null. The same type serves both the outer record and each nested entry in
 * bookingDetailsList.
 */
@Root(strict = false)
public class PFBookingDetails implements Serializable {

	/**
	 * Keep this number fixed so instances written with Java serialization can still be read after
	 * fields are added. Changing it makes previously serialized instances fail to load with
	 * InvalidClassException. Changing the type of an existing field is incompatible even when the
	 * number stays the same.
	 */
	private static final long serialVersionUID = 4436542590919707069L;

	/**
	 * The name attribute, not the Java field name, binds each field to its element. Fields can be
	 * renamed freely, but each name string must match the element name in the XML exactly,
	 * including case. Fields are bound by reflection, so their order in the class has no effect on
	 * parsing.
	 */
	@Element(name = "address1", required = false)
	private String address1;

	/**
	 * Accessor position in the file does not matter, since binding uses the annotated fields.
	 * These read and write the arrivalDate and aircraftTitle fields declared further down.
	 */
	public String getAircraftTitle() {
		// This may be null when the element was absent from the XML.
		return aircraftTitle;
	}

	public void setAircraftTitle(String aircraftTitle) {
		this.aircraftTitle = aircraftTitle;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	@Element(name = "address2", required = false)
	private String address2;

	@Element(name = "adminApproveStatus", required = false)
	private String adminApproveStatus;

	@Element(name = "aircraftGroupId", required = false)
	private String aircraftGroupId;

	@Element(name = "aircraftGroupType", required = false)
	private String aircraftGroupType;

	@Element(name = "aircraftIdSelected", required = false)
	private String aircraftIdSelected;

	@Element(name = "aircraftStatus", required = false)
	private String aircraftStatus;

	@Element(name = "aircraftType", required = false)
	private String aircraftType;

	@Element(name = "arrivalAirfieldId", required = false)
	private String arrivalAirfieldId;
	
	@Element(name = "arrivalDate", required = false)
	private String arrivalDate;

	@Element(name = "aircraftTitle", required = false)
	private String aircraftTitle;
	
	/**
	 * Counts are kept as raw text. Callers must parse them and handle both null and non-numeric
	 * values, since nothing here validates the content.
	 */
	@Element(name = "bidCount", required = false)
	private String bidCount;

	@Element(name = "bidEndDate", required = false)
	private String bidEndDate;

	/**
	 * Each currency amount is a separate string. Setting one does not update the others, and
	 * nothing in this class ties them to currencyType.
	 */
	@Element(name = "bidPriceDollar", required = false)
	private String bidPriceDollar;

	@Element(name = "bidPriceEuro", required = false)
	private String bidPriceEuro;

	@Element(name = "bidPricePound", required = false)
	private String bidPricePound;

	@Element(name = "bidRequestStatus", required = false)
	private String bidRequestStatus;

	@Element(name = "bidType", required = false)
	private String bidType;

	@Element(name = "biddingRequestId", required = false)
	private String biddingRequestId;

	@Element(name = "bookingDetailsId", required = false)
	private String bookingDetailsId;

	/**
	 * With inline=true, child records appear as repeated bookingDetailsList elements directly
	 * inside this record's element, with no wrapping element. Each entry is parsed as another
	 * PFBookingDetails under the same lenient rules. When no such element is present the field
	 * stays null rather than becoming an empty list. How deep the nesting goes is set only by the
	 * document.
	 */
	@ElementList(entry="bookingDetailsList", inline=true, required=false) 
	private List<PFBookingDetails> bookingDetailsList;

	@Element(name = "bookingId", required = false)
	private String bookingId;

	@Element(name = "changeStatus", required = false)
	private String changeStatus;

	@Element(name = "charterCompanyId", required = false)
	private String charterCompanyId;

	/**
	 * This field's accessors are getCompanyName and setCompanyName. They do not follow the field
	 * name the way every other accessor here does.
	 */
	@Element(name="charterCompanyName",required = false)
	private String charterCompanyName;
	
	
	@Element(name="charterEmail",required = false)
	private String charterEmail;
	@Element(name="charterTelephoneNumber",required = false)
	private String charterTelephoneNumber;
	
	
	
	@Element(name = "combinationStatus", required = false)
	private String combinationStatus;

	@Element(name = "contractApproveStatus", required = false)
	private String contractApproveStatus;

	@Element(name = "currencyType", required = false)
	private String currencyType;

	@Element(name = "customMessage", required = false)
	private String customMessage;

	@Element(name = "departureAirfieldId", required = false)
	private String departureAirfieldId;

	@Element(name = "email", required = false)
	private String email;

	@Element(name = "endingTime", required = false)
	private String endingTime;

	@Element(name = "firstName", required = false)
	private String firstName;

	@Element(name = "fleetNo", required = false)
	private String fleetNo;

	@Element(name = "flightApproveStatus", required = false)
	private String flightApproveStatus;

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
	 * The gross customer price follows the same rule: three independent text values, with no
	 * conversion or consistency check between them.
	 */
	@Element(name = "grossPriceCustomerDollar", required = false)
	private String grossPriceCustomerDollar;

	@Element(name = "grossPriceCustomerEuro", required = false)
	private String grossPriceCustomerEuro;

	@Element(name = "grossPriceCustomerPound", required = false)
	private String grossPriceCustomerPound;

	@Element(name = "invoiceApproveStatus", required = false)
	private String invoiceApproveStatus;

	/**
	 * Flags are stored as text, not boolean. Compare them as strings and treat null as absent,
	 * because no parsing or default is applied here.
	 */
	@Element(name = "isFuelstop", required = false)
	private String isFuelstop;

	@Element(name = "isSelectedBid", required = false)
	private String isSelectedBid;

	@Element(name = "journeyType", required = false)
	private String journeyType;

	/**
	 * The leg number is kept as text. Sorting legs needs a numeric parse, because string order
	 * puts "10" before "2".
	 */
	@Element(name = "legNo", required = false)
	private String legNo;

	@Element(name = "movedFromUserId", required = false)
	private String movedFromUserId;

	/**
	 * Seat count and passenger count are both text. Nothing here checks them against each other or
	 * against the size of passengerDetailsList.
	 */
	@Element(name = "numberOfSeats", required = false)
	private String numberOfSeats;

	@Element(name = "numberPassengers", required = false)
	private String numberPassengers;

	/**
	 * Passenger entries are inline in the same way as bookingDetailsList, and the field stays null
	 * when none are present. PFPassengerDetails must be serializable, or serializing this object
	 * with a non-empty list throws NotSerializableException.
	 */
	@ElementList(entry="passengerDetailsList", inline=true, required=false) 
	private List<PFPassengerDetails> passengerDetailsList;

	@Element(name = "paymentId", required = false)
	private String paymentId;

	@Element(name = "paymentMode", required = false)
	private String paymentMode;

	@Element(name = "paymentSettledAmount", required = false)
	private String paymentSettledAmount;

	@Element(name = "paymentStatus", required = false)
	private String paymentStatus;

	@Element(name = "picCount", required = false)
	private String picCount;

	@Element(name = "pictureAircraft", required = false)
	private String pictureAircraft;

	/**
	 * Picture entries follow the same inline rule and are null when absent. PFPicture must be
	 * serializable for the same reason as the passenger entries.
	 */
	@ElementList(entry="pictureList", inline=true, required=false) 
	private List<PFPicture> pictureList;

	@Element(name = "profileId", required = false)
	private String profileId;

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

	@Element(name = "startingTime", required = false)
	private String startingTime;

	@Element(name = "subId", required = false)
	private String subId;

	@Element(name = "surName", required = false)
	private String surName;

	@Element(name = "telephoneNumber", required = false)
	private String telephoneNumber;

	@Element(name = "termsApproveStatus", required = false)
	private String termsApproveStatus;

	@Element(name = "title", required = false)
	private String title;

	@Element(name = "toAirfieldName", required = false)
	private String toAirfieldName;

	@Element(name = "toCountry", required = false)
	private String toCountry;

	/**
	 * The timestamp is kept as text and must be parsed to a number before use. No unit or
	 * time-zone conversion happens in this class.
	 */
	@Element(name = "unixTimeStamp", required = false)
	private String unixTimeStamp;

	@Element(name = "userId", required = false)
	private String userId;

	/**
	 * Despite its name, this is mapped as a single text element, not a list. It is a separate
	 * field from userRequirements, and the two are set independently.
	 */
	@Element(name = "userRequirementList", required = false)
	private String userRequirementList;

	@Element(name = "userRequirements", required = false)
	private String userRequirements;

	@Element(name = "websiteAddress", required = false)
	private String websiteAddress;

	@Element(name = "yearOfManufacture", required = false)
	private String yearOfManufacture;

	@Element(name = "yearRefurbished", required = false)
	private String yearRefurbished;

	/**
	 * @return the address1
	 */
	public String getAddress1() {
		return address1;
	}

	/**
	 * @param address1 the address1 to set
	 */
	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	/**
	 * @return the address2
	 */
	public String getAddress2() {
		return address2;
	}

	/**
	 * @param address2 the address2 to set
	 */
	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	/**
	 * @return the adminApproveStatus
	 */
	public String getAdminApproveStatus() {
		return adminApproveStatus;
	}

	/**
	 * @param adminApproveStatus the adminApproveStatus to set
	 */
	public void setAdminApproveStatus(String adminApproveStatus) {
		this.adminApproveStatus = adminApproveStatus;
	}

	/**
	 * @return the aircraftGroupId
	 */
	public String getAircraftGroupId() {
		return aircraftGroupId;
	}

	/**
	 * @param aircraftGroupId the aircraftGroupId to set
	 */
	public void setAircraftGroupId(String aircraftGroupId) {
		this.aircraftGroupId = aircraftGroupId;
	}

	/**
	 * @return the aircraftGroupType
	 */
	public String getAircraftGroupType() {
		return aircraftGroupType;
	}

	/**
	 * @param aircraftGroupType the aircraftGroupType to set
	 */
	public void setAircraftGroupType(String aircraftGroupType) {
		this.aircraftGroupType = aircraftGroupType;
	}

	/**
	 * @return the aircraftIdSelected
	 */
	public String getAircraftIdSelected() {
		return aircraftIdSelected;
	}

	/**
	 * @param aircraftIdSelected the aircraftIdSelected to set
	 */
	public void setAircraftIdSelected(String aircraftIdSelected) {
		this.aircraftIdSelected = aircraftIdSelected;
	}

	/**
	 * @return the aircraftStatus
	 */
	public String getAircraftStatus() {
		return aircraftStatus;
	}

	/**
	 * @param aircraftStatus the aircraftStatus to set
	 */
	public void setAircraftStatus(String aircraftStatus) {
		this.aircraftStatus = aircraftStatus;
	}

	/**
	 * @return the aircraftType
	 */
	public String getAircraftType() {
		return aircraftType;
	}

	/**
	 * @param aircraftType the aircraftType to set
	 */
	public void setAircraftType(String aircraftType) {
		this.aircraftType = aircraftType;
	}

	/**
	 * @return the arrivalAirfieldId
	 */
	public String getArrivalAirfieldId() {
		return arrivalAirfieldId;
	}

	/**
	 * @param arrivalAirfieldId the arrivalAirfieldId to set
	 */
	public void setArrivalAirfieldId(String arrivalAirfieldId) {
		this.arrivalAirfieldId = arrivalAirfieldId;
	}

	/**
	 * @return the bidCount
	 */
	public String getBidCount() {
		return bidCount;
	}

	/**
	 * @param bidCount the bidCount to set
	 */
	public void setBidCount(String bidCount) {
		this.bidCount = bidCount;
	}

	/**
	 * @return the bidEndDate
	 */
	public String getBidEndDate() {
		return bidEndDate;
	}

	/**
	 * @param bidEndDate the bidEndDate to set
	 */
	public void setBidEndDate(String bidEndDate) {
		this.bidEndDate = bidEndDate;
	}

	/**
	 * @return the bidPriceDollar
	 */
	public String getBidPriceDollar() {
		return bidPriceDollar;
	}

	/**
	 * @param bidPriceDollar the bidPriceDollar to set
	 */
	public void setBidPriceDollar(String bidPriceDollar) {
		this.bidPriceDollar = bidPriceDollar;
	}

	/**
	 * @return the bidPriceEuro
	 */
	public String getBidPriceEuro() {
		return bidPriceEuro;
	}

	/**
	 * @param bidPriceEuro the bidPriceEuro to set
	 */
	public void setBidPriceEuro(String bidPriceEuro) {
		this.bidPriceEuro = bidPriceEuro;
	}

	/**
	 * @return the bidPricePound
	 */
	public String getBidPricePound() {
		return bidPricePound;
	}

	/**
	 * @param bidPricePound the bidPricePound to set
	 */
	public void setBidPricePound(String bidPricePound) {
		this.bidPricePound = bidPricePound;
	}

	/**
	 * @return the bidRequestStatus
	 */
	public String getBidRequestStatus() {
		return bidRequestStatus;
	}

	/**
	 * @param bidRequestStatus the bidRequestStatus to set
	 */
	public void setBidRequestStatus(String bidRequestStatus) {
		this.bidRequestStatus = bidRequestStatus;
	}

	/**
	 * @return the bidType
	 */
	public String getBidType() {
		return bidType;
	}

	/**
	 * @param bidType the bidType to set
	 */
	public void setBidType(String bidType) {
		this.bidType = bidType;
	}

	/**
	 * @return the biddingRequestId
	 */
	public String getBiddingRequestId() {
		return biddingRequestId;
	}

	/**
	 * @param biddingRequestId the biddingRequestId to set
	 */
	public void setBiddingRequestId(String biddingRequestId) {
		this.biddingRequestId = biddingRequestId;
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
	 * @return the bookingDetailsList
	 */
	public List<PFBookingDetails> getBookingDetailsList() {
		// This returns the stored list itself, not a copy, so changes made by the caller alter
		// this record. The result is null when the XML had no nested entries.
		return bookingDetailsList;
	}

	/**
	 * @param bookingDetailsList the bookingDetailsList to set
	 */
	public void setBookingDetailsList(List<PFBookingDetails> bookingDetailsList) {
		// The passed list is stored by reference, so later changes to it by the caller show up
		// here. It must be serializable for this object to serialize.
		this.bookingDetailsList = bookingDetailsList;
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
	 * @return the changeStatus
	 */
	public String getChangeStatus() {
		return changeStatus;
	}

	/**
	 * @param changeStatus the changeStatus to set
	 */
	public void setChangeStatus(String changeStatus) {
		this.changeStatus = changeStatus;
	}

	/**
	 * @return the charterCompanyId
	 */
	public String getCharterCompanyId() {
		return charterCompanyId;
	}

	/**
	 * @param charterCompanyId the charterCompanyId to set
	 */
	public void setCharterCompanyId(String charterCompanyId) {
		this.charterCompanyId = charterCompanyId;
	}

	
	/**
	 * @return the charterEmail
	 */
	public String getCharterEmail() {
		return charterEmail;
	}

	/**
	 * @param charterEmail the charterEmail to set
	 */
	public void setCharterEmail(String charterEmail) {
		this.charterEmail = charterEmail;
	}

	/**
	 * @return the charterTelephoneNumber
	 */
	public String getCharterTelephoneNumber() {
		return charterTelephoneNumber;
	}

	/**
	 * @param charterTelephoneNumber the charterTelephoneNumber to set
	 */
	public void setCharterTelephoneNumber(String charterTelephoneNumber) {
		this.charterTelephoneNumber = charterTelephoneNumber;
	}

	/**
	 * @return the combinationStatus
	 */
	public String getCombinationStatus() {
		return combinationStatus;
	}

	/**
	 * @param combinationStatus the combinationStatus to set
	 */
	public void setCombinationStatus(String combinationStatus) {
		this.combinationStatus = combinationStatus;
	}

	/**
	 * @return the charterCompanyName
	 */
	public String getCompanyName() {
		// The accessor pair is named getCompanyName and setCompanyName, yet it reads and writes
		// charterCompanyName. Code that looks for getCharterCompanyName will not find it.
		return charterCompanyName;
	}

	/**
	 * @param charterCompanyName the charterCompanyName to set
	 */
	public void setCompanyName(String charterCompanyName) {
		this.charterCompanyName = charterCompanyName;
	}

	/**
	 * @return the contractApproveStatus
	 */
	public String getContractApproveStatus() {
		return contractApproveStatus;
	}

	/**
	 * @param contractApproveStatus the contractApproveStatus to set
	 */
	public void setContractApproveStatus(String contractApproveStatus) {
		this.contractApproveStatus = contractApproveStatus;
	}

	/**
	 * @return the currencyType
	 */
	public String getCurrencyType() {
		return currencyType;
	}

	/**
	 * @param currencyType the currencyType to set
	 */
	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	/**
	 * @return the customMessage
	 */
	public String getCustomMessage() {
		return customMessage;
	}

	/**
	 * @param customMessage the customMessage to set
	 */
	public void setCustomMessage(String customMessage) {
		this.customMessage = customMessage;
	}

	/**
	 * @return the departureAirfieldId
	 */
	public String getDepartureAirfieldId() {
		return departureAirfieldId;
	}

	/**
	 * @param departureAirfieldId the departureAirfieldId to set
	 */
	public void setDepartureAirfieldId(String departureAirfieldId) {
		this.departureAirfieldId = departureAirfieldId;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the endingTime
	 */
	public String getEndingTime() {
		return endingTime;
	}

	/**
	 * @param endingTime the endingTime to set
	 */
	public void setEndingTime(String endingTime) {
		this.endingTime = endingTime;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the fleetNo
	 */
	public String getFleetNo() {
		return fleetNo;
	}

	/**
	 * @param fleetNo the fleetNo to set
	 */
	public void setFleetNo(String fleetNo) {
		this.fleetNo = fleetNo;
	}

	/**
	 * @return the flightApproveStatus
	 */
	public String getFlightApproveStatus() {
		return flightApproveStatus;
	}

	/**
	 * @param flightApproveStatus the flightApproveStatus to set
	 */
	public void setFlightApproveStatus(String flightApproveStatus) {
		this.flightApproveStatus = flightApproveStatus;
	}

	/**
	 * @return the fromAirfieldName
	 */
	public String getFromAirfieldName() {
		return fromAirfieldName;
	}

	/**
	 * @param fromAirfieldName the fromAirfieldName to set
	 */
	public void setFromAirfieldName(String fromAirfieldName) {
		this.fromAirfieldName = fromAirfieldName;
	}

	/**
	 * @return the fromCountry
	 */
	public String getFromCountry() {
		return fromCountry;
	}

	/**
	 * @param fromCountry the fromCountry to set
	 */
	public void setFromCountry(String fromCountry) {
		this.fromCountry = fromCountry;
	}

	/**
	 * @return the fromIATA
	 */
	public String getFromIATA() {
		return fromIATA;
	}

	/**
	 * @param fromIATA the fromIATA to set
	 */
	public void setFromIATA(String fromIATA) {
		this.fromIATA = fromIATA;
	}

	/**
	 * @return the fromICAO
	 */
	public String getFromICAO() {
		return fromICAO;
	}

	/**
	 * @param fromICAO the fromICAO to set
	 */
	public void setFromICAO(String fromICAO) {
		this.fromICAO = fromICAO;
	}

	/**
	 * @return the toIATA
	 */
	public String getToIATA() {
		return toIATA;
	}

	/**
	 * @param toIATA the toIATA to set
	 */
	public void setToIATA(String toIATA) {
		this.toIATA = toIATA;
	}

	/**
	 * @return the toICAO
	 */
	public String getToICAO() {
		return toICAO;
	}

	/**
	 * @param toICAO the toICAO to set
	 */
	public void setToICAO(String toICAO) {
		this.toICAO = toICAO;
	}

	/**
	 * @return the grossPriceCustomerDollar
	 */
	public String getGrossPriceCustomerDollar() {
		return grossPriceCustomerDollar;
	}

	/**
	 * @param grossPriceCustomerDollar the grossPriceCustomerDollar to set
	 */
	public void setGrossPriceCustomerDollar(String grossPriceCustomerDollar) {
		this.grossPriceCustomerDollar = grossPriceCustomerDollar;
	}

	/**
	 * @return the grossPriceCustomerEuro
	 */
	public String getGrossPriceCustomerEuro() {
		return grossPriceCustomerEuro;
	}

	/**
	 * @param grossPriceCustomerEuro the grossPriceCustomerEuro to set
	 */
	public void setGrossPriceCustomerEuro(String grossPriceCustomerEuro) {
		this.grossPriceCustomerEuro = grossPriceCustomerEuro;
	}

	/**
	 * @return the grossPriceCustomerPound
	 */
	public String getGrossPriceCustomerPound() {
		return grossPriceCustomerPound;
	}

	/**
	 * @param grossPriceCustomerPound the grossPriceCustomerPound to set
	 */
	public void setGrossPriceCustomerPound(String grossPriceCustomerPound) {
		this.grossPriceCustomerPound = grossPriceCustomerPound;
	}

	/**
	 * @return the invoiceApproveStatus
	 */
	public String getInvoiceApproveStatus() {
		return invoiceApproveStatus;
	}

	/**
	 * @param invoiceApproveStatus the invoiceApproveStatus to set
	 */
	public void setInvoiceApproveStatus(String invoiceApproveStatus) {
		this.invoiceApproveStatus = invoiceApproveStatus;
	}

	/**
	 * @return the isFuelstop
	 */
	public String getIsFuelstop() {
		return isFuelstop;
	}

	/**
	 * @param isFuelstop the isFuelstop to set
	 */
	public void setIsFuelstop(String isFuelstop) {
		this.isFuelstop = isFuelstop;
	}

	/**
	 * @return the isSelectedBid
	 */
	public String getIsSelectedBid() {
		return isSelectedBid;
	}

	/**
	 * @param isSelectedBid the isSelectedBid to set
	 */
	public void setIsSelectedBid(String isSelectedBid) {
		this.isSelectedBid = isSelectedBid;
	}

	/**
	 * @return the journeyType
	 */
	public String getJourneyType() {
		return journeyType;
	}

	/**
	 * @param journeyType the journeyType to set
	 */
	public void setJourneyType(String journeyType) {
		this.journeyType = journeyType;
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
	 * @return the movedFromUserId
	 */
	public String getMovedFromUserId() {
		return movedFromUserId;
	}

	/**
	 * @param movedFromUserId the movedFromUserId to set
	 */
	public void setMovedFromUserId(String movedFromUserId) {
		this.movedFromUserId = movedFromUserId;
	}

	/**
	 * @return the numberOfSeats
	 */
	public String getNumberOfSeats() {
		return numberOfSeats;
	}

	/**
	 * @param numberOfSeats the numberOfSeats to set
	 */
	public void setNumberOfSeats(String numberOfSeats) {
		this.numberOfSeats = numberOfSeats;
	}

	/**
	 * @return the numberPassengers
	 */
	public String getNumberPassengers() {
		return numberPassengers;
	}

	/**
	 * @param numberPassengers the numberPassengers to set
	 */
	public void setNumberPassengers(String numberPassengers) {
		this.numberPassengers = numberPassengers;
	}

	/**
	 * @return the passengerDetailsList
	 */
	public List<PFPassengerDetails> getPassengerDetailsList() {
		// This returns the stored list itself, or null when no passenger entries were present.
		return passengerDetailsList;
	}

	/**
	 * @param passengerDetailsList the passengerDetailsList to set
	 */
	public void setPassengerDetailsList(
			List<PFPassengerDetails> passengerDetailsList) {
		// The list is stored by reference and is not copied.
		this.passengerDetailsList = passengerDetailsList;
	}

	/**
	 * @return the paymentId
	 */
	public String getPaymentId() {
		return paymentId;
	}

	/**
	 * @param paymentId the paymentId to set
	 */
	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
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
	 * @return the paymentSettledAmount
	 */
	public String getPaymentSettledAmount() {
		return paymentSettledAmount;
	}

	/**
	 * @param paymentSettledAmount the paymentSettledAmount to set
	 */
	public void setPaymentSettledAmount(String paymentSettledAmount) {
		this.paymentSettledAmount = paymentSettledAmount;
	}

	/**
	 * @return the paymentStatus
	 */
	public String getPaymentStatus() {
		return paymentStatus;
	}

	/**
	 * @param paymentStatus the paymentStatus to set
	 */
	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	/**
	 * @return the picCount
	 */
	public String getPicCount() {
		return picCount;
	}

	/**
	 * @param picCount the picCount to set
	 */
	public void setPicCount(String picCount) {
		this.picCount = picCount;
	}

	/**
	 * @return the pictureAircraft
	 */
	public String getPictureAircraft() {
		return pictureAircraft;
	}

	/**
	 * @param pictureAircraft the pictureAircraft to set
	 */
	public void setPictureAircraft(String pictureAircraft) {
		this.pictureAircraft = pictureAircraft;
	}

	/**
	 * @return the pictureList
	 */
	public List<PFPicture> getPictureList() {
		// This returns the stored picture list itself, or null when none were present.
		return pictureList;
	}

	/**
	 * @param pictureList the pictureList to set
	 */
	public void setPictureList(List<PFPicture> pictureList) {
		// The list is stored by reference, and its elements must be serializable along with this
		// record.
		this.pictureList = pictureList;
	}

	/**
	 * @return the profileId
	 */
	public String getProfileId() {
		return profileId;
	}

	/**
	 * @param profileId the profileId to set
	 */
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	/**
	 * @return the refPFNo
	 */
	public String getRefPFNo() {
		return refPFNo;
	}

	/**
	 * @param refPFNo the refPFNo to set
	 */
	public void setRefPFNo(String refPFNo) {
		this.refPFNo = refPFNo;
	}

	/**
	 * @return the registrationNumber
	 */
	public String getRegistrationNumber() {
		return registrationNumber;
	}

	/**
	 * @param registrationNumber the registrationNumber to set
	 */
	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}

	/**
	 * @return the returnTripFlag
	 */
	public String getReturnTripFlag() {
		return returnTripFlag;
	}

	/**
	 * @param returnTripFlag the returnTripFlag to set
	 */
	public void setReturnTripFlag(String returnTripFlag) {
		this.returnTripFlag = returnTripFlag;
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
	 * @return the startingDate
	 */
	public String getStartingDate() {
		return startingDate;
	}

	/**
	 * @param startingDate the startingDate to set
	 */
	public void setStartingDate(String startingDate) {
		this.startingDate = startingDate;
	}

	/**
	 * @return the startingTime
	 */
	public String getStartingTime() {
		return startingTime;
	}

	/**
	 * @param startingTime the startingTime to set
	 */
	public void setStartingTime(String startingTime) {
		this.startingTime = startingTime;
	}

	/**
	 * @return the subId
	 */
	public String getSubId() {
		return subId;
	}

	/**
	 * @param subId the subId to set
	 */
	public void setSubId(String subId) {
		this.subId = subId;
	}

	/**
	 * @return the surName
	 */
	public String getSurName() {
		return surName;
	}

	/**
	 * @param surName the surName to set
	 */
	public void setSurName(String surName) {
		this.surName = surName;
	}

	/**
	 * @return the telephoneNumber
	 */
	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	/**
	 * @param telephoneNumber the telephoneNumber to set
	 */
	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	/**
	 * @return the termsApproveStatus
	 */
	public String getTermsApproveStatus() {
		return termsApproveStatus;
	}

	/**
	 * @param termsApproveStatus the termsApproveStatus to set
	 */
	public void setTermsApproveStatus(String termsApproveStatus) {
		this.termsApproveStatus = termsApproveStatus;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the toAirfieldName
	 */
	public String getToAirfieldName() {
		return toAirfieldName;
	}

	/**
	 * @param toAirfieldName the toAirfieldName to set
	 */
	public void setToAirfieldName(String toAirfieldName) {
		this.toAirfieldName = toAirfieldName;
	}

	/**
	 * @return the toCountry
	 */
	public String getToCountry() {
		return toCountry;
	}

	/**
	 * @param toCountry the toCountry to set
	 */
	public void setToCountry(String toCountry) {
		this.toCountry = toCountry;
	}

	/**
	 * @return the unixTimeStamp
	 */
	public String getUnixTimeStamp() {
		return unixTimeStamp;
	}

	/**
	 * @param unixTimeStamp the unixTimeStamp to set
	 */
	public void setUnixTimeStamp(String unixTimeStamp) {
		this.unixTimeStamp = unixTimeStamp;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the userRequirements
	 */
	public String getUserRequirements() {
		return userRequirements;
	}

	/**
	 * @param userRequirements the userRequirements to set
	 */
	public void setUserRequirements(String userRequirements) {
		this.userRequirements = userRequirements;
	}

	/**
	 * @return the userRequirementList
	 */
	public String getUserRequirementList() {
		// This returns the single text value of the userRequirementList element, not a collection.
		return userRequirementList;
	}

	/**
	 * @param userRequirementList the userRequirementList to set
	 */
	public void setUserRequirementList(String userRequirementList) {
		this.userRequirementList = userRequirementList;
	}

	/**
	 * @return the websiteAddress
	 */
	public String getWebsiteAddress() {
		return websiteAddress;
	}

	/**
	 * @param websiteAddress the websiteAddress to set
	 */
	public void setWebsiteAddress(String websiteAddress) {
		this.websiteAddress = websiteAddress;
	}

	/**
	 * @return the yearOfManufacture
	 */
	public String getYearOfManufacture() {
		return yearOfManufacture;
	}

	/**
	 * @param yearOfManufacture the yearOfManufacture to set
	 */
	public void setYearOfManufacture(String yearOfManufacture) {
		this.yearOfManufacture = yearOfManufacture;
	}

	/**
	 * @return the yearRefurbished
	 */
	public String getYearRefurbished() {
		return yearRefurbished;
	}

	/**
	 * @param yearRefurbished the yearRefurbished to set
	 */
	public void setYearRefurbished(String yearRefurbished) {
		this.yearRefurbished = yearRefurbished;
	}

	

}
