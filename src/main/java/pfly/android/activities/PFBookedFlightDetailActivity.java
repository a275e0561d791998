/*
 * Shows one booked flight: its route, its aircraft name, an image pager that turns pages by
 * itself, and document rows that are enabled or greyed out according to the booking's approval
 * statuses. onCreate binds the views, reads the booking from the launching intent (or from saved
 * state), and then applies the statuses and images in setUpViews. Tapping a row opens the matching
 * screen with the booking id and both airports. The email button builds a schedule email from the
 * cached schedule and the first pager image, once Glide has delivered that image. A CountDownTimer
 * chain, started in onResume and cancelled in onPause, moves the pager on and shares the count
 * field with the pager's scroll listener.
 */
package pfly.android.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pfly.android.R;
import pfly.android.adapters.ViewPagerAdapter;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.PFBookedFlightsApi;
import pfly.android.api.interfaces.PFBookedFlightsApiListener;
import pfly.android.api.models.PFBookedFlightsApiResponseModel;
import pfly.android.api.models.bookedflights.FlightSchedule;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFLegDetails;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFFixedSpeedScroller;
import pfly.android.utilities.PFUtility;

/**
 * Implements PFBookedFlightsApiListener so that a booked-flights fetch can find this booking again
 * by id and redraw it, or close the screen when the booking is gone.
 */
public class PFBookedFlightDetailActivity extends PFBaseActivity implements PFBookedFlightsApiListener {

    /**
     * Half the page-change period: setTimer doubles this value for each timer's length.
     */
    public static final int VIEWPAGER_CHANGE_INTERVAL = 2000;

    private String bookingId;
    private String aircraftType;
    private String returnBidId;
    /**
     * Booking whose four approval statuses drive the row styling; refreshFlightDetails replaces it
     * when a fresh list holds the same booking id.
     */
    private PFBookingDetails selectedBookingItem;

    private TextView fromAirportTv;
    private TextView toAirportTv;
    private TextView flightNameTv;
    private RelativeLayout invoiceLayout;
    private ImageView invoiceImage;
    private TextView invoiceHeading;
    private TextView invoiceText;
    private RelativeLayout flightScheduleLayout;
    private ImageView flightScheduleImage;
    private TextView flightScheduleHeading;
    private TextView flightScheduleText;
    private RelativeLayout charterContractLayout;
    private ImageView charterContractImage;
    private TextView charterContractHeading;
    private TextView charterContractText;
    private RelativeLayout termsAndConditionsLayout;
    private ImageView termsAndConditionsImage;
    private TextView termsAndConditionsHeading;
    private TextView termsAndConditionsText;
    private ImageButton callButton;
    private ImageButton emailButton;
    private String fromAirport;
    private String toAirport;
    private ViewPager imageViewPager;
    /**
     * Raw image URLs read from the intent; they are copied into imageUrls, which feeds both the
     * pager adapter and the timer's wrap-around bound.
     */
    private String[] imageList;
    private ArrayList<String> imageUrls;

    private ProgressDialog progressDialog;

    private CountDownTimer timer;
    private Field mScroller;
    private PFFixedSpeedScroller scroller;

    private int selectedPage;

    /**
     * Index of the page the pager last reported while scrolling; the timer moves on from it, so a
     * manual swipe changes where the automatic paging continues.
     */
    int count = 0;

