package pfly.android.api.models.bookedflights;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps one leg element from the booked-flights XML through Simple XML. Because strict is false,
 * child elements and attributes with no matching field are skipped instead of failing the whole
 * parse. Every field is a String and nothing here parses, trims or checks it. Dates, times, prices
 * and counts therefore reach callers exactly as sent, and any of them may be null.
 */
@Root(strict = false)
public class PFLegDetails implements Serializable {

	/**
	 * Keeps Java serialization compatible when fields are added or removed. Changing this number
	 * makes any instance serialized earlier fail to read back with InvalidClassException. Every
	 * field is a String, so the object can be serialized without further work.
	 */
	private static final long serialVersionUID = -5050937772370736860L;
	/**
	 * Each name string has to match its XML element exactly, including case. A field may be
	 * renamed freely, but editing the name value changes what is read. Because required is false,
	 * a name that no longer matches leaves the field null without any error. The annotations sit
	 * on fields, so Simple reads and writes the fields directly and the getters and setters take
	 * no part in mapping. Logic added to a setter is therefore bypassed during parsing.
	 */
	@Element(name = "adminApproveStatus", required = false)
	private String adminApproveStatus;
	@Element(name = "arrAirportContact", required = false)
	private String arrAirportContact;
	@Element(name = "arrHandlingAgent", required = false)
	private String arrHandlingAgent;
	@Element(name = "arrHandlingAgentMail", required = false)
	private String arrHandlingAgentMail;
	@Element(name = "arrHandlingAgentTelephone", required = false)
	private String arrHandlingAgentTelephone;
	/**
	 * arrivalTime and arrTime are independent elements, as are arrDate, arrTimeHrs and arrTimeMins
	 * further down. None is derived from another here, so a caller reading an arrival time has to
	 * use whichever one the response fills and handle null for the rest.
	 */
	@Element(name = "arrivalTime", required = false)
	private String arrivalTime;
	@Element(name = "baggageAllowance", required = false)
	private String baggageAllowance;
	@Element(name = "baggageAllowanceQuantity", required = false)
	private String baggageAllowanceQuantity;
	@Element(name = "bidType", required = false)
	private String bidType;
	@Element(name = "biddingRequestId", required = false)
	private String biddingRequestId;
	@Element(name = "bookingInvoiceId", required = false)
	private String bookingInvoiceId;
	@Element(name = "captain", required = false)
	private String captain;
	@Element(name = "captainMail", required = false)
	private String captainMail;
	@Element(name = "captainTelephone", required = false)
	private String captainTelephone;
	@Element(name = "aircraftType", required = false)
	private String aircraftType;
	@Element(name = "arrTime", required = false)
	private String arrTime;
	/**
	 * Amounts like this are held as text with no currency or number handling. A caller that parses
	 * one must handle null for a missing element and must handle text that is not a number. The
	 * same applies to the gross prices, totalAmount and the counts.
	 */
	@Element(name = "bidPriceEuro", required = false)
	private String bidPriceEuro;
	@Element(name = "catering", required = false)
	private String catering;
	@Element(name = "ccRep", required = false)
	private String ccRep;
	@Element(name = "charterAgreementNo", required = false)
	private String charterAgreementNo;
	/**
	 * The name string is spelled "Registerd" and has to keep that spelling for the element to be
	 * read. The getter and setter carry the same spelling.
	 */
	@Element(name = "charterCompanyRegisterdAircraftId", required = false)
	private String charterCompanyRegisterdAircraftId;
	@Element(name = "commissionInvoice", required = false)
	private String commissionInvoice;
	@Element(name = "currencyConversion", required = false)
	private String currencyConversion;
	@Element(name = "currencyPreference", required = false)
	private String currencyPreference;
	@Element(name = "depAirportContact", required = false)
	private String depAirportContact;
	@Element(name = "depHandlingAgent", required = false)
	private String depHandlingAgent;
	@Element(name = "depHandlingAgentMail", required = false)
	private String depHandlingAgentMail;
	@Element(name = "depHandlingAgentTelephone", required = false)
	private String depHandlingAgentTelephone;
	@Element(name = "deptTime", required = false)
	private String deptTime;
	/**
	 * The element name has a lower-case "t". This field and deptTime are separate elements, and
	 * depDate, depTimeHrs and depTimeMins form a third, split form. The class never derives one
	 * from another, so setting one leaves the others unchanged.
	 */
	@Element(name = "departuretime", required = false)
	private String departuretime;
	@Element(name = "endingAirfieldId", required = false)
	private String endingAirfieldId;
	@Element(name = "firstOfficer", required = false)
	private String firstOfficer;
	/**
	 * The first officer uses "Email" where the captain, flight attendant and representative fields
	 * use "Mail". Each name must match its own element, so they cannot be made uniform without
	 * changing the XML.
	 */
	@Element(name = "firstOfficerEmail", required = false)
	private String firstOfficerEmail;
	@Element(name = "firstOfficerTelephone", required = false)
	private String firstOfficerTelephone;
	@Element(name = "flightAttendant", required = false)
	private String flightAttendant;
	@Element(name = "flightAttendantMail", required = false)
	private String flightAttendantMail;
	@Element(name = "flightAttendantTelephone", required = false)
	private String flightAttendantTelephone;
	@Element(name = "flightScheduleStatus", required = false)
	private String flightScheduleStatus;
	@Element(name = "fromAirfieldName", required = false)
	private String fromAirfieldName;
	@Element(name = "fromCountry", required = false)
	private String fromCountry;
	/**
	 * No length, case or format check is applied to the airport codes. fromIATA and fromICAO are
	 * filled independently, so either may be null while the other is set.
	 */
	@Element(name = "fromIATA", required = false)
	private String fromIATA;
	@Element(name = "fromICAO", required = false)
	private String fromICAO;
	@Element(name = "generalConditions", required = false)
	private String generalConditions;
	@Element(name = "grossPriceCustomerEuro", required = false)
	private String grossPriceCustomerEuro;
	@Element(name = "grossPriceDollar", required = false)
	private String grossPriceDollar;
	@Element(name = "grossPriceInvoice", required = false)
	private String grossPriceInvoice;
	@Element(name = "invoiceFlightTime", required = false)
	private String invoiceFlightTime;
	@Element(name = "journeyType", required = false)
	private String journeyType;
	@Element(name = "bookingId", required = false)
	private String bookingId;
	@Element(name = "lavatoryInvoice", required = false)
	private String lavatoryInvoice;
	@Element(name = "legNo", required = false)
	private String legNo;
	@Element(name = "numberPassengers", required = false)
	private String numberPassengers;
	/**
	 * The element name is upper case, unlike its neighbours, and must stay that way to match. This
	 * value is held apart from numberPassengers, and nothing in the class keeps the two in
	 * agreement.
	 */
	@Element(name = "PAX", required = false)
	private String PAX;
	@Element(name = "pendingStatus", required = false)
	private String pendingStatus;
	@Element(name = "pfRefNo", required = false)
	private String pfRefNo;
	@Element(name = "pflyRep", required = false)
	private String pflyRep;
	@Element(name = "pflyRepMail", required = false)
	private String pflyRepMail;
	@Element(name = "pflyRepTelephone", required = false)
	private String pflyRepTelephone;
	@Element(name = "registrationNumber", required = false)
	private String registrationNumber;
	@Element(name = "returnedBidId", required = false)
	private String returnedBidId;
	@Element(name = "specialConditions", required = false)
	private String specialConditions;
	@Element(name = "startingAirfieldId", required = false)
	private String startingAirfieldId;
	@Element(name = "toAirfieldName", required = false)
	private String toAirfieldName;
	@Element(name = "toCountry", required = false)
	private String toCountry;
	@Element(name = "toIATA", required = false)
	private String toIATA;
	@Element(name = "toICAO", required = false)
	private String toICAO;
	@Element(name = "totalAmount", required = false)
	private String totalAmount;
	@Element(name = "updatedDate", required = false)
	private String updatedDate;
	@Element(name = "userId", required = false)
	private String userId;
	@Element(name = "userName", required = false)
	private String userName;
	@Element(name = "yearOfManufacture", required = false)
	private String yearOfManufacture;
	@Element(name = "yearRInvoice", required = false)
	private String yearRInvoice;
	@Element(name = "charterContractContent", required = false)
	private String charterContractContent;
	@Element(name = "customerName", required = false)
	private String customerName;
	@Element(name = "signature", required = false)
	private String signature;
	@Element(name = "agreementDate", required = false)
	private String agreementDate;
	@Attribute(name = "type")
	private String type;

