/*
 * Shows one booked flight's schedule and lets the user email it as a PDF. The activity reads a
 * booking id and airport names from the launching intent, looks up the cached schedule for that
 * booking in DataManager, and fills a header with the first leg's aircraft details. It then adds
 * one inflated itinerary cell and one contacts cell per leg. A PDF request goes through
 * PFDownloadPdfApi, whose success callback hands the returned URL to a PFDownloadPdfTask. When
 * that task reports the file is ready, pdfDownloadedSuccessfully builds one of two emails, chosen
 * by the isSendEmail flag.
 */
package pfly.android.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.PFDownloadPdfApi;
import pfly.android.api.interfaces.PFDownloadPdfApiListener;
import pfly.android.api.models.bookedflights.PFFlightScheduleContacts;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFLegDetails;
import pfly.android.api.responsebeans.PFDownloadPdfResponseBean;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFDownloadPdfTask;
import pfly.android.utilities.PFUtility;

/**
 * Listens both for the PDF link request and for the file download, so the two stages of the PDF
 * chain report back to the same instance and share its progressDialog and bookingReference.
 */
public class PFFlightScheduleActivity extends PFBaseActivity implements PFDownloadPdfApiListener,
        PFDownloadPdfTask.DownloadPDFListener {
    /**
     * Key for the DataManager schedule lookup, also sent with the PDF request; getExtras must set
     * it before setupViews runs.
     */
    private String                 bookingId;
    /**
     * Full image address, built by substituting the first picture key into
     * PFApiConstants.IMAGE_URL.
     */
    private String                 imageUrl;
    private String                 fromAirport;
    private String                 toAirport;
    private String                 date;
    /**
     * Reference number taken from the first booking detail; used in email subjects and in
     * getFileName, so it must be set before any PDF callback fires.
     */
    public String                  bookingReference;
    /**
     * Shared by downloadPdf and the listener callbacks; showProgressDialog replaces it and
     * dismissProgressDialog closes whatever it holds.
     */
    private ProgressDialog         progressDialog = null;
    private String                 url;
    private TextView               fromAirportTv;
    private TextView               toAirportTv;
    private TextView               bookingReferenceTv;
    private TextView               chartererTv;
    private TextView               aircraftOperatorTv;
    private TextView               aircraftTypeTv;
    private TextView               aircraftTailNoTv;
    private TextView               noOfPassengersTv;
    private TextView               baggageAllowanceTv;
    private TextView               lavatoryTv;
    private ImageView              flightImageView;
    /**
     * Cached schedule for bookingId; every builder method reads element 0 of getFlightSchedule(),
     * and each leg is an element of that entry's booking details list.
     */
    private PFFlightScheduleStatusList flightSchedule;
    private LinearLayout           flightScheduleLegsContainer;
    private LinearLayout           flightContactsContainer;
    private ImageButton            emailButton;
    private ImageButton            callButton;
    /**
     * Filled from the first booking detail each time downloadPdf runs, just before the request is
     * sent.
     */
    public String                  biddingRequestId;
    public String                  userId;
    /**
     * Set only by onSendEmailButtonClick; it picks which email path pdfDownloadedSuccessfully
     * takes and is cleared there after one use.
     */
    private boolean                isSendEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_schedule);
        // Views must be looked up first, because getExtras writes the airport names straight into
        // fromAirportTv and toAirportTv.
        initViews();
        // Must run before setupViews, which needs bookingId for the cache lookup.
        getExtras(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds nothing of its own to the bundle; getExtras prefers the intent's extras when they
        // exist, so bookingId normally comes from the intent.
        super.onSaveInstanceState(outState);

    }

    // ===========================================================
    // Private Methods
    // ===========================================================

    private void initViews() {
        fromAirportTv = (TextView) findViewById(R.id.fromAirportTV);
        toAirportTv = (TextView) findViewById(R.id.toAirportTV);
        bookingReferenceTv = (TextView) findViewById(R.id.bookingRefText);
        chartererTv = (TextView) findViewById(R.id.chartererText);
        aircraftOperatorTv = (TextView) findViewById(R.id.aircraftOperatorText);
        aircraftTypeTv = (TextView) findViewById(R.id.aircraftTypeText);
        aircraftTailNoTv = (TextView) findViewById(R.id.aircraftTailText);
        noOfPassengersTv = (TextView) findViewById(R.id.noOfPassengersText);
        baggageAllowanceTv = (TextView) findViewById(R.id.baggageallowanceText);
        lavatoryTv = (TextView) findViewById(R.id.lavatoryText);
        flightImageView = (ImageView) findViewById(R.id.flightImageView);
        flightScheduleLegsContainer = (LinearLayout) findViewById(R.id.flightScheduleLayout);
        flightContactsContainer = (LinearLayout) findViewById(R.id.flightContactsLayout);
        emailButton = (ImageButton) findViewById(R.id.btn_email);
        // The email and call buttons start hidden, and nothing in this class makes them visible
        // again.
        emailButton.setVisibility(View.GONE);
        callButton = (ImageButton) findViewById(R.id.btn_call);
        callButton.setVisibility(View.GONE);
    }

    private void setupViews() {
        // Assumes the cache holds a schedule for bookingId with at least one booking detail in its
        // first entry; otherwise the next statement throws before any view is filled.
        flightSchedule = DataManager.getInstance().
                getFlightScheduleForBookingId(bookingId);
        bookingReference = flightSchedule.getFlightSchedule().
                get(0).getBookingDetailsList().get(0).getPfRefNo();
        bookingReferenceTv.setText(bookingReference);
        // setFlightSchedule and setFlightContacts append cells to their containers rather than
        // replacing them, so running this sequence twice would show every leg twice.
        setAircraftDetails();
        setFlightSchedule();
        setFlightContacts();
    }

    private void setAircraftDetails() {
        PFLegDetails legDetails = null;
        // Any failure while reaching the first booking detail leaves legDetails null, and then no
        // header field or aircraft image is set.
        try {
            legDetails = flightSchedule.getFlightSchedule().get(0).
                    getBookingDetailsList().get(0);
        } catch (Exception ignored) {
        }
        if (legDetails != null) {
            setText(chartererTv, legDetails.getUserName(), ":  ");
            setText(aircraftOperatorTv, legDetails.getCcRep(), ":  ");
            setText(aircraftTypeTv, legDetails.getAircraftType(), ":  ");
            setText(aircraftTailNoTv, legDetails.getRegistrationNumber(),
                    ":  ");
            setText(noOfPassengersTv, legDetails.getNumberPassengers(), ":  ");
            // Quantity and unit are joined by one space, for example 20 and kg give "20 kg"; a
            // null quantity would print as the text null through string concatenation.
            setText(baggageAllowanceTv, legDetails.getBaggageAllowanceQuantity()
                    + " " + PFUtility.replaceNullWithEmptyString(
                    legDetails.getBaggageAllowance()), ":  ");
            setText(lavatoryTv, legDetails.getLavatoryInvoice(), ":  ");
           // Only the first picture of the first schedule entry is shown, and only when the list
           // exists, is non-empty and its key is non-null; otherwise the image view keeps its
           // layout default.
           if (flightSchedule.getFlightSchedule().get(0).getPictureList() != null
                   && !flightSchedule.getFlightSchedule().get(0).getPictureList().isEmpty()) {
               String imageKey = flightSchedule.getFlightSchedule().get(0).
                       getPictureList().get(0).getAircraftPictures();
               if (imageKey != null) {
                   imageUrl = String.format(PFApiConstants.IMAGE_URL, imageKey);
                   // cacheOnDisc(true) makes the image loader keep the downloaded bitmap on disk,
                   // so reopening the screen does not fetch it again.
                   DisplayImageOptions options = new DisplayImageOptions.Builder()
                   .cacheOnDisc(true).build();
                   ImageLoader.getInstance().displayImage(imageUrl, flightImageView, options);
               }
           }
        }
    }

    /**
     * Builds one itinerary cell per booking detail, in list order; with three details the titles
     * read leg 1, leg 2 and leg 3, because the index is shown one-based.
     */
    private void setFlightSchedule() {
        List<PFLegDetails> list = flightSchedule.getFlightSchedule().get(0).
                getBookingDetailsList();
        if (list != null && list.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) 
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < list.size(); i++) {
                // Inflating with a null parent means the root's layout_ attributes in the cell XML
                // are not applied; the cell gets the container's default params when it is added.
                RelativeLayout layout = (RelativeLayout) inflater.inflate(
                        R.layout.flight_schedule_leg_cell, null);
                // Same element as list.get(i), fetched again through the full path.
                PFLegDetails legDetails = flightSchedule.getFlightSchedule()
                        .get(0).getBookingDetailsList().get(i);
                TextView legTitleText = (TextView) layout
                        .findViewById(R.id.legTitleText);
                setText(legTitleText, getString(R.string.leg) + " " + (i + 1),
                        "");
                TextView passengersText = (TextView) layout
                        .findViewById(R.id.passengersText);
                setText(passengersText, legDetails.getPAX(), ":   ");
                TextView departText = (TextView) layout
                        .findViewById(R.id.departText);
                setText(departText, legDetails.getFromAirfieldName(), ":   ");
                // Dates arrive as dd-MM-yyyy strings and are reparsed, then reformatted with
                // PFUtility.getDateString; a null date leaves the date field at its layout
                // default.
                if (legDetails.getDepDate() != null) {
                    Date date = PFUtility.
                            getDateFromString(legDetails.getDepDate(),
                                    "dd-MM-yyyy");
                    TextView departDateText = (TextView) layout
                            .findViewById(R.id.departDateText);
                    setText(departDateText,
                            PFUtility.getDateString(date, true), ":   ");
                }
                TextView departTimeText = (TextView) layout
                        .findViewById(R.id.departTimeText);
                setText(departTimeText, legDetails.getDeparturetime(), ":   ");
                TextView departIataText = (TextView) layout
                        .findViewById(R.id.departIataText);
                setText(departIataText, legDetails.getFromIATA(), ":   ");
                TextView departCountryText = (TextView) layout
                        .findViewById(R.id.departCountryText);
                setText(departCountryText, legDetails.getFromCountry(), ":   ");
                TextView arriveText = (TextView) layout
                        .findViewById(R.id.arriveText);
                setText(arriveText, legDetails.getToAirfieldName(), ":   ");
                if (legDetails.getArrDate() != null) {
                    Date date = PFUtility.
                            getDateFromString(legDetails.getArrDate(),
                                    "dd-MM-yyyy");
                    TextView arriveDateText = (TextView) layout
                            .findViewById(R.id.arriveDateText);
                    setText(arriveDateText,
                            PFUtility.getDateString(date, true), ":   ");
                }
                TextView arriveTimeText = (TextView) layout
                        .findViewById(R.id.arriveTimeText);
                setText(arriveTimeText, legDetails.getArrivalTime(), ":   ");
                TextView arriveIataText = (TextView) layout.
                        findViewById(R.id.arriveIataText);
                setText(arriveIataText, legDetails.getToIATA(), ":   ");
                TextView arriveCountryText = (TextView) layout
                        .findViewById(R.id.arriveCountryText);
                setText(arriveCountryText, legDetails.getToCountry(), ":   ");
                // Cells are appended in the order of the booking details list, which is the order
                // the legs are numbered.
                flightScheduleLegsContainer.addView(layout);
            }
        }
    }

    /**
     * Builds one contacts cell per leg, pairing booking detail i with entry i of the first
     * passenger info's list; that list must be at least as long as the legs list or the loop
     * throws an IndexOutOfBoundsException.
     */
    private void setFlightContacts() {
        List<PFLegDetails> list = flightSchedule.getFlightSchedule().get(0).
                getBookingDetailsList();
        if (list != null && list.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < list.size(); i++) {
                RelativeLayout layout = (RelativeLayout) inflater.inflate(
                        R.layout.flight_contacts_cell, null);
                PFLegDetails legDetails = flightSchedule.getFlightSchedule()
                        .get(0).getBookingDetailsList().get(i);
                PFFlightScheduleContacts flightScheduleContacts = flightSchedule
                        .getPassengerInfo().get(0).getPassengerInfoList().get(i);
                TextView privateflyText = (TextView) layout
                        .findViewById(R.id.privateflyText);
                setText(privateflyText,
                        getString(R.string.flight_team), ": ");
                TextView privateflyTelText = (TextView) layout
                        .findViewById(R.id.privateflyTelText);
                // ORing in UNDERLINE_TEXT_FLAG keeps the view's existing paint flags while adding
                // the underline; together with the blue colour this makes the phone number look
                // like a link.
                privateflyTelText.setPaintFlags(privateflyTelText
                        .getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                privateflyTelText.setTextColor(Color.BLUE);
                setText(privateflyTelText, getString(R.string
                        .privatefly_phone_no), "");

                TextView privateflyEmailText = (TextView) layout
                        .findViewById(R.id.privateflyEmailText);
                // The email address gets the same link styling as the phone number above.
                privateflyEmailText.setPaintFlags(privateflyEmailText
                        .getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                privateflyEmailText.setTextColor(Color.BLUE);
                setText(privateflyEmailText,
                        getString(R.string.privatefly_fly_email), "");
                TextView captianText = (TextView) layout
                        .findViewById(R.id.captianText);
                setText(captianText,
                		flightScheduleContacts.getCaptainName(), ": ");
                TextView captianTelText = (TextView) layout
                        .findViewById(R.id.captianTelText);
                setText(captianTelText, flightScheduleContacts.
                        getCaptainTelephone(), ": ");
                TextView captianEmailText = (TextView) layout
                        .findViewById(R.id.captianEmailText);
                setText(captianEmailText, flightScheduleContacts.
                        getCaptainEmail(), ": ");
                TextView firstOfficerText = (TextView) layout
                        .findViewById(R.id.firstOfficerText);
                setText(firstOfficerText, flightScheduleContacts.
                        getFirstOfficerName(), ": ");
                TextView firstOfficerTelText = (TextView) layout.
                        findViewById(R.id.firstOfficerTelText);
                setText(firstOfficerTelText, flightScheduleContacts.
                        getFirstOfficerTelephone(), ": ");
                TextView firstOfficerEmailText = (TextView) layout.
                        findViewById(R.id.firstOfficerEmailText);
                setText(firstOfficerEmailText, flightScheduleContacts.
                        getFirstOfficerEmail(), ": ");
                TextView flightAttendentText = (TextView) layout.
                        findViewById(R.id.flightAttendentText);
                setText(flightAttendentText, flightScheduleContacts.
                        getFlightAttndntName(), ": ");
                TextView flightAttendentTelText = (TextView) layout.
                        findViewById(R.id.flightAttendentTelText);
                setText(flightAttendentTelText, flightScheduleContacts.
                        getFlightAttndntTelephone(), ": ");
                TextView flightAttendentEmailText = (TextView) layout.
                        findViewById(R.id.flightAttendentEmailText);
                setText(flightAttendentEmailText, flightScheduleContacts.
                        getFlightAttndntEmail(), ": ");
                TextView fromAgentTitle = (TextView) layout.
                        findViewById(R.id.fromAgentTitle);
                // The departure agent section is titled with the leg's departure airfield name, so
                // agents are labelled by airport rather than by a fixed caption.
                setText(fromAgentTitle, legDetails.getFromAirfieldName(), "");
                TextView fromAgentText = (TextView) layout.
                        findViewById(R.id.fromAgentText);
                setText(fromAgentText, flightScheduleContacts.
                        getDepAgntName(), ": ");
                TextView fromAgentTelText = (TextView) layout.
                        findViewById(R.id.fromAgentTelText);
                setText(fromAgentTelText, flightScheduleContacts.
                        getDepAgntTelephone(), ": ");
                TextView fromAgentEmailText = (TextView) layout.
                        findViewById(R.id.fromAgentEmailText);
                setText(fromAgentEmailText, flightScheduleContacts.
                        getDepAgntEmail(), ": ");
                TextView toAgentTitle = (TextView) layout.
                        findViewById(R.id.toAgentTitle);
                // Likewise the arrival agent section takes the leg's arrival airfield name as its
                // title.
                setText(toAgentTitle, legDetails.getToAirfieldName(), "");
                TextView toAgentText = (TextView) layout.
                        findViewById(R.id.toAgentText);
                setText(toAgentText, flightScheduleContacts.getArrAgntName()
                        , ": ");
                TextView toAgentTelText = (TextView) layout
                        .findViewById(R.id.toAgentTelText);
                setText(toAgentTelText, flightScheduleContacts.
                        getArrAgntTelephone(), ": ");
                TextView toAgentEmailText = (TextView) layout.
                        findViewById(R.id.toAgentEmailText);
                setText(toAgentEmailText, flightScheduleContacts.
                        getArrAgntEmail(), ": ");
                flightContactsContainer.addView(layout);
            }
        }
    }

    /**
     * When the intent carries extras they replace the saved bundle entirely; if both are null, the
     * first getString call throws a NullPointerException.
     */
    private void getExtras(Bundle savedInstanceState) {
        if (getIntent().getExtras() != null) {
            savedInstanceState = getIntent().getExtras();
        }
        bookingId = savedInstanceState.getString("bookingId");
        fromAirport = savedInstanceState.getString("FromAirport");
        toAirport = savedInstanceState.getString("ToAirport");
        fromAirportTv.setText(fromAirport);
        toAirportTv.setText(toAirport);
    }

    public void onCallPrivateFlyClick(View view) {
        // call the number
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        intent.setData(Uri.parse("tel:" + getString(R.string
                .privatefly_phone_no)));
        startActivity(intent);
    }

    public void onEmailPrivateFlyClick(View view) {
        // Passes a one-element recipient array built from a string resource, plus two empty
        // strings, to the inherited showTermsDialog.
        showTermsDialog(new String[] { getString(R.string.privatefly_bookings_email) },
                "", "");
    }

    public void downloadPdfButtonClick(View view){
        downloadPdf();
    }

    /**
     * Shows a progress dialog, reads the user and bidding-request ids from the first booking
     * detail, then sends the request. The result comes back through downloadPdfApiSuccess or
     * downloadPdfApiFailed.
     */
    public void downloadPdf() {
        progressDialog = PFUtility.showProgressDialog(this, 
                getString(R.string.loading_booked_flights_message));
        PFDownloadPdfApi downloadPdfApi = new PFDownloadPdfApi(this);
        userId = flightSchedule.getFlightSchedule().get(0).
                getBookingDetailsList().get(0).getUserId();
        biddingRequestId = flightSchedule.getFlightSchedule().get(0).
                getBookingDetailsList().get(0).getBiddingRequestId();
        // Sends the plain user id and the encrypted one from DataManager, the two request ids, the
        // fixed document type "invoiceFlightSchedule" and the flag "YES".
        downloadPdfApi.downloadPdf(userId, 
                DataManager.getInstance().getEncryptedUserId(), biddingRequestId, bookingId,
                "invoiceFlightSchedule", "YES");
    }

    @Override
    public void showProgressDialog(String requestType) {
        // Dismisses any dialog already held before creating a new one, so repeated calls never
        // stack dialogs on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = PFUtility.showProgressDialog(this,
                getString(R.string.loading_booked_flights_message));
        progressDialog.show();

    }

    @Override
    public void dismissProgressDialog() {
        // Relies on progressDialog being non-null, which holds once downloadPdf or
        // showProgressDialog has run.
        progressDialog.dismiss();

    }

    @Override
    public void downloadPdfApiSuccess(PFDownloadPdfResponseBean responseBean) {
        // The dialog is left open here; the listener is attached before execute so the finished
        // download is reported to this activity.
        url = responseBean.getDownloadPdfUrl();
        PFDownloadPdfTask task = new PFDownloadPdfTask();
        task.setDownloadPDFListener(PFFlightScheduleActivity.this);
        task.execute(url);

    }

    @Override
    public void downloadPdfApiFailed(String errorMessage) {
        // On failure the dialog is closed and the API's message is shown in an OK dialog with an
        // empty title.
        dismissProgressDialog();
        PFUtility.showDialogOk("", errorMessage, this);

    }

    @Override
    public void pdfDownloadedSuccessfully() {
        // Clearing the flag first means the next completed download falls back to the attach path
        // unless the send-email button is pressed again.
        if (isSendEmail){
            isSendEmail = false;
            // The arguments fill the placeholders of R.string.email_body_pdf_sending in order: one
            // intro string, the booking reference, eleven more string resources and the device
            // name, fourteen in all. Their order must match the resource's placeholders.
            String emailText = String.format(getString
                    (R.string.email_body_pdf_sending), 
                    getString(R.string.please_find_attached_the_flight_schedule),
                    bookingReference, getString(R.string.more_about_privatefly),
                    getString(R.string.watch_our_video),
                    getString(R.string.how_to_charter_a_private_jet), getString
                    (R.string.call_us_uk_text),
                    getString(R.string.find_estimate),
                    getString(R.string.private_jet_prices_online),
                    getString(R.string.check_our),
                    getString(R.string.empty_sectors),
                    getString(R.string.download_the), getString(R.string
                    .privatefly_app), getString(R.string
                    .if_you_have_any_questions), PFUtility.getDeviceName());
            // Subject is the app name, the flight schedule label and the booking reference, each
            // separated by one space.
            String subject = getString(R.string.app_name) + " " + getString
                    (R.string.flight_schedule) + " " + bookingReference;
            // Sends the body and subject to the address in R.string.privatefly_fly_email,
            // attaching the file named by getFileName.
            sendEmailWithAttachment(getString(R.string.privatefly_fly_email), 
                    subject, emailText, getFileName());
        } else {
            // Without the flag, the PDF is attached through the inherited attachPdfToMail, using
            // the same subject format as above.
            String emailSubject = getString(R.string.app_name) + " " + 
                    getString(R.string.flight_schedule) +  " " + bookingReference;
            attachPdfToMail(getFileName(), emailSubject);
        }
        // The same analytics event is logged on both email paths.
        FlurryManager.logEvent("FlightSchedule_Email");
    }

    @Override
    public String getFileName() {
        return "AcmeJetFlightSchedule-" + bookingReference + ".pdf";
    }

    public void onSendEmailButtonClick(View view){
        // The flag is raised before sendEmail, so a PDF completion that follows takes the full
        // email path in pdfDownloadedSuccessfully.
        isSendEmail = true;
        // The subject reads the first booking detail's reference again, and the body is built from
        // the whole schedule by PFUtility.getShareFlightDetailsFormattedString.
        sendEmail("info@acmejet.example", 
                "AcmeJet Flight Schedule: "
                + flightSchedule.getFlightSchedule().get(0)
                .getBookingDetailsList().get(0).getPfRefNo(), 
                PFUtility.getShareFlightDetailsFormattedString(this,
                flightSchedule));
    }

}
