/*
 * Shows the receipt of one booking payment: operator and aircraft details, an aircraft image
 * loaded with Glide, and bank transfer details for one of three currencies. onCreate binds the
 * views, reads the serialized response model from the receipt extra, fills the screen with dollar
 * details selected, then wires the buttons. Each currency button marks itself selected, clears the
 * other two and refills the shared amount, account, bank, IBAN and sort-code views. The bookings
 * button returns to the booked flights list.
 */
package pfly.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import pfly.android.R;
import pfly.android.api.models.PFPaymentApiResponseModel;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

public class PFPaymentReceiptActivity extends PFBaseActivity {
	private Button mDollarButton, mPoundButton, mEuroButton;
	private TextView mAmount, mAccountName, mCurrencyName, mBank, mIban, mSwift;
	/**
	 * Null when the intent has no receipt extra; setupViews then only shows a dialog, while every
	 * currency method reads from this model.
	 */
	private PFPaymentApiResponseModel mPaymentResponseModel;
    /**
     * Holds the IBAN views; hidden only for dollar payments to an LLC company.
     */
    private RelativeLayout mIbanLayout;
	private ImageView mAircraftImageView;
	/**
	 * Built in setupViews from PFApiConstants.IMAGE_URL and the aircraft picture value.
	 */
	private String mAircraftImageUrl = null;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_reciept);
		initViews();
		// getExtras must run before setupViews, which reads the model it sets.
		getExtras();
		setupViews();
		setOnClickListeners();
	}

	private void initViews() {
		mDollarButton = (Button) findViewById(R.id.dollarButton);
		mPoundButton = (Button) findViewById(R.id.poundButton);
		mEuroButton = (Button) findViewById(R.id.euroButton);
		mAmount = (TextView) findViewById(R.id.amount_value);
		mAccountName = (TextView) findViewById(R.id.account_name_value);
		mCurrencyName = (TextView) findViewById(R.id.currency_name);
		mBank = (TextView) findViewById(R.id.bank_name);
		mIban = (TextView) findViewById(R.id.iban);
		mSwift = (TextView) findViewById(R.id.swift);
		mIbanLayout = (RelativeLayout) findViewById(R.id.iban_layout);
		mAircraftImageView = (ImageView) findViewById(R.id.aircraft_image);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

	}

	private void getExtras() {
		if (getIntent().hasExtra("receipt"))
			mPaymentResponseModel = (PFPaymentApiResponseModel) getIntent().getSerializableExtra("receipt");
	}

	private void setupViews() {
		// Dollar is the starting currency, matching the setPaymentDetailsInDollar call below.
		mDollarButton.setSelected(true);
		if (mPaymentResponseModel != null) {
			((TextView) findViewById(R.id.operator_name)).setText(mPaymentResponseModel.getBookingDetailsRest().getCompanyName());
			((TextView) findViewById(R.id.aircraft_name)).setText(mPaymentResponseModel.getBookingDetailsRest().getAircraftType());
			((TextView) findViewById(R.id.date)).setText(mPaymentResponseModel.getBookingDetailsRest().getYearOfManufacture());
			((TextView) findViewById(R.id.no_of_seats)).setText(mPaymentResponseModel.getBookingDetailsRest().getNumberOfSeats());
			((TextView) findViewById(R.id.no_of_seats)).setText(mPaymentResponseModel.getBookingDetailsRest().getNumberOfSeats());

            // String.format fills the IMAGE_URL pattern with the picture value from the booking
            // details.
            mAircraftImageUrl = String.format(PFApiConstants.IMAGE_URL, mPaymentResponseModel.getBookingDetailsRest().getPictureAircraft());
            // Glide loads asynchronously, so the progress bar is hidden once the load has been
            // requested or has thrown, not when the image appears.
            try {
                Glide.with(this).load(mAircraftImageUrl).into(mAircraftImageView);
                mProgressBar.setVisibility(View.GONE);
            }catch (Exception e){
                mProgressBar.setVisibility(View.GONE);
            }
			((TextView) findViewById(R.id.account_name)).setText(mPaymentResponseModel.getParametersRest().getAccountNameText());
			((TextView) findViewById(R.id.currency)).setText(mPaymentResponseModel.getParametersRest().getCurrencyText());
			((TextView) findViewById(R.id.bank)).setText(mPaymentResponseModel.getParametersRest().getBankText());
			((TextView) findViewById(R.id.iban_header)).setText(mPaymentResponseModel.getParametersRest().getIbanText());
			((TextView) findViewById(R.id.swift_header)).setText(mPaymentResponseModel.getParametersRest().getSwiftText());

			setPaymentDetailsInDollar();

		} else {
			// Without a model the screen shows a dialog that goes back; setOnClickListeners still
			// wires the buttons afterwards.
			PFUtility.showDialogOkWithGoBack("", "Details not available", PFPaymentReceiptActivity.this);
		}
	}

	/**
	 * Every currency method sets the amount, account name, currency code, bank, SWIFT, IBAN layout
	 * visibility and additional_details visibility. Switching currencies in any order therefore
	 * leaves nothing from the previous currency visible.
	 */
	private void setPaymentDetailsInDollar() {
		mAmount.setText(mPaymentResponseModel.getPaymentRest().getAmountDollar());
		mAccountName.setText(mPaymentResponseModel.getParametersRest().getAccNameDollar());
		mCurrencyName.setText("USD");
		mSwift.setText(mPaymentResponseModel.getParametersRest().getSwiftDollar());
		// US company accounts use routing/account numbers instead of an IBAN
		if(mPaymentResponseModel.getPaymentRest().getFlightCompany().equalsIgnoreCase("LLC")) {
			// The sort_code views are shared with the pound view, so both header and value are
			// rewritten here with routing data.
			mBank.setText(mPaymentResponseModel.getParametersRest().getBankNameUs());
			findViewById(R.id.additional_details).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.sort_code_header)).setText(mPaymentResponseModel.getParametersRest().getRoutingNumberText());
			((TextView) findViewById(R.id.sort_code)).setText(mPaymentResponseModel.getParametersRest().getRoutingNumberUs());
			((TextView) findViewById(R.id.account_num)).setText(mPaymentResponseModel.getParametersRest().getAccNumberUs());
			mIbanLayout.setVisibility(View.GONE);
		}
		else{
            // Any other company gets the shared bank name and the dollar IBAN.
            mBank.setText(mPaymentResponseModel.getParametersRest().getBankName());
            mIbanLayout.setVisibility(View.VISIBLE);
            mIban.setText(mPaymentResponseModel.getParametersRest().getIbanDollar());
            findViewById(R.id.additional_details).setVisibility(View.GONE);
        }

	}

	private void setPaymentDetailsInEuro() {
		mAmount.setText(mPaymentResponseModel.getPaymentRest().getAmountEuro());
		mAccountName.setText(mPaymentResponseModel.getParametersRest().getAccNameEuro());
		mCurrencyName.setText("EUR");
		mIbanLayout.setVisibility(View.VISIBLE);
		mBank.setText(mPaymentResponseModel.getParametersRest().getBankName());
		mIban.setText(mPaymentResponseModel.getParametersRest().getIbanEuro());
		mSwift.setText(mPaymentResponseModel.getParametersRest().getSwiftEuro());
		findViewById(R.id.additional_details).setVisibility(View.GONE);
	}

	/**
	 * Pound shows both the IBAN and the additional_details block, setting its header to the sort
	 * code text in place of any routing label a dollar LLC view left there.
	 */
	private void setPaymentDetailsInPound() {
		mAmount.setText(mPaymentResponseModel.getPaymentRest().getAmountPound());
		mAccountName.setText(mPaymentResponseModel.getParametersRest().getAccNamePound());
		mCurrencyName.setText("GBP");
		mIbanLayout.setVisibility(View.VISIBLE);
		mBank.setText(mPaymentResponseModel.getParametersRest().getBankName());
		mIban.setText(mPaymentResponseModel.getParametersRest().getIbanPound());
		mSwift.setText(mPaymentResponseModel.getParametersRest().getSwiftPound());

		findViewById(R.id.additional_details).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.sort_code_header)).setText(mPaymentResponseModel.getParametersRest().getSortCodeText());
		((TextView) findViewById(R.id.sort_code)).setText(mPaymentResponseModel.getParametersRest().getSortCode());
		((TextView) findViewById(R.id.account_num)).setText(mPaymentResponseModel.getParametersRest().getAccNumber());


	}

	private void setOnClickListeners() {
		// Each currency listener selects its own button and deselects the other two before
		// refilling, so exactly one button is selected after any tap.
		mDollarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDollarButton.setSelected(true);
				mEuroButton.setSelected(false);
				mPoundButton.setSelected(false);
				setPaymentDetailsInDollar();
			}
		});

		mPoundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPoundButton.setSelected(true);
				mDollarButton.setSelected(false);
				mEuroButton.setSelected(false);
				setPaymentDetailsInPound();
			}
		});
		mEuroButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEuroButton.setSelected(true);
				mDollarButton.setSelected(false);
				mPoundButton.setSelected(false);
				setPaymentDetailsInEuro();
			}
		});

		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing list instance, and
		// FLAG_ACTIVITY_SINGLE_TOP then hands this intent, with isPaymentSuccess true, to that
		// instance instead of creating another.
		findViewById(R.id.bookings_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent1 = new Intent(PFPaymentReceiptActivity.this, PFBookedFlightsListActivityBeta.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent1.putExtra("isPaymentSuccess", true);
				startActivity(intent1);
			}
		});
	}
}
