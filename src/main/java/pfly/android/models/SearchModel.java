/*
 * Serializable holder for one flight search: departure and arrival airports plus outbound, return
 * and search dates, exposed through plain getters and setters with no validation. Because the
 * class is Serializable, its airport fields must serialize too, which AirportModel does.
 */
package pfly.android.models;

import java.io.Serializable;
import java.util.Date;

public class SearchModel implements Serializable {
    private static final long serialVersionUID = -3003408018029015831L;
    private AirportModel departAirport;
    private AirportModel arriveAirport;
    /**
     * The setters store the passed Date object itself, so a caller that later mutates that Date
     * also changes this model.
     */
    private Date outboundDate;
    private Date returnDate;
    private Date searchDate;

    public AirportModel getArriveAirport() {
        return arriveAirport;
    }

    public void setArriveAirport(AirportModel arriveAirport) {
        this.arriveAirport = arriveAirport;
    }

    public AirportModel getDepartAirport() {
        return departAirport;
    }

    public void setDepartAirport(AirportModel departAirport) {
        this.departAirport = departAirport;
    }

    public Date getOutboundDate() {
        return outboundDate;
    }

    public void setOutboundDate(Date outboundDate) {
        this.outboundDate = outboundDate;
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }

    public Date getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(Date searchDate) {
        this.searchDate = searchDate;
    }
}
