/*
 * Shows the options screen for one booked flight and lets the user open its schedule, passengers,
 * charter contract, terms or invoice. onCreateView reads the booking, airports and IDs from the
 * arguments and builds a list of aircraft image URLs from them. initViews then finds the views,
 * and setUpViews fills them, enables or greys out each document row by its approval status, and
 * attaches the listeners. Each row's listener replaces the content of detailLayoutContainer with
 * another fragment and hands on this fragment's own Bundle, so one arguments object is shared from
 * screen to screen. A CountDownTimer, started in onResume and cancelled in onPause, pages through
 * the images; the pager's scroll callback writes the same count field the timer advances.
 * doRefresh fetches all booked flights, and the listener callbacks either redraw this booking or
 * go back when it no longer exists.
 */
package pfly.android.fragments;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import pfly.android.R;
import pfly.android.adapters.ViewPagerAdapter;
import pfly.android.api.PFBookedFlightsApi;
import pfly.android.api.interfaces.PFBookedFlightsApiListener;
import pfly.android.api.models.PFBookedFlightsApiResponseModel;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

/**
 * Implements the booked-flights listener, so the request started by doRefresh reports back through
 * bookedFlightsRequestSuccess or bookedFlightsRequestFailed on this instance.
 */
public class BookedFlightsOptionsFragment extends PFBaseFragment implements PFBookedFlightsApiListener
{    
    public static final String TAG = "BookedFlightsOptionsFragment";

    /* Member variables */
    private View bookedFlightsOptionsView;
    PFFlightScheduleStatusList flightSchedule;
    private String aircraftType;
    /**
     * Navigation scratch fields: each show method overwrites fragmentManager, fragmentTransaction
     * and fragment before use, so no value carries over from one navigation to the next.
     */
    private Fragment fragment;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * The arguments, or the saved state when no arguments were set. They are read in onCreateView,
     * written by every navigation method and by refreshFlightDetails, and then passed on as the
     * next fragment's arguments.
     */
    private Bundle bundle;
    private String bookingId;
    private String fromAirport, toAirport;
    private String returnBidId;
    /**
     * The booking on display. It comes first from the "booking" entry and is replaced by
     * refreshFlightDetails with the matching entry from a fresh list.
     */
    private PFBookingDetails selectedBookingItem;

    /* Layout Elements */
    private TextView backButton, flightNameTv, departAirportTV, arrivalAirportTV, emailTextView;
    private ViewPager imageViewPager;
    /**
     * Full image URLs for the pager, built only in onCreateView. The timer also uses its size as
     * the wrap bound.
     */
    private ArrayList<String> imageUrls;
    private RelativeLayout passengersLayout, invoiceLayout, flightScheduleLayout, charterContractLayout, termsAndConditionsLayout, loginStatusLayout, horizontalSeparationLayout;
    private TextView charterContractHeading, charterContractText, termsAndConditionsHeading, termsAndConditionsText, flightScheduleHeading,flightScheduleText,invoiceHeading,invoiceText;
    private ImageView charterContractImage, termsAndConditionsImage, invoiceImage, flightScheduleImage;
    private Button logoutButton;
    int orientation;

    private CountDownTimer timer;
    /**
     * Index of the page the auto-scroll moves from. onPageScrolled writes it and the timer's
     * onFinish advances it, so the auto-scroll resumes from wherever the user left the pager.
     */
    int count = 0;

    /* Progress dialog */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        bookedFlightsOptionsView = inflater.inflate(R.layout.booked_flights_options, container, false);

        // Arguments take precedence. savedInstanceState is consulted only when this fragment was
        // created without arguments.
        bundle = this.getArguments();
        if (bundle == null) {
            bundle = savedInstanceState;
        }

        // A retained instance keeps these fields across configuration changes such as rotation,
        // while onCreateView still runs again to build a new view.
        setRetainInstance(true);

