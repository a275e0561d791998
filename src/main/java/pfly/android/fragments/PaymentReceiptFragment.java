/*
 * Shows a bank-transfer payment receipt for a booked flight, with the payment details available in
 * US dollars, pounds or euros. When the view is created, the fragment finds its views, reads the
 * payment response and the booking from its arguments, fills in the route, aircraft and label
 * texts, and shows the dollar details by default. The three currency buttons work as a tab group:
 * each click selects its own button, deselects the other two and rewrites the same shared amount,
 * account, bank, IBAN, SWIFT and extra-detail views for that currency. The bookings and back
 * buttons both clear the cached flight lists in DataManager and open the booked flights detail
 * screen on top of this one.
 */
package pfly.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pfly.android.R;
import pfly.android.api.models.PFPaymentApiResponseModel;
import pfly.android.api.models.biddingflights.PFBookFlightModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.imageloader.ImageLoader;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

public class PaymentReceiptFragment extends PFBaseFragment{

	private View 			receiptView;
	private Button 			mDollarButton;
	private Button 			mPoundButton;
	private Button 			mEuroButton;
	
	private PFPaymentApiResponseModel 	 mPaymentResponseModel;
	private PFBookFlightModel 			 mBookingDetails;
	
	private TextView 		mAmount;
	private TextView 		mAccountName;
	private TextView 		mCurrencyName;
	private TextView 		mBank;
	private TextView 		mIban;
	private TextView 		mSwift; 
	
