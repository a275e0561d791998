/*
 * Shows a booking summary with a payment step for one chosen quote, then submits the payment.
 * onCreate looks up the views, reads the booking and bidding models, fills in the price, the
 * aircraft details and one inflated row per flight leg, and wires up the tab and action buttons.
 * The user picks a payment method from a dialog. A card payment adds 4% to the displayed total and
 * opens a web view for a result, and the payment API is called only after that result returns with
 * "crypt". A bank transfer calls the API at once. The listener callbacks then open either a
 * receipt screen or the booked-flights list.
 */
package pfly.android.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pfly.android.R;
import pfly.android.api.PFMakePaymentApi;
import pfly.android.api.interfaces.PFMakePaymentApiListener;
import pfly.android.api.models.PFPaymentApiResponseModel;
import pfly.android.api.models.biddingflights.PFBiddingDetails;
import pfly.android.api.models.biddingflights.PFBookFlightModel;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

/**
 * Acts as the PFMakePaymentApiListener passed to each PFMakePaymentApi, so the API reports back
 * through paymentApiRequestSuccess and paymentApiRequestFailed.
 */
public class PFBookingPaymentActivity extends PFBaseActivity implements PFMakePaymentApiListener{
	
	private PFBiddingDetails selectedQuotesItem;
	private PFBookFlightModel bookFlights;
	
	private ScrollView detailScrollView;
	private ScrollView paymentScrollView;
	private ImageButton callButton;
	private ImageButton emailButton;
	private Button paymentButton;
	private Button bookingButton;
	private LinearLayout flightScheduleLegsContainer;
	private CheckBox acceptCheckBox;
	private Button proceedBtn;
	private TextView totalAmount;
	private TextView departAirportTv;
	private TextView arriveAirportTv;
	private RelativeLayout paymentModeLayout;
	private TextView paymentModeText;
	
	/**
	 * Copied from bookFlights in getExtras and passed straight to makePayment. onActivityResult
	 * replaces crypt with the value returned by the card web view.
	 */
	private String crypt;
	/**
	 * Filled from getCustomMessage of the booking model and sent as the leg argument of
	 * makePayment.
	 */
	private String legNo;
	private String bookingId;
	private String bookingDetailsId;
	private String currencyType;
	private String returnedBidId;
	/**
	 * Set to "CREDIT" or "BACS" in proceedToPayment, or left empty if the displayed mode matches
	 * neither. callMakePaymentApi and paymentApiRequestSuccess branch on it.
	 */
	private String paymentMode;
	/**
	 * The currency-specific price string that getFormattedPrice picks. It is shown after symbol
	 * and parsed in showMethodsAlert once spaces are removed.
	 */
	private String formattedCost;
	private String symbol="";
	private ProgressDialog progressDialog;
	private ImageView mAircraftImageView;
	private ProgressBar mProgrssBar;
	private String mImageUrl = null;
	/**
	 * The "PAID" extra from the card web view result. It is forwarded to makePayment only on the
	 * CREDIT path.
	 */
	private String paid = null;
	
	/**
	 * Comma grouping with exactly two decimals, for example 12345.5 formats as "12,345.50".
	 */
	private String DECIMAL_FORMAT = "###,###,##0.00";// double decimal format
	/**
	 * Built with US symbols so the decimal separator is always a dot and the grouping mark a
	 * comma, whatever the device locale. showMethodsAlert relies on this when it swaps commas for
	 * spaces.
	 */
	private NumberFormat formatter;
	
