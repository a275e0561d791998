/*
 * Holds one invoice as raw strings parsed by Simple XML from a non-strict root, so unknown
 * elements are skipped. Every element is optional, and none of the text is converted or checked
 * here. It is Serializable so that it can travel inside the booked-flights model that DataManager
 * stores.
 */
package pfly.android.api.models.bookedflights;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One invoice of a booking (an invoiceList entry). Dates read "yyyy-MM-dd'T'HH:mm:ssZZZ";
 * currencyPreference and contractCurrency are currency codes; paymentStatusInvoice "1" means paid.
 */
@Root(strict = false)
public class PFInvoiceDetails implements Serializable {

    /**
     * A fixed serialization id keeps invoices readable from files written by earlier builds while
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This bookingId is what ties the invoice to its booking in the booked-flights reply.
     */
    @Element(name = "bookingId", required = false)
    private String bookingId;

    @Element(name = "customerName", required = false)
    private String customerName;

    /**
     * The six address lines are separate optional elements, so any of them, including a middle
     * one, may be null.
     */
    @Element(name = "address1", required = false)
    private String address1;

    @Element(name = "address2", required = false)
    private String address2;

    @Element(name = "address3", required = false)
    private String address3;

    @Element(name = "address4", required = false)
    private String address4;

    @Element(name = "address5", required = false)
    private String address5;

    @Element(name = "address6", required = false)
    private String address6;

    @Element(name = "invoicePaymentRef", required = false)
    private String invoicePaymentRef;

    /**
     * Both dates stay as text; callers parse them with the pattern in the class comment and must
     * handle nulls.
     */
    @Element(name = "invoiceDate", required = false)
    private String invoiceDate;

    @Element(name = "dueDate", required = false)
    private String dueDate;

    /**
     * currencyPreference and contractCurrency are separate fields; nothing in this class links
     * either one to a particular price.
     */
    @Element(name = "currencyPreference", required = false)
    private String currencyPreference;

    /**
     * netPriceTxt and totalPriceInvoice are both kept as text, so no arithmetic happens on them
     * here.
     */
    @Element(name = "netPriceTxt", required = false)
    private String netPriceTxt;

    @Element(name = "totalPriceInvoice", required = false)
    private String totalPriceInvoice;

    @Element(name = "accountName", required = false)
    private String accountName;

    @Element(name = "bankName", required = false)
    private String bankName;

    /**
     * contractPrice is also text and is read separately from contractCurrency.
     */
    @Element(name = "contractPrice", required = false)
    private String contractPrice;

    @Element(name = "contractCurrency", required = false)
    private String contractCurrency;

    /**
     * The bank details (account, sort code, iban, swift) are stored exactly as received and are
     * not validated here.
     */
    @Element(name = "accountNumber", required = false)
    private String accountNumber;

    @Element(name = "bankSortCode", required = false)
    private String bankSortCode;

    @Element(name = "iban", required = false)
    private String iban;

    @Element(name = "swift", required = false)
    private String swift;

    /**
     * The payment status is kept as a string, so it has to be compared as text rather than as a
     * number.
     */
    @Element(name = "paymentStatusInvoice", required = false)
    private String paymentStatusInvoice;

    public String getBookingId() {
        // Each getter returns the raw field, with no default, so a missing element comes back as
        // null.
        return bookingId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getAddress4() {
        return address4;
    }

    public String getAddress5() {
        return address5;
    }

    public String getAddress6() {
        return address6;
    }

    public String getInvoicePaymentRef() {
        return invoicePaymentRef;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getCurrencyPreference() {
        return currencyPreference;
    }

    public String getNetPriceTxt() {
        return netPriceTxt;
    }

    public String getTotalPriceInvoice() {
        return totalPriceInvoice;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getContractPrice() {
        return contractPrice;
    }

    public String getContractCurrency() {
        return contractCurrency;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankSortCode() {
        return bankSortCode;
    }

    public String getIban() {
        return iban;
    }

    public String getSwift() {
        return swift;
    }

    /**
     * Returns null when the element was absent, so compare it with "1".equals(...) rather than
     * calling a method on the result.
     */
    public String getPaymentStatusInvoice() {
        return paymentStatusInvoice;
    }
}
