/*
 * Shows the quotes of one bidding request, lets the user pick a display currency and books a
 * chosen quote. onCreateView reads the bidding item from the arguments, binds the views, then
 * fills the departure and arrival names and the quote list. The list adapter gets this fragment as
 * its BookQuoteInterface, so a booking starts in the adapter and comes back through bookQuote.
 * From there callBookFlightApi sends the request, and one of the two booking callbacks dismisses
 * the progress dialog. On success a BookingPaymentFragment is pushed on top with the booking, the
 * quote and the currency symbol.
 */
package pfly.android.fragments;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import pfly.android.R;
import pfly.android.api.PFBookFlightApi;
import pfly.android.api.interfaces.PFBookFlightApiListner;
import pfly.android.api.models.biddingflights.PFBiddingDetails;
import pfly.android.api.models.biddingflights.PFBookFlightApiResponseModel;
import pfly.android.api.models.biddingflights.PFBookFlightModel;
import pfly.android.data.DataManager;
import pfly.android.fragments.adapters.PFBiddingDetailsFragmentAdapter;
import pfly.android.interfaces.BookQuoteInterface;
import pfly.android.interfaces.CurrencyChangeListener;
import pfly.android.utilities.PFUtility;

public class BiddingFlightsOptionsFragment extends PFBaseFragment implements BookQuoteInterface, PFBookFlightApiListner {
	private View                biddingFlightsOptionsView;
	private TextView            departAirportTV;
	private TextView            arrivalAirportTV;
	private TextView            emailTextView;
	private TextView            backButton;
	private Button              dollarButton;
	private Button              poundButton;
	private Button              euroButton;
	private ListView            quotesListView;
	private List<PFBiddingDetails> quotesList;
	private FragmentTransaction fragmentTransaction;
	private Fragment fragment;
	private ProgressDialog      progressDialog;
	private PFBiddingDetails selectedQuotesItem, selectedBiddingItem;
	private String currency;

	private ImageView upArrow;
	private ImageView downArrow;
	private Animation animation;
	private PFBiddingDetailsFragmentAdapter pfBiddingDetailsAdapter;
	/**
	 * Static, so the last chosen currency symbol is shared by every instance of this fragment and
	 * is restored by setUpViews when the fragment is created again; it starts as dollar.
	 */
	private static String sSymbol = "$";
	private CurrencyChangeListener _currencyChangeListener;
	private RelativeLayout horizontalSeparationLayout;
	private RelativeLayout loginStatusLayout;
	private Button logoutButton;
	private FragmentManager fragmentManager;
	private String returnedBidId, bookingDetailsId, bookingId;
	private String legNo, crypt="", currencyType;

	/**
	 * Try to display bid details/option list sent from parent fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		biddingFlightsOptionsView = inflater.inflate(R.layout.bidding_flights_options, container, false);
		// Must run before setUpViews, which reads selectedBiddingItem; initViews must also run
		// before setUpViews and setOnClickListeners because both use the bound views.
		getExtras(savedInstanceState);
		setRetainInstance(true);

		initViews();
		setUpViews();
		setOnClickListeners();
		return biddingFlightsOptionsView;
	}

	/**
	 * Save data on instance destroy.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Declare all views.
	 */
	private void initViews() {
		loginStatusLayout = (RelativeLayout) biddingFlightsOptionsView.findViewById(R.id.loginStatusLayout);
		horizontalSeparationLayout = (RelativeLayout) biddingFlightsOptionsView.findViewById(R.id.horizontalSeparationLayout);
		backButton = (TextView) biddingFlightsOptionsView.findViewById(R.id.back);
		logoutButton = (Button) biddingFlightsOptionsView.findViewById(R.id.logoutButton);
		departAirportTV = (TextView) biddingFlightsOptionsView.findViewById(R.id.departAirportTV);
		arrivalAirportTV = (TextView) biddingFlightsOptionsView.findViewById(R.id.arrivalAirportTV);
		emailTextView = (TextView) biddingFlightsOptionsView.findViewById(R.id.emailTextView);
		euroButton = (Button) biddingFlightsOptionsView.findViewById(R.id.euroButton);
		poundButton = (Button) biddingFlightsOptionsView.findViewById(R.id.poundButton);
		dollarButton = (Button) biddingFlightsOptionsView.findViewById(R.id.dollarButton);
		quotesListView = (ListView) biddingFlightsOptionsView.findViewById(R.id.quotesList);
		upArrow =(ImageView) biddingFlightsOptionsView.findViewById(R.id.up_arrow);
		downArrow= (ImageView) biddingFlightsOptionsView.findViewById(R.id.bottom_arrow);

		// One animation object is shared by both scroll arrows. It fades out over 500 ms, then
		// reverses, so each arrow blinks once a second until its animation is cleared.
		animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
		animation.setDuration(500); // duration - half a second
		animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
		animation.setRepeatCount(Animation.INFINITE); // Repeat animation
		animation.setRepeatMode(Animation.REVERSE);

	}

