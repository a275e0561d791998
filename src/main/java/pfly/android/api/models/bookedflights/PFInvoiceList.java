/*
 * Wraps the invoice entries of an XML response so Simple XML can bind them into one serializable
 * list.
 */
package pfly.android.api.models.bookedflights;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PFInvoiceList implements Serializable {

    /**
     * Inline entries sit directly under the root as repeated invoiceList elements; with none
     * present the list may stay null.
     */
    @ElementList(entry = "invoiceList", inline = true, required = false)
    private List<PFInvoiceDetails> invoiceList;
    private static final long serialVersionUID = 6287593699614232192L;

    public List<PFInvoiceDetails> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(List<PFInvoiceDetails> invoiceList) {
        this.invoiceList = invoiceList;
    }
}
