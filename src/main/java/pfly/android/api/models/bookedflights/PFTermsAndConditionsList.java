/*
 * Holds the terms attached to a booking, read from XML by Simple XML: a booking id, a bidding
 * request id and a list of PFTermsDetails entries.
 */
package pfly.android.api.models.bookedflights;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PFTermsAndConditionsList implements Serializable {

    private static final long serialVersionUID = 7414766820633826466L;

    /**
     * Inline list: every bookingDetailsList element directly under the root becomes one
     * PFTermsDetails. With none present the field stays null, so check it before iterating.
     */
    @ElementList(entry = "bookingDetailsList", inline = true, required = false)
    private List<PFTermsDetails> bookingDetailsList;

    @Element(name = "bookingId", required = false)
    private String bookingId;

    @Element(name = "biddingRequestId", required = false)
    private String  biddingRequestId;

    public List<PFTermsDetails> getBookingDetailsList() {
        return bookingDetailsList;
    }

    public void setBookingDetailsList(List<PFTermsDetails> bookingDetailsList) {
        this.bookingDetailsList = bookingDetailsList;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBiddingRequestId() {
        return biddingRequestId;
    }

    public void setBiddingRequestId(String biddingRequestId) {
        this.biddingRequestId = biddingRequestId;
    }
}
