/*
 * Holds one flight schedule read from XML by the Simple framework, made of single status and id
 * strings plus several repeated elements collected into lists. @Root(strict = false) lets the
 * parser skip elements this class does not declare instead of failing. Getters and setters read or
 * replace each field directly.
 */
package pfly.android.api.models.bookedflights;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents a flight schedule with its booking details and invoices
 */
@Root(strict = false)
public class FlightSchedule implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization of this class stable across builds.
     * Changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -4007974281956819951L;

    @Element(name = "adminApproveStatus", required = false)
    private String adminApproveStatus;

    @Element(name = "agreementDate", required = false)
    private String agreementDate;

    @Element(name = "biddingRequestId", required = false)
    private String biddingRequestId;

    @Element(name = "bookingId", required = false)
    private String bookingId;

    /**
     * Status strings, and agreementDate too, are stored exactly as sent, with no parsing into
     * enums or dates.
     */
    @Element(name = "flightScheduleStatus", required = false)
    private String flightScheduleStatus;

    @Element(name = "pendingStatus", required = false)
    private String pendingStatus;

    /**
     * inline = true means the entries appear as repeated bookingDetailsList elements directly
     * under the schedule, with no wrapping element. Each one becomes a PFLegDetails in document
     * order. With required = false and no entries, the list stays null rather than empty.
     */
    @ElementList(entry = "bookingDetailsList", inline = true, required = false)
    private List<PFLegDetails> bookingDetailsList;

    @ElementList(entry = "pictureList", inline = true, required = false)
    private List<PFPicture> pictureList;

    /**
     * Invoice pictures, descriptions and amounts are three independent lists of plain strings,
     * each filled from its own repeated element. No length or index relation between them is
     * checked here.
     */
    @ElementList(entry = "pictureListInvoice", inline = true, required = false)
    private List<String> pictureListInvoice;

    @ElementList(entry = "descriptionListInvoice", inline = true, required = false)
    private List<String> descriptionListInvoice;

    /**
     * Amounts are text, so any numeric parsing is left to callers.
     */
    @ElementList(entry = "amountLst", inline = true, required = false)
    private List<String> amountLst;


    public List<PFLegDetails> getBookingDetailsList() {
        return bookingDetailsList;
    }

    /**
     * Setters store the given list reference itself, so later changes made through the caller's
     * list show up here.
     */
    public void setBookingDetailsList(List<PFLegDetails> bookingDetailsList) {
        this.bookingDetailsList = bookingDetailsList;
    }

    public List<PFPicture> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<PFPicture> pictureList) {
        this.pictureList = pictureList;
    }

    public String getAdminApproveStatus() {
        return adminApproveStatus;
    }

    public void setAdminApproveStatus(String adminApproveStatus) {
        this.adminApproveStatus = adminApproveStatus;
    }

    public String getAgreementDate() {
        return agreementDate;
    }

    public void setAgreementDate(String agreementDate) {
        this.agreementDate = agreementDate;
    }

    public String getBiddingRequestId() {
        return biddingRequestId;
    }

    public void setBiddingRequestId(String biddingRequestId) {
        this.biddingRequestId = biddingRequestId;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getFlightScheduleStatus() {
        return flightScheduleStatus;
    }

    public void setFlightScheduleStatus(String flightScheduleStatus) {
        this.flightScheduleStatus = flightScheduleStatus;
    }

    public String getPendingStatus() {
        return pendingStatus;
    }

    public void setPendingStatus(String pendingStatus) {
        this.pendingStatus = pendingStatus;
    }

    public List<String> getAmountLst() {
        return amountLst;
    }

    public void setAmountLst(List<String> amountLst) {
        this.amountLst = amountLst;
    }

    public List<String> getDescriptionListInvoice() {
        return descriptionListInvoice;
    }

    public void setDescriptionListInvoice(List<String> descriptionListInvoice) {
        this.descriptionListInvoice = descriptionListInvoice;
    }

    public List<String> getPictureListInvoice() {
        return pictureListInvoice;
    }

    public void setPictureListInvoice(List<String> pictureListInvoice) {
        this.pictureListInvoice = pictureListInvoice;
    }
}