	/**
	 * Simple matches elements by name, not by field position. Declaring this after the type
	 * attribute has no effect on which element it reads.
	 */
	@Element(name = "arrDate", required = false)
	private String arrDate;

	@Element(name = "arrTimeHrs", required = false)
	private String arrTimeHrs;

	@Element(name = "arrTimeMins", required = false)
	private String arrTimeMins;
	@Element(name = "baggageNotes", required = false)
	private String baggageNotes;

	public String getCateringNotes() {
		return cateringNotes;
	}

	public void setCateringNotes(String cateringNotes) {
		this.cateringNotes = cateringNotes;
	}

	/**
	 * Declared below its own accessors. Java allows fields anywhere in the class body, and Simple
	 * finds the field by its annotation regardless of position.
	 */
	@Element(name = "cateringNotes", required = false)
	private String cateringNotes;

	public String getCcRepMail() {
		return ccRepMail;
	}

	public void setCcRepMail(String ccRepMail) {
		this.ccRepMail = ccRepMail;
	}

	public String getCcRepTelephone() {
		return ccRepTelephone;
	}

	public void setCcRepTelephone(String ccRepTelephone) {
		this.ccRepTelephone = ccRepTelephone;
	}

	@Element(name = "ccRepMail", required = false)
	private String ccRepMail;

