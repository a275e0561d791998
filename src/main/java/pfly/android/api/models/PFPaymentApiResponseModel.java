/*
 * Holds a response parsed by the Simple XML framework: three plain status strings plus nested
 * booking, parameter and payment objects, each built from its own element through that class's own
 * annotations. Setters let code fill or replace parts after parsing, or build an instance by hand.
 */
package pfly.android.api.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;

import pfly.android.api.models.biddingflights.PFParametersResultsModel;
import pfly.android.api.models.biddingflights.PFPaymentResultsModel;
import pfly.android.api.models.bookedflights.PFBookingDetails;

public class PFPaymentApiResponseModel implements Serializable {

    @Element(name = "dateFlag", required = false)
    private String dateFlag;

    public String getDateFlag() {
        return dateFlag;
    }

    public void setDateFlag(String dateFlag) {
        this.dateFlag = dateFlag;
    }

    @Element(name = "serverExecutionTime", required = false)
    private String serverExecutionTime;

    public String getServerExecutionTime() {
        return serverExecutionTime;
    }

    public void setServerExecutionTime(String serverExecutionTime) {
        this.serverExecutionTime = serverExecutionTime;
    }

    @Element(name = "webserviceStatus", required = false)
    private String webserviceStatus;

    public String getWebserviceStatus() {
        return webserviceStatus;
    }

    public void setWebserviceStatus(String webserviceStatus) {
        this.webserviceStatus = webserviceStatus;
    }

    /**
     * A nested element becomes a whole PFBookingDetails object; if the element is missing the
     * field stays null, so check it before reading its members.
     */
    @Element(name = "bookingDetailsRest", required = false)
    private PFBookingDetails bookingDetailsRest;

    public PFBookingDetails getBookingDetailsRest() {
        return bookingDetailsRest;
    }

    public void setBookingDetailsRest(PFBookingDetails bookingDetailsRest) {
        this.bookingDetailsRest = bookingDetailsRest;
    }

    @Element(name = "parametersRest", required = false)
    private PFParametersResultsModel parametersRest;

    public PFParametersResultsModel getParametersRest() {
        return parametersRest;
    }

    public void setParametersRest(PFParametersResultsModel parametersRest) {
        this.parametersRest = parametersRest;
    }

    /**
     * Like the other fields this is optional, so a response may carry any subset of the three
     * nested results, and each absent one is null.
     */
    @Element(name = "paymentRest", required = false)
    private PFPaymentResultsModel paymentRest;

    public PFPaymentResultsModel getPaymentRest() {
        return paymentRest;
    }

    public void setPaymentRest(PFPaymentResultsModel paymentRest) {
        this.paymentRest = paymentRest;
    }

}
