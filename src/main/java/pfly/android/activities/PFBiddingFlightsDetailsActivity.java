/*
 * Shows the quotes for one bidding request, passed in as the serializable "bidding" extra, lets
 * the user pick a currency and starts a booking. onCreate runs in a fixed order: inflate, find
 * views, read the extra, then fill the views, which installs the adapter and selects dollar, and
 * finally attach listeners. The currency buttons go through buttonSelector, which marks one button
 * selected and passes the symbol to the adapter through CurrencyChangeListener. bookQuote stores
 * the chosen quote and symbol, maps the symbol to a numeric code and calls the booking API behind
 * a progress dialog. Success opens the payment screen; failure shows the error message.
 */
package pfly.android.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pfly.android.R;
import pfly.android.adapters.PFBiddingDetailsAdapter;
import pfly.android.api.PFBookFlightApi;
import pfly.android.api.interfaces.PFBookFlightApiListner;
import pfly.android.api.models.biddingflights.PFBiddingDetails;
import pfly.android.api.models.biddingflights.PFBookFlightApiResponseModel;
import pfly.android.api.models.biddingflights.PFBookFlightModel;
import pfly.android.interfaces.BookQuoteInterface;
import pfly.android.interfaces.CurrencyChangeListener;
import pfly.android.utilities.PFUtility;

public class PFBiddingFlightsDetailsActivity extends PFBaseActivity implements BookQuoteInterface, PFBookFlightApiListner {
    /**
     * Request code used when starting the payment activity for a result.
     */
    private static final int REQUEST_CODE = 5;
    Context context = this;
    private Button euroButton;
    private Button poundButton;
    private Button dollarButton;
    /**
     * Quotes of the selected request. If it had none, this stays null, and so do the adapter and
     * the currency listener.
     */
    private List<PFBiddingDetails> quotesList;
    private ListView quotesListView;
    private PFBiddingDetailsAdapter pfBiddingDetailsAdapter;
    private ImageView upArrow;
    private ImageView downArrow;
    private Animation animation;
    private PFBiddingDetails selectedBiddingItem;
    private ImageButton emailButton;
    private ImageButton callButton;
    private TextView departAirportTv;
    private TextView arriveAirportTv;
    /**
     * The adapter itself, held through its CurrencyChangeListener side so currency changes reach
     * the list.
     */
    private CurrencyChangeListener _currencyChangeListener;
    private PFBiddingDetails selectedQuotesItem;
    /**
     * Currency symbol for the quote being booked. bookQuote sets it and it is passed on to the
     * payment screen.
     */
    private String currency;
    private ProgressDialog progressDialog;

    private String returnedBidId;
    private String currencyType;
    private String bookingId;

