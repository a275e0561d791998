/*
 * Groups the passenger records of one booking, read from XML by Simple XML, under its booking id
 * and returned bid id. Each entry is a PFPassengerDetails.
 */
package pfly.android.api.models.bookedflights;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PFPassengerDetailsForFlightList implements Serializable {

    private static final long serialVersionUID = -6947514564425159817L;

    @Element(name = "returnedBidId", required = false)
    private String returnedBidId;

    /**
     * Inline list: each passengerInfoList element sits directly inside the root with no wrapper
     * element, and each one becomes one PFPassengerDetails. When none appear the field stays null
     * rather than empty, so check it before iterating.
     */
    @ElementList(entry = "passengerInfoList", inline = true, required = false)
    private List<PFPassengerDetails> passengerInfoList;

    @Element(name = "bookingId", required = false)
    private String bookingId;

    public String getReturnedBidId() {
        return returnedBidId;
    }

    public void setReturnedBidId(String returnedBidId) {
        this.returnedBidId = returnedBidId;
    }

    public List<PFPassengerDetails> getPassengerInfoList() {
        return passengerInfoList;
    }

    public void setPassengerInfoList(List<PFPassengerDetails> passengerInfoList) {
        this.passengerInfoList = passengerInfoList;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

}
