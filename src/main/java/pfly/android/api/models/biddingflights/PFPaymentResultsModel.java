/*
 * Describes one payment as read from XML by the Simple framework: every field maps to the named
 * element, is optional, and is exposed through a plain getter and setter. Amounts are kept as
 * text, both in a general amount with its currencyType and in separate Dollar, Euro and Pound
 * fields. The charter company arrives as a nested PFCharterCompanyModel element.
 */
package pfly.android.api.models.biddingflights;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Represents a payment result, and the base info of it
 */
public class PFPaymentResultsModel implements Serializable {

    /**
     * Status, id and mode are kept as raw strings. No set of allowed values is checked here, so
     * callers compare the text themselves.
     */
    @Element(name = "paymentStatus", required = false)
    private String paymentStatus;

    @Element(name = "paymentId", required = false)
    private String paymentId;

    @Element(name = "paymentMode", required = false)
    private String paymentMode;

    @Element(name = "flightCompany", required = false)
    private String flightCompany;

    /**
     * amount and currencyType arrive as two separate elements and nothing keeps them in step, so
     * setting one leaves the other unchanged.
     */
    @Element(name = "amount", required = false)
    private String amount;

    @Element(name = "currencyType", required = false)
    private String currencyType;

    @Element(name = "pictureAircraft", required = false)
    private String pictureAircraft;

    /**
     * The parser reads this nested element into a PFCharterCompanyModel object. When the element
     * is absent the field stays null, so callers of getCharterCompany must check before
     * dereferencing.
     */
    @Element(name = "charterCompany", required = false)
    private PFCharterCompanyModel charterCompany;

    /**
     * The per-currency amounts are not derived from amount. Each is filled only from its own
     * element, so any of them may be null while others are set.
     */
    @Element(name = "amountDollar", required =false)
    private String amountDollar;
    @Element(name ="amountEuro" , required =false)
    private String amountEuro;
     @Element(name ="amountPound", required =false)
    private String amountPound;

    public String getAmountDollar() {
        return amountDollar;
    }

    public void setAmountDollar(String amountDollar) {
        this.amountDollar = amountDollar;
    }

    public String getAmountEuro() {
        return amountEuro;
    }

    public void setAmountEuro(String amountEuro) {
        this.amountEuro = amountEuro;
    }

    public String getAmountPound() {
        return amountPound;
    }

    public void setAmountPound(String amountPound) {
        this.amountPound = amountPound;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getFlightCompany() {
        return flightCompany;
    }

    public void setFlightCompany(String flightCompany) {
        this.flightCompany = flightCompany;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPictureAircraft() {
        return pictureAircraft;
    }

    public void setPictureAircraft(String pictureAircraft) {
        this.pictureAircraft = pictureAircraft;
    }

    public PFCharterCompanyModel getCharterCompany() {
        return charterCompany;
    }

    public void setCharterCompany(PFCharterCompanyModel charterCompany) {
        this.charterCompany = charterCompany;
    }
}