        // All fields below are set only when a bundle exists. When a bundle exists, it must hold a
        // "booking" entry, because its picture list is read without a null check.
        if (bundle != null) {

            bookingId = bundle.getString("bookingId");
            fromAirport = bundle.getString("FromAirport");
            toAirport = bundle.getString("ToAirport");
            // The returned bid ID is only passed on to the passengers screen.
            returnBidId= bundle.getString("returnedBidId");

            selectedBookingItem = (PFBookingDetails) bundle.getSerializable("booking");

            // Each picture name is formatted into PFApiConstants.IMAGE_URL, and empty names are
            // skipped. For example, pictures "a", "" and "b" give two URLs, so the pager shows two
            // pages.
            int jsonlength  = selectedBookingItem.getPictureList().size();
            String imageArray[] = new String[jsonlength];
            imageUrls = new ArrayList<String>();
            for (int jcount =0; jcount<jsonlength; jcount++) {
                imageArray[jcount] = selectedBookingItem.getPictureList().get(jcount).getAircraftPictures();
                if (!"".equals(imageArray[jcount])) {
                    imageUrls.add(String.format(PFApiConstants.IMAGE_URL, imageArray[jcount]));
                }
            }
              // Stored as given; setUpViews upper-cases it for the title.
              aircraftType = bundle.getString("aircraftType");

        }

        // initViews must run before setUpViews, because setUpViews writes to the view fields that
        // initViews assigns.
        initViews();

        setUpViews();

