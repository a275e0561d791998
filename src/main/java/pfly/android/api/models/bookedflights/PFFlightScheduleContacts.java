/*
 * Holds one flight leg's schedule and contact details, bound from XML by the Simple XML framework.
 * The annotations map each child element of the record onto a String field, and the record's type
 * attribute onto the type field. Parsing fills the fields by reflection; callers then read them
 * through the getters, and the setters let code build or change a record by hand. No field is
 * parsed or checked, so dates, times, ids, quantities and phone numbers stay exactly as the text
 * in the XML. Implementing Serializable lets a whole record be written and read with Java
 * serialization.
 */
package pfly.android.api.models.bookedflights;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict mode makes the parser skip any element or attribute in the input that has no matching
 * field here, so extra elements do not cause a failure; it does not relax the required type
 * attribute below.
 */
@Root(strict = false)
public class PFFlightScheduleContacts implements Serializable {

    /**
     * Every element in this class is optional: when legNo or any other element is missing, parsing
     * still succeeds and the field keeps its default null. Getters can therefore return null, and
     * callers must check before using a value.
     */
    @Element(name = "legNo", required = false)
    private String legNo;

    @Element(name = "bookingId", required = false)
    private String bookingId;

    @Element(name = "flightNumber", required = false)
    private String flightNumber;

    /**
     * deptTime and depTime are bound to two different element names and kept as separate fields;
     * reading or setting one never touches the other, so code must read whichever element the XML
     * actually carries.
     */
    @Element(name = "deptTime", required = false)
    private String deptTime;

    @Element(name = "departureAirfieldId", required = false)
    private String departureAirfieldId;

    @Element(name = "arrivalAirfieldId", required = false)
    private String arrivalAirfieldId;

    @Element(name = "baggageAllowance", required = false)
    private String baggageAllowance;

    /**
     * The quantity is held as text; a caller doing arithmetic must parse it and handle null or
     * non-numeric input, for example an absent element gives null rather than 0.
     */
    @Element(name = "baggageAllowanceQuantity", required = false)
    private String baggageAllowanceQuantity;

    @Element(name = "captainName", required = false)
    private String captainName;

    @Element(name = "captainEmail", required = false)
    private String captainEmail;

    @Element(name = "captainTelephone", required = false)
    private String captainTelephone;

    @Element(name = "firstOfficerName", required = false)
    private String firstOfficerName;

    @Element(name = "firstOfficerEmail", required = false)
    private String firstOfficerEmail;

    @Element(name = "firstOfficerTelephone", required = false)
    private String firstOfficerTelephone;

    @Element(name = "depAgntName", required = false)
    private String depAgntName;

    @Element(name = "depAgntEmail", required = false)
    private String depAgntEmail;

    @Element(name = "depAgntTelephone", required = false)
    private String depAgntTelephone;

    @Element(name = "arrAgntName", required = false)
    private String arrAgntName;

    @Element(name = "arrAgntEmail", required = false)
    private String arrAgntEmail;

    @Element(name = "arrAgntTelephone", required = false)
    private String arrAgntTelephone;

    @Element(name = "cateringNotes", required = false)
    private String cateringNotes;

    @Element(name = "cateringOnboard", required = false)
    private String cateringOnboard;

    @Element(name = "charterRepTelephone", required = false)
    private String charterRepTelephone;

    @Element(name = "charterRepEmail", required = false)
    private String charterRepEmail;

    @Element(name = "charterRepName", required = false)
    private String charterRepName;

    @Element(name = "baggageNotes", required = false)
    private String baggageNotes;

    @Element(name = "infoStatus", required = false)
    private String infoStatus;

    /**
     * arrivalTime and arrTime are likewise two independent elements; a value under one name is
     * never copied into the other.
     */
    @Element(name = "arrivalTime", required = false)
    private String arrivalTime;

    /**
     * Dates are stored apart from the times, also as raw text; combining a date with a time is
     * left to the caller.
     */
    @Element(name = "arrDate", required = false)
    private String arrDate;

    @Element(name = "depDate", required = false)
    private String depDate;

    @Element(name = "depTime", required = false)
    private String depTime;

    @Element(name = "arrTime", required = false)
    private String arrTime;

    /**
     * Ids are kept as Strings, so comparisons must use equals rather than ==, and an id of "007"
     * stays distinct from "7".
     */
    @Element(name = "captainId", required = false)
    private String captainId;