	private RelativeLayout  mIbanLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		receiptView = inflater.inflate(R.layout.payment_receipt_fragment, container, false);
		// The order matters: setupViews and setOnClickListeners use the view fields set here, and
		// setupViews reads the models that getExtras loads.
		initViews();
		getExtras(getArguments());
		setupViews();
		setOnClickListeners();
		return receiptView;
	}
	
	private void initViews() {
		mDollarButton    	= (Button)receiptView.findViewById(R.id.dollarButton);
		mPoundButton   		=(Button)receiptView.findViewById(R.id.poundButton);
		mEuroButton 		= (Button)receiptView.findViewById(R.id.euroButton);
		
		mAmount 			= (TextView) receiptView.findViewById(R.id.amount_value);
		mAccountName 		= (TextView) receiptView.findViewById(R.id.account_name_value);
		mCurrencyName 		= (TextView) receiptView.findViewById(R.id.currency_name);
		mBank 				= (TextView) receiptView.findViewById(R.id.bank_name);
		mIban 				= (TextView) receiptView.findViewById(R.id.iban);
		mSwift 				= (TextView) receiptView.findViewById(R.id.swift);
		
		mIbanLayout	 		= (RelativeLayout) receiptView.findViewById(R.id.iban_layout);
	}
	
	/**
	 * A missing bundle or key leaves that model null, and a missing receipt sends setupViews to
	 * its "Details not available" dialog branch.
	 */
	private void getExtras(Bundle arguments) {
		if (arguments == null) {
			return;
		}
		if (arguments.containsKey("receipt")) {
			mPaymentResponseModel = (PFPaymentApiResponseModel) arguments.get("receipt");
		}
		if (arguments.containsKey("booking")) {
			mBookingDetails       = (PFBookFlightModel) arguments.get("booking");
		}
	}
	
	private void setupViews() {
		((TextView)receiptView.findViewById(R.id.departAirportTV)).setText(mBookingDetails.getFromAirfieldName());
		((TextView)receiptView.findViewById(R.id.arrivalAirportTV)).setText(mBookingDetails.getToAirfieldName());
		// Dollar is the starting tab, which matches the setPaymentDetailsInDollar call below; the
		// click listeners switch this selected state afterwards.
		mDollarButton.setSelected(true);
		
		if (mPaymentResponseModel != null) {
			((TextView) receiptView.findViewById(R.id.operator_name)).setText(mPaymentResponseModel.getBookingDetailsRest().getCompanyName());
			((TextView) receiptView.findViewById(R.id.aircraft_name)).setText(mPaymentResponseModel.getBookingDetailsRest().getAircraftType());
			((TextView) receiptView.findViewById(R.id.date)).setText(mPaymentResponseModel.getBookingDetailsRest().getYearOfManufacture());
			((TextView) receiptView.findViewById(R.id.no_of_seats)).setText(mPaymentResponseModel.getBookingDetailsRest().getNumberOfSeats());
			((TextView) receiptView.findViewById(R.id.no_of_seats)).setText(mPaymentResponseModel.getBookingDetailsRest().getNumberOfSeats());
			
			// The image URL puts the aircraft picture name into the IMAGE_URL format and then
			// replaces spaces with %20, so "Citation XLS.jpg" becomes "Citation%20XLS.jpg".
			ImageLoader imageLoader = new ImageLoader(PrivateFlyApp.getSharedApplication());
			imageLoader.DisplayImage(String.format(PFApiConstants.IMAGE_URL,mPaymentResponseModel.getBookingDetailsRest().getPictureAircraft()).replaceAll(" ", "%20"), (ImageView) receiptView.findViewById(R.id.aircraft_image), (ProgressBar) receiptView.findViewById(R.id.progressBar));
			
			((TextView) receiptView.findViewById(R.id.account_name)).setText(mPaymentResponseModel.getParametersRest().getAccountNameText());
			((TextView) receiptView.findViewById(R.id.currency)).setText(mPaymentResponseModel.getParametersRest().getCurrencyText());
			((TextView) receiptView.findViewById(R.id.bank)).setText(mPaymentResponseModel.getParametersRest().getBankText());
			((TextView) receiptView.findViewById(R.id.iban_header)).setText(mPaymentResponseModel.getParametersRest().getIbanText());
			((TextView) receiptView.findViewById(R.id.swift_header)).setText(mPaymentResponseModel.getParametersRest().getSwiftText());
			
			// This is reached only when a receipt exists, because every setPaymentDetails method
			// reads from mPaymentResponseModel.
			setPaymentDetailsInDollar();
		}else {
			// On this branch no payment details or aircraft data are filled in.
			PFUtility.showDialogOkWithGoBack("", "Details not available", getActivity());
		}
	}
	
	/**
	 * The other currency methods also change the visibility of the IBAN row and the extra-detail
	 * rows, so each method must set both itself. Otherwise a previous tab's layout would stay on
	 * screen. For any company other than "LLC", this method shows the general bank name and the
	 * dollar IBAN and hides the extra rows.
	 */
	private void setPaymentDetailsInDollar() {
		mAmount.setText(mPaymentResponseModel.getPaymentRest().getAmountDollar());
		mAccountName.setText(mPaymentResponseModel.getParametersRest().getAccNameDollar());
		mCurrencyName.setText("USD");
		mSwift.setText(mPaymentResponseModel.getParametersRest().getSwiftDollar());
		// LLC bookings are paid to the US account: routing number instead of IBAN
		if (mPaymentResponseModel.getPaymentRest().getFlightCompany().equalsIgnoreCase("LLC")) {
			mBank.setText(mPaymentResponseModel.getParametersRest().getBankNameUs());
			receiptView.findViewById(R.id.additional_details).setVisibility(View.VISIBLE);
			((TextView) receiptView.findViewById(R.id.sort_code_header)).setText(mPaymentResponseModel.getParametersRest().getRoutingNumberText());
			((TextView) receiptView.findViewById(R.id.sort_code)).setText(mPaymentResponseModel.getParametersRest().getRoutingNumberUs());
			((TextView) receiptView.findViewById(R.id.account_num)).setText(mPaymentResponseModel.getParametersRest().getAccNumberUs());
			mIbanLayout.setVisibility(View.GONE);
		}else {
			mBank.setText(mPaymentResponseModel.getParametersRest().getBankName());
			mIbanLayout.setVisibility(View.VISIBLE);
			mIban.setText(mPaymentResponseModel.getParametersRest().getIbanDollar());
			receiptView.findViewById(R.id.additional_details).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Euro always shows the IBAN row and hides the extra rows. Both are set again here because the
	 * LLC dollar view may have hidden the IBAN row and the pound view shows the extra rows.
	 */
	private void setPaymentDetailsInEuro() {
		mAmount.setText(mPaymentResponseModel.getPaymentRest().getAmountEuro());
		mAccountName.setText(mPaymentResponseModel.getParametersRest().getAccNameEuro());
		mCurrencyName.setText("EUR");
		mIbanLayout.setVisibility(View.VISIBLE);
		mBank.setText(mPaymentResponseModel.getParametersRest().getBankName());
		mIban.setText(mPaymentResponseModel.getParametersRest().getIbanEuro());
		mSwift.setText(mPaymentResponseModel.getParametersRest().getSwiftEuro());
		
		receiptView.findViewById(R.id.additional_details).setVisibility(View.GONE);
	}
	
	/**
	 * Pound shows both the IBAN row and the extra rows. It reuses the sort_code and account_num
	 * views that the LLC dollar view fills with the routing and US account numbers, so it also
	 * resets their header text.
	 */
	private void setPaymentDetailsInPound() {
		mAmount.setText(mPaymentResponseModel.getPaymentRest().getAmountPound());
		mAccountName.setText(mPaymentResponseModel.getParametersRest().getAccNamePound());
		mCurrencyName.setText("GBP");
		mIbanLayout.setVisibility(View.VISIBLE);
		mBank.setText(mPaymentResponseModel.getParametersRest().getBankName());
		mIban.setText(mPaymentResponseModel.getParametersRest().getIbanPound());
		mSwift.setText(mPaymentResponseModel.getParametersRest().getSwiftPound());
		
		receiptView.findViewById(R.id.additional_details).setVisibility(View.VISIBLE);
		((TextView) receiptView.findViewById(R.id.sort_code_header)).setText(mPaymentResponseModel.getParametersRest().getSortCodeText());
		((TextView) receiptView.findViewById(R.id.sort_code)).setText(mPaymentResponseModel.getParametersRest().getSortCode());
		((TextView) receiptView.findViewById(R.id.account_num)).setText(mPaymentResponseModel.getParametersRest().getAccNumber());
	}
	
	/**
	 * Each currency listener leaves exactly one of the three buttons selected, so the highlighted
	 * button always matches the currency on screen.
	 */
	private void setOnClickListeners() {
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
		
		// The bookings button and the back arrow do the same thing: both leave the receipt for the
		// booked flights list.
		receiptView.findViewById(R.id.bookings_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoBookedFlights();
			}
		});		
		
		receiptView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoBookedFlights();
			}
		});		
	}
	
	private void gotoBookedFlights() {
		// Fetched anew, so the lists show this booking.
		DataManager.getInstance().setBookedFlights(null);
		DataManager.getInstance().setBiddingFlights(null);
		Fragment detailFragment = new BookedFlightsDetailsFragmentBeta(true);
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The transaction uses add, not replace, so the receipt stays under the new fragment in
		// the container. The back stack entry lets Back remove the detail fragment and show the
		// receipt again.
		transaction.add(R.id.detailLayoutContainer, detailFragment, "BookedFlightDetailsFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
