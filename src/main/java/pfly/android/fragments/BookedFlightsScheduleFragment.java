/*
 * Shows the schedule of one booked flight: it reads the booking id, airports and booking item from
 * the fragment arguments (or saved state), looks up the cached schedule in DataManager, and fills
 * an aircraft panel, one leg cell per leg and one contacts cell per leg. A popup of sibling
 * booking screens and the back button navigate away, and both pass the same bundle on. The
 * download button starts a two-step chain: PFDownloadPdfApi answers through downloadPdfApiSuccess
 * with a URL, then PFDownloadPdfTask fetches it and calls pdfDownloadedSuccessfully, which
 * attaches the file to an email. onCreateView must set context and run initViews before
 * setUpViews.
 */
package pfly.android.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import pfly.android.api.models.bookedflights.PFBookingDetails;
import pfly.android.api.models.bookedflights.PFFlightScheduleContacts;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFLegDetails;
import pfly.android.api.responsebeans.PFDownloadPdfResponseBean;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFDownloadPdfTask;
import pfly.android.utilities.PFUtility;

/**
 * Implements both listener interfaces so that the API's reply and the download task's completion
 * both return to this fragment, which keeps the progress dialog and the file name in its own
 * fields.
 */
public class BookedFlightsScheduleFragment extends PFBaseFragment implements PFDownloadPdfApiListener, PFDownloadPdfTask.DownloadPDFListener {
	
	public static final String TAG = "BookedFlightsScheduleFragment";
	
	// Components
	private View bookedFlightsScheduleView;
	private TextView backButton;
	private Button logoutButton;
	private TextView signInDetailTextView;
	private TextView emailTextView;
	private Fragment fragment;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private View verticalLine;
	/**
	 * Deserialized from the "booking" argument; setUpViews reads its approve status without a null
	 * check, so the bundle must carry this key.
	 */
	private PFBookingDetails selectedBookingItem;

	private Bundle bundle;
	int orientation;
	public Boolean isfromBookedFlightsSchedule = true;
	public String fromAirport;
	public String toAirport;
	/**
	 * Set to "YES" or "NO" from the arguments and sent unchanged to the PDF download request; it
	 * stays null when there was no bundle.
	 */
	public String fromBookedFlightsSchedule;
	/**
	 * Only assigned when "fromFlightSchedule" is present; otherwise null is passed to the download
	 * request.
	 */
	public String flightOption;
	private TextView departAirport;
	private TextView arrivalAirport;
	private TextView aircraftOperatorTV;
	private TextView chartererTV;
	private TextView aircrafTypeTV;
	private TextView aircrafTailNumberTV;
	private TextView passengerSeatCountTV;
	private TextView baggageAllowanceTV;
	private TextView lavatoryTV;
	private TextView bookingReferenceTv;
	private ImageView aircraftImageView;
	private LinearLayout flightScheduleLegsContainer;
	private LinearLayout flightContactsContainer;
	private PFFlightScheduleStatusList flightSchedule;
	private Button downloadButton;
	/**
	 * These ids are filled in setUpViews, mostly from the first leg, and are the parameters of
	 * downloadPdf and of the PDF file name.
	 */
	public String bookingReference;
	public String biddingRequestId;
	public String userId;
	public String encryptedUserId;
	public String bookingId;
	private Context context; 
	File file;
	/**
	 * Holds the last URL returned by the download API, which is handed to the download task.
	 */
	String url;
	private TextView flightScheduleBox;
	private RelativeLayout flightSchedulePopLayout;
	/**
	 * Shared by downloadPdf, showProgressDialog and dismissProgressDialog, so one dialog reference
	 * is tracked across the API and task callbacks.
	 */
	private ProgressDialog progressDialog = null;
	RelativeLayout flightScheduleLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		bookedFlightsScheduleView = inflater.inflate(R.layout.booked_flights_schedule, container, false);

		// Arguments win; the saved-instance bundle is only a fallback when no arguments were set.
		bundle = getArguments();

		if (bundle == null)
			bundle = savedInstanceState;

		
		// Retaining the instance keeps field values across configuration changes, which is why the
		// airport lookups below fall back to the values already held in the fields.
		setRetainInstance(true);
		if (bundle != null) {
			bookingId = bundle.getString("bookingId");
			// If the key is missing, the current field value is kept instead of being overwritten
			// with null.
			fromAirport = bundle.getString("FromAirport", this.fromAirport);
			selectedBookingItem = (PFBookingDetails) bundle
					.getSerializable("booking");
			toAirport = bundle.getString("ToAirport", this.toAirport);
			// Only the presence of this key matters, not its value.
			if (bundle.containsKey("fromFlightSchedule")) {

				isfromBookedFlightsSchedule = true;
				fromBookedFlightsSchedule = "YES";
				flightOption = "invoiceFlightSchedule";
			} else {

				fromBookedFlightsSchedule = "NO";
			}
		}

