/*
 * Shows a booked flight's invoice and fetches it as a PDF to share by email. On creation the
 * screen binds its views, reads the booking id and airport names from the intent extras, then
 * fills the invoice fields from the invoice and flight schedule that DataManager holds for that
 * booking id. A download or email tap asks PFDownloadPdfApi for a PDF link. Its success callback
 * hands the link to PFDownloadPdfTask, whose completion callback attaches the file to an email. A
 * flag set by the email tap picks which email path that last step takes, and one progress dialog
 * field is shared across these callbacks.
 */
package pfly.android.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Date;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.PFDownloadPdfApi;
import pfly.android.api.interfaces.PFDownloadPdfApiListener;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFInvoiceDetails;
import pfly.android.api.responsebeans.PFDownloadPdfResponseBean;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFDownloadPdfTask;
import pfly.android.utilities.PFUtility;

/**
 * Listens to both the PDF link request and the file download, so the two stages chain through this
 * activity's callbacks.
 */
public class PFFlightInvoiceActivity extends PFBaseActivity implements PFDownloadPdfApiListener, PFDownloadPdfTask.DownloadPDFListener {
    /**
     * Reference number from getPfRefNo of the first booking, set in setupViews and reused in the
     * PDF file name and email subjects.
     */
    public String bookingReference;
    private TextView fromAirportTv;
    private TextView toAirportTv;
    private ImageButton emailButton;


    /**
     * Airport names copied from the intent extras and shown as given in the header views.
     */
    public String fromAirport;
    public String toAirport;

    private TextView toTv;
    private TextView addressTv1;
    private TextView addressTv2;
    private TextView addressTv3;

    private TextView invoiceRefTv;
    private TextView invoiceDateTv;
    private TextView dueDateTv;

    private TextView descriptionTv;
    private TextView grandTotalTv;

    private TextView accountNameTv;
    private TextView currencyTv;
    private TextView bankTv;
    private TextView sortCodeTitle;
    private TextView sortCodeTv;
    private TextView accountTv;
    private TextView accountTitle;
    private TextView contractedPriceTitle;
    private TextView contractedPriceTv;
    private TextView ibanTv;
    private TextView swiftTv;
    private Button paymentCompletedButton;
    /**
     * Invoice for bookingId; when DataManager returns null, setupViews leaves every invoice view
     * as the layout defines it.
     */
    private PFInvoiceDetails invoiceDetails;
    /**
     * Shared by downloadPdf and the listener callbacks; showProgressDialog replaces it, and
     * dismissProgressDialog expects it to be set.
     */
    private ProgressDialog progressDialog = null;
    public String userId;
    public String biddingRequestId;
    public String bookingId;
    /**
     * Schedule for bookingId; its first booking supplies the reference, user id and bidding
     * request id.
     */
    PFFlightScheduleStatusList flightSchedule;
    /**
     * Last PDF link returned by the API, passed to the download task.
     */
    private String url;
    /**
     * Set only by the email button and cleared once the download completes; it chooses which email
     * path pdfDownloadedSuccessfully takes.
     */
    private boolean isSendEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getExtras writes to the airport views, so initViews must run first, and
        // setupViews looks up data by the bookingId that getExtras reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_invoice);
        initViews();
        getExtras(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        fromAirportTv = (TextView) findViewById(R.id.fromAirportTV);
        toAirportTv = (TextView) findViewById(R.id.toAirportTV);

        toTv = (TextView) findViewById(R.id.toText);
        addressTv1 = (TextView) findViewById(R.id.addressText1);
        addressTv2 = (TextView) findViewById(R.id.addressText2);
        addressTv3 = (TextView) findViewById(R.id.addressText3);

        invoiceRefTv = (TextView) findViewById(R.id.invoiceRefText);
        invoiceDateTv = (TextView) findViewById(R.id.invoiceDateText);

        dueDateTv = (TextView) findViewById(R.id.dueDateText);

        descriptionTv = (TextView) findViewById(R.id.descriptionText);
        grandTotalTv = (TextView) findViewById(R.id.grandTotalText);

        accountNameTv = (TextView) findViewById(R.id.accountNameText);
        currencyTv = (TextView) findViewById(R.id.currencyText);
        bankTv = (TextView) findViewById(R.id.bankText);
        sortCodeTitle = (TextView) findViewById(R.id.sortCodeTitle);
        sortCodeTv = (TextView) findViewById(R.id.sortCodeText);
        accountTitle = (TextView) findViewById(R.id.accountTitle);
        accountTv = (TextView) findViewById(R.id.accountText);
        contractedPriceTitle = (TextView) findViewById(R.id.contractedPriceTitle);
        contractedPriceTv = (TextView) findViewById(R.id.contractedPriceText);
        ibanTv = (TextView) findViewById(R.id.ibanText);
        swiftTv = (TextView) findViewById(R.id.swiftText);
        paymentCompletedButton = (Button) findViewById(R.id.paymentReceivedButton);
        emailButton = (ImageButton) findViewById(R.id.btn_email);
        // The email button starts hidden, and nothing in this class makes it visible again.
        emailButton.setVisibility(View.GONE);
    }