    /**
     * First image as a bitmap, set later by Glide; while it is still null, the email button does
     * nothing.
     */
    private Bitmap aircraft_image = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_details);
        // initView must run first, because getExtras writes into the text views and setUpViews
        // reads the booking and images that getExtras stores.
        initView();
        getExtras(savedInstanceState);
        setUpViews();
    }

    private void getExtras(Bundle savedInstanceState) {
        // Intent extras take priority over the saved bundle, so a recreated screen still reads the
        // values it was launched with.
        if (getIntent().getExtras() != null) {
            savedInstanceState = getIntent().getExtras();
        }
        bookingId = savedInstanceState.getString("bookingId");
        aircraftType = savedInstanceState.getString("aircraftType");
        selectedBookingItem = (PFBookingDetails) savedInstanceState.getSerializable("booking");
        returnBidId = savedInstanceState.getString("returnedBidId");
        fromAirport = savedInstanceState.getString("FromAirport");
        toAirport = savedInstanceState.getString("ToAirport");
        imageList = savedInstanceState.getStringArray("Image");

        fromAirportTv.setText(fromAirport);
        // The aircraft type is shown in upper case, so "light jet" appears as "LIGHT JET".
        flightNameTv.setText(aircraftType.toUpperCase());
        toAirportTv.setText(toAirport);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        fromAirportTv = (TextView) findViewById(R.id.fromAirportTV);
        toAirportTv = (TextView) findViewById(R.id.toAirportTV);
        flightNameTv = (TextView) findViewById(R.id.flightName);
        invoiceLayout = findViewById(R.id.invoiceLayout);
        invoiceImage = findViewById(R.id.invoice_image);
        invoiceHeading = findViewById(R.id.invoice);
        invoiceText = findViewById(R.id.invoiceViewText);
        flightScheduleLayout = findViewById(R.id.flightScheduleLayout);
        flightScheduleImage = findViewById(R.id.flight_schedule_image);
        flightScheduleHeading = findViewById(R.id.flightSchedule);
        flightScheduleText = findViewById(R.id.flightDetails);
        charterContractLayout = findViewById(R.id.charterContractLayout);
        charterContractImage = findViewById(R.id.charter_contract_image);
        charterContractHeading = findViewById(R.id.charterContract);
        charterContractText = findViewById(R.id.charterContractText);
        termsAndConditionsLayout = findViewById(R.id.termsAndConditionsLayout);
        termsAndConditionsImage = findViewById(R.id.terms_and_conditions_image);
        termsAndConditionsHeading = findViewById(R.id.termsAndConditions);
        termsAndConditionsText = findViewById(R.id.termsAndConditionsText);
        emailButton = (ImageButton) findViewById(R.id.btn_email);

        // No method here makes these three rows visible again; setUpViews only changes their
        // enabled state and colours.
        emailButton.setVisibility(View.GONE);
        invoiceLayout.setVisibility(View.GONE);
        charterContractLayout.setVisibility(View.GONE);
        termsAndConditionsLayout.setVisibility(View.GONE);

        imageViewPager = findViewById(R.id.image_viewer);

        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The first argument is the leftmost visible page: during a swipe from page 1 to
                // page 2 it stays 1 until page 2 settles.
                count = i;
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Restarting the timer on a drag gives the user the full timer length on the
                // chosen page before the next automatic move.
                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    timer.cancel();
                    setTimer();
                }
            }
        });

        imageViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {

                // Alpha fades with distance from the centre: position 0 gives 1, ±0.5 gives 0.5
                // and ±1 gives 0, so pages cross-fade as they slide.
                float a = Math.abs(Math.abs(position) - 1);
                view.setAlpha(a);
            }
        });

    }

    private void setUpViews() {
        if (selectedBookingItem != null) {
            // A status enables its row when it is present and is not "0" after trimming: "1" or "
            // 2 " enables the row, while null, "0" or " 0 " greys it out.
            if ((selectedBookingItem.getFlightApproveStatus() != null) &&
                    ! selectedBookingItem.getFlightApproveStatus().trim().equals("0")) {
                setFlightScheduleView(true);
            } else {
                setFlightScheduleView(false);
            }
            if ((selectedBookingItem.getContractApproveStatus() != null) &&
                    ! selectedBookingItem.getContractApproveStatus().trim().equals("0")) {
                setCharterContractView(true);
            } else {
                setCharterContractView(false);
            }
            if ((selectedBookingItem.getInvoiceApproveStatus() != null) &&
                    ! selectedBookingItem.getInvoiceApproveStatus().trim().equals("0")) {
                setInvoiceView(true);
            } else {
                setInvoiceView(false);
            }
            if ((selectedBookingItem.getTermsApproveStatus() != null) &&
                    ! selectedBookingItem.getTermsApproveStatus().trim().equals("0")) {
                setTermsView(true);
            } else {
                setTermsView(false);
            }
        }

        // imageUrls is rebuilt on every call, and a fresh adapter is set below, so calling this
        // again after refreshFlightDetails does not add duplicate pages.
        imageUrls = new ArrayList<>();
        if (imageList != null) {
            for (int i = 0; i < imageList.length; i++)
                imageUrls.add(imageList[i]);
        }

        // The first image URL, when there is one, is loaded for the email bitmap.
        if (!imageUrls.isEmpty()) {
            String firstImageUrl = imageUrls.get(0);

            // Glide delivers the bitmap only into aircraft_image; onLoadCleared does not reset it,
            // so the last delivered bitmap stays available for the email.
            Glide.with(this).asBitmap().load(firstImageUrl).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        aircraft_image = resource;
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }

        imageViewPager.setAdapter(new ViewPagerAdapter(this, imageUrls));
    }

    /**
     * An enabled row gets an opaque icon background and black text; a disabled row drops the icon
     * background to alpha 100 out of 255 and uses grey text.
     */
    private void setInvoiceView(Boolean status) {

        if (status) {
            invoiceLayout.setEnabled(true);
            invoiceImage.getBackground().setAlpha(255);
            invoiceHeading.setTextColor(Color.BLACK);
            invoiceText.setTextColor(Color.BLACK);
        } else {
            invoiceLayout.setEnabled(false);
            invoiceImage.getBackground().setAlpha(100);
            invoiceHeading.setTextColor(Color.GRAY);
            invoiceText.setTextColor(Color.GRAY);
        }

    }

    /**
     * Opens the dialer with the support phone number.
     */
    @Override
    public void onClickCallButton(View view) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.privatefly_phone_no)));
        startActivity(callIntent);
    }

    /**
     * Same enabled or greyed styling as setInvoiceView, applied to the flight schedule row.
     */
    private void setFlightScheduleView(Boolean status) {

        if (status) {
            flightScheduleLayout.setEnabled(true);
            flightScheduleImage.getBackground().setAlpha(255);
            flightScheduleHeading.setTextColor(Color.BLACK);
            flightScheduleText.setTextColor(Color.BLACK);
        } else {
            flightScheduleLayout.setEnabled(false);
            flightScheduleImage.getBackground().setAlpha(100);
            flightScheduleHeading.setTextColor(Color.GRAY);
            flightScheduleText.setTextColor(Color.GRAY);
        }

    }

    /**
     * Same enabled or greyed styling as setInvoiceView, applied to the charter contract row.
     */
    private void setCharterContractView(Boolean status) {

        if (status) {
            charterContractLayout.setEnabled(true);
            charterContractImage.getBackground().setAlpha(255);
            charterContractHeading.setTextColor(Color.BLACK);
            charterContractText.setTextColor(Color.BLACK);
        } else {
            charterContractLayout.setEnabled(false);
            charterContractImage.getBackground().setAlpha(100);
            charterContractHeading.setTextColor(Color.GRAY);
            charterContractText.setTextColor(Color.GRAY);
        }

    }

    /**
     * Same enabled or greyed styling as setInvoiceView, applied to the terms and conditions row.
     */
    private void setTermsView(Boolean status) {

        if (status) {
            termsAndConditionsLayout.setEnabled(true);
            termsAndConditionsImage.getBackground().setAlpha(255);
            termsAndConditionsHeading.setTextColor(Color.BLACK);
            termsAndConditionsText.setTextColor(Color.BLACK);
        } else {
            termsAndConditionsLayout.setEnabled(false);
            termsAndConditionsImage.getBackground().setAlpha(100);
            termsAndConditionsHeading.setTextColor(Color.GRAY);
            termsAndConditionsText.setTextColor(Color.GRAY);
        }

    }

    /**
     * Each row handler passes the booking id and both airports; onPassengerClick is the only one
     * that also passes returnedBidId.
     */
    public void onFlightScheduleClick(View view) {
        Intent intent = new Intent(this, PFFlightScheduleActivity.class);
        intent.putExtra("bookingId", bookingId);
        intent.putExtra("FromAirport", fromAirport);
        intent.putExtra("ToAirport", toAirport);
        startActivity(intent);
    }

    public void onPassengerClick(View view) {
        Intent intent = new Intent(this, PFPassengersActivity.class);
        intent.putExtra("bookingId", bookingId);
        intent.putExtra("returnedBidId", returnBidId);
        intent.putExtra("FromAirport", fromAirport);
        intent.putExtra("ToAirport", toAirport);
        startActivity(intent);
    }

    public void onCharterContractClick(View view) {
        Intent intent = new Intent(this, PFCharterContractActivity.class);
        intent.putExtra("bookingId", bookingId);
        intent.putExtra("FromAirport", fromAirport);
        intent.putExtra("ToAirport", toAirport);
        startActivity(intent);
    }

    public void onFlightInvoiceClick(View view) {
        Intent intent = new Intent(this, PFFlightInvoiceActivity.class);
        intent.putExtra("bookingId", bookingId);
        intent.putExtra("FromAirport", fromAirport);
        intent.putExtra("ToAirport", toAirport);
        startActivity(intent);
    }

    public void onTermsAndConditionsClick(View view) {
        Intent intent = new Intent(this, PFTermsAndConditionsActivity.class);
        intent.putExtra("bookingId", bookingId);
        intent.putExtra("FromAirport", fromAirport);
        intent.putExtra("ToAirport", toAirport);
        startActivity(intent);
    }

    public void onEmailContentClick(View view) {
        // Storage permissions are requested only when both are missing; request code 111 ties this
        // request to onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, 111);

        } else {
            // Nothing is sent until Glide has delivered the first image into aircraft_image.
            if (aircraft_image != null) {

                File imgagefile;
                String imageURL = "";
                // The schedule comes from DataManager's cache for this booking id; the first leg
                // of the first schedule supplies the departure time, and a missing entry leaves
                // legDetails null.
                PFFlightScheduleStatusList flightScheduleStatusList = DataManager.getInstance().getFlightScheduleForBookingId(bookingId);
                PFLegDetails legDetails = null;
                try {
                    FlightSchedule flightScheduleModel = flightScheduleStatusList.getFlightSchedule().get(0);
                    legDetails = flightScheduleModel.getBookingDetailsList().get(0);
                } catch (Exception e) {
                }

                // The departure time is parsed as a date-time with a numeric zone offset such as
                // -0800.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ");
                Date date = null;
                try {
                    date = fmt.parse(legDetails.getDeptTime());
                } catch (Exception e) {
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // The body date is built from the two-digit day, a short month name looked up from
                // the zero-based Calendar.MONTH, and the four-digit year, joined by spaces.
                String dateString = new SimpleDateFormat("dd").format(date) + " " + PFUtility.getShortMonth(cal.get(Calendar.MONTH)) + " " + new SimpleDateFormat("yyyy").format(date);

                if (flightScheduleStatusList.getFlightSchedule().get(0).getPictureList() != null) {
                    if (flightScheduleStatusList.getFlightSchedule().get(0).getPictureList().get(0).getAircraftPictures() != null) {
                        imageURL = flightScheduleStatusList.getFlightSchedule().get(0).getPictureList().get(0).getAircraftPictures();
                        if (imageURL != null) {
                            imageURL = String.format(PFApiConstants.IMAGE_URL, imageURL);
                        }
                    }
                }

                String deviceName = PFUtility.getDeviceName();
                // The schedule_body string receives the date string and the device name as its two
                // format arguments.
                String emailText = String.format(getString(R.string.schedule_body), dateString, deviceName);
                // The bitmap is written to a file first; if that returns null, no email is sent,
                // but the analytics event below is still logged.
                imgagefile = PFUtility.bitmapToFile(aircraft_image, this);
                if (imgagefile != null) {
                    sendEmailWithImage("", getString(R.string.schedule_subject), emailText, imgagefile, true);
                }
                FlurryManager.logEvent("Schedule_Email");
            }
        }
    }

    private void callGetAllBookedFlightsApi() {
        if (PFUtility.isNetworkAvailable(this)) {
            progressDialog = PFUtility.showProgressDialog(this, getResources().getString(R.string.loading_booked_flights_message));
            PFBookedFlightsApi bookedFlightsApi = new PFBookedFlightsApi(this);
            bookedFlightsApi.getAll();
        } else {
            PFUtility.showDialogOk(getString(R.string.internetconectionunavailable), getString(R.string.internetunavailablemessage), this);
        }
    }

    @Override
    public void bookedFlightsRequestSuccess(PFBookedFlightsApiResponseModel bookedFlightsApiResponseModel) {
        PFUtility.dismissProgressDialog(progressDialog);
        // Any non-null list, even an empty one, goes to refreshFlightDetails; only a null list
        // shows the no-bookings dialog and goes back.
        if (bookedFlightsApiResponseModel.getMyFlightsList() != null) {
            refreshFlightDetails(bookedFlightsApiResponseModel.getMyFlightsList());
        } else {
            PFUtility.showDialogOkWithGoBack("", getString(R.string.no_booked_flights_error_message), this);
        }
    }

    @Override
    public void bookedFlightsRequestFailed(String errorMessage) {
        PFUtility.dismissProgressDialog(progressDialog);
        PFUtility.showDialogOk("", errorMessage, this);
    }

    private void refreshFlightDetails(List<PFBookingDetails> bookingDetails) {
        boolean isFlightFound = false;
        for (int index = 0; index < bookingDetails.size(); index++) {
            // Bookings are matched by trimmed id, and the first match wins.
            if (bookingDetails.get(index).getBookingId().trim().equals(bookingId.trim())) {
                selectedBookingItem = bookingDetails.get(index);
                isFlightFound = true;
                break;
            }
        }

        if (isFlightFound) {
            setUpViews();
        } else {
            // When the booking has disappeared, RESULT_OK goes back to the caller; the list
            // screen's onActivityResult reloads all bookings when it receives that result.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Each timer lasts 4000 ms with a no-op tick every 1000 ms. onFinish moves one page and starts
     * the next timer, so one chain runs while the screen is resumed. With 3 images, count steps 0,
     * 1, 2, 0.
     */
    private void setTimer() {

        timer = new CountDownTimer(VIEWPAGER_CHANGE_INTERVAL * 2, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                // With no images, size() - 1 is -1, so count is reset to 0 each time.
                if (count < imageUrls.size() - 1) {
                    count++;
                } else {
                    count = 0;
                }

                imageViewPager.setCurrentItem(count, true);

                setTimer();
            }

        }.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a new chain, and onPause cancels the current one, so the pager moves
        // only while the screen is visible.
        setTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the most recent timer, whether onResume created it or a previous onFinish did,
        // so no further onFinish starts another.
        timer.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 111) {
            // Only the first result is checked. A grant sends nothing by itself, so the user must
            // tap email again; a refusal shows a short toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(this, "Need Storage permission", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