	/**
	 * Retrieve extras from parent/activity.
	 * 
	 * @param savedInstanceState
	 */
	private void getExtras(Bundle savedInstanceState) {
		// Arguments take priority and the saved state is only a fallback; one of the two must be
		// present, since the bundle is used without a null check.
		Bundle extras = (getArguments() != null) ? getArguments() : savedInstanceState;
		selectedBiddingItem = (PFBiddingDetails) extras.getSerializable("bidding");
	}

	/**
	 * Set views with fetched data.
	 */
	private void setUpViews() {
		if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			loginStatusLayout.setVisibility(View.VISIBLE);
			horizontalSeparationLayout.setVisibility(View.VISIBLE);
			emailTextView.setText(DataManager.getInstance().getUser().getUserName());
			RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)upArrow.getLayoutParams();
			// setMargins takes pixels, so in landscape the up arrow sits 190 px below the top of
			// its parent whatever the screen density.
			param.setMargins(0,190,0,0);
			upArrow.setLayoutParams(param);
		}

		BookedFlightsHeaderFragment myHeaderFragment = getBookedFlightsHeaderFragment();
		if (myHeaderFragment != null) {
			myHeaderFragment.setFragmentType(BookedFlightsHeaderFragment.FragmentType.FlightOptions);
			myHeaderFragment.makeRefreshImageInVisible();
			myHeaderFragment.makeShareImageInVisible();
			myHeaderFragment.setTitle(getString(R.string.title_quotes));
		}
		// /Set views for bidding details.
		if (selectedBiddingItem != null) {
			departAirportTV.setText(selectedBiddingItem.getFromAirfieldName());
			arrivalAirportTV.setText(selectedBiddingItem.getToAirfieldName());
			// /Set options list to listview
			quotesList = selectedBiddingItem.getBiddingDetailsList();
			if (quotesList != null) {
				pfBiddingDetailsAdapter = new PFBiddingDetailsFragmentAdapter(getActivity(), quotesList, this);
				quotesListView.setAdapter(pfBiddingDetailsAdapter);
				// The adapter is the only currency listener, and it is set only when the item has
				// a quote list; buttonSelector depends on this and checks quotesList before
				// notifying it.
				_currencyChangeListener = pfBiddingDetailsAdapter;
			}
			// Reapplies the stored symbol so the button highlight and the adapter's prices match
			// the currency chosen earlier.
			buttonSelector(sSymbol);
		}

	}

	/**
	 * Set click listener on views.
	 */
	private void setOnClickListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPreviousFragment();
			}
		});

		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logOut();
			}
		});

		euroButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonSelector(getResources().getString(R.string.euro_symbol));
			}
		});

		poundButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonSelector(getResources().getString(R.string.pound_symbol));
			}
		});
		dollarButton.setOnClickListener(new View.OnClickListener() {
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
				// The down arrow hides when the last row is on screen or all rows fit. For
				// example, with 10 rows, the first visible at index 3 and 7 visible, 3 + 7 = 10,
				// so it hides.
				if ((firstVisibleItem + visibleItemCount == totalItemCount) || totalItemCount <= visibleItemCount) {
					downArrow.setVisibility(View.GONE);
					downArrow.clearAnimation();
				} else {
					downArrow.setVisibility(View.VISIBLE);
					downArrow.startAnimation(animation);
				}

				// The up arrow hides only while the first row is at the top or the list is empty.
				// Both arrows restart the shared animation on every scroll callback while they are
				// shown.
				if ((firstVisibleItem == 0) || totalItemCount <= 0) {
					upArrow.setVisibility(View.GONE);
					upArrow.clearAnimation();
				} else {
					upArrow.setVisibility(View.VISIBLE);
					upArrow.startAnimation(animation);
				}
			}

		});
	}

	/**
	 * Move to Booked flights details fragment.
	 */
	private void showPreviousFragment() {
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		BookedFlightsDetailsFragmentBeta detailsFragment = new BookedFlightsDetailsFragmentBeta(false);
		// Replaces the current content of the detail container and adds nothing to the back stack,
		// so Back does not return to these quotes.
		fragmentTransaction.replace(R.id.detailLayoutContainer, detailsFragment, "BookedFlightsDetailsFragment");
		fragmentTransaction.commit();
	}
	/**
	 * Configure selection/deselection of currency buttons.
	 * 
	 * @param pValue
	 *            Currency symbol
	 */
	private void buttonSelector(String pValue) {
		// The symbol is stored before the checks, so an unknown symbol is still kept in the static
		// field even though only the dollar button is shown as selected.
		sSymbol = pValue;
		if (pValue.equals(getResources().getString(R.string.euro_symbol))) { // &#x20AC;
			euroButton.setSelected(true);
			poundButton.setSelected(false);
			dollarButton.setSelected(false);
		} else if (pValue.equals(getResources().getString(R.string.pound_symbol))) { // &#163
			euroButton.setSelected(false);
			poundButton.setSelected(true);
			dollarButton.setSelected(false);
		} else { // &#36;
			euroButton.setSelected(false);
			poundButton.setSelected(false);
			dollarButton.setSelected(true);
		}
		// Guards the listener call, because the listener is null whenever no quote list was bound.
		if (quotesList != null) {
			_currencyChangeListener.currencyChanged(pValue);
		}
	}
	private void callBookFlightApi(String currencyType) {
		if (PFUtility.isNetworkAvailable(getActivity())) {
			progressDialog = PFUtility.showProgressDialog(getActivity(),
					getResources().getString(R.string.loading));
			// Sends the booking for the chosen quote using its booking-details id and returned bid
			// id, plus the numeric currency code. This line needs selectedQuotesItem, so it is
			// only reached through bookQuote.
			new PFBookFlightApi(this).bookFlight(selectedQuotesItem.getBookingDetailsId(),selectedQuotesItem.getReturnedBidId(),currencyType);
		} else {
			PFUtility.showDialogOk(getString(R.string.internetconectionunavailable),
					getString(R.string.internetunavailablemessage), getActivity());
		}
	}

	@Override
	public void bookQuote(PFBiddingDetails selectedQuotesItemObject, String currency) {
		// Both fields must be set before the call below: getCurrencyCode reads currency, and
		// callBookFlightApi and the success callback read selectedQuotesItem.
		this.selectedQuotesItem= selectedQuotesItemObject;
		this.currency = currency;
		callBookFlightApi(getCurrencyCode());
	}

	private String getCurrencyCode(){
		String currencyType="";
		// Maps the display symbol to the code the booking API gets: euro gives "0", pound gives
		// "1", and any other symbol gives "2". For example, if the pound button was active,
		// bookQuote receives the pound symbol and "1" is sent.
		if (currency.equals(getString(R.string.euro_symbol))) {
			currencyType = "0";
		}else if (currency.equals(getString(R.string.pound_symbol))) {
			currencyType = "1";
		}else{
			currencyType = "2";
		}
		return currencyType;
	}

	@Override
	public void onBookingRequestSuccess(PFBookFlightApiResponseModel bookingFlightApiResponseModel) {

		PFUtility.dismissProgressDialog(progressDialog);
		PFBookFlightModel bookFlight = bookingFlightApiResponseModel.getBookingDetails();

		Fragment fragment = new BookingPaymentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("booking", bookFlight);
		bundle.putSerializable("bidding", selectedQuotesItem);
		bundle.putString("currency", currency);
		fragment.setArguments(bundle);

		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// add keeps this fragment under the payment screen, and addToBackStack lets Back remove
		// the payment screen and show these quotes again. The quote goes under the same "bidding"
		// key this fragment reads in getExtras.
		fragmentTransaction.add(R.id.detailLayoutContainer, fragment, "BookingPaymentFragment");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	public void onBookingRequestFailed(String error) {
		PFUtility.dismissProgressDialog(progressDialog);
		// The server's error text is shown as the message, with an empty title.
		PFUtility.showDialogOk("", error, getActivity());
	}

}