	@Element(name = "ccRepTelephone", required = false)
	private String ccRepTelephone;

	@Element(name = "depDate", required = false)
	private String depDate;

	public String getDepDate() {
		return depDate;
	}

	public void setDepDate(String depDate) {
		this.depDate = depDate;
	}

	public String getDepTimeHrs() {
		return depTimeHrs;
	}

	public void setDepTimeHrs(String depTimeHrs) {
		this.depTimeHrs = depTimeHrs;
	}

	public String getDepTimeMins() {
		return depTimeMins;
	}

	public void setDepTimeMins(String depTimeMins) {
		this.depTimeMins = depTimeMins;
	}

	@Element(name = "depTimeHrs", required = false)
	private String depTimeHrs;

	@Element(name = "depTimeMins", required = false)
	private String depTimeMins;
	@Element(name = "docDesignStatus", required = false)
	private String docDesignStatus;

	public String getDocDesignStatus() {
		return docDesignStatus;
	}

	public void setDocDesignStatus(String docDesignStatus) {
		this.docDesignStatus = docDesignStatus;
	}

	/**
	 * @return the adminApproveStatus
	 */
	public String getAdminApproveStatus() {
		return adminApproveStatus;
	}

	/**
	 * @param adminApproveStatus
	 *            the adminApproveStatus to set
	 */
	public void setAdminApproveStatus(String adminApproveStatus) {
		this.adminApproveStatus = adminApproveStatus;
	}

	/**
	 * @return the bookingId
	 */
	public String getBookingId() {
		return bookingId;
	}

	/**
	 * @param bookingId
	 *            the bookingId to set
	 */
	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	/**
	 * @return the aircraftType
	 */
	public String getAircraftType() {
		return aircraftType;
	}

	/**
	 * @param aircraftType
	 *            the aircraftType to set
	 */
	public void setAircraftType(String aircraftType) {
		this.aircraftType = aircraftType;
	}

	/**
	 * @return the arrAirportContact
	 */
	public String getArrAirportContact() {
		return arrAirportContact;
	}

	/**
	 * @param arrAirportContact
	 *            the arrAirportContact to set
	 */
	public void setArrAirportContact(String arrAirportContact) {
		this.arrAirportContact = arrAirportContact;
	}

	/**
	 * @return the arrHandlingAgent
	 */
	public String getArrHandlingAgent() {
		return arrHandlingAgent;
	}

	/**
	 * @param arrHandlingAgent
	 *            the arrHandlingAgent to set
	 */
	public void setArrHandlingAgent(String arrHandlingAgent) {
		this.arrHandlingAgent = arrHandlingAgent;
	}

	/**
	 * @return the arrHandlingAgentMail
	 */
	public String getArrHandlingAgentMail() {
		return arrHandlingAgentMail;
	}

	/**
	 * @param arrHandlingAgentMail
	 *            the arrHandlingAgentMail to set
	 */
	public void setArrHandlingAgentMail(String arrHandlingAgentMail) {
		this.arrHandlingAgentMail = arrHandlingAgentMail;
	}

