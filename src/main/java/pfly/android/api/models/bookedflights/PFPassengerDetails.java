/*
 * Holds one passenger's booking record as read from XML by the Simple XML framework, which fills
 * the private fields directly through their annotations. The getters and setters only copy the
 * same field in or out, with no checks or conversion. Every value is kept as raw text, including
 * date of birth, passport expiry and leg number, so callers must parse and validate it. Because
 * the class is Serializable, Java serialization writes out an instance with all its field values.
 */
package pfly.android.api.models.bookedflights;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict root: XML elements with no matching field are skipped instead of failing the read, so
 * extra elements from the server do not break parsing.
 */
@Root(strict = false)
public class PFPassengerDetails implements Serializable {

    /**
     * Fixed version id for Java serialization. Changing it makes copies serialized under the old
     * value fail to deserialize, so keep it when adding or removing fields.
     */
    private static final long serialVersionUID = -8484937157015524686L;

    /**
     * Each element here is optional. When it is absent from the XML the field stays null, so every
     * getter in this class may return null.
     */
    @Element(name = "bidType", required = false)
    private String bidType;

    @Element(name = "bookingId", required = false)
    private String bookingId;

    @Element(name = "passengerDateOfBirth", required = false)
    private String passengerDateOfBirth;

    @Element(name = "passengerId", required = false)
    private String passengerId;

    @Element(name = "passengerName", required = false)
    private String passengerName;

    @Element(name = "passengerPassportExpiryDate", required = false)
    private String passengerPassportExpiryDate;

    @Element(name = "passportNumber", required = false)
    private String passportNumber;

    @Element(name = "passportType", required = false)
    private String passportType;

    @Element(name = "returnedBidId", required = false)
    private String returnedBidId;

    @Element(name = "passengerEmail", required = false)
    private String passengerEmail;

    /**
     * The leg number stays a string, so compare or parse it at the call site. A missing element
     * gives null, not zero.
     */
    @Element(name = "legNo", required = false)
    private String legNo;

    public String getBidType() {
        return bidType;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getPassengerDateOfBirth() {
        return passengerDateOfBirth;
    }

    public void setPassengerDateOfBirth(String passengerDateOfBirth) {
        this.passengerDateOfBirth = passengerDateOfBirth;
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
        this.returnedBidId = returnedBidId;
    }

    public String getPassengerEmail() {
        return passengerEmail;
    }

    public void setPassengerEmail(String passengerEmail) {
        this.passengerEmail = passengerEmail;
    }

    public String getLegNo() {
        return legNo;
    }

    public void setLegNo(String legNo) {
        this.legNo = legNo;
    }
}
