/*
 * Lists the passengers of one booking as rows of name cells: one row for all legs, then one row
 * per leg, each row ending in a cell that opens the add screen. onCreate reads the booking keys
 * and builds the empty rows from the cached flight schedule. It then fills them from cached
 * passenger details or, when none are cached, after a booked-flights request whose callback reads
 * the cache again. addPassengerData also records per-row cell counts in passengerMap and may clear
 * isAllLegsEmpty; the add-cell handler reads both and passes them to the add/edit and view
 * screens.
 */
package pfly.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import pfly.android.R;
import pfly.android.api.PFBookedFlightsApi;
import pfly.android.api.interfaces.PFBookedFlightsApiListener;
import pfly.android.api.interfaces.PFPassengerDetailsForFlightApiListener;
import pfly.android.api.models.PFBookedFlightsApiResponseModel;
import pfly.android.api.models.PFGetPassengerDetailForFlightApiResponseBean;
import pfly.android.api.models.bookedflights.FlightSchedule;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFLegDetails;
import pfly.android.api.models.bookedflights.PFPassengerDetails;
import pfly.android.api.models.bookedflights.PFPassengerDetailsForFlightList;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFUtility;

public class PFPassengersActivity extends PFBaseActivity implements
		PFPassengerDetailsForFlightApiListener, PFBookedFlightsApiListener {
	/**
	 * Booking keys read in getExtras and copied unchanged into every intent this screen starts;
	 * returnBidId travels as returnedBidId.
	 */
	private String bookingId, fromAirport, toAirport, returnBidId;
	private TextView fromAirportTv, toAirportTv;
	private LinearLayout dataLayout;
	private ProgressDialog progressDialog;
	private PFPassengerDetailsForFlightList passengerDetails;
	private ImageButton emailButton;
	private PFFlightScheduleStatusList flightSchedule;
	/**
	 * Legs of the first schedule entry; element i describes leg i + 1 and so pairs with row i + 1
	 * of dataLayout.
	 */
	private List<PFLegDetails> legsList;
	/**
	 * While false, the all-legs add cell shows the limit dialog instead of opening the add screen;
	 * it is also passed on as AllLegEmpty.
	 */
	private boolean isAllLegsEmpty = true;
	/**
	 * Row index to the child count of that row's list, counting the trailing add cell, so a row
	 * with two passengers maps to 3; filled at the end of addPassengerData.
	 */
	private HashMap<Integer, Integer> passengerMap = new HashMap<Integer, Integer>();
	/**
	 * Set from the passengerEdit extra; chooses between the edit and add success messages after a
	 * booked-flights refresh.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passengers);
		// initViews must run before getExtras, which writes the airport names into the views it
		// finds, and getExtras before setupViews, which looks up the schedule by bookingId.
		initViews();
		getExtras(savedInstanceState);
		setupViews();

		passengerDetails = DataManager.getInstance()
				.getPassengerDetailsForBookingId(bookingId);

		// No cached passengers: request all booked flights, and let bookedFlightsRequestSuccess
		// read the cache again and fill the rows.
		if (passengerDetails == null) {
			PFBookedFlightsApi yourbookings = new PFBookedFlightsApi(this);
			yourbookings.getAll();
			progressDialog = PFUtility.showProgressDialog(this);
		} else {
			addPassengerData(passengerDetails);
		}
	}

	/**
	 * Takes the intent extras when present, otherwise the bundle passed in, so without extras the
	 * booking keys come from savedInstanceState.
	 */
	private void getExtras(Bundle savedInstanceState) {
		if (getIntent().getExtras() != null) {
			savedInstanceState = getIntent().getExtras();
		}
		bookingId = savedInstanceState.getString("bookingId");
		returnBidId = savedInstanceState.getString("returnedBidId");
		fromAirport = savedInstanceState.getString("FromAirport");
		toAirport = savedInstanceState.getString("ToAirport");
		if (savedInstanceState.containsKey("passengerEdit")) {
			isEdit = savedInstanceState.getBoolean("passengerEdit", false);
		}
		fromAirportTv.setText(fromAirport);
		toAirportTv.setText(toAirport);
	}

	/**
	 * Writes no keys of its own into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Builds legCount + 1 rows from the booking's cached schedule, each with a title and a single
	 * add cell, before any passenger data arrives; addPassengerData later inserts name cells ahead
	 * of that add cell.
	 */
	private void setupViews() {

		flightSchedule = DataManager.getInstance()
				.getFlightScheduleForBookingId(bookingId);

		List<FlightSchedule> flightScheduleArray = flightSchedule
				.getFlightSchedule();
		legsList = flightScheduleArray.get(0).getBookingDetailsList();

		int legCount = legsList.size();

		// Row 0 holds passengers for all legs, rows 1..legCount one leg each
		for (int i = 0; i <= legCount; i++) {
			View v = getLayoutInflater().inflate(
					R.layout.passengers_leg_names, null);
			TextView legTitle = (TextView) v.findViewById(R.id.legTitle);
			final LinearLayout legLayout = (LinearLayout) v
					.findViewById(R.id.legLayout);

			View addCell = getLayoutInflater().inflate(
					R.layout.passengers_add_cell, null);
			final int legnum = i;
			addCell.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The all-legs row has no count check of its own; it is blocked only once
					// isAllLegsEmpty has been cleared.
					if (legnum == 0 && !isAllLegsEmpty) {
						PFUtility
								.showDialogOk(
										getString(R.string.max_passenger_title),
										getString(R.string.passenger_count_exceed),
										PFPassengersActivity.this);
					} else if (legnum != 0
							&& (legLayout.getChildCount()) > Integer
									.parseInt(legsList.get(legnum - 1)
											.getPAX())) {
						// Reached when the leg row's child count, add cell included, exceeds the
						// PAX of legsList element legnum - 1. With PAX "3", three names plus the
						// add cell give 4 > 3, while two names give 3 and fall through to the add
						// screen; PAX must parse as an integer.
						PFUtility
								.showDialogOk(
										getString(R.string.max_passenger_title),
										getString(R.string.passenger_count_exceed),
										PFPassengersActivity.this);
					} else {
						// The counts and flag passed here are the ones held at click time.
						Intent intent = new Intent(PFPassengersActivity.this,
								PFPassengerAddEditActivity.class);
						intent.putExtra("bookingId", bookingId);
						intent.putExtra("returnedBidId", returnBidId);
						intent.putExtra("FromAirport", fromAirport);
						intent.putExtra("ToAirport", toAirport);
						intent.putExtra("legno", legnum);
						intent.putExtra("passengerMap", passengerMap);
						intent.putExtra("AllLegEmpty", isAllLegsEmpty);
						startActivity(intent);
					}
				}
			});
			legLayout.addView(addCell);

			if (i == 0) {
				legTitle.setText(getString(R.string.all_legs).toUpperCase());
			} else {
				legTitle.setText(getString(R.string.leg).toUpperCase() + " " + i);
			}

			// Inserting at index i while i ascends keeps each row's index equal to its leg number,
			// with the all-legs row at 0, which addPassengerData relies on when it picks rows.
			dataLayout.addView(v, i);
		}

	}

	private void initViews() {
		fromAirportTv = (TextView) findViewById(R.id.fromAirportTV);
		toAirportTv = (TextView) findViewById(R.id.toAirportTV);
		dataLayout = (LinearLayout) findViewById(R.id.dataLL);
		emailButton = (ImageButton) findViewById(R.id.btn_email);
		emailButton.setVisibility(View.GONE);

	}

	/**
	 * Opens the detail screen with the same extras as the add screen plus the passenger. legnum is
	 * the row the tapped cell sits in, so an all-legs passenger tapped in leg row 2 passes 2.
	 */
	private void gotoPassengersView(PFPassengerDetails temp, int legnum) {

		Intent intent = new Intent(PFPassengersActivity.this,
				PFPassengerViewActivity.class);
		intent.putExtra("passenger", temp);
		intent.putExtra("bookingId", bookingId);
		intent.putExtra("returnedBidId", returnBidId);
		intent.putExtra("FromAirport", fromAirport);
		intent.putExtra("ToAirport", toAirport);
		intent.putExtra("legno", legnum);
		intent.putExtra("passengerMap", passengerMap);
		intent.putExtra("AllLegEmpty", isAllLegsEmpty);
		startActivity(intent);
	}

	/**
	 * Only closes the progress dialog; the rows keep their add cells and no message is shown.
	 */
	@Override
	public void passengerDetailsForFlightRequestFailed(String errorMessage) {
		PFUtility.dismissProgressDialog(progressDialog);

	}

	@Override
	public void passengerDetailsForFlightRequestSuccess(
			PFGetPassengerDetailForFlightApiResponseBean pfGetPassengerDetailForFlightApiResponseBean) {
		PFUtility.dismissProgressDialog(progressDialog);
		addPassengerData(pfGetPassengerDetailForFlightApiResponseBean
				.getPassengerInfo());
	}

	/**
	 * Adds one name cell per passenger that has a bidType, then styles each row by its cell count,
	 * records the counts in passengerMap and checks them against the leg PAX values. A null list
	 * returns before any of this, so the map and flag keep their previous values; cells are added
	 * to whatever the rows already hold.
	 */
	private void addPassengerData(
			PFPassengerDetailsForFlightList passengerDetails) {
		if (passengerDetails == null
				|| passengerDetails.getPassengerInfoList() == null) {
			return;
		}
		List<PFPassengerDetails> temp = passengerDetails.getPassengerInfoList();
		for (int i = 0; i < temp.size(); i++) {
			final PFPassengerDetails passenger = temp.get(i);
			// Passengers without a bidType are skipped; any other bidType must be an integer
			// string or parseInt throws.
			if (passenger.getBidType() == null) {
				continue;
			}
			int legStat = Integer.parseInt(passenger.getBidType());

			int size = dataLayout.getChildCount();

			// bidType 1 puts the passenger into every row, the all-legs row and each leg row
			// alike, so one such passenger adds a cell to all legCount + 1 rows.
			if (legStat == 1) { // For ALL LEGS
				for (int j = 0; j < size; j++) {
					final int legno = j;
					View v = dataLayout.getChildAt(j);
					LinearLayout vv = (LinearLayout) v
							.findViewById(R.id.legLayout);

					View v2 = getLayoutInflater().inflate(
							R.layout.passengers_name_cell, null);
					v2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							gotoPassengersView(passenger, legno);
						}
					});
					TextView nameTV = (TextView) v2.findViewById(R.id.nameTV);
					nameTV.setText(passenger.getPassengerName());

					// Keep the "add" cell as the last row
					if (vv.getChildCount() == 0) {
						vv.addView(v2);
					} else {
						vv.addView(v2, vv.getChildCount() - 1);
					}
				}
			} else { // For each LEG
				// Passengers with another bidType but no leg number get no cell.
				if (passenger.getLegNo() != null) {
					// Counts back from the last row: with three legs size is 4, so bidType 2 lands
					// in row 3 and bidType 4 in row 1.
					final int legno = size - legStat + 1;
					View v = dataLayout.getChildAt(legno);
					LinearLayout vv = (LinearLayout) v
							.findViewById(R.id.legLayout);

					View v2 = getLayoutInflater().inflate(
							R.layout.passengers_name_cell, null);
					v2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							gotoPassengersView(passenger, legno);
						}
					});
					TextView nameTV = (TextView) v2.findViewById(R.id.nameTV);
					nameTV.setText(passenger.getPassengerName());

					if (vv.getChildCount() == 0) {
						vv.addView(v2);
					} else {
						vv.addView(v2, vv.getChildCount() - 1);
					}
				}

			}
		}

		// Styles each row by its count, add cell included. One child is left unchanged; two get
		// top and bottom images with the container background cleared; three or more get top,
		// middle and bottom, so two names plus the add cell make child 1 the middle row.
		int size = dataLayout.getChildCount();
		for (int j = 0; j < size; j++) {
			View v = dataLayout.getChildAt(j);
			LinearLayout vv = (LinearLayout) v.findViewById(R.id.legLayout);

			int tempSize = vv.getChildCount();
			passengerMap.put(j, tempSize);
			if (tempSize == 2) {
				vv.setBackgroundDrawable(null);
				vv.getChildAt(0).setBackgroundResource(
						R.drawable.theme2_new_theme_table_top_row_image);
				vv.getChildAt(1).setBackgroundResource(
						R.drawable.theme2_new_theme_table_bottom_row_image);
			} else if (tempSize >= 3) {
				vv.getChildAt(0).setBackgroundResource(
						R.drawable.theme2_new_theme_table_top_row_image);

				vv.getChildAt(tempSize - 1)
						.setBackgroundResource(
								R.drawable.theme2_new_theme_table_bottom_row_image);

				for (int k = 1; k < tempSize - 1; k++) {
					vv.getChildAt(k)
							.setBackgroundResource(
									R.drawable.theme2_new_theme_table_middle_row_image);
				}

			}
		}

		// The first leg row (row i + 1) whose count exceeds the PAX of leg i clears
		// isAllLegsEmpty. Nothing in this class sets it back to true.
		for (int i = 0; i < passengerMap.size(); i++) {
			if (legsList.size() > i) {
				// passengerMap.get(i + 1) is the count of leg row i + 1 and legsList element i is
				// that leg, so with PAX "2" a row holding two names and its add cell gives 3 > 2.
				if (passengerMap.get(i + 1) > Integer.parseInt(legsList.get(i)
						.getPAX())) {
					isAllLegsEmpty = false;
					break;
				}
			}
		}
	}

	/**
	 * Reads the passenger details from DataManager rather than from the response model, fills the
	 * rows, then shows the edit or add success message chosen by isEdit.
	 */
	@Override
	public void bookedFlightsRequestSuccess(
			PFBookedFlightsApiResponseModel pfBookedFlightsApiResponseModel) {
		PFUtility.dismissProgressDialog(progressDialog);
		passengerDetails = DataManager.getInstance()
				.getPassengerDetailsForBookingId(bookingId);
		addPassengerData(passengerDetails);
		if (isEdit) {
			PFUtility.showDialogOk("",
					getString(R.string.passenger_edit_success_message), this);
		} else {
			PFUtility.showDialogOk("",
					getString(R.string.passenger_add_success_message), this);
		}
	}

	/**
	 * On failure the dialog is closed and the error message is shown, and the rows keep just their
	 * add cells.
	 */
	@Override
	public void bookedFlightsRequestFailed(String errorMessage) {
		PFUtility.dismissProgressDialog(progressDialog);
		PFUtility.showDialogOk("", errorMessage, this);
	}
}