	/**
	 * @return the arrHandlingAgentTelephone
	 */
	public String getArrHandlingAgentTelephone() {
		return arrHandlingAgentTelephone;
	}

	/**
	 * @param arrHandlingAgentTelephone
	 *            the arrHandlingAgentTelephone to set
	 */
	public void setArrHandlingAgentTelephone(String arrHandlingAgentTelephone) {
		this.arrHandlingAgentTelephone = arrHandlingAgentTelephone;
	}

	/**
	 * @return the arrTime
	 */
	public String getArrTime() {
		return arrTime;
	}

	/**
	 * @param arrTime
	 *            the arrTime to set
	 */
	public void setArrTime(String arrTime) {
		this.arrTime = arrTime;
	}

	/**
	 * @return the arrivalTime
	 */
	public String getArrivalTime() {
		return arrivalTime;
	}

	/**
	 * @param arrivalTime
	 *            the arrivalTime to set
	 */
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	/**
	 * @return the baggageAllowance
	 */
	public String getBaggageAllowance() {
		return baggageAllowance;
	}

	/**
	 * @param baggageAllowance
	 *            the baggageAllowance to set
	 */
	public void setBaggageAllowance(String baggageAllowance) {
		this.baggageAllowance = baggageAllowance;
	}

	/**
	 * @return the baggageAllowanceQuantity
	 */
	public String getBaggageAllowanceQuantity() {
		return baggageAllowanceQuantity;
	}

	/**
	 * @param baggageAllowanceQuantity
	 *            the baggageAllowanceQuantity to set
	 */
	public void setBaggageAllowanceQuantity(String baggageAllowanceQuantity) {
		this.baggageAllowanceQuantity = baggageAllowanceQuantity;
	}

	/**
	 * @return the bidPriceEuro
	 */
	public String getBidPriceEuro() {
		return bidPriceEuro;
	}

	/**
	 * @param bidPriceEuro
	 *            the bidPriceEuro to set
	 */
	public void setBidPriceEuro(String bidPriceEuro) {
		this.bidPriceEuro = bidPriceEuro;
	}

	/**
	 * @return the bidType
	 */
	public String getBidType() {
		return bidType;
	}

	/**
	 * @param bidType
	 *            the bidType to set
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
	 * @param biddingRequestId
	 *            the biddingRequestId to set
	 */
	public void setBiddingRequestId(String biddingRequestId) {
		this.biddingRequestId = biddingRequestId;
	}

	/**
	 * @return the bookingInvoiceId
	 */
	public String getBookingInvoiceId() {
		return bookingInvoiceId;
	}

	/**
	 * @param bookingInvoiceId
	 *            the bookingInvoiceId to set
	 */
	public void setBookingInvoiceId(String bookingInvoiceId) {
		this.bookingInvoiceId = bookingInvoiceId;
	}

	/**
	 * @return the captain
	 */
	public String getCaptain() {
		return captain;
	}

	/**
	 * @param captain
	 *            the captain to set
	 */
	public void setCaptain(String captain) {
		this.captain = captain;
	}

	/**
	 * @return the captainMail
	 */
	public String getCaptainMail() {
		return captainMail;
	}

	/**
	 * @param captainMail
	 *            the captainMail to set
	 */
	public void setCaptainMail(String captainMail) {
		this.captainMail = captainMail;
	}

	/**
	 * @return the captainTelephone
	 */
	public String getCaptainTelephone() {
		return captainTelephone;
	}

	/**
	 * @param captainTelephone
	 *            the captainTelephone to set
	 */
	public void setCaptainTelephone(String captainTelephone) {
		this.captainTelephone = captainTelephone;
	}

	/**
	 * @return the catering
	 */
	public String getCatering() {
		return catering;
	}

	/**
	 * @param catering
	 *            the catering to set
	 */
	public void setCatering(String catering) {
		this.catering = catering;
	}

	/**
	 * @return the ccRep
	 */
	public String getCcRep() {
		return ccRep;
	}

	/**
	 * @param ccRep
	 *            the ccRep to set
	 */
	public void setCcRep(String ccRep) {
		this.ccRep = ccRep;
	}

	/**
	 * @return the charterAgreementNo
	 */
	public String getCharterAgreementNo() {
		return charterAgreementNo;
	}