        // The orientation is read once per view creation. Only the landscape layout shows the
        // login status strip and separator, and it fills the strip with the signed-in user's name
        // from DataManager.
        orientation = this.getActivity().getResources().getConfiguration().orientation;

        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
             /* Making views visible */
            loginStatusLayout.setVisibility(View.VISIBLE);
            horizontalSeparationLayout.setVisibility(View.VISIBLE);
            emailTextView.setText(DataManager.getInstance().getUser().getUserName());
        }

        return bookedFlightsOptionsView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds nothing of its own to the saved state. The booking fields come back from the
        // arguments or from the retained instance.
        super.onSaveInstanceState(outState);
    }
    /************************************************************************************************
     Function: initViews()
     Description: The initViews function performs the functionality of initializing the views
     of the layout.
     ************************************************************************************************/


    private void initViews() {
        /* UI Content */
        loginStatusLayout = (RelativeLayout) bookedFlightsOptionsView.findViewById(R.id.loginStatusLayout);
        horizontalSeparationLayout = (RelativeLayout) bookedFlightsOptionsView.findViewById(R.id.horizontalSeparationLayout);
        imageViewPager = (ViewPager) bookedFlightsOptionsView.findViewById(R.id.image_viewer);
        flightNameTv = (TextView) bookedFlightsOptionsView.findViewById(R.id.flightName);
        backButton   = (TextView) bookedFlightsOptionsView.findViewById(R.id.back);
        logoutButton = (Button) bookedFlightsOptionsView.findViewById(R.id.logoutButton);
        flightScheduleLayout = (RelativeLayout) bookedFlightsOptionsView.findViewById(R.id.flightScheduleLayout);
        termsAndConditionsLayout = (RelativeLayout) bookedFlightsOptionsView.findViewById(R.id.termsAndConditionsLayout);
        passengersLayout = (RelativeLayout) bookedFlightsOptionsView.findViewById(R.id.passengersLayout);
        departAirportTV = (TextView) bookedFlightsOptionsView.findViewById(R.id.departAirportTV);
        arrivalAirportTV = (TextView) bookedFlightsOptionsView.findViewById(R.id.arrivalAirportTV);
        invoiceLayout = (RelativeLayout) bookedFlightsOptionsView.findViewById(R.id.invoiceLayout);
        invoiceImage = (ImageView) bookedFlightsOptionsView.findViewById(R.id.invoiceIcon);
        invoiceHeading = (TextView) bookedFlightsOptionsView.findViewById(R.id.invoiceText);
        invoiceText = (TextView) bookedFlightsOptionsView.findViewById(R.id.invoiceDetails);
        charterContractLayout = (RelativeLayout) bookedFlightsOptionsView.findViewById(R.id.charterContractLayout);
        emailTextView = (TextView) bookedFlightsOptionsView.findViewById(R.id.emailTextView);

        flightScheduleLayout = (RelativeLayout) bookedFlightsOptionsView.findViewById(R.id.flightScheduleLayout);
        flightScheduleImage = (ImageView) bookedFlightsOptionsView.findViewById(R.id.flightScheduleIcon);
        flightScheduleHeading = (TextView) bookedFlightsOptionsView.findViewById(R.id.flightScheduleText);
        flightScheduleText = (TextView) bookedFlightsOptionsView.findViewById(R.id.flightDetails);

        charterContractLayout = (RelativeLayout) bookedFlightsOptionsView.findViewById(R.id.charterContractLayout);
        charterContractImage = (ImageView) bookedFlightsOptionsView.findViewById(R.id.charterContractIcon);
        charterContractHeading = (TextView) bookedFlightsOptionsView.findViewById(R.id.charterContractText);
        charterContractText = (TextView) bookedFlightsOptionsView.findViewById(R.id.charterContractDetails);

        termsAndConditionsLayout = (RelativeLayout) bookedFlightsOptionsView.findViewById(R.id.termsAndConditionsLayout);
        termsAndConditionsImage = (ImageView) bookedFlightsOptionsView.findViewById(R.id.termsAndConditionsIcon);
        termsAndConditionsHeading = (TextView) bookedFlightsOptionsView.findViewById(R.id.termsAndConditionsText);
        termsAndConditionsText = (TextView) bookedFlightsOptionsView.findViewById(R.id.termsAndConditionsDetails);

        // These three rows start GONE. setUpViews only changes their enabled state and colours, so
        // nothing in this class makes them visible. The flight schedule and passengers rows keep
        // their layout visibility.
        charterContractLayout.setVisibility(View.GONE);
        termsAndConditionsLayout.setVisibility(View.GONE);
        invoiceLayout.setVisibility(View.GONE);

    }

    /************************************************************************************************
     Function: setUpViews()
     Description: The setUpViews function fills the views, sets up the image pager and sets
     click listeners to the buttons and layouts
     ************************************************************************************************/


    private void setUpViews() {

        // setUpViews also runs after each successful refresh, so every step here must be safe to
        // repeat. The setOn... listener methods replace any earlier listener rather than adding
        // another.
        departAirportTV.setText(fromAirport);
        arrivalAirportTV.setText(toAirport);
        flightNameTv.setText(aircraftType.toUpperCase());

        // The header may be absent, hence the null check. When it is present, it is switched to
        // the options mode, shows the refresh icon, hides the share icon and gets the "your
        // flights" title.
        BookedFlightsHeaderFragment headerFragment = getBookedFlightsHeaderFragment();
        if (headerFragment != null) {
            headerFragment.setFragmentType(BookedFlightsHeaderFragment.FragmentType.FlightOptions);
            headerFragment.makeRefreshImageVisible();
            headerFragment.makeShareImageInVisible();
            headerFragment.setTitle(getString(R.string.your_flights_title));
        }

        // A new adapter is bound on each call, but imageUrls is rebuilt only in onCreateView, so a
        // refresh keeps the same images.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getActivity(), imageUrls);
        imageViewPager.setAdapter(pagerAdapter);

        // All four rows follow one rule: a status enables its row unless it is null or trims to
        // "0". For example, " 0 " disables the row, while "1" or "2" enables it.
        if (selectedBookingItem != null) {
            if (selectedBookingItem.getFlightApproveStatus() != null && !selectedBookingItem.getFlightApproveStatus().trim().equals("0")) {
                setFlightScheduleView(true);

            } else {
                setFlightScheduleView(false);
            }
            if (selectedBookingItem.getContractApproveStatus() != null && !selectedBookingItem.getContractApproveStatus().trim().equals("0")) {
                setCharterContractView(true);

            } else {
                setCharterContractView(false);
            }
            if (selectedBookingItem.getInvoiceApproveStatus() != null && !selectedBookingItem.getInvoiceApproveStatus().trim().equals("0")) {
                setInvoiceView(true);
            } else {
                setInvoiceView(false);
            }
            if (selectedBookingItem.getTermsApproveStatus() != null && !selectedBookingItem.getTermsApproveStatus().trim().equals("0")) {
                setTermsView(true);

            } else {
                setTermsView(false);
            }
        }

        // The pager gets a single listener, so calling setUpViews again replaces it instead of
        // stacking callbacks.
        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps count on the page currently being scrolled, so the next timer tick
                // continues from the page the user reached.
                count = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Restart the auto-scroll timer when the user starts dragging
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {

                    // Cancelling before restarting leaves only one countdown running, and the next
                    // automatic advance comes a full four seconds after the drag.
                    timer.cancel();
                    setTimer();

                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        imageViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades pages by their offset: alpha is | |position| - 1 |. The centred page at 0
                // is fully opaque, a page half off at ±0.5 is half transparent, and a page fully
                // off at ±1 is invisible.
                page.setAlpha(Math.abs(Math.abs(position) - 1.0f));
            }
        });

        /* Back */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back builds a new details fragment in the container instead of popping a back
                // stack.
                showPreviousFragment();
            }
        });

        // The document rows carry listeners even when disabled. A row disabled by the status
        // checks does not respond to taps, so its screen only opens for approved documents.
        flightScheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFlightScheduleFragment();
            }
        });

        termsAndConditionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 showTermsAndConditionFragment();
            }
        });

        passengersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPassengersFragment();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });

        charterContractLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showCharterContractFragment();

            }
        });

        invoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFlightInvoiceFragment();
            }
        });
    }

    /************************************************************************************************
     Function: showFlightScheduleFragment()
     Description: This function is used to navigate from Booked Flights Options fragment to
     Booked Flights Schedule fragment
     ************************************************************************************************/


    private void showFlightScheduleFragment() {

        // All navigation methods follow this pattern: a replace in detailLayoutContainer and an
        // immediate commit, with no back-stack entry. The same Bundle object becomes the new
        // fragment's arguments, so keys from earlier navigations, such as other "from..." markers,
        // stay in it. With no bundle, the target gets no arguments at all.
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new BookedFlightsScheduleFragment();

        if (bundle != null) {
            bundle.putSerializable("booking", selectedBookingItem);
            bundle.putString("bookingId", bookingId);
            bundle.putString("FromAirport", fromAirport);
            bundle.putString("ToAirport", toAirport);
            // A marker key whose value repeats its name. The target screen can use it to tell it
            // was opened from this row.
            bundle.putString("fromFlightSchedule", "fromFlightSchedule");
            fragment.setArguments(bundle);
        }
                fragmentTransaction.replace(R.id.detailLayoutContainer, fragment, "BookedFlightsScheduleFragment");
                fragmentTransaction.commit();

    }

    /************************************************************************************************
     Function: showTermsAndConditionFragment()
     Description: This function is used to navigate from Booked Flights Options
     fragment to TermsAndCondition fragment
     ************************************************************************************************/

    private void showTermsAndConditionFragment() {

        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        fragment = new TermsAndConditionFragment();

        if (bundle != null) {
            bundle.putSerializable("booking", selectedBookingItem);
            bundle.putString("bookingId", bookingId);
            bundle.putString("FromAirport", fromAirport);
            bundle.putString("ToAirport", toAirport);
            bundle.putString("fromTermsandCondition", "fromTermsAndCondition");
            fragment.setArguments(bundle);
        }
                fragmentTransaction.replace(R.id.detailLayoutContainer, fragment, "TermsAndConditionFragment");
                fragmentTransaction.commit();

    }

    /************************************************************************************************
     Function: showPassengersFragment()
     Description: This function is used to navigate from Booked Flights Options
     fragment to Passengers fragment
     ************************************************************************************************/

    private void showPassengersFragment() {

        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        fragment = new PFPassengersFragment();
        if (bundle != null) {
            bundle.putSerializable("booking", selectedBookingItem);
            bundle.putString("bookingId", bookingId);
            bundle.putString("FromAirport", fromAirport);
            bundle.putString("ToAirport", toAirport);
            // Only the passengers screen also receives the returned bid ID.
            bundle.putString("returnedBidId", returnBidId);
            bundle.putString("fromPassengers", "fromPassengers");
            fragment.setArguments(bundle);
        }
        fragmentTransaction.replace(R.id.detailLayoutContainer, fragment, "PFPassengersFragment");
        fragmentTransaction.commit();

    }

    /************************************************************************************************
     Function: showPreviousFragment()
     Description: This function is used to navigate from Booked Flights Options fragment to previous
     screen
     ************************************************************************************************/

    private void showPreviousFragment() {
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // This fragment's bundle is not passed on, so the details screen starts from its
        // constructor argument alone.
        fragment = new BookedFlightsDetailsFragmentBeta(true);
        fragmentTransaction.replace(R.id.detailLayoutContainer, fragment, "BookedFlightsDetailsFragment");
        fragmentTransaction.commit();

    }

    /************************************************************************************************
     Function: setInvoiceView()
     Description: This function is used to set the font color and invoice view alpha based on
     isInvoice value
     ************************************************************************************************/

    private void setInvoiceView(Boolean isInvoice) {

            // The four set...View methods share this pattern. Enabled means the icon background is
            // at full alpha 255 with black text. Disabled means alpha 100 of 255 (about 39
            // percent) with grey text, plus a row that ignores taps.
            if(isInvoice) {
                invoiceLayout.setEnabled(true);
                            invoiceImage.getBackground().setAlpha(255);
                            invoiceHeading.setTextColor(Color.BLACK);
                            invoiceText.setTextColor(Color.BLACK);
            }
            else {

                invoiceLayout.setEnabled(false);
                invoiceImage.getBackground().setAlpha(100);
                invoiceHeading.setTextColor(Color.GRAY);
                invoiceText.setTextColor(Color.GRAY);
            }

    }

    /************************************************************************************************
     Function: setFlightScheduleView()
     Description: This function is used to set the font color and flight schedule view alpha based on
     isFlightSchedule value
     ************************************************************************************************/

    private void setFlightScheduleView(Boolean isFlightSchedule) {


        if(isFlightSchedule){
            flightScheduleLayout.setEnabled(true);
                                flightScheduleImage.getBackground().setAlpha(255);
                                flightScheduleHeading.setTextColor(Color.BLACK);
                                flightScheduleText.setTextColor(Color.BLACK);
        }
        else {
            flightScheduleLayout.setEnabled(false);
            flightScheduleImage.getBackground().setAlpha(100);
            flightScheduleHeading.setTextColor(Color.GRAY);
            flightScheduleText.setTextColor(Color.GRAY);
        }

    }

    /************************************************************************************************
     Function: setCharterContractView()
     Description: This function is used to set the font color and charter contract view alpha based on
     isCharterContract value
     ************************************************************************************************/


    private void setCharterContractView(Boolean isCharterContract) {


        if(isCharterContract){
            charterContractLayout.setEnabled(true);
                                charterContractImage.getBackground().setAlpha(255);
                                charterContractHeading.setTextColor(Color.BLACK);
                                charterContractText.setTextColor(Color.BLACK);
        }
        else {
            charterContractLayout.setEnabled(false);
            charterContractImage.getBackground().setAlpha(100);
            charterContractHeading.setTextColor(Color.GRAY);
            charterContractText.setTextColor(Color.GRAY);
        }
    }

    /************************************************************************************************
     Function: setTermsView()
     Description: This function is used to set the font color and terms view alpha based on
     isTerms value
     ************************************************************************************************/


    private void setTermsView(Boolean isTerms) {

        if(isTerms){
            termsAndConditionsLayout.setEnabled(true);
            termsAndConditionsImage.getBackground().setAlpha(255);
            termsAndConditionsHeading.setTextColor(Color.BLACK);
            termsAndConditionsText.setTextColor(Color.BLACK);
        }

        else {
            termsAndConditionsLayout.setEnabled(false);
            termsAndConditionsImage.getBackground().setAlpha(100);
            termsAndConditionsHeading.setTextColor(Color.GRAY);
            termsAndConditionsText.setTextColor(Color.GRAY);
        }
    }

    /************************************************************************************************
     Function: showCharterContractFragment()
     Description: This function is used to navigate from Booked Flights Options fragment to
     Charter Contract fragment
     ************************************************************************************************/

    private void showCharterContractFragment() {
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        fragment = new CharterContractFragment();

        if (bundle != null) {
            bundle.putSerializable("booking", selectedBookingItem);
            bundle.putString("bookingId", bookingId);
            bundle.putString("FromAirport", fromAirport);
            bundle.putString("ToAirport", toAirport);
            bundle.putString("fromCharterContract", "fromCharterContract");
            fragment.setArguments(bundle);
        }
        fragmentTransaction.replace(R.id.detailLayoutContainer, fragment, "CharterContractFragment");
        fragmentTransaction.commit();

    }

    /************************************************************************************************
     Function: showFlightInvoiceFragment()
     Description: This function is used to navigate from Booked Flights Options fragment to
     Flight Invoice fragment
     ************************************************************************************************/

    private void showFlightInvoiceFragment() {

        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        fragment = new FlightInvoicefragment();

        if (bundle != null) {
            bundle.putSerializable("booking", selectedBookingItem);
            bundle.putString("bookingId", bookingId);
            bundle.putString("FromAirport", fromAirport);
            bundle.putString("ToAirport", toAirport);
            bundle.putString("fromFlightInvoice", "fromFlightInvoice");
            fragment.setArguments(bundle);
        }
                fragmentTransaction.replace(R.id.detailLayoutContainer, fragment, "FlightInvoicefragment");
                fragmentTransaction.commit();

    }

    public void charterContractOnClick(View view)
    {
    }

    public void flightScheduleOnClick(View view)
    {
    }

    public void invoiceOnClick(View view)
    {
    }

    public void passengersOnClick(View view)
    {
    }

    public void termsAndConditionsOnClick(View view)
    {
    }

    /**
     * Public entry point that reloads every booked flight and redraws this booking from the
     * result.
     */
    public void doRefresh() {
        callGetAllBookedFlightsApi();
    }

    /************************************************************************************************
     Function: callGetAllBookedFlightsApi()
     Description: This function is used to make a server api call to get all the flights details
     ************************************************************************************************/


    private void callGetAllBookedFlightsApi() {

        // Connectivity is checked first. When offline, only a dialog is shown, so neither the
        // progress dialog nor the request is started.
        if (PFUtility.isNetworkAvailable(getActivity())) {
            progressDialog = PFUtility.showProgressDialog(getActivity(), getResources().getString(R.string.loading_booked_flights_message));
            // Passing this as the listener routes the result to the two callbacks below.
            PFBookedFlightsApi bookedFlightsApi = new PFBookedFlightsApi(this);
            bookedFlightsApi.getAll();
        } else {
            PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), getString(R.string.internetunavailablemessage), getActivity());
        }
    }


    @Override
    public void bookedFlightsRequestSuccess(PFBookedFlightsApiResponseModel bookedFlightsApiResponseModel) {
        // The progress dialog is dismissed before the isAdded check, so it closes even if the
        // fragment has been detached meanwhile. The early return avoids getString and getActivity,
        // which need an attached fragment.
        PFUtility.dismissProgressDialog(progressDialog);
        if (!isAdded()) return;
        // A null list shows an error dialog with a go-back option. An empty list is passed on,
        // where no match is found and the screen goes back.
        if (bookedFlightsApiResponseModel.getMyFlightsList() != null) {
            refreshFlightDetails(bookedFlightsApiResponseModel.getMyFlightsList());
        }else{
            String errorMessage =getString(R.string.no_booked_flights_error_message);
            PFUtility.showDialogOkWithGoBack("", errorMessage, getActivity());
        }
    }
    /**
     * Scans the list linearly and takes the first booking whose trimmed ID equals the trimmed
     * bookingId. For example, " 42" matches "42". Each booking in the list must have a non-null
     * ID.
     */
    private void refreshFlightDetails(List<PFBookingDetails> bookedFlightsList){

        boolean bookingFlightFound = false;
        for (int i = 0; i < bookedFlightsList.size(); i++) {
            PFBookingDetails flight = bookedFlightsList.get(i);
            if (flight.getBookingId().trim().equals(bookingId.trim())) {
                selectedBookingItem = bookedFlightsList.get(i);
                bookingFlightFound = true;
                break;
            }
        }
        // When found, the view is redrawn in place. When the booking is gone from the server list,
        // the user is sent back to the details screen.
        if (bookingFlightFound) {
            // The arguments keep the refreshed booking, which a rebuilt view reads again.
            bundle.putSerializable("booking", selectedBookingItem);
            setUpViews();
        } else {
            showPreviousFragment();
        }

    }

    @Override
    public void bookedFlightsRequestFailed(String errorMessage) {
        // Same order as the success path: the dialog is closed first, and the error message is
        // shown only while the fragment is attached.
        PFUtility.dismissProgressDialog(progressDialog);
        if (!isAdded()) return;
        PFUtility.showDialogOk("",errorMessage,getActivity());
    }

    // Advances the image pager every four seconds
    private void setTimer() {

         // A 4000 ms countdown with 1000 ms ticks. onTick does nothing, so only onFinish matters.
         timer = new CountDownTimer(4000, 1000) {

            public void onTick(long millisUntilFinished) {


            }
            public void onFinish() {
                // count wraps to 0 after the last page. With three URLs, count goes 1, 2 and then 0.
                if (count < imageUrls.size() - 1) {

                    count ++;

                } else {
                    count = 0;

                }
                imageViewPager.setCurrentItem(count, true);
                // Each finish starts a new timer and stores it in the field. The field therefore
                // always holds the live countdown, and cancelling it stops the whole chain.
                setTimer();


            }

        }.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown runs only between onResume and onPause, so the pager auto-advances only
        // while this screen is resumed.
        setTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the live countdown; earlier timers in the chain have already finished.
        timer.cancel();


    }
}
