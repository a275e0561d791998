/*
 * Holds one passenger row of a search result as read from XML by Simple XML, with the booking id,
 * bid type, passenger identity and passport fields kept as raw strings. It carries the same
 * elements as PFPassengerDetails, except that it has bidTypeString where that class has legNo.
 * Where both classes have a field, values can be copied field by field between them. The accessors
 * copy fields in and out without checks, and absent elements leave null.
 */
package pfly.android.api.models.bookedflights;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Unknown elements in a search result are skipped instead of raising an error.
 */
@Root(strict = false)
public class PFSearchResult implements Serializable {

    /**
     * Serialization version id. Keep it stable so that serialized instances stay readable after
     * compatible field changes.
     */
    private static final long serialVersionUID = -3995837518993997698L;

    /**
     * bidType and bidTypeString map from two separate elements, and this class never derives one
     * from the other. Setting one leaves the other unchanged.
     */
    @Element(name = "bidType", required = false)
    private String bidType;

    @Element(name = "bookingId", required = false)
    private String bookingId;

    /**
     * Date of birth and passport expiry are stored exactly as sent. This class enforces no format
     * and does no parsing.
     */
    @Element(name = "passengerDateOfBirth", required = false)
    private String passengerDateOfBirth;

    @Element(name = "passengerName", required = false)
    private String passengerName;

    @Element(name = "passportNumber", required = false)
    private String passportNumber;

    @Element(name = "passportType", required = false)
    private String passportType;

    @Element(name = "returnedBidId", required = false)
    private String returnedBidId;

    @Element(name = "passengerPassportExpiryDate", required = false)
    private String passengerPassportExpiryDate;

    @Element(name = "passengerEmail", required = false)
    private String passengerEmail;

    @Element(name = "passengerId", required = false)
    private String passengerId;

    @Element(name = "bidTypeString", required = false)
    private String bidTypeString;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBidType() {
        return bidType;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
    }

    public String getPassengerDateOfBirth() {
        return passengerDateOfBirth;
    }

    public void setPassengerDateOfBirth(String passengerDateOfBirth) {
        this.passengerDateOfBirth = passengerDateOfBirth;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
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

    public String getPassengerPassportExpiryDate() {
        return passengerPassportExpiryDate;
    }

    public void setPassengerPassportExpiryDate(String passengerPassportExpiryDate) {
        this.passengerPassportExpiryDate = passengerPassportExpiryDate;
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

    public String getBidTypeString() {
        return bidTypeString;
    }

    public void setBidTypeString(String bidTypeString) {
        this.bidTypeString = bidTypeString;
    }
}