	/**
	 * @param charterAgreementNo
	 *            the charterAgreementNo to set
	 */
	public void setCharterAgreementNo(String charterAgreementNo) {
		this.charterAgreementNo = charterAgreementNo;
	}

	/**
	 * @return the charterCompanyRegisterdAircraftId
	 */
	public String getCharterCompanyRegisterdAircraftId() {
		return charterCompanyRegisterdAircraftId;
	}

	/**
	 * @param charterCompanyRegisterdAircraftId
	 *            the charterCompanyRegisterdAircraftId to set
	 */
	public void setCharterCompanyRegisterdAircraftId(
			String charterCompanyRegisterdAircraftId) {
		this.charterCompanyRegisterdAircraftId = charterCompanyRegisterdAircraftId;
	}

	/**
	 * @return the commissionInvoice
	 */
	public String getCommissionInvoice() {
		return commissionInvoice;
	}

	/**
	 * @param commissionInvoice
	 *            the commissionInvoice to set
	 */
	public void setCommissionInvoice(String commissionInvoice) {
		this.commissionInvoice = commissionInvoice;
	}

	/**
	 * @return the currencyConversion
	 */
	public String getCurrencyConversion() {
		return currencyConversion;
	}

	/**
	 * @param currencyConversion
	 *            the currencyConversion to set
	 */
	public void setCurrencyConversion(String currencyConversion) {
		this.currencyConversion = currencyConversion;
	}

	/**
	 * @return the currencyPreference
	 */
	public String getCurrencyPreference() {
		return currencyPreference;
	}

	/**
	 * @param currencyPreference
	 *            the currencyPreference to set
	 */
	public void setCurrencyPreference(String currencyPreference) {
		this.currencyPreference = currencyPreference;
	}

	/**
	 * @return the depAirportContact
	 */
	public String getDepAirportContact() {
		return depAirportContact;
	}

	/**
	 * @param depAirportContact
	 *            the depAirportContact to set
	 */
	public void setDepAirportContact(String depAirportContact) {
		this.depAirportContact = depAirportContact;
	}

	/**
	 * @return the depHandlingAgent
	 */
	public String getDepHandlingAgent() {
		return depHandlingAgent;
	}

	/**
	 * @param depHandlingAgent
	 *            the depHandlingAgent to set
	 */
	public void setDepHandlingAgent(String depHandlingAgent) {
		this.depHandlingAgent = depHandlingAgent;
	}

	/**
	 * @return the depHandlingAgentMail
	 */
	public String getDepHandlingAgentMail() {
		return depHandlingAgentMail;
	}

	/**
	 * @param depHandlingAgentMail
	 *            the depHandlingAgentMail to set
	 */
	public void setDepHandlingAgentMail(String depHandlingAgentMail) {
		this.depHandlingAgentMail = depHandlingAgentMail;
	}

	/**
	 * @return the depHandlingAgentTelephone
	 */
	public String getDepHandlingAgentTelephone() {
		return depHandlingAgentTelephone;
	}

	/**
	 * @param depHandlingAgentTelephone
	 *            the depHandlingAgentTelephone to set
	 */
	public void setDepHandlingAgentTelephone(String depHandlingAgentTelephone) {
		this.depHandlingAgentTelephone = depHandlingAgentTelephone;
	}

	/**
	 * @return the deptTime
	 */
	public String getDeptTime() {
		return deptTime;
	}

	/**
	 * @param deptTime
	 *            the deptTime to set
	 */
	public void setDeptTime(String deptTime) {
		this.deptTime = deptTime;
	}

	/**
	 * @return the departuretime
	 */
	public String getDeparturetime() {
		return departuretime;
	}

	/**
	 * @param departuretime
	 *            the departuretime to set
	 */
	public void setDeparturetime(String departuretime) {
		this.departuretime = departuretime;
	}

	/**
	 * @return the endingAirfieldId
	 */
	public String getEndingAirfieldId() {
		return endingAirfieldId;
	}

	/**
	 * @param endingAirfieldId
	 *            the endingAirfieldId to set
	 */
	public void setEndingAirfieldId(String endingAirfieldId) {
		this.endingAirfieldId = endingAirfieldId;
	}

	/**
	 * @return the firstOfficer
	 */
	public String getFirstOfficer() {
		return firstOfficer;
	}

