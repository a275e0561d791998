/*
 * Shows a booking's route, reference, special conditions and standard terms, and gets the terms as
 * a PDF for email. onCreate loads the terms page during initViews and reads the booking id and
 * airports in getExtras. setupViews then looks up the schedule and conditions by that id, so
 * getExtras must come before setupViews. Both buttons call downloadPdf, which asks the download
 * API for a link; downloadPdfApiSuccess passes that link to PFDownloadPdfTask, and
 * pdfDownloadedSuccessfully then mails the file, choosing between two mail paths by the
 * isSendEmail flag.
 */
package pfly.android.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.PFDownloadPdfApi;
import pfly.android.api.interfaces.PFDownloadPdfApiListener;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFTermsAndConditionsList;
import pfly.android.api.responsebeans.PFDownloadPdfResponseBean;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFDownloadPdfTask;
import pfly.android.utilities.PFUtility;

public class PFTermsAndConditionsActivity extends PFBaseActivity implements PFDownloadPdfApiListener, PFDownloadPdfTask.DownloadPDFListener {

    private String bookingId;
    public String bookingReference;
    private TextView bookingReferenceTv;
    public String biddingRequestId;
    private ImageButton emailButton;
    private PFFlightScheduleStatusList flightSchedule;
    private String fromAirport;
    private TextView fromAirportTv;
    private ProgressDialog progressDialog = null;
    /**
     * Set only by the send-email button and cleared once the download is mailed, so the plain
     * download button takes the other mail path.
     */
    private boolean isSendEmail = false;
    private TextView specialConditionsTv;
    private WebView specialConditionsWebview;
    private PFTermsAndConditionsList termsList;
    private String toAirport;
    private TextView toAirportTv;
    private String url;
    public String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_conditions);
        initViews();
        getExtras(savedInstanceState);
        setupViews();
    }

    private void initViews() {
        this.fromAirportTv = (TextView) findViewById(R.id.fromAirportTV);
        this.toAirportTv = (TextView) findViewById(R.id.toAirportTV);
        this.bookingReferenceTv = (TextView) findViewById(R.id.bookingRefText);
        this.specialConditionsTv = (TextView) findViewById(R.id.specialConditionsText);
        this.specialConditionsWebview = (WebView) findViewById(R.id.standardConditionsWebview);
        setupWebView();
        this.emailButton = (ImageButton) findViewById(R.id.btn_email);
        // The email button is hidden as soon as it is found, and nothing here shows it again.
        this.emailButton.setVisibility(View.GONE);
    }

    private void getExtras(Bundle savedInstanceState) {
        Bundle bundle;
        // Intent extras win; the saved state bundle is read only when the intent carries none.
        // Absent keys give a null booking id or null airport texts.
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }
        this.bookingId = bundle.getString("bookingId");
        this.fromAirport = bundle.getString("FromAirport");
        this.toAirport = bundle.getString("ToAirport");
        this.fromAirportTv.setText(this.fromAirport);
        this.toAirportTv.setText(this.toAirport);
    }

    private void setupWebView() {
        WebSettings settings = this.specialConditionsWebview.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Network images are blocked and images are not loaded automatically, so no image in the
        // terms page is loaded.
        settings.setBlockNetworkImage(true);
        settings.setLoadsImagesAutomatically(false);
        SharedPreferences sp = getSharedPreferences("languages", MODE_PRIVATE);
        // Only "en" or "fr" loads a page; other values, including none stored, leave the terms
        // view empty.
        if (sp.getString("lang", "").equals("en")) {
            this.specialConditionsWebview.loadUrl("file:///android_asset/termsandconditions.html");
        } else if (sp.getString("lang", "").equals("fr")) {
            this.specialConditionsWebview.loadUrl("file:///android_asset/termsandconditions-fr.html");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the default state is saved; the booking keys read by getExtras are not added here.
        super.onSaveInstanceState(outState);
    }

    private void setupViews() {
        this.flightSchedule = DataManager.getInstance().getFlightScheduleForBookingId(this.bookingId);
        // The reference comes from the first booking details of the first schedule entry; the
        // schedule for the id must exist and hold at least one of each.
        this.bookingReference = this.flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getPfRefNo();
        this.bookingReferenceTv.setText(this.bookingReference);
        String specialConditionsFirst = getString(R.string.special_conditions_first);
        // Defaults are a resource text for the first part and an empty second part; the first
        // booking details of a terms list replace either part when its text is non-null.
        String specialConditionsSecond = "";
        this.termsList = DataManager.getInstance().getTermsAndConditionsForBookingId(this.bookingId);
        if (this.termsList != null) {
            String specCondFirst = this.termsList.getBookingDetailsList().get(0).getSpecialTxtFirst();
            if (specCondFirst != null) {
                specialConditionsFirst = specCondFirst;
            }
            String specCondSecond = this.termsList.getBookingDetailsList().get(0).getSpecialTxtSecond();
            if (specCondSecond != null) {
                specialConditionsSecond = specCondSecond;
            }
        }
        // Both parts are always joined by a newline; with no second text the view ends in an empty
        // line.
        this.specialConditionsTv.setText(specialConditionsFirst + "\n" + specialConditionsSecond);
    }

    public void downloadPdfButtonClick(View view) {
        downloadPdf();
    }

    public void downloadPdf() {
        // The dialog is shown before the request so that dismissProgressDialog, which does not
        // check for null, has one to close.
        this.progressDialog = PFUtility.showProgressDialog(this, getString(R.string.loading_booked_flights_message));
        PFDownloadPdfApi api = new PFDownloadPdfApi(this);
        this.userId = this.flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getUserId();
        this.biddingRequestId = this.flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getBiddingRequestId();
        // User and bidding request ids come from the same first booking details as the reference;
        // this activity was passed to the API as its listener.
        api.downloadPdf(this.userId, DataManager.getInstance().getEncryptedUserId(), this.biddingRequestId, this.bookingId, "invoiceTerms", "YES");
    }

    @Override
    public void showProgressDialog(String message) {
        // Any open dialog is closed first so only one is held in the field; the shown text is
        // always the loading message.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        this.progressDialog = PFUtility.showProgressDialog(this, getString(R.string.loading_booked_flights_message));
        this.progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        this.progressDialog.dismiss();
    }

    @Override
    public void downloadPdfApiSuccess(PFDownloadPdfResponseBean downloadPdfResponseBean) {
        this.url = downloadPdfResponseBean.getDownloadPdfUrl();
        PFDownloadPdfTask downloadPDFFileTask = new PFDownloadPdfTask();
        downloadPDFFileTask.setDownloadPDFListener(this);
        // The task receives the URL from the API response, and this activity is set as its
        // listener.
        downloadPDFFileTask.execute(this.url);
    }

    @Override
    public void downloadPdfApiFailed(String message) {
        dismissProgressDialog();
        PFUtility.showDialogOk("", message, this);
    }

    @Override
    public void pdfDownloadedSuccessfully() {
        // The flag is cleared before mailing, so the next download defaults to attachPdfToMail.
        if (this.isSendEmail) {
            this.isSendEmail = false;
            // The body fills a format string with resource texts, the booking reference and the
            // device name, in the order the format expects.
            String body = String.format(getString(R.string.email_body_pdf_sending), getString(R.string.please_find_attached_the_flight_information), this.bookingReference, getString(R.string.more_about_privatefly), getString(R.string.watch_our_video), getString(R.string.how_to_charter_a_private_jet), getString(R.string.call_us_uk_text), getString(R.string.find_estimate), getString(R.string.private_jet_prices_online), getString(R.string.check_our), getString(R.string.empty_sectors), getString(R.string.download_the), getString(R.string.privatefly_app), getString(R.string.if_you_have_any_questions), PFUtility.getDeviceName());
            sendEmailWithAttachment(getString(R.string.app_name) + " " + getString(R.string.email_subject_terms) + " " + this.bookingReference, body, getFileName());
        } else {
            String subject = getString(R.string.app_name) + " " + getString(R.string.email_subject_terms) + " " + this.bookingReference;
            attachPdfToMail("PrivateFlyTerms&Conditions-" + this.bookingReference + ".pdf", subject);
        }
        // Logged for both mail paths.
        FlurryManager.logEvent("TermsAndConditions_Email");
    }

    @Override
    public String getFileName() {
        // Both mail paths use this name; for a reference PF123 it is
        // "PrivateFlyTerms&Conditions-PF123.pdf".
        return "PrivateFlyTerms&Conditions-" + this.bookingReference + ".pdf";
    }

    public void onSendEmailButtonClick(View view) {
        this.isSendEmail = true;
        downloadPdf();
    }
}
