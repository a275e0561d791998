/*
 * Shows the charter contract for one booking and lets the user fetch it as a PDF. onCreate binds
 * the views, reads the booking id and airport names, looks up the cached schedule in DataManager,
 * then fills one cell per leg and the contract fields from the first booking detail. Both buttons
 * go through downloadPdf: the API callback returns a URL, PFDownloadPdfTask downloads it, and
 * pdfDownloadedSuccessfully then picks the email path from isSendEmail. The progress dialog, the
 * user fields and bookingReference are shared along this chain of callbacks.
 */
package pfly.android.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.PFDownloadPdfApi;
import pfly.android.api.interfaces.PFDownloadPdfApiListener;
import pfly.android.api.models.bookedflights.FlightSchedule;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFLegDetails;
import pfly.android.api.models.bookedflights.PFPicture;
import pfly.android.api.responsebeans.PFDownloadPdfResponseBean;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFDownloadPdfTask;
import pfly.android.utilities.PFUtility;

/**
 * Acts as listener for both the download-URL API call and the file download task, so the two async
 * steps report back to the same instance.
 */
public class PFCharterContractActivity extends PFBaseActivity implements PFDownloadPdfApiListener,PFDownloadPdfTask.DownloadPDFListener{

	/**
	 * Filled by getExtras and used both to look up the schedule and as an argument of the PDF
	 * request.
	 */
	private String bookingId;
	private PFFlightScheduleStatusList flightSchedule;
	private String fromAirport;
	private String toAirport;

	private TextView fromAirportTv;
	private TextView toAirportTv;
	private TextView bookingReferenceTv;
	private TextView aircraftTypeTv;
	private TextView aircraftOperatorTv;
	private TextView aircraftTailNoTv;
	private TextView yearManufactureText;
	private TextView yearRefurbishmentText;
	private TextView flightCostText;
	private TextView contractText;
	private TextView nameText;
	private TextView signatureText;
	private TextView dateText;
	private ImageView flightImageView;
	private LinearLayout flightScheduleLegsContainer;
	private ImageButton emailButton;
	/**
	 * Created by downloadPdf or showProgressDialog and closed by dismissProgressDialog, which
	 * expects it to be non-null.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Set by downloadPdf from the first booking detail; userName later goes into the email body.
	 */
	public String userId;
	public String userName;
	public String biddingRequestId;
	public String bookingReference;
	private String url;
	/**
	 * Set by onSendEmailButtonClick before the download starts and cleared once the email is
	 * built, so the next download takes the attach path.
	 */
	private boolean isSendEmail = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before getExtras, which writes the airport names into the views, and
		// getExtras before setupViews, which needs bookingId.
		setContentView(R.layout.charter_contract);
		initViews();
		getExtras(savedInstanceState);
		setupViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	

	private void initViews() {
		fromAirportTv = (TextView) findViewById(R.id.fromAirportTV);
		toAirportTv = (TextView) findViewById(R.id.toAirportTV);
		bookingReferenceTv = (TextView) findViewById(R.id.bookingRefText);
		aircraftTypeTv = (TextView) findViewById(R.id.aircraftTypeText);
		aircraftOperatorTv = (TextView) findViewById(R.id.aircraftOperatorText);
		aircraftTailNoTv = (TextView) findViewById(R.id.tailNoText);
		yearManufactureText = (TextView) findViewById(R.id.yearManufactureText);
		yearRefurbishmentText = (TextView) findViewById(R.id.yearRefurbishmentText);
		flightCostText = (TextView) findViewById(R.id.flightCostText);
		contractText = (TextView) findViewById(R.id.contractText);
		nameText = (TextView) findViewById(R.id.nameText);
		signatureText = (TextView) findViewById(R.id.signatureText);
		dateText = (TextView) findViewById(R.id.dateText);
		flightImageView = (ImageView) findViewById(R.id.flightImageView);
		flightScheduleLegsContainer = (LinearLayout) findViewById(R.id.flightScheduleLayout);
		emailButton=(ImageButton) findViewById(R.id.btn_email); 
		emailButton.setVisibility(View.GONE);
	}