    private void setupViews() {
        // Both lookups use the bookingId from the extras. flightSchedule must be present with at
        // least one schedule and one booking detail, because the reference is read from index 0 of
        // each list.
        invoiceDetails = DataManager.getInstance().getInvoiceForBookingId(bookingId);
        flightSchedule = DataManager.getInstance().getFlightScheduleForBookingId(bookingId);
        bookingReference = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getPfRefNo();

        if (invoiceDetails != null) {
            setText(toTv, invoiceDetails.getCustomerName(), "");

            // Joins address3 to address6, skipping nulls and the literal text "null", with a comma
            // after each of the first three. For example, address3 "A", address5 "B" and the rest
            // null give "A,B,".
            String address = "";
            if (invoiceDetails.getAddress3() != null && !invoiceDetails.getAddress3().trim().equals("null")) {
                address = address + invoiceDetails.getAddress3() + ",";
            }
            if (invoiceDetails.getAddress4() != null && !invoiceDetails.getAddress4().trim().equals("null")) {
                address = address + invoiceDetails.getAddress4() + ",";
            }
            if (invoiceDetails.getAddress5() != null && !invoiceDetails.getAddress5().trim().equals("null")) {
                address = address + invoiceDetails.getAddress5() + ",";
            }
            if (invoiceDetails.getAddress6() != null && !invoiceDetails.getAddress6().trim().equals("null")) {
                address = address + invoiceDetails.getAddress6();
            }

            // Drops one trailing comma, so "A,B," becomes "A,B"; an empty join is left as it is.
            if (!address.isEmpty() && ("" + address.charAt(address.length() - 1)).equals(",")) {
                address = address.substring(0, address.length() - 1);
            }

            // Fill the three address lines with whichever of address1, address2 and the joined rest are present
            String address1;
            // address3 here is the third display line, not invoiceDetails.getAddress3(), while
            // address ends up holding the second line.
            String address3 = null;
            // A part counts as usable only when it is non-null, not blank, and not "null" or "nil"
            // after trimming. When address1 and address2 are both usable, the lines are address1,
            // address2, then the joined rest.
            if (invoiceDetails.getAddress1() != null && (invoiceDetails.getAddress1().trim().length() != 0) && !invoiceDetails.getAddress1().trim().equals("null") && !invoiceDetails.getAddress1().trim().equals("nil")) {
                address1 = invoiceDetails.getAddress1();
                if (invoiceDetails.getAddress2() != null && (invoiceDetails.getAddress2().trim().length() != 0) && !invoiceDetails.getAddress2().trim().equals("null") && !invoiceDetails.getAddress2().trim().equals("nil")) {
                    address3 = address;
                    address = invoiceDetails.getAddress2();
                } else {
                    // With address1 but no usable address2, the joined rest is shown on line two.
                    // When address3 is not usable, only the tail from address4 to address6 is
                    // kept, and the line is dropped when it is empty.
                    if (invoiceDetails.getAddress3() == null || (invoiceDetails.getAddress3().trim().length() == 0) || invoiceDetails.getAddress3().trim().equals("null") || invoiceDetails.getAddress3().trim().equals("nil")) {
                        String line3 = invoiceDetails.getAddress3();
                        if (line3 != null && !line3.trim().equals("null")) {
                            // Example: address3 "nil" and address4 "High St" join to "nil,High
                            // St". Cutting the length 3 plus the comma leaves "High St". Math.min
                            // keeps the index within the string.
                            address = address.substring(Math.min(line3.length() + 1, address.length()));
                        }
                        if (address.replace(",", "").trim().length() == 0) {
                            address = null;
                        }
                    }

                }
            } else {
                // Without a usable address1, address2 moves up to line one and the joined rest
                // stays on line two. If neither is usable, the joined rest becomes line one and
                // line two is left unset.
                if (invoiceDetails.getAddress2() != null && (invoiceDetails.getAddress2().trim().length() != 0) && !invoiceDetails.getAddress2().trim().equals("null") && !invoiceDetails.getAddress2().trim().equals("nil")) {
                    address1 = invoiceDetails.getAddress2();

                } else {
                    address1 = address;
                    address = null;

                }

            }


            // Null lines are not written, so those views keep whatever text the layout gives them.
            // Line three is set only when address1 and address2 are both usable.
            if (address1 != null) {
                setText(addressTv1, address1, "", "");
            }

            if (address != null) {
                setText(addressTv2, address, "", "");
            }
            if (address3 != null) {
                setText(addressTv3, address3, "", "");
            }


            setText(invoiceRefTv, invoiceDetails.getInvoicePaymentRef(), "");

            if (invoiceDetails.getInvoiceDate() != null) {
                // The pattern expects a date and time followed by a zone offset after the seconds.
                // PFUtility.getDateString then renders the parsed date for display.
                Date invoice_date = PFUtility.getDateFromString(invoiceDetails.getInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ssZZZ");
                String invoiceDateString = PFUtility.getDateString(invoice_date, true);
                setText(invoiceDateTv, invoiceDateString, "");
            }

            if (invoiceDetails.getDueDate() != null) {
                Date due_date = PFUtility.getDateFromString(invoiceDetails.getDueDate(), "yyyy-MM-dd'T'HH:mm:ssZZZ");
                String dueDateString = PFUtility.getDateString(due_date, true);
                setText(dueDateTv, dueDateString, "");
            }

            String currency_symbol = PFUtility.getCurrencySymbolBasedOnPreference(invoiceDetails.getCurrencyPreference());
            setText(descriptionTv, invoiceDetails.getNetPriceTxt(), "");
            setText(grandTotalTv, PFUtility.getFormattedAmount(invoiceDetails.getTotalPriceInvoice()), currency_symbol);

            setText(accountNameTv, invoiceDetails.getAccountName(), ": ");
            String currencyPreference = invoiceDetails.getCurrencyPreference();
            String currencyText = PFUtility.getCurrencyWordBasedOnPreference(currencyPreference);
            setText(currencyTv, currencyText, ": ");
            setText(bankTv, invoiceDetails.getBankName(), ": ");
            // The contracted price takes its symbol from getContractCurrency, while the grand
            // total uses the currency preference, so the two can show different currencies.
            setText(contractedPriceTv, PFUtility.getFormattedAmount(invoiceDetails.getContractPrice()), PFUtility.getCurrencySymbolBasedOnPreference(invoiceDetails.getContractCurrency()));
            // Only a currency preference of "1", in any case, shows the account number and sort
            // code rows. Null or any other value hides both titles and values, while IBAN and
            // SWIFT are filled either way.
            if (currencyPreference != null && currencyPreference.equalsIgnoreCase("1")) {
                accountTitle.setVisibility(View.VISIBLE);
                sortCodeTitle.setVisibility(View.VISIBLE);
                accountTv.setVisibility(View.VISIBLE);
                sortCodeTv.setVisibility(View.VISIBLE);
                setText(accountTv, invoiceDetails.getAccountNumber(), ": ");
                setText(sortCodeTv, invoiceDetails.getBankSortCode(), ": ");
            } else {
                accountTitle.setVisibility(View.GONE);
                sortCodeTitle.setVisibility(View.GONE);
                accountTv.setVisibility(View.GONE);
                sortCodeTv.setVisibility(View.GONE);
            }

            setText(ibanTv, invoiceDetails.getIban(), ": ");
            setText(swiftTv, invoiceDetails.getSwift(), ": ");
            // The payment completed button is visible only when the payment status equals "1"
            // ignoring case; null and other values hide it.
            if (invoiceDetails.getPaymentStatusInvoice() == null) {
                paymentCompletedButton.setVisibility(View.GONE);
            } else if (invoiceDetails.getPaymentStatusInvoice().equalsIgnoreCase("1")) {
                paymentCompletedButton.setVisibility(View.VISIBLE);
            } else {
                paymentCompletedButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Plain download path: isSendEmail stays false, so completion goes to attachPdfToMail.
     */
    public void downloadPdfButtonClick(View view) {
        downloadPdf();
    }

    private void getExtras(Bundle savedInstanceState) {
        // Intent extras win over saved state whenever present. The keys are case sensitive:
        // "bookingId" is lower camel case and the airport keys are capitalised.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : savedInstanceState;
        bookingId = bundle.getString("bookingId");
        fromAirport = bundle.getString("FromAirport");
        toAirport = bundle.getString("ToAirport");
        fromAirportTv.setText(fromAirport);
        toAirportTv.setText(toAirport);
    }

    public void downloadPdf() {
        // Opens the progress dialog before the request; dismissProgressDialog, which the failure
        // callback calls, closes it.
        progressDialog = PFUtility.showProgressDialog(this, getString(R.string.loading_booked_flights_message));
        PFDownloadPdfApi pfDownloadPdfApi = new PFDownloadPdfApi(this);
        // User and bidding request ids come from the first booking of the schedule, the same entry
        // that supplied bookingReference.
        userId = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getUserId();
        biddingRequestId = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getBiddingRequestId();
        // Sends the plain and encrypted user ids, the bidding request and booking ids, and two
        // fixed arguments, "invoicePayment" and "YES". The answer arrives in downloadPdfApiSuccess
        // or downloadPdfApiFailed.
        pfDownloadPdfApi.downloadPdf(userId, DataManager.getInstance().getEncryptedUserId(), biddingRequestId, bookingId, "invoicePayment", "YES");
    }

    @Override
    public void showProgressDialog(String message) {
        // Dismisses any open dialog first, so a repeated call never leaves an older dialog on
        // screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = PFUtility.showProgressDialog(this, getString(R.string.loading_booked_flights_message));
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Requires that a dialog was created first, as downloadPdf does before any callback; the
        // field keeps the dismissed dialog until it is replaced.
        progressDialog.dismiss();
    }

    @Override
    public void downloadPdfApiSuccess(PFDownloadPdfResponseBean pfDownloadPdfResponseBean) {
        // Keeps the link and starts PFDownloadPdfTask on it with this activity as listener, so
        // pdfDownloadedSuccessfully runs when the file is ready.
        url = pfDownloadPdfResponseBean.getDownloadPdfUrl();
        PFDownloadPdfTask pdfTask = new PFDownloadPdfTask();
        pdfTask.setDownloadPDFListener(PFFlightInvoiceActivity.this);
        pdfTask.execute(url);
    }

    @Override
    public void downloadPdfApiFailed(String msg) {
        // Closes the progress dialog before showing the error message in an OK dialog with an
        // empty title.
        dismissProgressDialog();
        PFUtility.showDialogOk("", msg, PFFlightInvoiceActivity.this);
    }

    @Override
    public void pdfDownloadedSuccessfully() {
        // The flag is cleared before sending, so a later download-button tap takes the
        // attachPdfToMail path.
        if (isSendEmail) {
            isSendEmail = false;
            // Fills the email body template with string resources in a fixed order, inserting
            // bookingReference second and the device name last; the template's placeholders must
            // follow this argument order.
            String message = String.format(getString(R.string.email_body_pdf_sending), getString(R.string.please_find_attached_the_flight_information), bookingReference, getString(R.string.more_about_privatefly), getString(R.string.watch_our_video), getString(R.string.how_to_charter_a_private_jet), getString(R.string.call_us_uk_text), getString(R.string.find_estimate), getString(R.string.private_jet_prices_online), getString(R.string.check_our), getString(R.string.empty_sectors), getString(R.string.download_the), getString(R.string.privatefly_app), getString(R.string.if_you_have_any_questions), PFUtility.getDeviceName());

            sendEmailWithAttachment(getString(R.string.app_name) + " " + getString(R.string.invoice) + " " + bookingReference, message, getFileName());
        } else {
            String emailSubject = getString(R.string.app_name) + " " + getString(R.string.invoice) + " " + bookingReference;
            // The name built here equals getFileName(), so both email paths refer to one file
            // name.
            attachPdfToMail("PrivateFlyInvoice-" + bookingReference + ".pdf", emailSubject);
        }
        // Logged on both paths, including the plain download.
        FlurryManager.logEvent("Invoice_Email");
    }

    @Override
    public String getFileName() {
        // A reference "AB12" gives "PrivateFlyInvoice-AB12.pdf"; a null reference gives
        // "PrivateFlyInvoice-null.pdf".
        return "PrivateFlyInvoice-" + bookingReference + ".pdf";
    }

    public void onSendEmailButtonClick(View view) {
        // Set before the request, so pdfDownloadedSuccessfully sends the composed email with the
        // attachment instead of calling attachPdfToMail.
        isSendEmail = true;
        downloadPdf();
    }
}