    @Element(name = "flightAttndntId", required = false)
    private String flightAttndntId;

    @Element(name = "arrAgntId", required = false)
    private String arrAgntId;

    @Element(name = "depAgntId", required = false)
    private String depAgntId;

    @Element(name = "firstOfficerId", required = false)
    private String firstOfficerId;

    /**
     * bookingDetailsId is a separate element from bookingId; the class keeps no link between the
     * two.
     */
    @Element(name = "bookingDetailsId", required = false)
    private String bookingDetailsId;

    @Element(name = "charterRepId", required = false)
    private String charterRepId;

    @Element(name = "flightAttndntName", required = false)
    private String flightAttndntName;

    @Element(name = "flightAttndntEmail", required = false)
    private String flightAttndntEmail;

    @Element(name = "flightAttndntTelephone", required = false)
    private String flightAttndntTelephone;

    /**
     * Unlike the elements, this attribute keeps the Simple XML default of required = true, so
     * parsing a record without a type attribute fails with an exception instead of leaving the
     * field null.
     */
    @Attribute(name = "type")
    private String type;

    /**
     * Fixed so that serialized instances stay readable after field changes that Java serialization
     * treats as compatible; changing this number makes earlier serialized records fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6515864059598487414L;

    /**
     * Accessors are plain: each getter returns the stored field, null included, and each setter
     * stores its argument without trimming or validation.
     */
    public String getBaggageAllowanceQuantity() {
        return baggageAllowanceQuantity;
    }

    public void setBaggageAllowanceQuantity(String baggageAllowanceQuantity) {
        this.baggageAllowanceQuantity = baggageAllowanceQuantity;
    }

    public String getArrAgntEmail() {
        return arrAgntEmail;
    }

    public void setArrAgntEmail(String arrAgntEmail) {
        this.arrAgntEmail = arrAgntEmail;
    }

    public String getArrAgntName() {
        return arrAgntName;
    }

    public void setArrAgntName(String arrAgntName) {
        this.arrAgntName = arrAgntName;
    }

    public String getArrAgntId() {
        return arrAgntId;
    }

    public void setArrAgntId(String arrAgntId) {
        this.arrAgntId = arrAgntId;
    }

    public String getArrAgntTelephone() {
        return arrAgntTelephone;
    }

    public void setArrAgntTelephone(String arrAgntTelephone) {
        this.arrAgntTelephone = arrAgntTelephone;
    }

    public String getArrDate() {
        return arrDate;
    }