	/**
	 * @param firstOfficer
	 *            the firstOfficer to set
	 */
	public void setFirstOfficer(String firstOfficer) {
		this.firstOfficer = firstOfficer;
	}

	/**
	 * @return the firstOfficerEmail
	 */
	public String getFirstOfficerEmail() {
		return firstOfficerEmail;
	}

	/**
	 * @param firstOfficerEmail
	 *            the firstOfficerEmail to set
	 */
	public void setFirstOfficerEmail(String firstOfficerEmail) {
		this.firstOfficerEmail = firstOfficerEmail;
	}

	/**
	 * @return the firstOfficerTelephone
	 */
	public String getFirstOfficerTelephone() {
		return firstOfficerTelephone;
	}

	/**
	 * @param firstOfficerTelephone
	 *            the firstOfficerTelephone to set
	 */
	public void setFirstOfficerTelephone(String firstOfficerTelephone) {
		this.firstOfficerTelephone = firstOfficerTelephone;
	}

	/**
	 * @return the flightAttendant
	 */
	public String getFlightAttendant() {
		return flightAttendant;
	}

	/**
	 * @param flightAttendant
	 *            the flightAttendant to set
	 */
	public void setFlightAttendant(String flightAttendant) {
		this.flightAttendant = flightAttendant;
	}

	/**
	 * @return the flightAttendantMail
	 */
	public String getFlightAttendantMail() {
		return flightAttendantMail;
	}

	/**
	 * @param flightAttendantMail
	 *            the flightAttendantMail to set
	 */
	public void setFlightAttendantMail(String flightAttendantMail) {
		this.flightAttendantMail = flightAttendantMail;
	}

	/**
	 * @return the flightAttendantTelephone
	 */
	public String getFlightAttendantTelephone() {
		return flightAttendantTelephone;
	}

	/**
	 * @param flightAttendantTelephone
	 *            the flightAttendantTelephone to set
	 */
	public void setFlightAttendantTelephone(String flightAttendantTelephone) {
		this.flightAttendantTelephone = flightAttendantTelephone;
	}

	/**
	 * @return the flightScheduleStatus
	 */
	public String getFlightScheduleStatus() {
		return flightScheduleStatus;
	}

	/**
	 * @param flightScheduleStatus
	 *            the flightScheduleStatus to set
	 */
	public void setFlightScheduleStatus(String flightScheduleStatus) {
		this.flightScheduleStatus = flightScheduleStatus;
	}

	/**
	 * @return the fromAirfieldName
	 */
	public String getFromAirfieldName() {
		return fromAirfieldName;
	}

	/**
	 * @param fromAirfieldName
	 *            the fromAirfieldName to set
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
	 * @param fromCountry
	 *            the fromCountry to set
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
	 * @param fromIATA
	 *            the fromIATA to set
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
	 * @param fromICAO
	 *            the fromICAO to set
	 */
	public void setFromICAO(String fromICAO) {
		this.fromICAO = fromICAO;
	}

	/**
	 * @return the generalConditions
	 */
	public String getGeneralConditions() {
		return generalConditions;
	}

	/**
	 * @param generalConditions
	 *            the generalConditions to set
	 */
	public void setGeneralConditions(String generalConditions) {
		this.generalConditions = generalConditions;
	}

	/**
	 * @return the grossPriceCustomerEuro
	 */
	public String getGrossPriceCustomerEuro() {
		return grossPriceCustomerEuro;
	}

	/**
	 * @param grossPriceCustomerEuro
	 *            the grossPriceCustomerEuro to set
	 */
	public void setGrossPriceCustomerEuro(String grossPriceCustomerEuro) {
		this.grossPriceCustomerEuro = grossPriceCustomerEuro;
	}

	/**
	 * @return the grossPriceDollar
	 */
	public String getGrossPriceDollar() {
		return grossPriceDollar;
	}

	/**
	 * @param grossPriceDollar
	 *            the grossPriceDollar to set
	 */
	public void setGrossPriceDollar(String grossPriceDollar) {
		this.grossPriceDollar = grossPriceDollar;
	}

	/**
	 * @return the grossPriceInvoice
	 */
	public String getGrossPriceInvoice() {
		return grossPriceInvoice;
	}

