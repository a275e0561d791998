/*
 * Simple XML fills the fields from a non-strict root, so unknown elements are skipped. Each inline
 * list gathers the repeated sibling elements that carry its entry name, without a wrapper element.
 * Only myFlightsList has a setter; the other lists are set only by parsing.
 */
package pfly.android.api.models;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFInvoiceList;
import pfly.android.api.models.bookedflights.PFPassengerDetailsForFlightList;
import pfly.android.api.models.bookedflights.PFSearchResult;
import pfly.android.api.models.bookedflights.PFTermsAndConditionsList;

/**
 * Everything about a user's booked flights in one reply: the bookings, and per booking (matched
 * by bookingId) its schedule, invoice, terms and passengers, plus all passengers for search.
 * Kept on file by DataManager, so it is Serializable. A list is null when no entry came.
 */
@Root(strict = false)
public class PFBookedFlightsApiResponseModel implements Serializable {

    /**
     * Java serialization uses this fixed id to read back files written by earlier builds;
     * incompatible field changes still break those reads.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With required=false, a reply with no myFlightsList element parses and leaves this field
     * null.
     */
    @ElementList(entry = "myFlightsList", inline = true, required = false)
    private List<PFBookingDetails> myFlightsList;

    @ElementList(entry = "flightScheduleStatusList", inline = true, required = false)
    private List<PFFlightScheduleStatusList> flightScheduleStatusList;

    /**
     * Despite the entry name statusList, its elements parse into PFInvoiceList objects.
     */
    @ElementList(entry = "statusList", inline = true, required = false)
    private List<PFInvoiceList> statusList;

    @ElementList(entry = "termsAndConditionsList", inline = true, required = false)
    private List<PFTermsAndConditionsList> termsAndConditionsList;

    /**
     * These per-booking passenger lists sit alongside searchResult, which holds passengers for
     * search.
     */
    @ElementList(entry = "passengerDetailsForFlightList", inline = true, required = false)
    private List<PFPassengerDetailsForFlightList> passengerDetailsForFlightList;

    /**
     * The searchResult entries are the PFSearchResult items that the passenger-name adapter lists.
     */
    @ElementList(entry = "searchResult", inline = true, required = false)
    private List<PFSearchResult> searchResult;

    public List<PFBookingDetails> getMyFlightsList() {
        // Returns the field itself, so changes made through the list also change the cached model.
        return myFlightsList;
    }

    public void setMyFlightsList(List<PFBookingDetails> myFlightsList) {
        // This setter can replace the bookings after parsing; the other lists cannot be replaced.
        this.myFlightsList = myFlightsList;
    }

    public List<PFFlightScheduleStatusList> getFlightScheduleStatusList() {
        return flightScheduleStatusList;
    }

    public List<PFInvoiceList> getStatusList() {
        return statusList;
    }

    public List<PFTermsAndConditionsList> getTermsAndConditionsList() {
        return termsAndConditionsList;
    }

    public List<PFPassengerDetailsForFlightList> getPassengerDetailsForFlightList() {
        return passengerDetailsForFlightList;
    }

    public List<PFSearchResult> getSearchResult() {
        return searchResult;
    }
}