	/**
	 * Used for both the card web view and the receipt screen. onActivityResult only acts when the
	 * returned data carries "crypt".
	 */
	public static final int REQUEST_CODE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_payment);

		// Order matters: views must be found before setViews fills them, and getExtras must run
		// before setViews reads bookFlights and symbol.
		initView();
		getExtras(savedInstanceState);
		setViews();
		setOnClickListeners();
	}

	private void initView() {
		emailButton = (ImageButton) findViewById(R.id.btn_email);
		emailButton.setVisibility(View.GONE);
		callButton = (ImageButton) findViewById(R.id.btn_call);
		callButton.setVisibility(View.GONE);
		paymentButton = (Button) findViewById(R.id.paymentButton);
		bookingButton = (Button) findViewById(R.id.bookingButton);
		proceedBtn = (Button) findViewById(R.id.proceedBtn);
		acceptCheckBox = (CheckBox) findViewById(R.id.acceptCheckBox);
		paymentModeLayout = (RelativeLayout) findViewById(R.id.paymentModeLayout);
		
		flightScheduleLegsContainer = (LinearLayout) findViewById(R.id.flightScheduleLayout);
		paymentButton = (Button) findViewById(R.id.paymentButton);
		bookingButton = (Button) findViewById(R.id.bookingButton);
		
		paymentModeText=(TextView)findViewById(R.id.paymentModeText);
		departAirportTv = (TextView) findViewById(R.id.departAirportTV);
		arriveAirportTv = (TextView) findViewById(R.id.arrivalAirportTV);
		detailScrollView = (ScrollView) findViewById(R.id.detailScrollView);
		paymentScrollView = (ScrollView) findViewById(R.id.paymentScrollView);
		totalAmount = (TextView) findViewById(R.id.textPrice);
		
		mAircraftImageView = (ImageView) findViewById(R.id.imageViewAircraft);
		formatter = new DecimalFormat(DECIMAL_FORMAT, new DecimalFormatSymbols(Locale.US));
		
		mProgrssBar=(ProgressBar)findViewById(R.id.progressBar);
	}

	/**
	 * Prefers the launching intent's extras and falls back to the saved state only when the intent
	 * has none. The ids needed for the payment call are copied out of the booking model here.
	 */
	private void getExtras(Bundle savedInstanceState) {
		Bundle bundle = null;
		if (getIntent().getExtras() != null)
			bundle = getIntent().getExtras();
		else
			bundle = savedInstanceState;

		bookFlights = (PFBookFlightModel) bundle.getSerializable("booking");
		selectedQuotesItem = (PFBiddingDetails) bundle.getSerializable("bidding");
		symbol = bundle.getString("currency");
		if (bookFlights != null) {
			crypt = bookFlights.getCrypt();
			legNo = bookFlights.getCustomMessage();
			currencyType = bookFlights.getCurrencyType();
			bookingId = bookFlights.getBookingId();
			returnedBidId = bookFlights.getReturnedBidId();
			bookingDetailsId = bookFlights.getBookingDetailsId();
		}
	}

	/**
	 * Nothing is filled in unless a booking model arrived. getFormattedPrice runs before
	 * setQuoteDetails because the detail pane's price row also uses formattedCost. The screen
	 * opens on the payment tab.
	 */
	private void setViews() {

		if (bookFlights != null) {
			departAirportTv.setText(bookFlights.getFromAirfieldName());
			arriveAirportTv.setText(bookFlights.getToAirfieldName());

			getFormattedPrice();
			totalAmount.setText(symbol+ formattedCost);
			TextView bookingRefTextView = (TextView) findViewById(R.id.bookingRefText);
			bookingRefTextView.setText(bookFlights.getRefPFNo());

			setQuoteDetails();
			setFlightSchedule();

			buttonSelector(getResources().getString(R.string.payment));
			setTermsAndConditionsText();
		}
	}
	
    /**
     * Builds "terms lead + space + link text" and makes only the link part clickable. The span
     * starts one character past the lead to skip the space. For example, a 20-character lead and a
     * 15-character link give a span from 21 to 36. A tap opens the web view with isSagePayView
     * false, which shows the terms instead of the payment form.
     */
    private void setTermsAndConditionsText() {
    	SpannableString Terms = new SpannableString(getString(R.string.i_have_read_terms) + " "+ getString(R.string.terms_and_conditions_privetfly));
        int TermsStartPosiition ,TermeEndPosition;

        TermsStartPosiition = getString(R.string.i_have_read_terms).length() + 1;
        TermeEndPosition = TermsStartPosiition + (getString(R.string.terms_and_conditions_privetfly)).length();
        Terms.setSpan(new ClickableSpan() {
             public void onClick(View view) {
        		Intent intent = new Intent(PFBookingPaymentActivity.this, PFSagePayFormWebViewActivity.class);
        		intent.putExtra("isSagePayView", false);
        		startActivity(intent);
                  
            }
            // Draws the link in the info-bar red with no underline instead of the default link
            // styling.
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                ds.setColor(getResources().getColor(R.color.red_info_bar));    
                ds.setUnderlineText(false); // set to false to remove underline
              }
        } , TermsStartPosiition, TermeEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView star_ratiing_TV = (TextView) findViewById(R.id.acceptText);
        star_ratiing_TV.setText(Terms);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        star_ratiing_TV.setMovementMethod(LinkMovementMethod.getInstance());

    }
	
	/**
	 * Picks the preformatted price that matches the currency symbol: euro, pound, and the dollar
	 * price for any other symbol.
	 */
	private void getFormattedPrice() {
		if (selectedQuotesItem != null) {
			formattedCost="";
			if(symbol.equals(getResources().getString(R.string.euro_symbol))){
				
				formattedCost=selectedQuotesItem.getFormatedPriceEuro();
			}else if(symbol.equals(getResources().getString(R.string.pound_symbol))){
				
				formattedCost=selectedQuotesItem.getFormatedPricePound();
			}else{
				
				formattedCost=selectedQuotesItem.getFormatedPriceDollar();
			}
		}
	}


	/**
	 * Fills the booking-details pane from the quote and the booking. The aircraft image URL is
	 * built by inserting the booking's picture name into PFApiConstants.IMAGE_URL. The progress
	 * bar is hidden as soon as the Glide load is started, and also if starting it throws.
	 */
	private void setQuoteDetails() {
		if (selectedQuotesItem != null) {
			TextView aircraftNameText = (TextView) findViewById(R.id.aircraftNameText);
			setText(aircraftNameText, selectedQuotesItem.getAircraftType(), ":   ");

			TextView aircraftTypeText = (TextView) findViewById(R.id.aircraftTypeText);
			setText(aircraftTypeText, selectedQuotesItem.getTitle(), ":   ");
			
			TextView noOfPassengersText = (TextView) findViewById(R.id.noOfPassengersText);
			setText(noOfPassengersText, bookFlights.getNumberPassengers(), ":   ");

			TextView yearRefurbishmentText = (TextView) findViewById(R.id.yearRefurbishmentText);
			setText(yearRefurbishmentText, selectedQuotesItem.getYearRefurbished(), ":   ");
			
			TextView yearManufactureText = (TextView) findViewById(R.id.yearManufactureText);
			setText(yearManufactureText, selectedQuotesItem.getYearOfManufacture(), ":   ");

			TextView priceText = (TextView) findViewById(R.id.priceText);
			setText(priceText, symbol+formattedCost, ":   ");
			
			mImageUrl = String.format(PFApiConstants.IMAGE_URL, bookFlights.getPictureAircraft());
			try {
				Glide.with(this)
				.load(mImageUrl)
				.into(mAircraftImageView);
				mProgrssBar.setVisibility(View.GONE);
			} catch (Exception e) {
				Log.d("EEEE ",e.toString());
				mProgrssBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Inflates one leg cell per booking detail and appends it to the schedule container, titled
	 * "Leg 1", "Leg 2" and so on from i + 1. setViews calls this once, so the container is not
	 * cleared first.
	 */
	private void setFlightSchedule() {
		List<PFBookingDetails> bookingDetailsList = bookFlights.getBookingDetailsList();

		if (bookingDetailsList != null && bookingDetailsList.size() > 0) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < bookingDetailsList.size(); i++) {
				RelativeLayout singleLegView = (RelativeLayout) layoutInflater.inflate(R.layout.flight_schedule_leg_cell, null);
				PFBookingDetails bookingDetails = bookingDetailsList.get(i);

				TextView legTitleText = (TextView) singleLegView.findViewById(R.id.legTitleText);
				setText(legTitleText, getString(R.string.leg) + " " + (i + 1), "");

				TextView passengersTextView = (TextView) singleLegView.findViewById(R.id.passengersText);

				TextView departTextView = (TextView) singleLegView.findViewById(R.id.departText);
				TextView departDateTextView = (TextView) singleLegView.findViewById(R.id.departDateText);
				TextView departTimeTextView = (TextView) singleLegView.findViewById(R.id.departTimeText);
				TextView departIataTextView = (TextView) singleLegView.findViewById(R.id.departIataText);
				TextView departCountryTextView = (TextView) singleLegView.findViewById(R.id.departCountryText);

				TextView arriveTextView = (TextView) singleLegView.findViewById(R.id.arriveText);
				TextView arriveDateTextView = (TextView) singleLegView.findViewById(R.id.arriveDateText);
				TextView arriveTimeTextView = (TextView) singleLegView.findViewById(R.id.arriveTimeText);
				TextView arriveIataTextView = (TextView) singleLegView.findViewById(R.id.arriveIataText);
				TextView arriveCountryTextView = (TextView) singleLegView.findViewById(R.id.arriveCountryText);

				setText(passengersTextView, bookingDetails.getNumberPassengers(), ":   ");

				setText(departTextView, bookingDetails.getFromAirfieldName(), ":   ");

				// Each date is parsed with an ISO-style pattern and reformatted. The first 11
				// characters are shown as the date and everything from index 12 as the time, so
				// the character at index 11 is dropped as a separator. If formatting yields null,
				// that leg's date and time fields stay empty.
				Date departDate = PFUtility.getDateFromString(bookingDetails.getStartingDate(),"yyyy-MM-dd'T'HH:mm:ssZZZ");
				String formattedDepartDate = PFUtility.getDateString(departDate, Boolean.FALSE);
				if (formattedDepartDate != null) {
					setText(departDateTextView,formattedDepartDate.substring(0, 11), ":   ");
					setText(departTimeTextView,	formattedDepartDate.substring(12), ":   ");
				}
				setText(departIataTextView, bookingDetails.getFromIATA(), ":   ");
				setText(departCountryTextView, bookingDetails.getFromCountry(),	":   ");

				setText(arriveTextView, bookingDetails.getToAirfieldName(),	":   ");

				Date arrivalDate = PFUtility.getDateFromString(bookingDetails.getArrivalDate(),	"yyyy-MM-dd'T'HH:mm:ssZZZ");
				String formattedArrivalDate = PFUtility.getDateString(arrivalDate, Boolean.FALSE);
				if (formattedArrivalDate != null) {
					setText(arriveDateTextView, formattedArrivalDate.substring(0, 11), ":   ");
					setText(arriveTimeTextView, formattedArrivalDate.substring(12), ":   ");
				}
				setText(arriveIataTextView, bookingDetails.getToIATA(), ":   ");
				setText(arriveCountryTextView, bookingDetails.getToCountry(), ":   ");

				flightScheduleLegsContainer.addView(singleLegView);
			}
		}
	}

	/**
	 * Only the payment string selects the payment pane, and any other string shows the details
	 * pane. The proceed button is visible only on the payment pane.
	 */
	private void buttonSelector(String selector) {
		if (selector.equals(getResources().getString(R.string.payment))) {

			paymentScrollView.setVisibility(View.VISIBLE);
			detailScrollView.setVisibility(View.GONE);
			paymentButton.setSelected(true);
			bookingButton.setSelected(false);
			proceedBtn.setVisibility(View.VISIBLE);

		} else {

			paymentScrollView.setVisibility(View.GONE);
			detailScrollView.setVisibility(View.VISIBLE);
			paymentButton.setSelected(false);
			bookingButton.setSelected(true);
			proceedBtn.setVisibility(View.GONE);
		}
	}

	private void setOnClickListeners() {
		paymentButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonSelector(getResources().getString(R.string.payment));
			}
		});

		bookingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonSelector(getResources().getString(R.string.booking_details));
			}
		});
		
		paymentModeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMethodsAlert();
			}
		});

		// Payment cannot start until the terms checkbox is ticked; otherwise an OK dialog asks the
		// user to accept.
		proceedBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Submit Method
				if (!acceptCheckBox.isChecked()) {
					PFUtility.showDialogOk("", getResources().getString(R.string.please_accept_terms), PFBookingPaymentActivity.this);
				} else {
					proceedToPayment();
				}
			}
		});
	}

	/**
	 * Decides the payment path from the mode text that showMethodsAlert wrote. If no method has
	 * been picked, neither branch matches, paymentMode stays empty and nothing happens. For card
	 * payments the API call is deferred until onActivityResult receives the web view's crypt.
	 */
	private void proceedToPayment() {

		paymentMode="";
		if(paymentModeText.getText().toString().trim().equals(getResources().getString(R.string.credit_card_service_charge))){
			paymentMode="CREDIT";
			Intent intent=new Intent(PFBookingPaymentActivity.this,PFSagePayFormWebViewActivity.class);
			intent.putExtra("booking", bookFlights);
			intent.putExtra("isSagePayView", true);
			startActivityForResult(intent, REQUEST_CODE);
			
		}else if(paymentModeText.getText().toString().trim().equals(getResources().getString(R.string.bank_transfer))){
			paymentMode="BACS";
			callMakePaymentApi();
		}
	}
	
	/**
	 * The progress dialog is kept in a field so that both API callbacks can dismiss it. Only the
	 * CREDIT path sends paid; BACS sends null. With no network, a dialog is shown and no call is
	 * made.
	 */
	private void callMakePaymentApi(){
		if (PFUtility.isNetworkAvailable(this)) {
			progressDialog = PFUtility.showProgressDialog(PFBookingPaymentActivity.this,getResources().getString(R.string.loading));
			if(paymentMode.equals("CREDIT"))
				new PFMakePaymentApi(PFBookingPaymentActivity.this).makePayment(bookingId, bookingDetailsId,returnedBidId, legNo, currencyType,paymentMode, crypt,paid);
			else
				new PFMakePaymentApi(PFBookingPaymentActivity.this).makePayment(bookingId, bookingDetailsId,returnedBidId, legNo, currencyType,paymentMode, crypt,null);
		} else
			PFUtility.showDialogOk(getString(R.string.internetconectionunavailable),getString(R.string.internetunavailablemessage), PFBookingPaymentActivity.this);
	}
	
	
	/**
	 * Writes the chosen item into paymentModeText, where proceedToPayment later reads it, and
	 * recomputes the displayed total.
	 */
	public void showMethodsAlert() {
		final String[] items = getResources().getStringArray(R.array.service_payment_methods);
		AlertDialog.Builder builder = new AlertDialog.Builder(PFBookingPaymentActivity.this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				paymentModeText.setText(items[which]);
				if(items[which].equalsIgnoreCase(getString(R.string.credit_card_service_charge))){
					try {
						// Worked example for a card payment: formattedCost "1 250.00" becomes
						// 1250.00, plus 4% gives 1300.00, formatted as "1,300.00" and shown as "1
						// 300.00". If parsing fails, the total is blanked.
						double doubleSum = Double.parseDouble(formattedCost.replaceAll(" ", ""));
						double amount = doubleSum;
						// card payments carry a 4% service charge
						amount = amount + (0.04 * doubleSum);
						totalAmount.setText(symbol + formatter.format(amount).replaceAll(",", " "));
					} catch (Exception e) {
						e.printStackTrace();
						totalAmount.setText("");
					}
				}else{
					// Any non-card method shows the base price again, which undoes a surcharge
					// added by an earlier card selection.
					totalAmount.setText(symbol+ formattedCost);
				}
			}
		});

		AlertDialog methodsAlert=builder.create();
		methodsAlert.show();
	}

	/**
	 * BACS opens the receipt screen with the response, while CREDIT shows the success dialog
	 * leading to the booked-flights list. Any other paymentMode only dismisses the progress
	 * dialog.
	 */
	@Override
	public void paymentApiRequestSuccess(PFPaymentApiResponseModel paymentApiResponseModel) {
		PFUtility.dismissProgressDialog(progressDialog);
		if(paymentMode.equalsIgnoreCase("BACS")){
			Intent intent=new Intent(PFBookingPaymentActivity.this,PFPaymentReceiptActivity.class);
			intent.putExtra("receipt", paymentApiResponseModel);
			startActivityForResult(intent, REQUEST_CODE);
		}else if(paymentMode.equalsIgnoreCase("CREDIT")){
			
			navigateToBookedFlights();
		}
	}

	@Override
	public void paymentApiRequestFailed(String message) {
		PFUtility.dismissProgressDialog(progressDialog);
		PFUtility.showDialogOk("", message, PFBookingPaymentActivity.this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE	&& resultCode == RESULT_OK && data != null && data.hasExtra("crypt")) {
			crypt = data.getStringExtra("crypt");
			paid = data.getStringExtra("PAID");
			callMakePaymentApi();
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so leaving this screen requires tapping OK. The themed dark
	 * builder is used only from ICE_CREAM_SANDWICH onward, because THEME_DEVICE_DEFAULT_DARK first
	 * exists at that level.
	 */
	private void navigateToBookedFlights() {
		AlertDialog.Builder builder = null;
		int android_version = Build.VERSION.SDK_INT;
		if (android_version < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new AlertDialog.Builder(PFBookingPaymentActivity.this);
		} else {
			builder = new AlertDialog.Builder(
					PFBookingPaymentActivity.this,
					AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		
		builder.setTitle("")
				.setMessage(getString(R.string.payment_success))
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(PFBookingPaymentActivity.this, PFBookedFlightsListActivityBeta.class);
								// CLEAR_TOP with SINGLE_TOP finishes the activities above an
								// existing booked-flights list, including this one, and hands the
								// intent to that instance instead of stacking a new one.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP	| Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.putExtra("isPaymentSuccess", true);
								startActivity(intent);
							}
						});

		AlertDialog alert11 = builder.create();
		alert11.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setTermsAndConditionsText();
	}
	

}