    public void setArrDate(String arrDate) {
        this.arrDate = arrDate;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public String getArrivalAirfieldId() {
        return arrivalAirfieldId;
    }

    public void setArrivalAirfieldId(String arrivalAirfieldId) {
        this.arrivalAirfieldId = arrivalAirfieldId;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getBaggageAllowance() {
        return baggageAllowance;
    }

    public void setBaggageAllowance(String baggageAllowance) {
        this.baggageAllowance = baggageAllowance;
    }

    public String getBaggageNotes() {
        return baggageNotes;
    }

    public void setBaggageNotes(String baggageNotes) {
        this.baggageNotes = baggageNotes;
    }

    public String getBookingDetailsId() {
        return bookingDetailsId;
    }

    public void setBookingDetailsId(String bookingDetailsId) {
        this.bookingDetailsId = bookingDetailsId;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCaptainEmail() {
        return captainEmail;
    }

    public void setCaptainEmail(String captainEmail) {
        this.captainEmail = captainEmail;
    }

    public String getCaptainId() {
        return captainId;
    }

    public void setCaptainId(String captainId) {
        this.captainId = captainId;
    }

    public String getCaptainName() {
        return captainName;
    }

    public void setCaptainName(String captainName) {
        this.captainName = captainName;
    }

    /**
     * Reads the same captainTelephone field as getCaptainTelephone further down, so both getters
     * always return the same value.
     */
    public String getCaptaStringelephone() {
        return captainTelephone;
    }

    /**
     * Writes captainTelephone just as setCaptainTelephone does; a value set through either setter
     * is visible through both getters.
     */
    public void setCaptaStringelephone(String captainTelephone) {
        this.captainTelephone = captainTelephone;
    }

    public String getCateringNotes() {
        return cateringNotes;
    }

    public void setCateringNotes(String cateringNotes) {
        this.cateringNotes = cateringNotes;
    }

    public String getCateringOnboard() {
        return cateringOnboard;
    }

    public void setCateringOnboard(String cateringOnboard) {
        this.cateringOnboard = cateringOnboard;
    }

    public String getCharterRepEmail() {
        return charterRepEmail;
    }

    public void setCharterRepEmail(String charterRepEmail) {
        this.charterRepEmail = charterRepEmail;
    }

    public String getCharterRepId() {
        return charterRepId;
    }

    public void setCharterRepId(String charterRepId) {
        this.charterRepId = charterRepId;
    }

    public String getCharterRepName() {
        return charterRepName;
    }

    public void setCharterRepName(String charterRepName) {
        this.charterRepName = charterRepName;
    }

    public String getCharterRepTelephone() {
        return charterRepTelephone;
    }

    public void setCharterRepTelephone(String charterRepTelephone) {
        this.charterRepTelephone = charterRepTelephone;
    }

    public String getDepAgntEmail() {
        return depAgntEmail;
    }

    public void setDepAgntEmail(String depAgntEmail) {
        this.depAgntEmail = depAgntEmail;
    }

    public String getDepAgntId() {
        return depAgntId;
    }

    public void setDepAgntId(String depAgntId) {
        this.depAgntId = depAgntId;
    }

    public String getDepAgntName() {
        return depAgntName;
    }

    public void setDepAgntName(String depAgntName) {
        this.depAgntName = depAgntName;
    }

    public String getDepAgntTelephone() {
        return depAgntTelephone;
    }

    public void setDepAgntTelephone(String depAgntTelephone) {
        this.depAgntTelephone = depAgntTelephone;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public String getDepartureAirfieldId() {
        return departureAirfieldId;
    }

    public void setDepartureAirfieldId(String departureAirfieldId) {
        this.departureAirfieldId = departureAirfieldId;
    }

    public String getDeptTime() {
        return deptTime;
    }

    public void setDeptTime(String deptTime) {
        this.deptTime = deptTime;
    }

    public String getFirstOfficerEmail() {
        return firstOfficerEmail;
    }

    public void setFirstOfficerEmail(String firstOfficerEmail) {
        this.firstOfficerEmail = firstOfficerEmail;
    }

    public String getFirstOfficerId() {
        return firstOfficerId;
    }

    public void setFirstOfficerId(String firstOfficerId) {
        this.firstOfficerId = firstOfficerId;
    }

    public String getFirstOfficerName() {
        return firstOfficerName;
    }

    public void setFirstOfficerName(String firstOfficerName) {
        this.firstOfficerName = firstOfficerName;
    }

    public String getFirstOfficerTelephone() {
        return firstOfficerTelephone;
    }

    public void setFirstOfficerTelephone(String firstOfficerTelephone) {
        this.firstOfficerTelephone = firstOfficerTelephone;
    }

    public String getFlightAttndntEmail() {
        return flightAttndntEmail;
    }

    public void setFlightAttndntEmail(String flightAttndntEmail) {
        this.flightAttndntEmail = flightAttndntEmail;
    }

    public String getFlightAttndntId() {
        return flightAttndntId;
    }

    public void setFlightAttndntId(String flightAttndntId) {
        this.flightAttndntId = flightAttndntId;
    }

    public String getFlightAttndntName() {
        return flightAttndntName;
    }

    public void setFlightAttndntName(String flightAttndntName) {
        this.flightAttndntName = flightAttndntName;
    }

    public String getFlightAttndntTelephone() {
        return flightAttndntTelephone;
    }

    public void setFlightAttndntTelephone(String flightAttndntTelephone) {
        this.flightAttndntTelephone = flightAttndntTelephone;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getInfoStatus() {
        return infoStatus;
    }

    public void setInfoStatus(String infoStatus) {
        this.infoStatus = infoStatus;
    }

    public String getLegNo() {
        return legNo;
    }

    public void setLegNo(String legNo) {
        this.legNo = legNo;
    }

    /**
     * After a successful parse this is non-null because the attribute is required, but an instance
     * built with new keeps null until setType is called.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Same field as getCaptaStringelephone; either getter may be used and they never disagree.
     */
    public String getCaptainTelephone() {
        return captainTelephone;
    }

    public void setCaptainTelephone(String captainTelephone) {
        this.captainTelephone = captainTelephone;
    }
}
