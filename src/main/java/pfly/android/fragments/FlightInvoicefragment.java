/*
 * Displays the invoice of one booked flight, lets the user mail it as a PDF, and moves between the
 * booking's other detail screens. onCreateView reads the booking id, airports and invoice flag
 * from the arguments, or from the saved state when there are none. It then binds every view in
 * initViews, and only after that runs setUpViews, which looks up the invoice and schedule by
 * booking id in the DataManager singleton and fills the layout. The PDF path is a chain of
 * callbacks: downloadPdf calls the API, the API's success starts a download task with the returned
 * URL, and the task's success attaches the file to a mail. The back button, the no-data dialog and
 * the popup rows all replace the detail container and pass on the same bundle.
 */
package pfly.android.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import java.util.Date;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.PFDownloadPdfApi;
import pfly.android.api.interfaces.PFDownloadPdfApiListener;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFInvoiceDetails;
import pfly.android.api.responsebeans.PFDownloadPdfResponseBean;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFDownloadPdfTask;
import pfly.android.utilities.PFUtility;

public class FlightInvoicefragment extends PFBaseFragment implements
		PFDownloadPdfApiListener, PFDownloadPdfTask.DownloadPDFListener {

	public static final String TAG = "FlightInvoicefragment";
	private View invoiceFragmentView;
	/**
	 * Arguments kept for the fragment's lifetime and passed unchanged to every screen this one
	 * navigates to, so the next screen shows the same booking.
	 */
	private Bundle bundle;
	private PFInvoiceDetails invoiceDetails;
	private PFFlightScheduleStatusList flightSchedule;
	private PFBookingDetails selectedBookingItem;
	private RelativeLayout invoicePopupLayout;
	private TextView invoiceBox;
	private TextView backButton;
	private Button downloadPdfButton;
	private Button logoutButton;
	private TextView emailTextView;
	private TextView signInDetailTextView;
	private View verticalLine;
	private Context context;
	private TextView accountNameTv, currencyTv, bankTv, sortCodeTv,
			contractedPriceTv;
	private TextView accountTv;
	private TextView ibanTv;
	private TextView swiftTv;
	private TextView departAirport;
	private TextView arrivalAirport;
	private View flightContentView;
	private TextView toTv;
	private TextView addressTv1;
	private TextView addressTv2;
	private TextView addressTv3;
	private TextView invoiceRefTv;
	private TextView invoiceDateTv;
	private TextView dueDateTv;
	private TextView descriptionTv;
	private TextView grandTotalTv;
	private TextView contractedPriceTitle;
	private TextView sortCodeTitle;
	private TextView accountTitle;
	private FragmentTransaction fragmentTransaction;
	private Fragment fragment;
	private FragmentManager fragmentManager;
	/**
	 * Key for both DataManager lookups in setUpViews; it stays null if neither the arguments nor
	 * the saved state supplied it.
	 */
	public String bookingId;

	public String fromAirport;
	public String toAirport;
	private Button paymentCompletedButton;
	/**
	 * Sent to the PDF API as "YES" or "NO"; it stays null when there is no bundle at all.
	 */
	public String fromFlightInvoice;
	/**
	 * Sent to the PDF API; set to "invoicePayment" only when the arguments hold the
	 * fromFlightInvoice key, otherwise null.
	 */
	public String flightOption;
	public Boolean isfromFlightInvoice = true;
	public String bookingReference;
	public String encryptedUserId;
	public String userId;
	public String biddingRequestId;
	private String url;
	private ProgressDialog progressDialog = null;
	int orientation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		invoiceFragmentView = inflater.inflate(R.layout.invoice, container,
				false);
		// Arguments take priority; the saved state is used only when the fragment was created
		// without arguments.
		bundle = this.getArguments();

		if (bundle == null) {
			bundle = savedInstanceState;
		}
		// With the instance retained, its fields survive configuration changes; the airport reads
		// below default to the field's current value, so a bundle without those keys leaves them
		// as they were.
		setRetainInstance(true);

		if (bundle != null) {
			selectedBookingItem = (PFBookingDetails) bundle
					.getSerializable("booking");
			bookingId = bundle.getString("bookingId");
			fromAirport = bundle.getString("FromAirport", fromAirport);
			toAirport = bundle.getString("ToAirport", toAirport);

			// Only the key's presence matters, not its value: with the key the API later gets
			// "YES" and the "invoicePayment" option, without it "NO" and a null option.
			if (bundle.containsKey("fromFlightInvoice")) {
				isfromFlightInvoice = true;
				fromFlightInvoice = "YES";
				flightOption = "invoicePayment";
			} else
				fromFlightInvoice = "NO";
		}
		context = getActivity();
		// initViews must run first, because setUpViews writes to the view fields it assigns and
		// would hit null references otherwise.
		initViews();
		setUpViews();
		orientation = getActivity().getResources().getConfiguration().orientation;

		// In landscape the signed-in user's name and the logout controls are shown beside the
		// invoice; in portrait they keep the visibility the layout gives them.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i(TAG, "Orientation Landscape");
			signInDetailTextView.setVisibility(View.VISIBLE);
			emailTextView.setVisibility(View.VISIBLE);
			verticalLine.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.VISIBLE);
			emailTextView.setText(DataManager.getInstance().getUser()
					.getUserName());
		}

		return invoiceFragmentView;
	}

	/**
	 * Fills the shared popup menu of booking screens: the greyinvoice image is made visible, and
	 * each row closes the popup before loading its screen with this fragment's bundle.
	 */
	@Override
	public void initializePopSubviews() {
		ImageView grayInvoice = (ImageView) popup.getContentView()
				.findViewById(R.id.greyinvoice);
		grayInvoice.setVisibility(View.VISIBLE);

		RelativeLayout flightScheduleLayout = (RelativeLayout) popup
				.getContentView().findViewById(R.id.flightScheduleLayout);
		flightScheduleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
				loadFlightScheduleFragment(bundle);
			}
		});

		RelativeLayout charterContractLayout = (RelativeLayout) popup
				.getContentView().findViewById(R.id.charterContractLayout);
		charterContractLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
				loadCharterContractFragment(bundle);
			}
		});

		RelativeLayout passengersLayout = (RelativeLayout) popup
				.getContentView().findViewById(R.id.passengersLayout);
		passengersLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
				loadPassengersFragment(bundle);
			}
		});

		RelativeLayout invoiceLayout = (RelativeLayout) popup.getContentView()
				.findViewById(R.id.invoiceLayout);
		invoiceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
				// The invoice row loads a fresh invoice screen, even though this screen is already
				// showing.
				loadFlightInvoiceFragment(bundle);
			}
		});

		RelativeLayout termsAndConditionsLayout = (RelativeLayout) popup
				.getContentView().findViewById(R.id.termsAndConditionsLayout);
		termsAndConditionsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
				loadTermsAndConditionsFragment(bundle);
			}
		});

	}

	/**
	 * Only logs after the superclass call; it writes none of the keys that onCreateView reads.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, "onSavedInstanceState is called");
	}

	/**
	 * Looks up every view once from the inflated root; any id missing from the invoice layout
	 * yields null, and the later setText and listener calls on that view then fail.
	 */
	private void initViews() {
		invoicePopupLayout = (RelativeLayout) invoiceFragmentView
				.findViewById(R.id.invoicePopup);
		backButton = (TextView) invoiceFragmentView.findViewById(R.id.back);
		downloadPdfButton = (Button) invoiceFragmentView
				.findViewById(R.id.downloadButton);
		logoutButton = (Button) invoiceFragmentView
				.findViewById(R.id.logoutButton);
		invoiceBox = (TextView) invoiceFragmentView.findViewById(R.id.invoiceBox);
		signInDetailTextView = (TextView) invoiceFragmentView
				.findViewById(R.id.signInDetailTextView);
		emailTextView = (TextView) invoiceFragmentView
				.findViewById(R.id.emailTextView);
		verticalLine = invoiceFragmentView
				.findViewById(R.id.verticalLine);

		departAirport = (TextView) invoiceFragmentView
				.findViewById(R.id.departAirportTV);

		arrivalAirport = (TextView) invoiceFragmentView
				.findViewById(R.id.arrivalAirportTV);

		toTv = (TextView) invoiceFragmentView.findViewById(R.id.toText);

		addressTv1 = (TextView) invoiceFragmentView
				.findViewById(R.id.addressText1);
		addressTv2 = (TextView) invoiceFragmentView
				.findViewById(R.id.addressText2);
		addressTv3 = (TextView) invoiceFragmentView
				.findViewById(R.id.addressText3);
		invoiceRefTv = (TextView) invoiceFragmentView
				.findViewById(R.id.invoiceRefText);
		invoiceDateTv = (TextView) invoiceFragmentView
				.findViewById(R.id.invoiceDateText);
		dueDateTv = (TextView) invoiceFragmentView
				.findViewById(R.id.dueDateText);
		descriptionTv = (TextView) invoiceFragmentView
				.findViewById(R.id.descriptionText);
		grandTotalTv = (TextView) invoiceFragmentView
				.findViewById(R.id.grandTotalText);
		accountNameTv = (TextView) invoiceFragmentView
				.findViewById(R.id.accountNameText);
		currencyTv = (TextView) invoiceFragmentView
				.findViewById(R.id.currencyText);
		bankTv = (TextView) invoiceFragmentView.findViewById(R.id.bankText);
		sortCodeTitle = (TextView) invoiceFragmentView
				.findViewById(R.id.sortCodeTitle);
		sortCodeTv = (TextView) invoiceFragmentView
				.findViewById(R.id.sortCodeText);
		contractedPriceTitle = (TextView) invoiceFragmentView
				.findViewById(R.id.contractedPriceTitle);
		contractedPriceTv = (TextView) invoiceFragmentView
				.findViewById(R.id.contractedPriceText);
		accountTitle = (TextView) invoiceFragmentView.findViewById(R.id.accountTitle);
		accountTv = (TextView) invoiceFragmentView.findViewById(R.id.accountText);
		ibanTv = (TextView) invoiceFragmentView.findViewById(R.id.ibanText);
		swiftTv = (TextView) invoiceFragmentView.findViewById(R.id.swiftText);
		flightContentView = invoiceFragmentView
				.findViewById(R.id.flightContent);
		paymentCompletedButton = (Button) invoiceFragmentView
				.findViewById(R.id.paymentReceivedButton);
	}

	private void setUpViews() {
		// Both lookups depend on bookingId, which onCreateView reads before this method runs.
		invoiceDetails = DataManager.getInstance().getInvoiceForBookingId(
				bookingId);
		flightSchedule = DataManager.getInstance()
				.getFlightScheduleForBookingId(bookingId);
		// The reference, bidding request id and user id all come from the first booking entry of
		// the first schedule, so both lists must be non-empty; an empty list throws here before
		// any view is filled.
		bookingReference = flightSchedule
				.getFlightSchedule().get(0).getBookingDetailsList().get(0)
				.getPfRefNo();
		biddingRequestId = flightSchedule
				.getFlightSchedule().get(0).getBookingDetailsList().get(0)
				.getBiddingRequestId();
		userId = flightSchedule
				.getFlightSchedule().get(0).getBookingDetailsList().get(0)
				.getUserId();
		// These four ids are the parameters that downloadPdf later sends to the API.
		encryptedUserId = DataManager.getInstance().getEncryptedUserId();
		departAirport.setText(fromAirport);
		arrivalAirport.setText(toAirport);

		BookedFlightsHeaderFragment bookedFlightsHeaderFragment = getBookedFlightsHeaderFragment();
		// The header is configured only when one is found: the title is set, the refresh image
		// hidden and the share image shown.
		if(bookedFlightsHeaderFragment != null) {
			bookedFlightsHeaderFragment.setTitle(getString(R.string.flight_invoice_header));
			bookedFlightsHeaderFragment.makeRefreshImageInVisible();
			bookedFlightsHeaderFragment.makeShareImageVisible();
			bookedFlightsHeaderFragment.setFragmentType(BookedFlightsHeaderFragment.FragmentType.FlightInvoice);
		}
		
		if (invoiceDetails != null) {
			setText(toTv, invoiceDetails.getCustomerName(), "");
			
			// Joins address3 to address6 with commas, skipping parts that are null or read "null"
			// after trimming; blank or "nil" parts are still included. Example: address3 "Hill",
			// address4 null, address5 "Town", address6 null gives "Hill,Town,".
			String addressLine1 = "";
			addressLine1 = (invoiceDetails.getAddress3() != null && !invoiceDetails
					.getAddress3().trim().equals("null")) ? invoiceDetails
					.getAddress3() + "," : "";
			addressLine1 += (invoiceDetails.getAddress4() != null && !invoiceDetails
					.getAddress4().trim().equals("null")) ? invoiceDetails
					.getAddress4() + "," : "";
			addressLine1 += (invoiceDetails.getAddress5() != null && !invoiceDetails
					.getAddress5().trim().equals("null")) ? invoiceDetails
					.getAddress5() + "," : "";
			addressLine1 += (invoiceDetails.getAddress6() != null && !invoiceDetails
					.getAddress6().trim().equals("null")) ? invoiceDetails
					.getAddress6() : "";

			// Drops a single trailing comma, so the example above becomes "Hill,Town".
			if (addressLine1.length() > 0
					&& ("" + addressLine1.charAt(addressLine1.length() - 1))
							.equals(",")) {
				addressLine1 = addressLine1.substring(0, addressLine1.length() - 1);
			}

			// addressLine2 fills the first address row, addressLine1 the second and addressLine3
			// the third; a row whose value stays null is left untouched.
			String addressLine2 = null;
			String addressLine3 = null;

			// When address1 and address2 are both valid, the rows are address1, address2, then the
			// joined tail. When address1 and address3 are valid but address2 is not, the rows are
			// address1 and the joined tail, because neither inner branch matches.
			if (invoiceDetails.getAddress1() != null
					&& invoiceDetails.getAddress1().trim().length() != 0
					&& !invoiceDetails.getAddress1().trim().equals("null")
					&& !invoiceDetails.getAddress1().trim().equals("nil")) {
				addressLine2 = invoiceDetails.getAddress1();
				if (invoiceDetails.getAddress2() != null
						&& invoiceDetails.getAddress2().trim().length() != 0
						&& !invoiceDetails.getAddress2().trim().equals("null")
						&& !invoiceDetails.getAddress2().trim().equals("nil")) {
					addressLine3 = addressLine1;
					addressLine1 = invoiceDetails.getAddress2();
				} else if (invoiceDetails.getAddress3() == null
						|| invoiceDetails.getAddress3().trim().length() == 0
						|| invoiceDetails.getAddress3().trim().equals("null")
						|| invoiceDetails.getAddress3().trim().equals("nil")) {
					// With address1 present, address2 blank and address3 blank, only the tail
					// from address4 to address6 is kept, and the row is dropped when it is empty.
					String address3 = invoiceDetails.getAddress3();
					// Here address3 can still be blank or "nil", and then it heads the joined
					// tail; cutting its length plus one removes it and its comma. Example:
					// address3 "nil", address4 "Town" gives "nil,Town", and substring(4) leaves
					// "Town". Math.min keeps the index in range: "nil" alone gives substring(3) of
					// "nil", an empty string.
					if (address3 != null && !address3.trim().equals("null")) {
						addressLine1 = addressLine1.substring(Math.min(
								address3.length() + 1, addressLine1.length()));
					}
					// An empty or all-comma remainder, such as the empty string left from "nil"
					// alone, means no second row.
					if (addressLine1.replace(",", "").trim().length() == 0) {
						addressLine1 = null;
					}
				}
			} else if (invoiceDetails.getAddress2() != null
					&& invoiceDetails.getAddress2().trim().length() != 0
					&& !invoiceDetails.getAddress2().trim().equals("null")
					&& !invoiceDetails.getAddress2().trim().equals("nil")) {
				addressLine2 = invoiceDetails.getAddress2();
			} else {
				// When neither address1 nor address2 is valid, the joined tail moves up to the
				// first row and the second row is left unset.
				addressLine2 = addressLine1;
				addressLine1 = null;
			}
			if (addressLine2 != null)
				setText(addressTv1, addressLine2, "", "");
			if (addressLine1 != null)
				setText(addressTv2, addressLine1, "", "");
			if (addressLine3 != null)
				setText(addressTv3, addressLine3, "", "");
			setText(invoiceRefTv, invoiceDetails.getInvoicePaymentRef(), "");
			// The invoice and due dates are parsed with the same pattern: a date, a literal T, the
			// time and a numeric zone offset. A null date leaves its row as laid out.
			if (invoiceDetails.getInvoiceDate() != null) {
				Date date = PFUtility.getDateFromString(
						invoiceDetails.getInvoiceDate(),
						"yyyy-MM-dd'T'HH:mm:ssZZZ");
				setText(invoiceDateTv, PFUtility.getDateString(date, true), "");

			}

			if (invoiceDetails.getDueDate() != null) {
				Date date = PFUtility.getDateFromString(
						invoiceDetails.getDueDate(), "yyyy-MM-dd'T'HH:mm:ssZZZ");
				setText(dueDateTv, PFUtility.getDateString(date, true), "");

			}

			// The grand total takes its symbol from the invoice's currency preference, while the
			// contracted price below takes its symbol from the contract currency, so the two
			// amounts can show different symbols.
			String currencySymbol = PFUtility
					.getCurrencySymbolBasedOnPreference(invoiceDetails
							.getCurrencyPreference());
			setText(descriptionTv, invoiceDetails.getNetPriceTxt(), "");
			setText(grandTotalTv,
					PFUtility.getFormattedAmount(invoiceDetails
							.getTotalPriceInvoice()), currencySymbol);
			setText(accountNameTv, invoiceDetails.getAccountName(), ": ");
			String currencyPreference = invoiceDetails.getCurrencyPreference();
			String currencyText = PFUtility
					.getCurrencyWordBasedOnPreference(currencyPreference);
			setText(currencyTv, currencyText, ": ");
			setText(bankTv, invoiceDetails.getBankName(), ": ");
			// The account number and sort code rows, with their titles, appear only when the
			// preference equals "1", ignoring case; a null or any other value hides all four
			// views. IBAN and SWIFT are filled in every case.
			if (currencyPreference != null
					&& currencyPreference.equalsIgnoreCase("1")) {
				accountTitle.setVisibility(View.VISIBLE);
				sortCodeTitle.setVisibility(View.VISIBLE);
				accountTv.setVisibility(View.VISIBLE);
				sortCodeTv.setVisibility(View.VISIBLE);
				setText(accountTv, invoiceDetails.getAccountNumber(), ": ");
				setText(sortCodeTv, invoiceDetails.getBankSortCode(), ": ");
			} else {
				accountTitle.setVisibility(View.GONE);
				sortCodeTitle.setVisibility(View.GONE);
				accountTv.setVisibility(View.GONE);
				sortCodeTv.setVisibility(View.GONE);
			}

			setText(contractedPriceTv, PFUtility
					.getFormattedAmount(invoiceDetails.getContractPrice()),
					PFUtility
							.getCurrencySymbolBasedOnPreference(invoiceDetails
									.getContractCurrency()));
			setText(ibanTv, invoiceDetails.getIban(), ": ");
			setText(swiftTv, invoiceDetails.getSwift(), ": ");

			// The payment-received button is shown only for a status equal to "1", ignoring case;
			// a null or any other value hides it.
			if (invoiceDetails.getPaymentStatusInvoice() == null) {
				paymentCompletedButton.setVisibility(View.GONE);
			} else if (invoiceDetails.getPaymentStatusInvoice()
					.equalsIgnoreCase("1")) {
				paymentCompletedButton.setVisibility(View.VISIBLE);
			} else {
				paymentCompletedButton.setVisibility(View.GONE);
			}
		}

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPreviousFragment();
			}
		});

		invoicePopupLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the popup row and the invoice box anchor the popup on invoicePopupLayout,
				// so it opens in the same place whichever one was tapped.
				Rect padding = locateView(invoicePopupLayout, 55);
				displayFlightSchedulePopup(v, padding);
			}
		});

		invoiceBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Rect padding = locateView(invoicePopupLayout, 55);
				displayFlightSchedulePopup(v, padding);
			}
		});

		downloadPdfButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDownloadClick(v);
			}
		});

		logoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logOut();
			}
		});

		// selectedBookingItem comes from the "booking" key and must be present here. An approve
		// status that is null or "0" after trimming hides the flight content (INVISIBLE keeps its
		// space) and opens the non-cancellable dialog. Because this runs after the fields are
		// filled, the data is loaded but not seen.
		if (selectedBookingItem.getInvoiceApproveStatus() == null
				|| selectedBookingItem.getInvoiceApproveStatus().trim()
						.equals("0")) {
			flightContentView.setVisibility(View.INVISIBLE);
			showNoDataDialog("",
					getString(R.string.flight_invoice_not_available_message),
					context);

		}
	}

	/**
	 * Public entry point used by the download button's listener; the view argument is not used.
	 */
	public void onDownloadClick(View v) {
		downloadPdf();
	}

	private void showPreviousFragment() {

		// Replaces whatever is in the detail container with the options screen, tagged by name,
		// and passes the same bundle back so that screen shows the same booking.
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragment = new BookedFlightsOptionsFragment();
		fragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.detailLayoutContainer, fragment,
				"BookedFlightsOptionsFragment");
		fragmentTransaction.commit();
	}
	
	/**
	 * First link of the download chain: shows a progress dialog, then calls the API with the ids
	 * from setUpViews and the two flags from onCreateView. The outcome arrives in
	 * downloadPdfApiSuccess or downloadPdfApiFailed.
	 */
	public void downloadPdf() {
		progressDialog = PFUtility
				.showProgressDialog(
						getActivity(),
						getString(R.string.loading_booked_flights_message));

		PFDownloadPdfApi downloadPdf = new PFDownloadPdfApi(this);
		downloadPdf.downloadPdf(userId, encryptedUserId, biddingRequestId,
				bookingId, flightOption, fromFlightInvoice);

	}
	
	  /**
	   * Dismisses and drops any dialog already held before creating a new one, so the field always
	   * refers to the dialog on screen.
	   */
	  @Override
			public void showProgressDialog(String message) {
				if(progressDialog != null){
					PFUtility.dismissProgressDialog(progressDialog);
					progressDialog = null;
				}
				progressDialog = PFUtility
						.showProgressDialog(
								getActivity(),
								getString(R.string.loading_booked_flights_message));
				progressDialog.show();
				
			}

			@Override
			public void dismissProgressDialog() {
				PFUtility.dismissProgressDialog(progressDialog);

			}
	
			 /**
			  * Second link: the response's URL is stored in the field and handed to a new download
			  * task, which reports back to this fragment through the DownloadPDFListener methods
			  * below.
			  */
			 @Override
				public void downloadPdfApiSuccess(PFDownloadPdfResponseBean response) {
				 	url=response.getDownloadPdfUrl();
					PFDownloadPdfTask pfDownloadPdfTask=new PFDownloadPdfTask();
					pfDownloadPdfTask.setDownloadPDFListener(this);
					pfDownloadPdfTask.execute(url);
				}

				/**
				 * Closes the progress dialog, then shows the API's error text in a dialog with an
				 * OK button.
				 */
				@Override
				public void downloadPdfApiFailed(String errorMessage) {
					dismissProgressDialog();
					PFUtility.showDialogOk("",errorMessage,getActivity());
					
					
				}


			

				/**
				 * Last link: attaches the file to a mail with a subject built from the app name,
				 * the invoice string and the booking reference, then logs an analytics event. The
				 * file name here must stay the same as the one getFileName returns.
				 */
				@Override
				public void pdfDownloadedSuccessfully() {
					attachPdfToMail("PrivateFlyInvoice-"+bookingReference+".pdf",getString(R.string.app_name) +" "+getString(R.string.invoice) +" "+ bookingReference);
					FlurryManager.logEvent("Invoice_Email");
					
					
				}

				/**
				 * The name ends with the booking reference and ".pdf"; string concatenation turns
				 * a null reference into the text "null".
				 */
				@Override
				public String getFileName() {
					return "PrivateFlyInvoice-"+bookingReference+".pdf";
				}
	
	/**
	 * The dialog cannot be cancelled, so OK is the only way out and always leads back to the
	 * options screen. The context parameter shadows the field.
	 */
	private void showNoDataDialog(String title, String message, Context context) {
		AlertDialog.Builder builder;
		// Older platforms get a builder on the activity with the default theme; newer ones use the
		// passed context with the light device-default theme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new AlertDialog.Builder(getActivity());
		} else {
			builder = new AlertDialog.Builder(context,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}
		builder.setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						showPreviousFragment();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	
}
