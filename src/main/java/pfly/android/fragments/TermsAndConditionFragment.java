/*
 * Shows the terms and conditions screen for one booking. It reads the booking and airports from
 * the arguments, or from saved state, looks up the schedule and terms in DataManager by bookingId,
 * and fills the reference, the airports, the special conditions text and a WebView loaded with a
 * bundled HTML page. The download button asks PFDownloadPdfApi for a PDF URL; the success callback
 * starts PFDownloadPdfTask, whose completion mails the file. Touching the terms area opens a menu
 * that switches to the other booking screens with the same bundle. Back, and the dialog shown when
 * terms are not approved, return to BookedFlightsOptionsFragment.
 */
package pfly.android.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.PFDownloadPdfApi;
import pfly.android.api.interfaces.PFDownloadPdfApiListener;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFTermsAndConditionsList;
import pfly.android.api.responsebeans.PFDownloadPdfResponseBean;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFDownloadPdfTask;
import pfly.android.utilities.PFUtility;

/**
 * The fragment listens to two sources: the API reports the PDF URL or a failure, and the download
 * task asks for the file name and reports completion.
 */
public class TermsAndConditionFragment extends PFBaseFragment implements PFDownloadPdfApiListener,PFDownloadPdfTask.DownloadPDFListener {

    public static final String TAG = "TermsandConditionFragment";
    private View termsAndConditionView;

    private TextView backButton, bookingReferenceTv, specialConditionsTv, emailTextView,signInDetailTextView,departAirport,arrivalAirport;
    private Button logoutButton;
    private ProgressDialog progressDialog = null;
    private Button downloadButton;
    private PFBookingDetails selectedBookingItem;
    private RelativeLayout termsAndConditionsPopLayout;
    private TextView termsAndConditionsBox;
    private Context context;
    /**
     * bookingId is the key for both DataManager lookups in setUpViews.
     */
    public String bookingId, fromAirport, toAirport;

    public String bookingReference;
    private String url;
    private Bundle bundle;
    private PFTermsAndConditionsList termsList;
    private PFFlightScheduleStatusList flightSchedule;
    private WebView specialConditionsWebview;
    private RelativeLayout termsLayout;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private View verticalLine;
    int orientation;
    /**
     * These strings are passed unchanged to PFDownloadPdfApi.downloadPdf. fromTermsAndCondition is
     * "YES" or "NO", and flightOption is set only in the "YES" case.
     */
    public String userId,encryptedUserId,biddingRequestId,flightOption,fromTermsAndCondition;
    public Boolean isfromTermsAndCondition = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this termsAndConditions
        termsAndConditionView = inflater.inflate(R.layout.terms_and_conditions, container, false);
        // Keeping the instance across configuration changes preserves fields such as fromAirport,
        // which the getString defaults below then reuse.
        setRetainInstance(true);
        bundle = getArguments();

        // Arguments take precedence. The saved state is read only when the fragment has no
        // arguments.
        if (bundle == null) {
            bundle = savedInstanceState;
        }