	/**
	 * @param grossPriceInvoice
	 *            the grossPriceInvoice to set
	 */
	public void setGrossPriceInvoice(String grossPriceInvoice) {
		this.grossPriceInvoice = grossPriceInvoice;
	}

	/**
	 * @return the invoiceFlightTime
	 */
	public String getInvoiceFlightTime() {
		return invoiceFlightTime;
	}

	/**
	 * @param invoiceFlightTime
	 *            the invoiceFlightTime to set
	 */
	public void setInvoiceFlightTime(String invoiceFlightTime) {
		this.invoiceFlightTime = invoiceFlightTime;
	}

	/**
	 * @return the journeyType
	 */
	public String getJourneyType() {
		return journeyType;
	}

	/**
	 * @param journeyType
	 *            the journeyType to set
	 */
	public void setJourneyType(String journeyType) {
		this.journeyType = journeyType;
	}

	/**
	 * @return the lavatoryInvoice
	 */
	public String getLavatoryInvoice() {
		return lavatoryInvoice;
	}

	/**
	 * @param lavatoryInvoice
	 *            the lavatoryInvoice to set
	 */
	public void setLavatoryInvoice(String lavatoryInvoice) {
		this.lavatoryInvoice = lavatoryInvoice;
	}

	/**
	 * @return the legNo
	 */
	public String getLegNo() {
		return legNo;
	}

	/**
	 * @param legNo
	 *            the legNo to set
	 */
	public void setLegNo(String legNo) {
		this.legNo = legNo;
	}

	/**
	 * @return the numberPassengers
	 */
	public String getNumberPassengers() {
		return numberPassengers;
	}

	/**
	 * @param numberPassengers
	 *            the numberPassengers to set
	 */
	public void setNumberPassengers(String numberPassengers) {
		this.numberPassengers = numberPassengers;
	}

	/**
	 * @return the pAX
	 */
	public String getPAX() {
		return PAX;
	}

	/**
	 * @param pAX
	 *            the pAX to set
	 */
	public void setPAX(String pAX) {
		// The parameter differs from the field only in case, so plain assignment reaches the field
		// without "this.". Renaming the parameter to PAX would shadow the field and turn this line
		// into a self-assignment that leaves the field unchanged.
		PAX = pAX;
	}

	/**
	 * @return the pendingStatus
	 */
	public String getPendingStatus() {
		return pendingStatus;
	}

	/**
	 * @param pendingStatus
	 *            the pendingStatus to set
	 */
	public void setPendingStatus(String pendingStatus) {
		this.pendingStatus = pendingStatus;
	}

	/**
	 * @return the pfRefNo
	 */
	public String getPfRefNo() {
		return pfRefNo;
	}

	/**
	 * @param pfRefNo
	 *            the pfRefNo to set
	 */
	public void setPfRefNo(String pfRefNo) {
		this.pfRefNo = pfRefNo;
	}

	/**
	 * @return the pflyRep
	 */
	public String getPflyRep() {
		return pflyRep;
	}

	/**
	 * @param pflyRep
	 *            the pflyRep to set
	 */
	public void setPflyRep(String pflyRep) {
		this.pflyRep = pflyRep;
	}

	/**
	 * @return the pflyRepMail
	 */
	public String getPflyRepMail() {
		return pflyRepMail;
	}

	/**
	 * @param pflyRepMail
	 *            the pflyRepMail to set
	 */
	public void setPflyRepMail(String pflyRepMail) {
		this.pflyRepMail = pflyRepMail;
	}

	/**
	 * @return the pflyRepTelephone
	 */
	public String getPflyRepTelephone() {
		return pflyRepTelephone;
	}

	/**
	 * @param pflyRepTelephone
	 *            the pflyRepTelephone to set
	 */
	public void setPflyRepTelephone(String pflyRepTelephone) {
		this.pflyRepTelephone = pflyRepTelephone;
	}

	/**
	 * @return the registrationNumber
	 */
	public String getRegistrationNumber() {
		return registrationNumber;
	}

