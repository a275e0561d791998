/*
 * Shows the charter contract for one booked flight and lets the user email it as a PDF.
 * onCreateView reads the booking from the arguments, initViews binds the widgets, and setUpViews
 * loads the flight schedule from DataManager. If the contract is approved, setUpViews fills the
 * leg list and contract details; if not, it shows a dialog that leads back to the options screen.
 * The download button starts a chain through the listener callbacks: the PDF API is called, the
 * returned URL is fetched by PFDownloadPdfTask, and pdfDownloadedSuccessfully attaches the file to
 * an email. Fields set in setUpViews (user id, bidding request id, booking reference) are what the
 * later download and email steps use.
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
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Date;
import java.util.List;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.PFDownloadPdfApi;
import pfly.android.api.interfaces.PFDownloadPdfApiListener;
import pfly.android.api.models.bookedflights.FlightSchedule;
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFLegDetails;
import pfly.android.api.models.bookedflights.PFPicture;
import pfly.android.api.responsebeans.PFDownloadPdfResponseBean;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFDownloadPdfTask;
import pfly.android.utilities.PFUtility;

/**
 * Acts as both the listener for the PDF URL request and the listener for the file download, so one
 * instance sees the whole download sequence.
 */
public class CharterContractFragment extends PFBaseFragment implements PFDownloadPdfApiListener,
		PFDownloadPdfTask.DownloadPDFListener {

	public static final String TAG = "CharterContractFragment";
	private View charterContractView;
	private Bundle bundle;
	private PFFlightScheduleStatusList flightSchedule;

	private TextView backButton;
	private TextView aircraftOperatorTv;
	private TextView aircraftTypeTv;
	private TextView aircraftTailNoTv;
	private TextView yearManufactureText;
	private TextView yearRefurbishmentText;
	private TextView bookingReferenceTv;
	private TextView departAirport;
	private TextView arrivalAirport;
	private TextView contractText;
	private TextView flightCostText;
	private TextView nameText;
	private TextView signatureText;
	private TextView dateText;
	private LinearLayout flightScheduleLegsContainer;
	private Button downloadButton;
	private ImageView flightImageView;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private Fragment fragment;
	private TextView charterContractTextView;
	private RelativeLayout charterPopupLayout;
	private RelativeLayout charterLayout;
	/**
	 * Taken from the arguments; setUpViews uses it to look up the schedule, and downloadPdf sends
	 * it to the API.
	 */
	public String bookingId;
	public String fromAirport;
	public String toAirport;
	/**
	 * The booking passed under the "booking" key; setUpViews reads its contract approval status.
	 */
	private PFBookingDetails selectedBookingItem;
	public String biddingRequestId;
	public String userId;
	public String encryptedUserId;
	public String userName;
	private Context context;
	public String bookingReference;

	/**
	 * Sent to the PDF API as "YES" or "NO" depending on whether the arguments hold the
	 * fromCharterContract key.
	 */
	public String fromCharterContract;
	/**
	 * Set to "contract" only when the fromCharterContract key is present; in every other case it
	 * keeps its default and is sent as is.
	 */
	public String flightOption;
	public Boolean isFromCharterContract = true;
	int orientation;
	
		private Button logoutButton;
		LayoutInflater inflator;
		private TextView signInDetailTextView;
		private TextView emailTextView;
		private View verticalLine;
		
		// Progress dialog
    	private ProgressDialog progressDialog = null;

	 public View onCreateView( LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		charterContractView = inflater.inflate(R.layout.charter_contract,
				container, false);
		inflator = inflater;
		// A retained instance keeps these fields across configuration changes such as rotation.
		setRetainInstance(true);
		bundle = this.getArguments();
		// When there are no arguments, the saved state bundle is used as the source of the same
		// keys.
		if(bundle==null)
			bundle = savedInstanceState;
		if (bundle != null) {
			bookingId = bundle.getString("bookingId");
			// The current field value is the fallback, so a retained instance keeps its airport if
			// the key is missing.
			fromAirport = bundle.getString("FromAirport",
					fromAirport);
			selectedBookingItem = (PFBookingDetails) bundle.getSerializable("booking");
			toAirport = bundle.getString("ToAirport",
					toAirport);
			// Only whether the key exists matters; its value is never read.
			if(bundle.containsKey("fromCharterContract")){
				isFromCharterContract = true;
				fromCharterContract = "YES";
				flightOption = "contract";
			}else{
				fromCharterContract = "NO";

			}
				
		}
		context = getActivity();
		// initViews must run before setUpViews, because setUpViews uses every widget that
		// initViews binds.
		initViews();
		setUpViews();
		
		orientation = this.getActivity().getResources()
				.getConfiguration().orientation;
		// The sign-in details, email and logout button are shown only in landscape, with the email
		// filled from the current user in DataManager.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i(TAG, "Orientation Landscape");
			signInDetailTextView.setVisibility(View.VISIBLE);
			emailTextView.setVisibility(View.VISIBLE);
			verticalLine.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.VISIBLE);
			emailTextView.setText(DataManager.getInstance().getUser().getUserName());
		}
		return charterContractView;
	}
	@Override
	public void onSaveInstanceState(Bundle outState){
      // Only logs. The fragment stores no keys of its own here and relies on the retained instance
      // for its fields.
      super.onSaveInstanceState(outState);
      Log.i(TAG, "onSavedInstanceState is called");
    }

	
	@Override
	public void initializePopSubviews() {
		ImageView greyPatch = (ImageView) popup.getContentView().findViewById(
				R.id.greyChartContract);
		greyPatch.setVisibility(View.VISIBLE);
		
		RelativeLayout flightSchedule = (RelativeLayout) popup.getContentView()
				.findViewById(R.id.flightScheduleLayout);
		flightSchedule.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
				loadFlightScheduleFragment(bundle);
			}
		});
		RelativeLayout charterContract = (RelativeLayout) popup
				.getContentView().findViewById(R.id.charterContractLayout);
		charterContract.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
				loadCharterContractFragment(bundle);
			}
		});
		RelativeLayout passengers = (RelativeLayout) popup.getContentView()
				.findViewById(R.id.passengersLayout);
		passengers.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
				loadPassengersFragment(bundle);
			}
		});
		RelativeLayout invoice = (RelativeLayout) popup.getContentView()
				.findViewById(R.id.invoiceLayout);
		invoice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
				loadFlightInvoiceFragment(bundle);

			}
		});
		RelativeLayout termsAndConditions = (RelativeLayout) popup
				.getContentView().findViewById(R.id.termsAndConditionsLayout);
		termsAndConditions.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
				loadTermsAndConditionsFragment(bundle);
			}
		});

	}

	/**
	 * Binds every widget from the inflated layout; it must be called after charterContractView is
	 * inflated in onCreateView.
	 */
	private void initViews() {

		backButton = (TextView) charterContractView.findViewById(R.id.back);
		logoutButton = (Button) charterContractView
				.findViewById(R.id.logoutButton);
		signInDetailTextView = (TextView) charterContractView
				.findViewById(R.id.signInDetailTextView);
		emailTextView = (TextView) charterContractView
				.findViewById(R.id.emailTextView);
		verticalLine = charterContractView
				.findViewById(R.id.verticalLine);
		departAirport = (TextView) charterContractView
				.findViewById(R.id.departAirportTV);
		arrivalAirport = (TextView) charterContractView
				.findViewById(R.id.arrivalAirportTV);
		bookingReferenceTv = (TextView) charterContractView
				.findViewById(R.id.bookingRefText);
		flightScheduleLegsContainer = (LinearLayout) charterContractView
				.findViewById(R.id.flightScheduleLayout);
		aircraftTypeTv = (TextView) charterContractView
				.findViewById(R.id.aircraftTypeText);
		aircraftOperatorTv = (TextView) charterContractView
				.findViewById(R.id.aircraftOperatorText);
		aircraftTailNoTv = (TextView) charterContractView
				.findViewById(R.id.tailNoText);
		yearManufactureText = (TextView) charterContractView
				.findViewById(R.id.yearManufactureText);
		yearRefurbishmentText = (TextView) charterContractView
				.findViewById(R.id.yearRefurbishmentText);
		flightCostText = (TextView) charterContractView
				.findViewById(R.id.flightCostText);
		contractText = (TextView) charterContractView
				.findViewById(R.id.contractText);
		nameText = (TextView) charterContractView
				.findViewById(R.id.nameText);
		signatureText = (TextView) charterContractView
				.findViewById(R.id.signatureText);
		dateText = (TextView) charterContractView
				.findViewById(R.id.dateText);

		flightImageView = (ImageView) charterContractView
				.findViewById(R.id.flightImageViewTablet);
		// The flight picture view is always made visible, and setContract later fills it when a
		// picture exists.
		flightImageView.setVisibility(View.VISIBLE);
		downloadButton = (Button) charterContractView
				.findViewById(R.id.downloadButton);
		charterContractTextView = (TextView) charterContractView
				.findViewById(R.id.charterContractBox);
		charterPopupLayout = (RelativeLayout) charterContractView
				.findViewById(R.id.charterContractPopup);
		charterLayout = (RelativeLayout) charterContractView
				.findViewById(R.id.charterLayout);

	}

	private void setUpViews() {

		// Every later read uses the first schedule entry and its first booking details item, so
		// the schedule for this bookingId needs at least one of each.
		flightSchedule = DataManager.getInstance().getFlightScheduleForBookingId(bookingId);
		bookingReferenceTv.setText(flightSchedule
				.getFlightSchedule().get(0).getBookingDetailsList().get(0)
				.getPfRefNo());
		departAirport.setText(fromAirport);
		
		arrivalAirport.setText(toAirport);
		bookingReference =flightSchedule
				.getFlightSchedule().get(0).getBookingDetailsList().get(0)
				.getPfRefNo();
		biddingRequestId = flightSchedule
				.getFlightSchedule().get(0).getBookingDetailsList().get(0)
				.getBiddingRequestId();
		userId = flightSchedule.getFlightSchedule().get(0)
				.getBookingDetailsList().get(0).getUserId();
		userName = flightSchedule.getFlightSchedule().get(0)
				.getBookingDetailsList().get(0).getUserName();
		// The encrypted id comes from the session in DataManager, not from the booking;
		// downloadPdf sends both ids.
		encryptedUserId = DataManager.getInstance().getEncryptedUserId();
		
		
		// sets the current instance of the Fragment type for the Header fragment
		BookedFlightsHeaderFragment bookedFlightsHeaderFragment = getBookedFlightsHeaderFragment();
		if (bookedFlightsHeaderFragment != null) {
			bookedFlightsHeaderFragment.makeRefreshImageInVisible();
			bookedFlightsHeaderFragment.setTitle(getString(R.string.your_charter_contract));
			bookedFlightsHeaderFragment.makeShareImageVisible();
			bookedFlightsHeaderFragment.setFragmentType(BookedFlightsHeaderFragment.FragmentType.CharterContract);
		}
		
		downloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				downloadPdf();
			}
		});
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showPreviousFragment();
			}
		});
		charterPopupLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the popup row and the text box open the same popup, placed using the popup
				// row's position even when the text box is tapped.
				Rect location = locateView(charterPopupLayout, 2);
				displayFlightSchedulePopup(v, location);
			}
		});
		charterContractTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Rect location = locateView(charterPopupLayout, 2);
				displayFlightSchedulePopup(v, location);
			}
		});
		logoutButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logOut();
			}
		});

		
		// A null status or a status of "0" (spaces trimmed) counts as not approved. The contract
		// area is then made invisible but still takes its space, and the non-cancelable dialog is
		// the only way to continue.
		if (selectedBookingItem.getContractApproveStatus()==null || selectedBookingItem.getContractApproveStatus().trim().equals("0")) {
			charterLayout.setVisibility(View.INVISIBLE);
			showNoDataDialog("",getString(R.string.charter_contract_not_available_message), context);
			
		} else {
			setFlightSchedule();
			setContract();
		}
	}

	/**
	 * Adds one inflated cell per leg to the container. Each call adds to the container, so calling
	 * it twice would show every leg twice.
	 */
	private void setFlightSchedule() {
		List<PFLegDetails> legDetailList = flightSchedule.getFlightSchedule()
				.get(0).getBookingDetailsList();
		if (legDetailList != null && legDetailList.size() > 0) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < legDetailList.size(); i++) {
				RelativeLayout flightLegCell = (RelativeLayout) layoutInflater
						.inflate(R.layout.booked_flights_schedule_leg_cell,
								null);
				PFLegDetails legDetails = flightSchedule.getFlightSchedule()
						.get(0).getBookingDetailsList().get(i);
				setText((TextView) flightLegCell
						.findViewById(R.id.legOneHeaderTV), getString(R.string.leg)+" "+(i+1), "");
				setText(
						(TextView) flightLegCell
								.findViewById(R.id.legOnePassengerValueTV),
						legDetails.getPAX(), ":   ");
				setText(
						(TextView) flightLegCell
								.findViewById(R.id.legOneDepartValueTV),
						legDetails.getFromAirfieldName(), ":   ");
				// Dates arrive as dd-MM-yyyy and are reformatted for display, for example
				// "05-03-2024" is parsed and then shown through getDateString; with no date, the
				// date view keeps its layout text.
				if (legDetails.getDepDate() != null) {
					Date date = PFUtility.getDateFromString(
							legDetails.getDepDate(), "dd-MM-yyyy");
					setText(
							(TextView) flightLegCell
									.findViewById(R.id.legOneDepartDateValueTV),
							PFUtility.getDateString(date, true), ":   ");
				}

				setText(
						(TextView) flightLegCell
								.findViewById(R.id.legOneDepartTimeValueTV),
						legDetails.getDeparturetime(), ":   ");
				setText(
						(TextView) flightLegCell
								.findViewById(R.id.legOneDepartIataValueTV),
						legDetails.getFromIATA(), ":   ");
				setText((TextView) flightLegCell
						.findViewById(R.id.legOneDepartCountryValueTV),
						legDetails.getFromCountry(), ":   ");
				setText(
						(TextView) flightLegCell
								.findViewById(R.id.legOneArriveValueTV),
						legDetails.getToAirfieldName(), ":   ");
				if (legDetails.getArrDate() != null) {
					Date date = PFUtility.getDateFromString(
							legDetails.getArrDate(), "dd-MM-yyyy");
					setText(
							(TextView) flightLegCell
									.findViewById(R.id.legOneArriveDateValueTV),
							PFUtility.getDateString(date, true), ":   ");
				}

				setText(
						(TextView) flightLegCell
								.findViewById(R.id.legOneArriveTimeValueTV),
						legDetails.getArrivalTime(), ":   ");
				setText(
						(TextView) flightLegCell
								.findViewById(R.id.legOneArriveIataValueTV),
						legDetails.getToIATA(), ":   ");
				setText((TextView) flightLegCell
						.findViewById(R.id.legOneArriveCountryValueTV),
						legDetails.getToCountry(), ":   ");

				// The cell was inflated with no parent, so it gets its layout parameters here when
				// it is added.
				flightScheduleLegsContainer.addView(flightLegCell);// add each
																	// leg cell
				// view in schedule list container
			}
		}
	}

	private void setContract() {
		PFLegDetails flightDetails = null;
		// A missing schedule or booking entry leaves flightDetails null, and the contract fields
		// stay as the layout defines them.
		try {
			flightDetails = flightSchedule.getFlightSchedule().get(0)
					.getBookingDetailsList().get(0);
		} catch (Exception e) {

		}

		if (flightDetails != null) {
			setText(aircraftOperatorTv, flightDetails.getCcRep(), ":  ");
			setText(aircraftTypeTv, flightDetails.getAircraftType(), ":  ");
			setText(aircraftTailNoTv, flightDetails.getRegistrationNumber(),
					":  ");
			setText(yearManufactureText, flightDetails.getYearOfManufacture(),
					":  ");
			setText(yearRefurbishmentText, flightDetails.getYearRInvoice(),
					":  ");
			// This relies on setText having written the prefix followed by the value, so a year of
			// "0" reads ":  0" and is shown as TBC instead.
			boolean areEqual = yearRefurbishmentText.getText().toString()
					.equalsIgnoreCase(":  0");
			if(areEqual)
				yearRefurbishmentText.setText(R.string.tbc);
			// The preference code gives the currency symbol. Euro uses the customer euro price, pound
			// uses the invoice price, and any other value falls back to the dollar price.
			String currencySymbol = PFUtility.getCurrencySymbolBasedOnPreference(flightDetails.getCurrencyPreference());
			// The symbol is compared with the string resources ignoring case, so the resources and
			// the utility must use matching symbols.
			if(currencySymbol.equalsIgnoreCase(getString(R.string.euro_symbol))) {
				setText(
						flightCostText,
						PFUtility.getFormattedAmount(flightDetails
								.getGrossPriceCustomerEuro()), ":  "
								+ getString(R.string.euro_symbol));
			} else if(currencySymbol.equalsIgnoreCase(getString(R.string.pound_symbol))) {
				setText(
						flightCostText,
						PFUtility.getFormattedAmount(flightDetails
								.getGrossPriceInvoice()), ":  "
								+ getString(R.string.pound_symbol));
			} else {
				setText(
						flightCostText,
						PFUtility.getFormattedAmount(flightDetails
								.getGrossPriceDollar()), ":  "
								+ getString(R.string.dollar_symbol));
			}
			
			// Html.fromHtml parses the HTML contract body, and toString keeps only its plain text,
			// so links and styling are lost.
			setText(contractText,
					Html.fromHtml(flightDetails.getCharterContractContent())
							.toString(),getString(R.string.charter_contract_content), "");
			setText(nameText, flightDetails.getCustomerName(),
					"", ":  ");
			setText(signatureText, flightDetails.getSignature(),
					"", ":  ");
			setText(dateText, flightDetails.getAgreementDate(),
					"", ":  ");
			// drop the first character of each signed field
			nameText.setText(nameText.getText().toString()
					.replaceFirst(".", ""));
			signatureText.setText(signatureText.getText().toString()
					.replaceFirst(".", ""));
			dateText.setText(dateText.getText().toString()
					.replaceFirst(".", ""));
			// Only the first picture is used. A list that is present but empty shows no picture.
			if (flightSchedule.getFlightSchedule().get(0).getPictureList() != null
					&& !flightSchedule.getFlightSchedule().get(0).getPictureList().isEmpty()) {
				// The stored picture name is put into the IMAGE_URL format to build the full
				// address.
				String image = flightSchedule.getFlightSchedule().get(0)
						.getPictureList().get(0).getAircraftPictures();
				if (image != null) {

					String imageUrl = String.format(
							PFApiConstants.IMAGE_URL, image);

					// Disk caching lets a later visit show the picture without fetching it again.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheOnDisc(true).build();
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(imageUrl, flightImageView, options);
				}
			}
		}

	}

  /**
   * Starts the download sequence. The ids sent here come from setUpViews, so this only works after
   * the view has been set up. The dialog opened here is dismissed on failure.
   */
  public void downloadPdf(){
	  progressDialog = PFUtility.showProgressDialog(getActivity(),
				getString(R.string.loading_booked_flights_message));
		new PFDownloadPdfApi(this).downloadPdf(userId, encryptedUserId, biddingRequestId, bookingId, flightOption,fromCharterContract);
	}
  

	@Override
	public void showProgressDialog(String message) {
		// Any dialog already showing is dismissed and dropped first, so the fragment holds only
		// one progress dialog. The text is always the loading string.
		if(progressDialog!=null){
    		PFUtility.dismissProgressDialog(progressDialog);
    		progressDialog = null;
    	}
    	progressDialog = PFUtility.showProgressDialog(getActivity(),
				getString(R.string.loading_booked_flights_message));
		progressDialog.show();
		
	}
	@Override
	public void dismissProgressDialog() {
		PFUtility.dismissProgressDialog(progressDialog);
		
	}