		// Must be set before setUpViews, because showNoDataDialog uses this context.
		context = getActivity();
		initViews();
		setUpViews();

		// In landscape the sign-in label, user email, divider and logout button are made visible
		// and the email is filled from the DataManager user; in portrait they keep the visibility
		// set by the layout.
		orientation = getActivity().getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i(TAG, "Orientation Landscape");
			
			signInDetailTextView.setVisibility(View.VISIBLE);
			emailTextView.setVisibility(View.VISIBLE);
			verticalLine.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.VISIBLE);
			emailTextView.setText(DataManager.getInstance().getUser()
					.getUserName());
		}
		return bookedFlightsScheduleView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    Log.i(TAG, "onSavedInstanceState is called");
	}

	@Override
	public void initializePopSubviews() {
		ImageView greyImageFlightSchedule = (ImageView) popup.getContentView()
				.findViewById(R.id.greyImageFlightSchedule);
		greyImageFlightSchedule.setVisibility(View.VISIBLE);

		// This reassigns the same field that initViews set from the main layout, so after the
		// popup is built the field points at the popup's row with the same id.
		flightScheduleLayout = (RelativeLayout) popup.getContentView()
				.findViewById(R.id.flightScheduleLayout);
		flightScheduleLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			};
		});

		RelativeLayout charterContractLayout = (RelativeLayout) popup
				.getContentView().findViewById(R.id.charterContractLayout);
		charterContractLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
				BookedFlightsScheduleFragment.this.loadCharterContractFragment(bundle);
			};
		});

		RelativeLayout passengersLayout = (RelativeLayout) popup
				.getContentView().findViewById(R.id.passengersLayout);
		passengersLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
				BookedFlightsScheduleFragment.this.loadPassengersFragment(bundle);
			};
		});

		RelativeLayout invoiceLayout = (RelativeLayout) popup.getContentView()
				.findViewById(R.id.invoiceLayout);
		invoiceLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				popup.dismiss();
				BookedFlightsScheduleFragment.this.loadFlightInvoiceFragment(bundle);
			};
		});

		RelativeLayout termsAndConditionsLayout = (RelativeLayout) popup
				.getContentView().findViewById(R.id.termsAndConditionsLayout);
		termsAndConditionsLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
				BookedFlightsScheduleFragment.this.loadTermsAndConditionsFragment(bundle);
			};
		});

	}

	/**
	 * Computes the on-screen rectangle of flightSchedulePopLayout with locateView and passes it
	 * with the anchor to the overload that actually shows the popup.
	 */
	public void displayFlightSchedulePopup(View anchorView) {
		Rect popupView=locateView(flightSchedulePopLayout,
				   2);
		displayFlightSchedulePopup(anchorView, popupView);

	}

	/**
	 * initialization of views layout
	 */
	private void initViews() {
		// All lookups are made on the freshly inflated view, so this must run before setUpViews,
		// which writes into every one of these views.
		backButton = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.back);
		logoutButton = (Button) bookedFlightsScheduleView
				.findViewById(R.id.logoutButton);
		signInDetailTextView = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.signInDetailTextView);
		emailTextView = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.emailTextView);
		verticalLine = bookedFlightsScheduleView
				.findViewById(R.id.verticalLine);

		departAirport = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.departAirportTV);
		arrivalAirport = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.arrivalAirportTV);
		chartererTV = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.chartererText);
		aircraftOperatorTV = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.aircraftOperatorText);
		aircrafTypeTV = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.aircraftTypeText);
		aircrafTailNumberTV = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.aircraftTailText);
		passengerSeatCountTV = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.noOfPassengersText);
		baggageAllowanceTV = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.baggageallowanceText);
		lavatoryTV = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.lavatoryText);
		bookingReferenceTv = (TextView) bookedFlightsScheduleView
				.findViewById(R.id.bookingIDTV);
		aircraftImageView = (ImageView) bookedFlightsScheduleView
				.findViewById(R.id.flightImageView);
		flightScheduleLegsContainer = (LinearLayout) bookedFlightsScheduleView
				.findViewById(R.id.flightScheduleLegDetailsLayout);
		flightContactsContainer = (LinearLayout) bookedFlightsScheduleView
				.findViewById(R.id.flightContactsDetailsLayout);
		downloadButton = (Button) bookedFlightsScheduleView
				.findViewById(R.id.downloadButton);
		flightScheduleBox=(TextView)bookedFlightsScheduleView.findViewById(R.id.flightScheduleBox);
		flightSchedulePopLayout=(RelativeLayout)bookedFlightsScheduleView.findViewById(R.id.flightSchedulePop);
		flightScheduleLayout=(RelativeLayout)bookedFlightsScheduleView.findViewById(R.id.flightScheduleLayout);
	}

	/**
	 * setting up View elements
	 */
	private void setUpViews() {
		// The schedule comes from DataManager's cache for bookingId. The chained get(0) calls
		// assume at least one schedule with at least one leg; an empty list makes List.get throw.
		flightSchedule = DataManager.getInstance()
				.getFlightScheduleForBookingId(bookingId);
		bookingReferenceTv.setText(flightSchedule.getFlightSchedule().get(0)
				.getBookingDetailsList().get(0).getPfRefNo());

		// The header fragment may be absent, so it is only retitled and given the FlightSchedule
		// type when found.
		BookedFlightsHeaderFragment headerFragment = getBookedFlightsHeaderFragment();
		if (headerFragment != null) {
			headerFragment.makeRefreshImageInVisible();
			headerFragment.setTitle(getString(R.string.your_flight_schedule));
			headerFragment.makeShareImageVisible();
			headerFragment
					.setFragmentType(BookedFlightsHeaderFragment.FragmentType.FlightSchedule);
		}

		departAirport.setText(fromAirport);
		arrivalAirport.setText(toAirport);
		// The reference, bidding request id and user id are all taken from the first leg; they
		// later feed downloadPdf and the PDF file name.
		bookingReference = flightSchedule.getFlightSchedule().get(0)
				.getBookingDetailsList().get(0).getPfRefNo();
		biddingRequestId = flightSchedule.getFlightSchedule().get(0)
				.getBookingDetailsList().get(0).getBiddingRequestId();
		userId = flightSchedule.getFlightSchedule().get(0)
				.getBookingDetailsList().get(0).getUserId();
		encryptedUserId = DataManager.getInstance().getEncryptedUserId();

		setAircraftDetails();
		setFlightSchedule();
		setFlightContacts();


		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPreviousFragment();
			}
		});

		// Returning true consumes the touch, so this view receives the rest of the gesture and
		// each delivered event opens the popup.
		flightSchedulePopLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				displayFlightSchedulePopup(touchedView);
				return true;
			}
		});
		

		flightScheduleBox.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				displayFlightSchedulePopup(touchedView);
				return true;
			}
		});

		logoutButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				logOut();
			}
		});

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadPdf();
			}
		});
		
		// The schedule is hidden when the approval status is null or trims to "0". For example, "
		// 0 " is hidden and "1" is shown. The dialog cannot be cancelled, and its OK button
		// returns to the options screen.
		if(selectedBookingItem.getFlightApproveStatus()==null||selectedBookingItem.getFlightApproveStatus().trim().equals("0")){
			flightScheduleLayout.setVisibility(View.INVISIBLE);
			showNoDataDialog("", getString(R.string.flight_schedule_not_available_message),context);
		}

	}

	/**
	 * Method to set the aircraft details in flight schedule
	 */
	private void setAircraftDetails() {

		// Any exception while reaching the first leg is swallowed, and the method returns with the
		// aircraft labels left as inflated.
		PFLegDetails legDetails = null;

		try {
			legDetails = flightSchedule.getFlightSchedule().get(0)
					.getBookingDetailsList().get(0);
		} catch (Exception e) {
		}
		if (legDetails == null) {
			return;
		}

		setText(chartererTV, legDetails.getUserName(), ":  ");
		setText(aircraftOperatorTV, legDetails.getCcRep(), ":  ");
		setText(aircrafTypeTV, legDetails.getAircraftType(), ":  ");
		setText(aircrafTailNumberTV, legDetails.getRegistrationNumber(), ":  ");
		setText(passengerSeatCountTV, legDetails.getNumberPassengers(), ":  ");
		// The baggage line is the quantity, a space, and the allowance text after
		// PFUtility.replaceNullWithEmptyString.
		setText(
				baggageAllowanceTV,
				legDetails.getBaggageAllowanceQuantity()
						+ " "
						+ PFUtility.replaceNullWithEmptyString(legDetails
								.getBaggageAllowance()), ":  ");
		setText(lavatoryTV, legDetails.getLavatoryInvoice(), ":  ");

		// Only the picture list itself is checked for null. The first picture's name is formatted
		// into PFApiConstants.IMAGE_URL and loaded by Universal Image Loader with disc caching on.
		if (flightSchedule.getFlightSchedule().get(0).getPictureList() != null) {
			String imageName = flightSchedule.getFlightSchedule().get(0)
					.getPictureList().get(0).getAircraftPictures();
			if (imageName != null) {
				String imageUrl = String.format(PFApiConstants.IMAGE_URL,
						imageName);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheOnDisc(true).build();
				ImageLoader.getInstance().displayImage(imageUrl,
						aircraftImageView, options);
			}
		}
	}

	/**
	 * Method to set flight schedule details
	 */
	private void setFlightSchedule() {

		// Builds one inflated cell per leg and appends it to the legs container. The container
		// starts empty because onCreateView inflates a new layout each time.
		List<PFLegDetails> legDetailList = flightSchedule.getFlightSchedule()
				.get(0).getBookingDetailsList();

		if (legDetailList == null || legDetailList.size() <= 0) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Legs are titled from 1. For example, index 0 gets the "leg" string followed by " 1".
		for (int i = 0; i < legDetailList.size(); i++) {

			// Inflating with a null parent means the cell's root layout_ attributes are not
			// applied until addView gives it the container's default parameters.
			RelativeLayout cell = (RelativeLayout) inflater.inflate(
					R.layout.flight_schedule_leg_cell, null);

			PFLegDetails legDetails = flightSchedule.getFlightSchedule().get(0)
					.getBookingDetailsList().get(i);

			TextView legTitleText = (TextView) cell
					.findViewById(R.id.legTitleText);
			setText(legTitleText, getString(R.string.leg) + " " + (i + 1), "");

			TextView passengersText = (TextView) cell
					.findViewById(R.id.passengersText);
			setText(passengersText, legDetails.getPAX(), ":   ");

			// depart
			TextView depText = (TextView) cell.findViewById(R.id.departText);
			setText(depText, legDetails.getFromAirfieldName(), ":   ");
			// Dates arrive as "dd-MM-yyyy" strings and are reformatted by PFUtility.getDateString.
			// When a date is null its row is left as inflated.
			if (legDetails.getDepDate() != null) {
				Date depDate = PFUtility.getDateFromString(legDetails.getDepDate(),
						"dd-MM-yyyy");
				TextView depDateText = (TextView) cell
						.findViewById(R.id.departDateText);
				setText(depDateText, PFUtility.getDateString(depDate, true),
						":   ");
			}
			TextView depTimeText = (TextView) cell
					.findViewById(R.id.departTimeText);
			setText(depTimeText, legDetails.getDeparturetime(), ":   ");
			TextView depIataText = (TextView) cell
					.findViewById(R.id.departIataText);
			setText(depIataText, legDetails.getFromIATA(), ":   ");
			TextView depCountryText = (TextView) cell
					.findViewById(R.id.departCountryText);
			setText(depCountryText, legDetails.getFromCountry(), ":   ");

			// arrive
			TextView arriveText = (TextView) cell.findViewById(R.id.arriveText);
			setText(arriveText, legDetails.getToAirfieldName(), ":   ");
			if (legDetails.getArrDate() != null) {

				Date arrDate = PFUtility.getDateFromString(legDetails.getArrDate(),
						"dd-MM-yyyy");
				TextView arrDateText = (TextView) cell
						.findViewById(R.id.arriveDateText);
				setText(arrDateText, PFUtility.getDateString(arrDate, true),
						":   ");
			}
			TextView arrTimeText = (TextView) cell
					.findViewById(R.id.arriveTimeText);
			setText(arrTimeText, legDetails.getArrivalTime(), ":   ");
			TextView arrIataText = (TextView) cell
					.findViewById(R.id.arriveIataText);
			setText(arrIataText, legDetails.getToIATA(), ":   ");
			TextView arrCountryText = (TextView) cell
					.findViewById(R.id.arriveCountryText);
			setText(arrCountryText, legDetails.getToCountry(), ":   ");

			flightScheduleLegsContainer.addView(cell);
		}
	}

	/**
	 * Method to set flight contact details
	 */
	private void setFlightContacts() {

		// Pairs leg i with entry i of the first passenger-info list, so that list must have at
		// least as many entries as there are legs, or get(i) throws.
		List<PFLegDetails> legDetailList = flightSchedule.getFlightSchedule()
				.get(0).getBookingDetailsList();

		if (legDetailList == null || legDetailList.size() <= 0) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < legDetailList.size(); i++) {

			RelativeLayout cell = (RelativeLayout) inflater.inflate(
					R.layout.flight_contacts_cell, null);

			PFLegDetails legDetails = flightSchedule.getFlightSchedule().get(0)
					.getBookingDetailsList().get(i);

			PFFlightScheduleContacts contact = flightSchedule
					.getPassengerInfo().get(0).getPassengerInfoList().get(i);

			// contacts section
			TextView privateflyText = (TextView) cell
					.findViewById(R.id.privateflyText);
			setText(privateflyText, getString(R.string.flight_team), ": ");
			TextView privateflyTelText = (TextView) cell
					.findViewById(R.id.privateflyTelText);
			// The company phone and email rows are drawn underlined and blue so they read as
			// links; their text comes from string resources, not from the booking.
			privateflyTelText.setPaintFlags(privateflyTelText.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);
			privateflyTelText.setTextColor(Color.BLUE);
			setText(privateflyTelText, getString(R.string.privatefly_phone_no),
					"");
			TextView privateflyEmailText = (TextView) cell
					.findViewById(R.id.privateflyEmailText);
			privateflyEmailText.setPaintFlags(privateflyEmailText
					.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			privateflyEmailText.setTextColor(Color.BLUE);
			setText(privateflyEmailText,
					getString(R.string.privatefly_fly_email), "");

			TextView captianText = (TextView) cell
					.findViewById(R.id.captianText);
			setText(captianText, contact.getCaptainName(), ": ");
			TextView captianTelText = (TextView) cell
					.findViewById(R.id.captianTelText);
			setText(captianTelText, contact.getCaptainTelephone(), ": ");
			TextView captianEmailText = (TextView) cell
					.findViewById(R.id.captianEmailText);
			setText(captianEmailText, contact.getCaptainEmail(), ": ");

			TextView firstOfficerText = (TextView) cell
					.findViewById(R.id.firstOfficerText);
			setText(firstOfficerText, contact.getFirstOfficerName(), ": ");
			TextView firstOfficerTelText = (TextView) cell
					.findViewById(R.id.firstOfficerTelText);
			setText(firstOfficerTelText, contact.getFirstOfficerTelephone(),
					": ");
			TextView firstOfficerEmailText = (TextView) cell
					.findViewById(R.id.firstOfficerEmailText);
			setText(firstOfficerEmailText, contact.getFirstOfficerEmail(), ": ");

			TextView flightAttendentText = (TextView) cell
					.findViewById(R.id.flightAttendentText);
			setText(flightAttendentText, contact.getFlightAttndntName(), ": ");
			TextView flightAttendentTelText = (TextView) cell
					.findViewById(R.id.flightAttendentTelText);
			setText(flightAttendentTelText,
					contact.getFlightAttndntTelephone(), ": ");
			TextView flightAttendentEmailText = (TextView) cell
					.findViewById(R.id.flightAttendentEmailText);
			setText(flightAttendentEmailText, contact.getFlightAttndntEmail(),
					": ");

			// The ground-agent sections are headed by the leg's departure and arrival airfield
			// names, followed by that agent's contact details.
			TextView fromAgentTitle = (TextView) cell
					.findViewById(R.id.fromAgentTitle);
			setText(fromAgentTitle, legDetails.getFromAirfieldName(), "");
			TextView fromAgentText = (TextView) cell
					.findViewById(R.id.fromAgentText);
			setText(fromAgentText, contact.getDepAgntName(), ": ");
			TextView fromAgentTelText = (TextView) cell
					.findViewById(R.id.fromAgentTelText);
			setText(fromAgentTelText, contact.getDepAgntTelephone(), ": ");
			TextView fromAgentEmailText = (TextView) cell
					.findViewById(R.id.fromAgentEmailText);
			setText(fromAgentEmailText, contact.getDepAgntEmail(), ": ");

			TextView toAgentTitle = (TextView) cell
					.findViewById(R.id.toAgentTitle);
			setText(toAgentTitle, legDetails.getToAirfieldName(), "");
			TextView toAgentText = (TextView) cell
					.findViewById(R.id.toAgentText);
			setText(toAgentText, contact.getArrAgntName(), ": ");
			TextView toAgentTelText = (TextView) cell
					.findViewById(R.id.toAgentTelText);
			setText(toAgentTelText, contact.getArrAgntTelephone(), ": ");
			TextView toAgentEmailText = (TextView) cell
					.findViewById(R.id.toAgentEmailText);
			setText(toAgentEmailText, contact.getArrAgntEmail(), ": ");

			flightContactsContainer.addView(cell);
		}
	}

	/**
	 * onClick
	 * 
	 * @param v
	 */
	public void onCallPrivateFlyClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:"
				+ getActivity().getString(R.string.privatefly_phone_no)));
		startActivity(intent);
	}

	/**
	 * Opens a mail chooser addressed to the bookings address resource, with an empty subject and
	 * body.
	 */
	public void onEmailPrivateFlyClick(View v) {
		String emailId = getActivity().getString(R.string.privatefly_bookings_email);
		this.sendEmail(new String[] { emailId }, "", "");	
	}

	/**
	 * Method used to show the data specific to previous Fragment in center view
	 * of application.
	 */
	private void showPreviousFragment() {
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragment = new BookedFlightsOptionsFragment();
		fragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.detailLayoutContainer,
				fragment, "BookedFlightsOptionsFragment");
		fragmentTransaction.commit();
	}

	@Override
	public void sendEmail(String[] recepient, String subject, String text) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recepient);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(text));
		emailIntent.setType("text/html");
		startActivity(Intent.createChooser(emailIntent, "Send Email"));
	}

	/**
	 * Shows the loading dialog, then requests the PDF URL using the ids set in setUpViews. The
	 * reply arrives in downloadPdfApiSuccess or downloadPdfApiFailed.
	 */
	public void downloadPdf() {
		progressDialog = PFUtility.showProgressDialog(getActivity(), getString(R.string.loading_booked_flights_message));
		PFDownloadPdfApi downloadPdfApi =new PFDownloadPdfApi(this);
		downloadPdfApi.downloadPdf(userId, encryptedUserId, biddingRequestId,
				bookingId, flightOption, fromBookedFlightsSchedule);

	}

	@Override
	public void showProgressDialog(String title) {
		if (progressDialog != null) {
			PFUtility.dismissProgressDialog(progressDialog);
			progressDialog = null;
		}
		progressDialog = PFUtility.showProgressDialog(getActivity(), getString(R.string.loading_booked_flights_message));
		progressDialog.show();
	}

	@Override
	public void dismissProgressDialog() {
		PFUtility.dismissProgressDialog(progressDialog);
	}

	@Override
	public void downloadPdfApiSuccess(PFDownloadPdfResponseBean responseBean) {	

		url = responseBean.getDownloadPdfUrl();
		PFDownloadPdfTask downloadPDFTask = new PFDownloadPdfTask();
		downloadPDFTask.setDownloadPDFListener(this);
		downloadPDFTask.execute(new String[] { url });
	}

	@Override
	public void downloadPdfApiFailed(String errorMsg) {
		dismissProgressDialog();
		PFUtility.showDialogOk("", errorMsg, getActivity());
	}

	@Override
	public void pdfDownloadedSuccessfully() {
		attachPdfToMail("AcmeJetsFlightSchedule-" + bookingReference + ".pdf", this.getString(R.string.app_name)
				+ " " + this.getString(R.string.flight_schedule) + " " + bookingReference);
		
		FlurryManager.logEvent("FlightSchedule_Email");
	}

	@Override
	public String getFileName() {
		return "AcmeJetsFlightSchedule-" + bookingReference + ".pdf";
	}
	
	/**
	 * Modal dialog used when no approved schedule exists. Its only button leads back to the
	 * options screen.
	 */
	private void showNoDataDialog(String title, String msg, Context context) {

		AlertDialog.Builder builder = null;
		// Before Ice Cream Sandwich the builder takes the activity with no theme; from then on it
		// uses the passed context with the dark device-default theme, which is why context must be
		// set before setUpViews.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new AlertDialog.Builder(getActivity());
		} else {
			builder = new AlertDialog.Builder(context,
					AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		builder.setTitle(title);
		builder.setMessage(msg);
		// Making it non-cancellable means back or outside taps cannot dismiss it, so the user
		// always leaves through the OK navigation.
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				showPreviousFragment();
			};
		});
		AlertDialog noDataDialog = builder.create();
		noDataDialog.show();
	}
	

}