	/**
	 * Intent extras win over the saved bundle; the saved bundle is used only when the intent
	 * carries no extras.
	 */
	private void getExtras(Bundle savedInstanceState) {
		Bundle extras = savedInstanceState;
		if (getIntent().getExtras() != null) {
			extras = getIntent().getExtras();
		}
		bookingId = extras.getString("bookingId");
		fromAirport =  extras.getString("FromAirport");
		toAirport =  extras.getString("ToAirport");
		fromAirportTv.setText(fromAirport);
		toAirportTv.setText(toAirport);
	}

	private void setupViews() {
		// Requires a cached schedule with at least one entry holding at least one booking detail;
		// an empty list throws here.
		flightSchedule = DataManager.getInstance().getFlightScheduleForBookingId(bookingId);
		bookingReference = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getPfRefNo();
		bookingReferenceTv.setText(bookingReference);
		// The leg cells are built before the contract fields are filled.
		setFlightSchedule();
		setContract();
	}

	private void setContract() {
		PFLegDetails charterContract = null;
		// Any failure while reaching the first booking detail leaves charterContract null, and the
		// whole contract section is then skipped.
		try{
			charterContract = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0);
		} catch(Exception e){
		}
		if(charterContract != null){
			setText(aircraftOperatorTv, charterContract.getCcRep(), ":  ");
			setText(aircraftTypeTv, charterContract.getAircraftType(), ":  ");
			setText(aircraftTailNoTv, charterContract.getRegistrationNumber(), ":  ");
			setText(yearManufactureText, charterContract.getYearOfManufacture(), ":  ");
			setText(yearRefurbishmentText, charterContract.getYearRInvoice(), ":  ");
			// A refurbishment year of 0 is expected to render as ":  0" and is replaced by the TBC
			// string.
			if(yearRefurbishmentText.getText().toString().equalsIgnoreCase(":  0")){
				yearRefurbishmentText.setText(R.string.tbc);
			}
			String currencyType = charterContract.getCurrencyPreference();
			String currencySymbolBasedOnPreference = PFUtility.getCurrencySymbolBasedOnPreference(currencyType);
			// The currency symbol picks the price field: euro uses the customer euro price, pound
			// uses the invoice price, and any other symbol uses the dollar price. The symbol is
			// appended to the label prefix.
			if(currencySymbolBasedOnPreference.equalsIgnoreCase(getString(R.string.euro_symbol))){
				setText(flightCostText,PFUtility.getFormattedAmount(charterContract.getGrossPriceCustomerEuro()),":  " + currencySymbolBasedOnPreference);
			}else if(currencySymbolBasedOnPreference.equalsIgnoreCase(getString(R.string.pound_symbol))){
				setText(flightCostText,PFUtility.getFormattedAmount(charterContract.getGrossPriceInvoice()),":  " + currencySymbolBasedOnPreference);
			}else{
				setText(flightCostText,PFUtility.getFormattedAmount(charterContract.getGrossPriceDollar()),":  " + currencySymbolBasedOnPreference); 
			}
			
			// The contract body arrives as HTML and is converted to plain text before display.
			setText(contractText, Html.fromHtml(charterContract.getCharterContractContent()).toString(), getString(R.string.charter_contract_content), "");
			setText(nameText, charterContract.getCustomerName(), "", ":  ");
			setText(signatureText, charterContract.getSignature(), "", ":  ");
			setText(dateText, charterContract.getAgreementDate(), "", ":  ");
			
			// Values starting with "..." are placeholders; the field is set again with empty text,
			// overwriting the value written just above.
			if(charterContract.getCustomerName() != null && charterContract.getCustomerName().trim().startsWith("...")){
				setText(nameText, "", "", ":  ");
			}
			if(charterContract.getSignature() != null && charterContract.getSignature().trim().startsWith("...")){
				setText(signatureText, "", "", ":  ");
			}
			if(charterContract.getAgreementDate() != null && charterContract.getAgreementDate().trim().startsWith("...")){
				setText(dateText, "", "", ":  ");
			}
			
			// Only the first picture of the first schedule entry is shown; the image view becomes
			// visible only when that picture has a name.
			if(flightSchedule.getFlightSchedule().get(0).getPictureList() != null && !flightSchedule.getFlightSchedule().get(0).getPictureList().isEmpty()){
				String picture = flightSchedule.getFlightSchedule().get(0).getPictureList().get(0).getAircraftPictures();
				if(picture != null){
					// The picture name is inserted into the IMAGE_URL format, and the image is
					// cached on disk by the loader.
					String pictureUrl = String.format(PFApiConstants.IMAGE_URL, picture);
					flightImageView.setVisibility(View.VISIBLE);
					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
					ImageLoader.getInstance().displayImage(pictureUrl,  flightImageView, options);
				}
			}
		}
	}

	

	private void setFlightSchedule() {
		List<PFLegDetails> bookingDetailsList = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList();
		if(bookingDetailsList != null && bookingDetailsList.size() > 0){
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout cell;
			// One inflated cell per booking detail, titled from a 1-based count, so the detail at
			// index 0 becomes "Leg 1".
			for(int i=0; i<bookingDetailsList.size(); i++){
				cell = (RelativeLayout)inflater.inflate(R.layout.flight_schedule_leg_cell, null);
				PFLegDetails flightDetails = 
						flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(i);
				setText((TextView)cell.findViewById(R.id.legTitleText), getString(R.string.leg) + " " + (i+1), "");
				setText((TextView)cell.findViewById(R.id.passengersText), flightDetails.getPAX(), ":   ");
				setText((TextView)cell.findViewById(R.id.departText), flightDetails.getFromAirfieldName(), ":   ");
				// Dates are parsed with the pattern dd-MM-yyyy and reformatted; when a date is
				// null its text view keeps its layout default.
				if(flightDetails.getDepDate()!=null)
				{
				Date departureDate=PFUtility.getDateFromString(flightDetails.getDepDate(), "dd-MM-yyyy");
				setText((TextView)cell.findViewById(R.id.departDateText), PFUtility.getDateString(departureDate, true), ":   ");
				}
				setText((TextView)cell.findViewById(R.id.departTimeText), flightDetails.getDeparturetime(), ":   ");
				setText((TextView)cell.findViewById(R.id.departIataText), flightDetails.getFromIATA(), ":   ");
				setText((TextView)cell.findViewById(R.id.departCountryText), flightDetails.getFromCountry(), ":   ");
				setText((TextView)cell.findViewById(R.id.arriveText), flightDetails.getToAirfieldName(), ":   ");
				if(flightDetails.getArrDate()!=null)
				{
				Date arrivalDate=PFUtility.getDateFromString(flightDetails.getArrDate(), "dd-MM-yyyy");
				setText((TextView)cell.findViewById(R.id.arriveDateText), PFUtility.getDateString(arrivalDate, true), ":   ");
				}
				setText((TextView)cell.findViewById(R.id.arriveTimeText), flightDetails.getArrivalTime(), ":   ");
				setText((TextView)cell.findViewById(R.id.arriveIataText), flightDetails.getToIATA(), ":   ");
				setText((TextView)cell.findViewById(R.id.arriveCountryText), flightDetails.getToCountry(), ":   ");

				// Cells are appended, so running this twice would list every leg twice.
				flightScheduleLegsContainer.addView(cell);
			}
		}
	}
	
	public void downloadPdfButtonClick(View v)
	{
		downloadPdf();
	}
	
	/**
	 * Shows the dialog first, then reads the user and bidding ids from the first booking detail;
	 * userName must be set here because the email body reads it later.
	 */
	public void downloadPdf()
	{
		progressDialog = PFUtility.showProgressDialog(PFCharterContractActivity.this, getString(R.string.loading_booked_flights_message));
		PFDownloadPdfApi downloadPdfApi = new PFDownloadPdfApi(this);
		userName=flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getUserName();
		userId=flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getUserId();
		biddingRequestId = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getBiddingRequestId();
		
		// Passes both the plain user id and the encrypted one held by DataManager; the result
		// arrives in downloadPdfApiSuccess or downloadPdfApiFailed.
		downloadPdfApi.downloadPdf(userId,DataManager.getInstance().getEncryptedUserId(), biddingRequestId,bookingId,"contract","YES");
	}

	@Override
	public void showProgressDialog(String message) {
		// Any dialog still open is dismissed before a new one is created, so only one is ever held
		// in progressDialog.
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
			progressDialog=null;
		}
		progressDialog=PFUtility.showProgressDialog(PFCharterContractActivity.this, getString(R.string.loading_booked_flights_message));
		progressDialog.show();
	}

	@Override
	public void dismissProgressDialog() {
		progressDialog.dismiss();
		
	}

	@Override
	public void downloadPdfApiSuccess(PFDownloadPdfResponseBean response) {
		// The API only returns a URL; the file itself is fetched by the task, which calls
		// pdfDownloadedSuccessfully when it finishes.
		url=response.getDownloadPdfUrl();
		PFDownloadPdfTask downloadFilesTask = new PFDownloadPdfTask();
		downloadFilesTask.setDownloadPDFListener(this);
		downloadFilesTask.execute(url);
	}

	@Override
	public void downloadPdfApiFailed(String errorMessage) {
		// On failure the dialog is closed and the server's message is shown in an OK dialog with
		// an empty title.
		dismissProgressDialog();
		PFUtility.showDialogOk("", errorMessage, this);

	}

	@Override
	public void pdfDownloadedSuccessfully() {
		// The email button path builds a full body and sends the file named by getFileName; the
		// download button path only attaches the PDF under a subject.
		if(isSendEmail)
		{
			isSendEmail=false;
			// The arguments fill the placeholders of email_body_pdf_sending in this order, so
			// adding or reordering one requires changing the format string too.
			String bodyText = String.format(getString(R.string.email_body_pdf_sending),
					getString(R.string.please_find_flight_information_sent_by),
					userName,
					getString(R.string.more_about_privatefly),
					getString(R.string.watch_our_video), 
					getString(R.string.how_to_charter_a_private_jet),
					getString(R.string.call_us_uk_text), 
					getString(R.string.find_estimate),
					getString(R.string.private_jet_prices_online),
					getString(R.string.check_our),
					getString(R.string.empty_sectors),
					getString(R.string.download_the), 
					getString(R.string.privatefly_app),
					getString(R.string.if_you_have_any_questions),
					PFUtility.getDeviceName());
			
			String subjectText = getString(R.string.app_name)
					+ " " + getString(R.string.email_subject_charter_contract) + " " + bookingReference;
			sendEmailWithAttachment(subjectText,bodyText,getFileName());

		}else{
			String subjectText = getString(R.string.app_name) + " " + getString(R.string.email_subject_charter_contract) + " " + bookingReference;
			
			// The name here matches getFileName, so both paths refer to the same downloaded file.
			attachPdfToMail(("ExampleAirCharterContract-" + bookingReference +".pdf"), subjectText);
		}
		// The analytics event is logged on both paths.
		FlurryManager.logEvent("CharterContract_Email");
	}

	@Override
	public String getFileName() {
		// For booking reference PF123 this gives "ExampleAirCharterContract-PF123.pdf".
		return "ExampleAirCharterContract-" + bookingReference +".pdf";
	}

	public void onSendEmailButtonClick(View v){
		// The flag must be set before downloadPdf so the completion callback takes the email
		// branch.
		isSendEmail = true;
		downloadPdf();
	}
}