    private String legNo;
    private String crypt = "";
    private String bookingDetailsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bidding_details_activity);
        initView();
        // Must follow initView and come before setViews, which reads selectedBiddingItem.
        getExtras(savedInstanceState);
        setViews();
        setOnClickListeners();
    }


    private void initView() {
        emailButton = findViewById(R.id.btn_email);
        // The email and call buttons are hidden on this screen.
        emailButton.setVisibility(View.GONE);
        callButton = findViewById(R.id.btn_call);
        callButton.setVisibility(View.GONE);
        euroButton = (Button) findViewById(R.id.euroButton);
        poundButton = findViewById(R.id.poundButton);
        dollarButton = findViewById(R.id.dollarButton);
        upArrow = findViewById(R.id.up_arrow);
        downArrow = findViewById(R.id.bottom_arrow);
        departAirportTv = findViewById(R.id.departAirportTV);
        arriveAirportTv = findViewById(R.id.arrivalAirportTV);
        quotesListView = findViewById(R.id.quotesList);
        // Alpha goes from 1 to 0 over 500 ms, reversed and repeated forever, so a started arrow
        // fades out and back in once a second. Both arrows share this one Animation object.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
    }

    private void getExtras(Bundle savedInstanceState) {
        Bundle arguments = getIntent().getExtras();
        // Falls back to the saved state when the launching intent has no extras, so one of the two
        // must be non-null. If the key "bidding" is absent, the result is null and setViews fills
        // nothing.
        if (arguments == null) {
            arguments = savedInstanceState;
        }
        selectedBiddingItem = (PFBiddingDetails) arguments.getSerializable("bidding");
    }

    private void setViews() {
        if (selectedBiddingItem != null) {
            departAirportTv.setText(selectedBiddingItem.getFromAirfieldName());
            arriveAirportTv.setText(selectedBiddingItem.getToAirfieldName());

            quotesList = selectedBiddingItem.getBiddingDetailsList();

            if (quotesList != null) {
                pfBiddingDetailsAdapter = new PFBiddingDetailsAdapter(this, quotesList, this);
                quotesListView.setAdapter(pfBiddingDetailsAdapter);
                // The adapter doubles as the currency listener, so buttonSelector reaches it
                // through _currencyChangeListener.
                _currencyChangeListener = pfBiddingDetailsAdapter;
            }
            // Dollar is the starting currency, and this call also pushes it to the adapter.
            buttonSelector(getResources().getString(R.string.dollar_symbol));
        }
    }

    private void setOnClickListeners() {
        euroButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonSelector(getResources().getString(R.string.euro_symbol));
            }
        });
        poundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonSelector(getResources().getString(R.string.pound_symbol));
            }
        });
        dollarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonSelector(getResources().getString(R.string.dollar_symbol));
            }
        });
        quotesListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The down arrow shows while the last row is not fully reached and the list
                // overflows. Example: first 0, visible 5, total 8 gives 5 != 8 and 8 > 5, so it
                // shows; at first 3, 3 + 5 = 8, so it hides.
                if (firstVisibleItem + visibleItemCount != totalItemCount && totalItemCount > visibleItemCount) {
                    downArrow.setVisibility(View.VISIBLE);
                    downArrow.startAnimation(animation);
                } else {
                    downArrow.setVisibility(View.GONE);
                    downArrow.clearAnimation();
                }
                // The up arrow shows once the first row has scrolled off the top and hides again
                // at first 0.
                if (firstVisibleItem != 0 && totalItemCount > 0) {
                    upArrow.setVisibility(View.VISIBLE);
                    upArrow.startAnimation(animation);
                } else {
                    upArrow.setVisibility(View.GONE);
                    upArrow.clearAnimation();
                }
            }
        });
    }

    /**
     * Any symbol other than euro or pound selects dollar.
     */
    private void buttonSelector(String currency) {
        if (currency.equals(getResources().getString(R.string.euro_symbol))) {
            euroButton.setSelected(true);
            poundButton.setSelected(false);
            dollarButton.setSelected(false);
        } else if (currency.equals(getResources().getString(R.string.pound_symbol))) {
            euroButton.setSelected(false);
            poundButton.setSelected(true);
            dollarButton.setSelected(false);
        } else {
            euroButton.setSelected(false);
            poundButton.setSelected(false);
            dollarButton.setSelected(true);
        }
        // Guarded by quotesList because the listener is set only when quotes exist.
        if (quotesList != null) {
            _currencyChangeListener.currencyChanged(currency);
        }

    }


    @Override
    public void bookQuote(PFBiddingDetails quotesItem, String pointOfCurrency) {
        // Must be stored before getCurrencyCode, which reads this field.
        currency=pointOfCurrency;
        selectedQuotesItem = quotesItem;
        String pointOfCurrencyCode = getCurrencyCode();
        callBookFlightApi(pointOfCurrencyCode);


    }

    private String getCurrencyCode(){
        // Maps euro to "0", pound to "1" and every other symbol to "2". For example, the pound
        // symbol gives "1".
        String value="";
        if (currency.equals(getString(R.string.euro_symbol))){
            value="0";
        }else if (currency.equals(getString(R.string.pound_symbol))){
            value="1";
        }else{
            value="2";
        }
        return value;
    }

    private void callBookFlightApi(String pointOfCurrencyCode) {
        if (PFUtility.isNetworkAvailable(this)) {
            // The dialog is dismissed in both listener methods below, so either API result closes
            // it.
            progressDialog = PFUtility.showProgressDialog(this, getResources().getString(R.string.loading));
            // The IDs come from the quote chosen in bookQuote.
            String bookingDetailsId = selectedQuotesItem.getBookingDetailsId();
            String returnedBidId = selectedQuotesItem.getReturnedBidId();
            // This activity is passed as the API's listener, which has the two callbacks below.
            new PFBookFlightApi(this).bookFlight(bookingDetailsId, returnedBidId, pointOfCurrencyCode);
        } else {
            String title = getString(R.string.internetconectionunavailable);
            String message = getString(R.string.internetunavailablemessage);
            // With no network, nothing is sent and no progress dialog is shown.
            PFUtility.showDialogOk(title, message, this);
        }
    }

    @Override
    public void onBookingRequestSuccess(PFBookFlightApiResponseModel response) {
        PFUtility.dismissProgressDialog(progressDialog);
        PFBookFlightModel bookModel = response.getBookingDetails();
        Intent payNowIntent = new Intent(this, PFBookingPaymentActivity.class);
        // The payment screen receives the booking, the chosen quote and the currency symbol, not
        // the numeric code.
        payNowIntent.putExtra("booking", bookModel);
        payNowIntent.putExtra("bidding", selectedQuotesItem);
        payNowIntent.putExtra("currency", currency);
        startActivityForResult(payNowIntent, REQUEST_CODE);
    }

    @Override
    public void onBookingRequestFailed(String errorMessage) {
        PFUtility.dismissProgressDialog(progressDialog);
        // Shows the API's error message with an empty title.
        PFUtility.showDialogOk("",errorMessage,this);
    }
}
