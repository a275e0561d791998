/*
 * Builds the header bar shown above the booked-flights screens: a title, share and refresh icons,
 * and, in portrait only, a sign-in field that opens a logout popup. The owning screen picks a
 * FragmentType with setFragmentType, and that type decides which sibling fragment, looked up by
 * tag in the fragment manager, supplies the data. A share touch runs downloadPdf, then
 * downloadPdfApiSuccess starts PFDownloadPdfTask, and pdfDownloadedSuccessfully composes an email
 * with the PDF attached. The progressDialog field is shared by all of those download callbacks.
 */
package pfly.android.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.api.PFDownloadPdfApi;
import pfly.android.api.interfaces.PFDownloadPdfApiListener;
import pfly.android.api.responsebeans.PFDownloadPdfResponseBean;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.imageloader.ImageLoader;
import pfly.android.utilities.PFDownloadPdfTask;
import pfly.android.utilities.PFUtility;

/**
 * This Fragment is the header for the Fragments which appear in the Booked Flights Tab.
 */
public class BookedFlightsHeaderFragment extends PFBaseFragment
        implements PFDownloadPdfApiListener, PFDownloadPdfTask.DownloadPDFListener {
    /**
     * Log tag for this class; the same string also reads as a natural fragment tag.
     */
    public static final String TAG = "BookedFlightsHeaderFragment";

    private View headerView;

    /**
     * Created in downloadPdf, replaced by showProgressDialog and dismissed through
     * dismissProgressDialog on the failure path.
     */
    private ProgressDialog progressDialog = null;

    private TextView titleText;
    /**
     * Logout popup; stays null until the sign-in field is first touched, which is why onPause
     * checks it before dismissing.
     */
    private PopupWindow popup;
    /**
     * Kept from onCreateView so showPopUp can inflate the popup layout long after view creation.
     */
    private LayoutInflater inflater;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private Fragment loginDetailsFragment, myFlightsHeaderFragment;
    private RelativeLayout signInStatusLayout;
    private ImageView shareImage, refreshImage;
    private EditText emailText;
    private Button logoutBtn;
    /**
     * Set by setFragmentType. If it is never set, no branch in downloadPdf, doRefresh,
     * pdfDownloadedSuccessfully or getFileName matches, and getFileName returns null.
     */
    private FragmentType type;

    /**
     * PDF address from the last successful download API response, handed to PFDownloadPdfTask.
     */
    private String url;

    /**
     * Read once in initializeViews; only portrait wires the sign-in views.
     */
    int orientation;

    /**
     * Only FlightSchedule, FlightInvoice, CharterContract and TermsAndCondition take part in PDF
     * sharing, and only FlightOptions and FlightDetails in refresh. Passenger and BookingPayment
     * match no branch in this class.
     */
    public enum FragmentType {
        FlightSchedule,
        FlightInvoice,
        CharterContract,
        TermsAndCondition,
        Passenger,
        FlightDetails,
        FlightOptions,
        BookingPayment
    }

    /**
     * 'onCreateView' method of Fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headerView = inflater.inflate(R.layout.booked_flights_header, container, false);
        // A retained instance keeps fields such as type across configuration changes, while
        // onCreateView still rebuilds the views each time.
        setRetainInstance(true);

        ((PFHomeFragmentActivity) getActivity()).removePopup(); //dismiss the activity's popup before the header is rebuilt

        this.inflater = inflater;
        // Must run after headerView and inflater are assigned, because it looks up child views in
        // headerView.
        initializeViews();

        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        shareImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                downloadPdf();
                return false;
            }
        });
        refreshImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                doRefresh();
                return false;
            }
        });
        return headerView;
    }

    /**
     * Dismisses the logout popup when the fragment is paused.
     */
    @Override
    public void onPause() {
        // popup is null if the logout popup was never opened.
        if (popup != null) popup.dismiss();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSavedInstnceState called");
    }

    /**
     * titleText exists only after onCreateView, so callers must wait until the view is created.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void makeShareImageVisible() {
        shareImage.setVisibility(View.VISIBLE);
    }

    public void makeShareImageInVisible() {
        // INVISIBLE keeps the icon's space in the layout, unlike the refresh icon, which uses GONE
        // and collapses.
        shareImage.setVisibility(View.INVISIBLE);
    }

    public void makeRefreshImageVisible() {
        refreshImage.setVisibility(View.VISIBLE);
    }

    public void makeRefreshImageInVisible() {
        refreshImage.setVisibility(View.GONE);
    }

    public void setFragmentType(FragmentType type) {
        this.type = type;
    }

    /**
     * UI initialization to handle events in UI components.
     */
    private void initializeViews() {
        // In landscape the sign-in block below is skipped, so signInStatusLayout and emailText are
        // not looked up from this view.
        orientation = getActivity().getResources().getConfiguration().orientation;
        titleText = (TextView) headerView.findViewById(R.id.titleText);
        shareImage = (ImageView) headerView.findViewById(R.id.shareImage);
        refreshImage = (ImageView) headerView.findViewById(R.id.refreshIcon);
        refreshImage.setVisibility(View.GONE);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("inside", "if");
            signInStatusLayout = (RelativeLayout) headerView.findViewById(R.id.sign_in_status_container);
            emailText = (EditText) headerView.findViewById(R.id.sign_in_status);
            // Shows the user name held by DataManager, so a logged-in user must be present when
            // the header is built in portrait.
            emailText.setText(DataManager.getInstance().getUser().getUserName());

            emailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopUp();
                }
            });

            signInStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopUp();
                }
            });

            // Returning true consumes the touch, so the popup opens as soon as the layout is
            // touched. The guard in showPopUp stops repeated touch events from stacking popups.
            signInStatusLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    showPopUp();
                    return true;
                }
            });
        }
    }

    /**
     * This Method will display 'logout' PopupWindow.
     */
    private void showPopUp() {
        // Screen rectangle of the sign-in layout, already shifted 35 px left by locateView.
        Rect location = locateView(signInStatusLayout);

        // A new popup is built only when none is showing, so touches while it is open do nothing.
        if (popup == null || !popup.isShowing()) {
            View inflatedView = inflater.inflate(R.layout.logout_popup, null);
            popup = new PopupWindow(inflatedView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable plus outside-touchable lets a touch outside the popup dismiss
            // it.
            popup.setBackgroundDrawable(new BitmapDrawable());

            popup.setOutsideTouchable(true);
            // Net horizontal offset is -35 + 30 = -5 px. For example, a view at screen x=100,
            // y=200 with height 40 gives left 65 and bottom 240, so the popup sits at (95, 240),
            // just below the view.
            popup.showAtLocation(headerView, Gravity.NO_GRAVITY, location.left + 30, location.bottom);

            // initPopup reads popup.getContentView(), so popup must already be assigned.
            initPopup();
            popup.update();
        }
    }

    /**
     * Returns the view's on-screen bounds with the left and right edges moved 35 px left. Returns
     * null for a null view or when getLocationOnScreen throws NullPointerException.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0] - 35;
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * This method initializes the items on popup window.
     */
    private void initPopup() {
        // Logout clears the in-memory user and flight lists, deletes the User_Data disk cache and
        // the image cache, and swaps the three containers back to the login screens.
        logoutBtn = (Button) popup.getContentView().findViewById(R.id.logoutBtn);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clear memory cache
                DataManager.getInstance().setUser(null);
                DataManager.getInstance().setBookedFlights(null);
                DataManager.getInstance().setBiddingFlights(null);

                //delete disk cache
                PFDataCache dataCache = new PFDataCache(getActivity());
                dataCache.deleteCacheFile("User_Data");

                ImageLoader imageLoader = new ImageLoader(getActivity());
                imageLoader.clearCache();
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                loginDetailsFragment = new LoginDetailsFragment();
                myFlightsHeaderFragment = new MyFlightsHeaderFragment();
                fragmentTransaction.replace(R.id.detailLayoutContainer, loginDetailsFragment);
                fragmentTransaction.replace(R.id.popupContainer, new LoginFragment());
                fragmentTransaction.replace(R.id.topbarContainer, myFlightsHeaderFragment);
                // All three replacements are committed as one transaction, so the detail, popup
                // and top-bar containers change together.
                fragmentTransaction.commit();
                popup.dismiss();
                ((PFHomeFragmentActivity) getActivity()).showPopup();
            }
        });
    }

    /**
     * This method opens an email chooser with the given recipients, subject and HTML text.
     */
    @Override
    public void sendEmail(String mailIds[], String subject, String text) {
        // ACTION_SEND with a chooser; Html.fromHtml turns the HTML text into styled text for
        // clients that accept text/html.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, mailIds);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
        email.setType("text/html");
        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }

    public void downloadPdf() {
        // The progress dialog is shown before the request so that the API callbacks can dismiss or
        // replace it.
        progressDialog = PFUtility.showProgressDialog(getActivity(),
                getString(R.string.loading_booked_flights_message));
        PFDownloadPdfApi downlaodPdfApi = new PFDownloadPdfApi(this);
        // Each type passes its sibling's ids, a document-kind string and that sibling's source
        // flag. The sibling must be registered under its tag, or the getter returns null.
        if (type == FragmentType.FlightSchedule) {
            downlaodPdfApi.downloadPdf(getBookedFlightsScheduleFragment().userId,
                    getBookedFlightsScheduleFragment().encryptedUserId,
                    getBookedFlightsScheduleFragment().biddingRequestId,
                    getBookedFlightsScheduleFragment().bookingId, "invoiceFlightSchedule",
                    getBookedFlightsScheduleFragment().fromBookedFlightsSchedule);
        } else if (type == FragmentType.FlightInvoice) {
            downlaodPdfApi.downloadPdf(getFlightInvoiceFragment().userId, getFlightInvoiceFragment().encryptedUserId,
                    getFlightInvoiceFragment().biddingRequestId, getFlightInvoiceFragment().bookingId,
                    "invoicePayment", getFlightInvoiceFragment().fromFlightInvoice);
        } else if (type == FragmentType.CharterContract) {
            downlaodPdfApi.downloadPdf(getCharterContractFragment().userId,
                    getCharterContractFragment().encryptedUserId,
                    getCharterContractFragment().biddingRequestId, getCharterContractFragment().bookingId,
                    "contract", getCharterContractFragment().fromCharterContract);
        } else if (type == FragmentType.TermsAndCondition) {
            downlaodPdfApi.downloadPdf(getTermsAndConditionsFragment().userId,
                    getTermsAndConditionsFragment().encryptedUserId,
                    getTermsAndConditionsFragment().biddingRequestId,
                    getTermsAndConditionsFragment().bookingId, "invoiceTerms",
                    getTermsAndConditionsFragment().fromTermsAndCondition);
        }
    }

    /**
     * Refresh is delegated to the sibling that owns the data; other types do nothing.
     */
    public void doRefresh() {
        if (type == FragmentType.FlightOptions) {
            getBookedFlightsOptionsFragment().doRefresh();
        } else if (type == FragmentType.FlightDetails) {
            getBookedFlightsDetailsFragment().doRefresh();
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // Any dialog already shown is dismissed first, so only one progress dialog is on screen at
        // a time.
        if (progressDialog != null) {
            PFUtility.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        progressDialog = PFUtility.showProgressDialog(getActivity(), message);
    }

    @Override
    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void downloadPdfApiSuccess(PFDownloadPdfResponseBean bean) {
        // The URL is fetched asynchronously by PFDownloadPdfTask, which reports back through
        // pdfDownloadedSuccessfully and asks getFileName for the file name.
        url = bean.getDownloadPdfUrl();
        PFDownloadPdfTask task = new PFDownloadPdfTask();
        task.setDownloadPDFListener(this);
        task.execute(url);
    }

    @Override
    public void downloadPdfApiFailed(String errorMessage) {
        dismissProgressDialog();
        // The error dialog has an empty title and shows the server's message.
        PFUtility.showDialogOk("", errorMessage, getActivity());
    }

    @Override
    public void pdfDownloadedSuccessfully() {
        // Both strings stay empty for types that match no branch, and the format below still runs.
        String bookingRef = "";
        String message = "";
        if (type == FragmentType.FlightSchedule) {
            message = getString(R.string.please_find_attached_the_flight_schedule);
            bookingRef = getBookedFlightsScheduleFragment().bookingReference;
        } else if (type == FragmentType.FlightInvoice) {
            message = getString(R.string.please_find_attached_the_flight_information);
            bookingRef = getFlightInvoiceFragment().bookingReference;
        } else if (type == FragmentType.CharterContract) {
            message = getString(R.string.please_find_flight_information_sent_by);
            // For a charter contract the body shows the sibling's userName, while the subject and
            // file name use bookingReference.
            bookingRef = getCharterContractFragment().userName;
        } else if (type == FragmentType.TermsAndCondition) {
            message = getString(R.string.please_find_attached_the_flight_information);
            bookingRef = getTermsAndConditionsFragment().bookingReference;
        }

        // Fills the placeholders of email_body_pdf_sending in order: the message, the reference,
        // then the fixed link and help texts, and the device name last. This argument order must
        // match the resource.
        String emailBody = String.format(getString(R.string.email_body_pdf_sending),
                message, bookingRef, getString(R.string.more_about_privatefly), getString(R.string.watch_our_video),
                getString(R.string.how_to_charter_a_private_jet), getString(R.string.call_us_uk_text),
                getString(R.string.find_estimate), getString(R.string.private_jet_prices_online),
                getString(R.string.check_our), getString(R.string.empty_sectors), getString(R.string.download_the),
                getString(R.string.privatefly_app), getString(R.string.if_you_have_any_questions),
                PFUtility.getDeviceName());

        if (type == FragmentType.FlightSchedule) {
            // Only the flight schedule passes an explicit recipient address. The other types call
            // the overload without one.
            sendEmailWithAttachment(getString(R.string.privatefly_fly_email),
                    getString(R.string.app_name) + " " + getString(R.string.flight_schedule) +
                            " " + getBookedFlightsScheduleFragment().bookingReference, emailBody, getFileName());
        } else if (type == FragmentType.FlightInvoice) {
            sendEmailWithAttachment(getString(R.string.app_name) + " " + getString(R.string.invoice) +
                    " " + getFlightInvoiceFragment().bookingReference, emailBody, getFileName());
        } else if (type == FragmentType.CharterContract) {
            sendEmailWithAttachment(getString(R.string.app_name) + " " + getString(R.string.email_subject_charter_contract)
                    + " " + getCharterContractFragment().bookingReference, emailBody, getFileName());
        } else if (type == FragmentType.TermsAndCondition) {
            sendEmailWithAttachment(getString(R.string.app_name) + " " + getString(R.string.email_subject_terms)
                    + " " + getTermsAndConditionsFragment().bookingReference, emailBody, getFileName());
        }
    }

    @Override
    public String getFileName() {
        // Name is a per-type prefix, a dash, the booking reference and ".pdf". For example, an
        // invoice with reference AB123 ends in Invoice-AB123.pdf.
        if (type == FragmentType.FlightSchedule) {
            return "PrivateFlyFlightSchedule-"
                    + getBookedFlightsScheduleFragment().bookingReference + ".pdf";
        } else if (type == FragmentType.FlightInvoice) {
            return "PrivateFlyInvoice-"
                    + getFlightInvoiceFragment().bookingReference + ".pdf";
        } else if (type == FragmentType.CharterContract) {
            return "PrivateFlyCharterContract-"
                    + getCharterContractFragment().bookingReference + ".pdf";
        } else if (type == FragmentType.TermsAndCondition) {
            return "PrivateFlyTerms&Conditions-"
                    + getTermsAndConditionsFragment().bookingReference + ".pdf";
        }
        // No attachment name for types other than the four shareable ones.
        return null;
    }

    private BookedFlightsOptionsFragment getBookedFlightsOptionsFragment() {
        // Each getter finds a sibling by its tag in this fragment's manager and returns null when
        // no fragment is registered under that tag.
        return (BookedFlightsOptionsFragment) getFragmentManager().findFragmentByTag("BookedFlightsOptionsFragment");
    }

    private BookedFlightsDetailsFragment getBookedFlightsDetailsFragment() {
        return (BookedFlightsDetailsFragment) getFragmentManager().findFragmentByTag("BookedFlightsDetailsFragment");
    }

    private BookedFlightsScheduleFragment getBookedFlightsScheduleFragment() {
        return (BookedFlightsScheduleFragment) getFragmentManager().findFragmentByTag("BookedFlightsScheduleFragment");
    }

    private FlightInvoicefragment getFlightInvoiceFragment() {
        return (FlightInvoicefragment) getFragmentManager().findFragmentByTag("FlightInvoicefragment");
    }

    private CharterContractFragment getCharterContractFragment() {
        return (CharterContractFragment) getFragmentManager().findFragmentByTag("CharterContractFragment");
    }

    private TermsAndConditionFragment getTermsAndConditionsFragment() {
        return (TermsAndConditionFragment) getFragmentManager().findFragmentByTag("TermsAndConditionFragment");
    }

    private BookingPaymentFragment getBookingPaymentFragment() {
        return (BookingPaymentFragment) getFragmentManager().findFragmentByTag("BookingPaymentFragment");
    }
}