	/**
	 * @param registrationNumber
	 *            the registrationNumber to set
	 */
	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}

	/**
	 * @return the returnedBidId
	 */
	public String getReturnedBidId() {
		return returnedBidId;
	}

	/**
	 * @param returnedBidId
	 *            the returnedBidId to set
	 */
	public void setReturnedBidId(String returnedBidId) {
		this.returnedBidId = returnedBidId;
	}

	/**
	 * @return the specialConditions
	 */
	public String getSpecialConditions() {
		return specialConditions;
	}

	/**
	 * @param specialConditions
	 *            the specialConditions to set
	 */
	public void setSpecialConditions(String specialConditions) {
		this.specialConditions = specialConditions;
	}

	/**
	 * @return the startingAirfieldId
	 */
	public String getStartingAirfieldId() {
		return startingAirfieldId;
	}

	/**
	 * @param startingAirfieldId
	 *            the startingAirfieldId to set
	 */
	public void setStartingAirfieldId(String startingAirfieldId) {
		this.startingAirfieldId = startingAirfieldId;
	}

	/**
	 * @return the toAirfieldName
	 */
	public String getToAirfieldName() {
		return toAirfieldName;
	}

	/**
	 * @param toAirfieldName
	 *            the toAirfieldName to set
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
	 * @param toCountry
	 *            the toCountry to set
	 */
	public void setToCountry(String toCountry) {
		this.toCountry = toCountry;
	}

	/**
	 * @return the toIATA
	 */
	public String getToIATA() {
		return toIATA;
	}

	/**
	 * @param toIATA
	 *            the toIATA to set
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
	 * @param toICAO
	 *            the toICAO to set
	 */
	public void setToICAO(String toICAO) {
		this.toICAO = toICAO;
	}

	/**
	 * @return the totalAmount
	 */
	public String getTotalAmount() {
		return totalAmount;
	}

	/**
	 * @param totalAmount
	 *            the totalAmount to set
	 */
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * @return the updatedDate
	 */
	public String getUpdatedDate() {
		return updatedDate;
	}

	/**
	 * @param updatedDate
	 *            the updatedDate to set
	 */
	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the yearOfManufacture
	 */
	public String getYearOfManufacture() {
		return yearOfManufacture;
	}

	/**
	 * @param yearOfManufacture
	 *            the yearOfManufacture to set
	 */
	public void setYearOfManufacture(String yearOfManufacture) {
		this.yearOfManufacture = yearOfManufacture;
	}

	/**
	 * @return the yearRInvoice
	 */
	public String getYearRInvoice() {
		return yearRInvoice;
	}

	/**
	 * @param yearRInvoice
	 *            the yearRInvoice to set
	 */
	public void setYearRInvoice(String yearRInvoice) {
		this.yearRInvoice = yearRInvoice;
	}

	/**
	 * @return the charterContractContent
	 */
	public String getCharterContractContent() {
		return charterContractContent;
	}

	/**
	 * @param charterContractContent
	 *            the charterContractContent to set
	 */
	public void setCharterContractContent(String charterContractContent) {
		this.charterContractContent = charterContractContent;
	}

	/**
	 * @return the customerName
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * @param customerName
	 *            the customerName to set
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * @return the signature
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * @param signature
	 *            the signature to set
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * @return the agreementDate
	 */
	public String getAgreementDate() {
		return agreementDate;
	}

	/**
	 * @param agreementDate
	 *            the agreementDate to set
	 */
	public void setAgreementDate(String agreementDate) {
		this.agreementDate = agreementDate;
	}

	/**
	 * A successfully parsed object always has a non-null value here, because the attribute is
	 * required. It can still be null if setType(null) was called or the object was built without
	 * parsing.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getArrDate() {
		return arrDate;
	}

	public void setArrDate(String arrDate) {
		this.arrDate = arrDate;
	}

	/**
	 * Hours and minutes come back exactly as sent, with no padding or range check. For example,
	 * "9" and "5" joined with a colon give "9:5", not "09:05", unless the caller pads them. The
	 * departure pair depTimeHrs and depTimeMins behaves the same way. Either half may be null on
	 * its own.
	 */
	public String getArrTimeHrs() {
		return arrTimeHrs;
	}

	public void setArrTimeHrs(String arrTimeHrs) {
		this.arrTimeHrs = arrTimeHrs;
	}

	public String getArrTimeMins() {
		return arrTimeMins;
	}

	public void setArrTimeMins(String arrTimeMins) {
		this.arrTimeMins = arrTimeMins;
	}

	public String getBaggageNotes() {
		return baggageNotes;
	}

	public void setBaggageNotes(String baggageNotes) {
		this.baggageNotes = baggageNotes;
	}

}