/**
 * Holds the PDF address from the last successful API reply.
 */
String url;
	File file;
	@Override
	public void downloadPdfApiSuccess(PFDownloadPdfResponseBean response) {
		// call async task to download pdf
		url = response.getDownloadPdfUrl();
		PFDownloadPdfTask downloadPdfTask = new PFDownloadPdfTask();
		downloadPdfTask.setDownloadPDFListener(this);
		downloadPdfTask.execute(url);
	}
	
	
	
	@Override
	public void downloadPdfApiFailed(String errorMessage) {
		// Closes the progress dialog before the error is shown with an OK button.
		dismissProgressDialog();
		PFUtility.showDialogOk("", errorMessage, getActivity());
	}
	
	private void showPreviousFragment()
	{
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
		attachPdfToMail("PrivateFlyCharterContract-"+bookingReference+".pdf",getString(R.string.app_name)+ " "+ getString(R.string.email_subject_charter_contract)+ " "+bookingReference);
		// Logs the email event for analytics after the attachment step has been started.
		FlurryManager.logEvent("CharterContract_Email");
	}
	@Override
	public String getFileName() {
		// Built from bookingReference, which is set in setUpViews, so it is only meaningful after
		// the view has been set up.
		return "PrivateFlyCharterContract-"+bookingReference+".pdf";
	}

	/**
	 * Shows a message that cannot be cancelled, so its OK button, which returns to the options
	 * screen, is the only way out.
	 */
	private void showNoDataDialog(String title , String message, Context context) {
		// check the API level and show dialog accordingly
		 AlertDialog.Builder builder;
		 // Below Ice Cream Sandwich the builder uses the activity with its default theme; from
		 // then on, the stored context is used with the device default dark theme.
		 if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			 builder = new AlertDialog.Builder(getActivity());
		 } else {
			 builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		 }
			 builder.setTitle(title)
			 .setMessage(message)
			.setCancelable(false)
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int id) {
							showPreviousFragment();
						}
					}).create().show();
	}
}