        if (bundle != null) {
            selectedBookingItem = (PFBookingDetails) bundle.getSerializable("booking");
            bookingId = bundle.getString("bookingId");
            // The default is the current field value, so on a retained instance a bundle without
            // "FromAirport" keeps the airport from before.
            fromAirport = bundle.getString("FromAirport", fromAirport);
            toAirport = bundle.getString("ToAirport", toAirport);
            // Only the key's presence matters, not its value. When it is present the PDF request
            // is sent with "YES" and "invoiceTerms"; otherwise it is sent with "NO", and
            // flightOption keeps its previous value, which is null on a fresh instance.
            if(bundle.containsKey("fromTermsandCondition")){
                isfromTermsAndCondition=true;
                fromTermsAndCondition="YES";
                flightOption="invoiceTerms";
            }
            else{
                fromTermsAndCondition="NO";
            }

        }
        // context must be set before setUpViews, which may pass it to showNoDataDialog.
        context = getActivity();
        initViews();
        setUpViews();
        orientation = getActivity().getResources().getConfiguration().orientation;
        // Landscape reveals the signed-in user's name, the divider and the logout button; in
        // portrait they keep their visibility from the layout.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Log.i(TAG,"Orientation Landscape");
            signInDetailTextView.setVisibility(View.VISIBLE);
            emailTextView.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
            emailTextView.setText(DataManager.getInstance().getUser().getUserName());
        }
        return termsAndConditionView;
    }

    /**
     * method to inflate Views
     *
     * @param - None
     * @return - None
     */

    private void initViews() {
        backButton = (TextView) termsAndConditionView.findViewById(R.id.back);
        logoutButton = (Button) termsAndConditionView.findViewById(R.id.logoutButton);
        signInDetailTextView= (TextView) termsAndConditionView.findViewById(R.id.signInDetailTextView);
        emailTextView= (TextView) termsAndConditionView.findViewById(R.id.emailTextView);
        verticalLine=termsAndConditionView.findViewById(R.id.verticalLine);
        departAirport= (TextView) termsAndConditionView.findViewById(R.id.departAirportTV);
        arrivalAirport= (TextView) termsAndConditionView.findViewById(R.id.arrivalAirportTV);
        downloadButton = (Button) termsAndConditionView.findViewById(R.id.downloadButton);
        termsAndConditionsBox = (TextView) termsAndConditionView.findViewById(R.id.termsAndConditionsBox);
        termsAndConditionsPopLayout = (RelativeLayout) termsAndConditionView.findViewById(R.id.termsAndConditionsPopup);
        bookingReferenceTv = (TextView) termsAndConditionView.findViewById(R.id.bookingRefText);
        specialConditionsTv = (TextView) termsAndConditionView.findViewById(R.id.specialConditionsText);
        specialConditionsWebview = (WebView) termsAndConditionView.findViewById(R.id.standardConditionsWebview);
        termsLayout = (RelativeLayout) termsAndConditionView.findViewById(R.id.termsLayout);

        // The page starts loading as soon as the WebView has been found.
        setupWebView();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void setupWebView() {
        WebSettings webSettings = specialConditionsWebview.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Both settings stop images from loading; the page content is the same for every booking.
        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadsImagesAutomatically(false);
        specialConditionsWebview.loadUrl("file:///android_asset/termsandconditions.html");
    }

    /**
     * Set up View properties
     *
     * @param - None
     * @return - None
     */
    private void setUpViews() {
        flightSchedule = DataManager.getInstance()
                .getFlightScheduleForBookingId(bookingId);
        // The reference comes from the first booking detail of the first schedule entry, so empty
        // lists make get(0) throw IndexOutOfBoundsException.
        bookingReference = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getPfRefNo();
        bookingReferenceTv.setText(bookingReference);
        String str1="";
        // str1 defaults to the localized text and str2 to empty. With a first text of "A" and a
        // null second text the view shows "A\n". With no terms list it shows the resource text
        // followed by "\n".
        str1 = getString(R.string.special_conditions_first);
        termsList = DataManager.getInstance().getTermsAndConditionsForBookingId(bookingId);
        String str2="";
        if (termsList != null) {
            String text1 = termsList.getBookingDetailsList().get(0).getSpecialTxtFirst();
            if(text1!=null){
                str1 = text1;
            }
            String text2= termsList.getBookingDetailsList().get(0).getSpecialTxtSecond();
            if(text2 != null){
                str2=text2;
            }
        }
        specialConditionsTv.setText(str1 + "\n" + str2);
        // When no header fragment is found, the title and icons are left unchanged.
        BookedFlightsHeaderFragment headerFragment = getBookedFlightsHeaderFragment();

        if (headerFragment != null) {
            headerFragment.setTitle(getString(R.string.your_terms_and_conditions));
            headerFragment.makeShareImageVisible();
            headerFragment.makeRefreshImageInVisible();
            headerFragment.setFragmentType(BookedFlightsHeaderFragment.FragmentType.TermsAndCondition);

        }

        departAirport.setText(fromAirport);
        arrivalAirport.setText(toAirport);

        // Reads the same reference again, together with the ids the PDF request needs.
        bookingReference = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getPfRefNo();
        biddingRequestId = flightSchedule.getFlightSchedule().get(0)
                .getBookingDetailsList()
                .get(0).getBiddingRequestId();

        userId= flightSchedule.getFlightSchedule().get(0).getBookingDetailsList()
                .get(0).getUserId();
        // The encrypted id comes from DataManager rather than from the booking.
        encryptedUserId = DataManager.getInstance().getEncryptedUserId();

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPreviousFragment();
            }
        });

        // Returning true on the down event keeps the move and up events of the same gesture coming
        // here, so displayFlightSchedulePopup runs for each of them, not once per tap.
        termsAndConditionsPopLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                displayFlightSchedulePopup(v);

                return true;
            }
        });

        termsAndConditionsBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                displayFlightSchedulePopup(v);
                return true;
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                logOut();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                downloadPdf();
            }
        });
        // selectedBookingItem comes from the "booking" argument. A null status, or one that trims
        // to "0" (for example " 0 "), means the terms are unavailable. The layout is made
        // INVISIBLE, which keeps its space, and the dialog leads back to the previous screen.
        if(selectedBookingItem.getTermsApproveStatus() == null || selectedBookingItem.getTermsApproveStatus().trim().equals("0")){
            termsLayout.setVisibility(View.INVISIBLE);
            showNoDataDialog("",getString(R.string.terms_and_condition_not_available_message),context);
        }
    }

    private void showNoDataDialog(String title, String message, Context context) {
        AlertDialog alertDialog;
        int currentapiVersion = Build.VERSION.SDK_INT;
        // THEME_DEVICE_DEFAULT_DARK exists only from API 14, so older devices get the builder's
        // default theme.
        if (currentapiVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            alertDialog = new AlertDialog.Builder(context).create();
        } else {
            alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
        }

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // Because the dialog cannot be cancelled, only OK closes it, and OK always navigates back.
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showPreviousFragment();
            }
        });
        alertDialog.show();
    }

    /**
     * Requests the terms and conditions pdf url from the server
     *
     * @param - None
     * @return - None
     */
    public void downloadPdf() {
        // The dialog stays up while the request runs; downloadPdfApiFailed closes it.
        progressDialog = PFUtility.showProgressDialog(getActivity(), getString(R.string.loading_booked_flights_message));
        PFDownloadPdfApi apiListener = new PFDownloadPdfApi(TermsAndConditionFragment.this);
        // flightOption is null here unless the arguments contained "fromTermsandCondition".
        apiListener.downloadPdf(userId, encryptedUserId, biddingRequestId,bookingId,flightOption,fromTermsAndCondition);
    }

    public void displayFlightSchedulePopup(View view) {
        RelativeLayout popupContainer = termsAndConditionsPopLayout;

        // The popup is always placed relative to termsAndConditionsPopLayout, whichever view
        // received the touch.
        displayFlightSchedulePopup(view, locateView(popupContainer, 55));
    }

    @Override
    public void initializePopSubviews() {
        ImageView greyBullet = (ImageView) popup.getContentView().findViewById(R.id.greytermsAndConditions);
        greyBullet.setVisibility(View.VISIBLE);

        // FlightSchedule Option
        RelativeLayout flightSchedule = (RelativeLayout) popup.getContentView().findViewById(
                R.id.flightScheduleLayout);
        // Each menu entry dismisses the popup before loading its screen with this fragment's
        // bundle, so the target screen gets the same booking data.
        flightSchedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                loadFlightScheduleFragment(bundle);
            }
        });

        // Charter Agreement Option
        RelativeLayout charterContract = (RelativeLayout) popup.getContentView()
                .findViewById(R.id.charterContractLayout);
        charterContract.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                loadCharterContractFragment(bundle);
            }
        });
        // Passenger Option
        RelativeLayout passengers = (RelativeLayout) popup.getContentView().findViewById(R.id.passengersLayout);
        passengers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                loadPassengersFragment(bundle);
            }
        });

        // Invoice Option
        RelativeLayout invoice = (RelativeLayout) popup.getContentView().findViewById(R.id.invoiceLayout);
        invoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                loadFlightInvoiceFragment(bundle);
            }
        });

        // TermsAndConditions Option
        RelativeLayout termsAndConditions = (RelativeLayout) popup.getContentView().findViewById(
                R.id.termsAndConditionsLayout);
        // This entry only dismisses the popup, because the terms screen is already showing.
        termsAndConditions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();

            }
        });
    }

    @Override
    public void showProgressDialog(String message) {
        // Any open dialog is closed first, so the field never holds more than one progress dialog.
        if (progressDialog != null) {
            PFUtility.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }

        progressDialog = PFUtility.showProgressDialog(getActivity(), message);
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        PFUtility.dismissProgressDialog(progressDialog);
    }

    @Override
    public void downloadPdfApiSuccess(PFDownloadPdfResponseBean response) {
        url = response.getDownloadPdfUrl();
        //task to get the pdf from url and save to phone
        PFDownloadPdfTask downloadPdfTask = new PFDownloadPdfTask();
        // The listener is set before execute so the task's callbacks reach this fragment.
        downloadPdfTask.setDownloadPDFListener(this);
        downloadPdfTask.execute(url);
    }

    @Override
    public void downloadPdfApiFailed(String message) {
        dismissProgressDialog();
        PFUtility.showDialogOk("", message, getActivity());

    }

    /**
     * showPreviousFragment method to show Booked FlightsOptionsFragment
     *
     * @param - None
     * @return - None
     */
    private void showPreviousFragment() {
        // The options screen replaces this one in detailLayoutContainer without a back stack
        // entry, and receives the same bundle so it keeps the booking.
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new BookedFlightsOptionsFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.detailLayoutContainer, fragment,
                "BookedFlightsOptionsFragment");
        fragmentTransaction.commit();

    }

    @Override
    public void pdfDownloadedSuccessfully() {
        // The subject is the app name, the terms subject and the reference, joined by spaces. For
        // reference "AB12" the attachment is "SampleAirTerms&Conditions-AB12.pdf".
        String subject = getString(R.string.app_name) + " " + getString(R.string.email_subject_terms) + " "
                + bookingReference;
        attachPdfToMail("SampleAirTerms&Conditions-" + bookingReference + ".pdf", subject);
        FlurryManager.logEvent("TermsAndConditions_Email");
    }

    @Override
    public String getFileName() {
        // This uses the same format as the attachment name in pdfDownloadedSuccessfully, so the
        // two must change together.
        return "SampleAirTerms&Conditions-" + bookingReference + ".pdf";
    }
}
