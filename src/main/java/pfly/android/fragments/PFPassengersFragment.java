/*
 * Shows the passengers of one booking in rows: row 0 for passengers on all legs, then one row per
 * leg, each row ending in an add cell. onCreateView reads the booking keys from the arguments (or
 * saved state) and builds the empty rows from the flight schedule cached in DataManager. It then
 * fills the rows from the cached passenger list, or from an API callback when nothing is cached.
 * Filling the rows records per-row cell counts in passengerMap and derives isAllLegsEmpty. Both
 * values travel to the add/edit and view fragments through one shared bundle, and the add cells
 * use them to enforce each leg's PAX limit.
 */
package pfly.android.fragments;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;

import pfly.android.R;
import pfly.android.api.PFBookedFlightsApi;
import pfly.android.api.interfaces.PFBookedFlightsApiListener;
import pfly.android.api.interfaces.PFPassengerDetailsForFlightApiListener;
import pfly.android.api.models.PFBookedFlightsApiResponseModel;
import pfly.android.api.models.PFGetPassengerDetailForFlightApiResponseBean;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFLegDetails;
import pfly.android.api.models.bookedflights.PFPassengerDetails;
import pfly.android.api.models.bookedflights.PFPassengerDetailsForFlightList;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFUtility;

/**
 * Listens for both the passenger-details and the booked-flights API callbacks. Every success path
 * ends in addPassengerData, which needs the rows built by setUpViews during onCreateView.
 */
public class PFPassengersFragment extends PFBaseFragment implements PFPassengerDetailsForFlightApiListener, PFBookedFlightsApiListener {

	public static final String TAG = "PassengersFragment";

	private View verticalLine;

	private Button logoutButton;

	private TextView signInDetailTextView;

	private TextView emailTextView;

	private TextView backButton;

	/**
	 * Starts true, and onCreateView only ever sets it to true again, so it is true in every shown
	 * path.
	 */
	public Boolean isfromPassengers = true;

	private LayoutInflater inflater;

	private LinearLayout dataLayout;

	public String flightOption;

	private TextView departAirport;

	private TextView arrivalAirport;

	private PFFlightScheduleStatusList flightSchedule;

	private RelativeLayout passengerPopLayout;

	private TextView passengerBox;

	public String bookingReference;

	public String fromAirport;

	public String toAirport;

	public String bookingId;
	
	public String userId;

	public String encryptedUserId;

	private PFPassengerDetailsForFlightList passengerDetails;

	private String returnBidId;
	
	public String biddingRequestId;

	/**
	 * Holds "YES" when the incoming bundle has the fromPassengers key and "NO" otherwise; it stays
	 * null when there is no bundle at all.
	 */
	public String fromPassenger;

	private ProgressDialog progressDialog = null;

	/**
	 * Maps a row index (0 = all legs, i = leg i) to that row's child count in legLayout, counting
	 * the trailing add cell, so a row with two passengers stores 3.
	 */
	private HashMap<Integer, Integer> passengerMap = new HashMap<Integer, Integer>();

	/**
	 * Read by row 0's add cell and sent on as "AllLegEmpty"; addPassengerData sets it false once
	 * some leg row already holds its PAX passengers.
	 */
	private boolean isAllLegsEmpty = true;

	List<PFLegDetails> legsList;
	
	private boolean isEdit=false;

	private int orientation;
	
	String url;
	/**
	 * This one object serves as the arguments of every fragment this screen opens, and the click
	 * handlers write their keys into it before passing it on.
	 */
	private Bundle bundle;
	private View passengerView;

	File file;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		passengerView = inflater.inflate(
				R.layout.passengers, container, false);
		this.inflater = inflater;
		// Falls back to the saved state only when no arguments were set; with neither, every
		// booking field stays at its current value and the argument-based navigation below sets no
		// arguments.
		bundle = getArguments();
		if (bundle == null) {
			bundle = savedInstanceState;
		}
		if (bundle != null) {
			bookingId = bundle.getString("bookingId");
			// The second argument keeps the field's current value when the key is absent.
			fromAirport = bundle.getString("FromAirport", fromAirport);
			toAirport = bundle.getString("ToAirport", toAirport);
			// Keeps this instance, and therefore its fields, across configuration changes such as
			// rotation.
			setRetainInstance(true);
			returnBidId = bundle.getString("returnedBidId");
			if (bundle.containsKey("passengerEdit")) {
				isEdit = bundle.getBoolean("passengerEdit", false);
			}
			if (bundle.containsKey("fromPassengers")) {
				this.isfromPassengers = true;
				fromPassenger = "YES";
			} else {
				fromPassenger = "NO";
			}

		}
		// Order matters: initViews finds the views that setUpViews fills, and both need bookingId
		// and inflater from the lines above.
		this.initViews();

		this.setUpViews();

		// Only landscape shows the sign-in panel and user name; in portrait these views keep the
		// visibility set by the layout.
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

		// A cached list is drawn at once; otherwise the booked-flights request runs, and its
		// callback re-reads this cache under the same bookingId.
		passengerDetails = DataManager.getInstance()
				.getPassengerDetailsForBookingId(bookingId);
		if (passengerDetails == null) {
			PFBookedFlightsApi passengerDetailsForFlightsAPI = new PFBookedFlightsApi(
					this);
			passengerDetailsForFlightsAPI.getAll();
			progressDialog = PFUtility.showProgressDialog(getActivity());
		} else {
			this.addPassengerData(passengerDetails);
		}
		
		return passengerView;

	}

	/**
	 * Call When state will change like from landscape --> Portrait or Portrait
	 * -->landscape
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes no keys of its own into outState.
		super.onSaveInstanceState(outState);
		Log.i(TAG, "onSavedInstanceState is called");
	}

	/***
	 * Initialization of view
	 */
	private void initViews() {
		backButton = (TextView) passengerView.findViewById(R.id.back);

		logoutButton = (Button) passengerView.findViewById(R.id.logoutButton);

		signInDetailTextView = (TextView) passengerView
				.findViewById(R.id.signInDetailTextView);

		emailTextView = (TextView) passengerView
				.findViewById(R.id.emailTextView);

		verticalLine = passengerView
				.findViewById(R.id.verticalLine);

		departAirport = (TextView) passengerView
				.findViewById(R.id.departAirportTV);

		arrivalAirport = (TextView) passengerView
				.findViewById(R.id.arrivalAirportTV);

		passengerBox = (TextView) passengerView
				.findViewById(R.id.passengerBox);

		passengerPopLayout = (RelativeLayout) passengerView
				.findViewById(R.id.passengerPopup);

		dataLayout = (LinearLayout) passengerView
				.findViewById(R.id.dataLL);

	}

	/**
	 * Fills the navigation popup held by the base class, showing the passengers marker. Each row
	 * dismisses the popup and opens its screen with the shared bundle. The passengers row only
	 * dismisses, which leaves this screen in place.
	 */
	@Override
	public void initializePopSubviews() {
		((ImageView) popup.getContentView().findViewById(R.id.greypassengers))
				.setVisibility(View.VISIBLE);
		((RelativeLayout) popup.getContentView().findViewById(
				R.id.flightScheduleLayout))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popup.dismiss();
						loadFlightScheduleFragment(bundle);

					}
				});

		((RelativeLayout) popup.getContentView().findViewById(
				R.id.charterContractLayout))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popup.dismiss();
						// Goto Charter Contract
						loadCharterContractFragment(bundle);
					}
				});
		((RelativeLayout) popup.getContentView().findViewById(
				R.id.passengersLayout))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						popup.dismiss();

					}
				});
		((RelativeLayout) popup.getContentView().findViewById(
				R.id.invoiceLayout))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popup.dismiss();
						// Goto Invoice
						loadFlightInvoiceFragment(bundle);
					}
				});
		((RelativeLayout) popup.getContentView().findViewById(
				R.id.termsAndConditionsLayout))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popup.dismiss();
						loadTermsAndConditionsFragment(bundle);
					}
				});
	}

	private FragmentManager fragmentManager;

	private FragmentTransaction fragmentTransaction;

	private Fragment fragment;

	/**
	 * Replaces the detail container with the booking options screen, without a back-stack entry,
	 * passing on the shared bundle with whatever keys the handlers have written.
	 */
	private void showPreviousFragment() {
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragment = new BookedFlightsOptionsFragment();
		fragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.detailLayoutContainer, fragment,
				"BookedFlightsOptionsFragment");
		fragmentTransaction.commit();
	}

	/***
	 * SetUp View
	 */
	private void setUpViews() {
		// Assumes the schedule for bookingId is cached and its first entry holds at least one
		// booking detail; the first detail also supplies the reference, bidding request id and
		// user id below.
		this.flightSchedule = DataManager.getInstance()
				.getFlightScheduleForBookingId(bookingId);

		legsList = this.flightSchedule.getFlightSchedule().get(0)
				.getBookingDetailsList();
		// Row 0 holds the passengers of all legs, rows 1..n one leg each
		for (int i = 0; i <= legsList.size(); i++) {
			// With n legs this loop builds n + 1 rows, one more than legsList has entries.
			final View view = inflater.inflate(R.layout.passengers_leg_names,
					null);
			final int legNum = i;
			final TextView legtitle = (TextView) view.findViewById(R.id.legTitle);
			final LinearLayout legLayout = (LinearLayout) view
					.findViewById(R.id.legLayout);

			final View addCell = inflater.inflate(R.layout.passengers_add_cell,
					null);
			addCell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row 0 is blocked whenever the last scan in addPassengerData found a leg
					// already full; before any data is drawn the flag is still true, so adding is
					// allowed.
					if (legNum == 0 && !isAllLegsEmpty) {
						PFUtility.showDialogOk(
								getString(R.string.max_passenger_title),
								getString(R.string.passenger_count_exceed),
								getActivity());
					} else if (legNum != 0
							&& (legLayout.getChildCount() > Integer
									.parseInt(legsList.get(legNum - 1).getPAX()))) {
						PFUtility.showDialogOk(
								getString(R.string.max_passenger_title),
								getString(R.string.passenger_count_exceed),
								getActivity());
					} else {

						fragmentManager = getActivity()
								.getSupportFragmentManager();
						fragmentTransaction = fragmentManager
								.beginTransaction();
						fragment = new PFPassengerAddEditFragment();
						if (bundle != null) {
							bundle.putString("bookingId", bookingId);
							bundle.putString("FromAirport", fromAirport);
							bundle.putString("ToAirport", toAirport);
							bundle.putString("returnedBidId", returnBidId);
							bundle.putInt("legno", legNum);
							bundle.putSerializable("passengerMap", passengerMap);
							bundle.putBoolean("AllLegEmpty", isAllLegsEmpty);
							bundle.putString("fromPassengers", "fromPassengers");
							fragment.setArguments(bundle);
						}
						// Clears the shared leg selection before the add/edit screen opens.
						DataManager.getInstance().setLegselection(null);
						// No back-stack entry is added here, unlike gotoPassengersView.
						fragmentTransaction.replace(R.id.detailLayoutContainer,
								fragment, "PFPassengerAddEditFragment");
						fragmentTransaction.commit();
					}
				}
			});
			legLayout.addView(addCell);
			if (i == 0) {
				legtitle.setText(getString(R.string.all_legs).toUpperCase());
			} else {
				legtitle.setText(getString(R.string.leg).toUpperCase() + " " + i);
			}
			// Inserting at index i keeps dataLayout child i equal to row i, which addPassengerData
			// relies on.
			dataLayout.addView(view, i);
		}

		this.bookingReference = this.flightSchedule.getFlightSchedule().get(0)
				.getBookingDetailsList().get(0).getPfRefNo();
		BookedFlightsHeaderFragment headerFragment = getBookedFlightsHeaderFragment();
		// The header fragment comes from the base class and may be null, in which case title and
		// icons are left as they are.
		if (headerFragment != null) {
			headerFragment.setTitle(getString(R.string.passengers));
			headerFragment.makeShareImageInVisible();
			headerFragment.makeRefreshImageInVisible();
			headerFragment.setFragmentType(BookedFlightsHeaderFragment.FragmentType.Passenger);
		}

		departAirport.setText(fromAirport);
		arrivalAirport.setText(toAirport);
		
		biddingRequestId = this.flightSchedule.getFlightSchedule().get(0)
				.getBookingDetailsList().get(0).getBiddingRequestId();
		
		userId = this.flightSchedule.getFlightSchedule().get(0)
				.getBookingDetailsList().get(0).getUserId();

        encryptedUserId = DataManager.getInstance().getEncryptedUserId();

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPreviousFragment();

			}
		});

		// Returning true consumes the touch, so these views get no further touch handling of their
		// own.
		passengerPopLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				displayFlightSchedulePopup(v);
				return true;
			}
		});
		passengerBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				displayFlightSchedulePopup(v);
				return true;
			}
		});

		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logOut();
			}
		});

		// Resets the shared old and new passenger slots each time the rows are built.
		DataManager.getInstance().setOldPassenger(null);
		DataManager.getInstance().setNewPassenger(null);

	}

	/**
	 * Opens the detail view for one passenger in row legno, adding the row, passenger, counts and
	 * flag to the shared bundle. The back-stack entry lets Back return here. The tag is the same
	 * string used for the add/edit screen.
	 */
	private void gotoPassengersView(PFPassengerDetails passenger, int legno) {
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragment = new PFPassengerViewFragment();
		if (bundle != null) {
			bundle.putString("bookingId", bookingId);
			bundle.putString("FromAirport", fromAirport);
			bundle.putString("ToAirport", toAirport);
			bundle.putString("returnedBidId", returnBidId);
			bundle.putInt("legno", legno);
			bundle.putSerializable("passenger", passenger);
			bundle.putString("fromPassengers", "fromPassengers");
			bundle.putSerializable("passengerMap", passengerMap);
			bundle.putBoolean("AllLegEmpty", isAllLegsEmpty);
			fragment.setArguments(bundle);
		}

		fragmentTransaction.addToBackStack(null); // Add fragment to back stack.
		fragmentTransaction.replace(R.id.detailLayoutContainer, fragment,
				"PFPassengerAddEditFragment");
		fragmentTransaction.commit();
	}

	public void displayFlightSchedulePopup(View v) {
		// The popup's position comes from passengerPopLayout, not from the touched view v.
		this.displayFlightSchedulePopup(v, this.locateView(passengerPopLayout,
				55));
	}

	@Override
	public void passengerDetailsForFlightRequestSuccess(
			PFGetPassengerDetailForFlightApiResponseBean pfGetPasssengerDetailForFlightApiResponseBean) {
		PFUtility.dismissProgressDialog(progressDialog);

		// Caches the list under this booking before drawing it, so a later onCreateView for the
		// same booking skips the request.
		DataManager.getInstance().setPassengerDetailsForBookingId(this.bookingId,
				pfGetPasssengerDetailForFlightApiResponseBean.getPassengerInfo());
		this.addPassengerData(pfGetPasssengerDetailForFlightApiResponseBean.getPassengerInfo());
	}

	@Override
	public void passengerDetailsForFlightRequestFailed(String error) {
		PFUtility.dismissProgressDialog(progressDialog);
	}

	/**
	 * Adds a name cell per passenger to the matching rows, then styles each row by its cell count,
	 * fills passengerMap and recomputes isAllLegsEmpty. A null list or null inner list returns
	 * before any of this, leaving map and flag unchanged.
	 */
	private void addPassengerData(PFPassengerDetailsForFlightList passengerList) {
		if (passengerList == null || passengerList.getPassengerInfoList() == null) {
			return;
		}
		List<PFPassengerDetails> existingPassengers = passengerList
				.getPassengerInfoList();

		int size = existingPassengers.size();
		for (int i = 0; i < size; i++) {
			final PFPassengerDetails passengerDetails = existingPassengers
					.get(i);
			// Passengers without a bid type are skipped; the type decides which rows they appear
			// in.
			if (passengerDetails.getBidType() != null) {
				int bid = Integer.parseInt(passengerDetails.getBidType());
				int count = dataLayout.getChildCount();

				// Bid type 1 puts the passenger in every row, including row 0 and each leg row.
				if (bid == 1) {

					for (int j = 0; j < count; j++) {
						final int legno = j;
						View layout = dataLayout.getChildAt(j);
						final LinearLayout legLayout = (LinearLayout) layout
								.findViewById(R.id.legLayout);
						View paxCell = inflater.inflate(
								R.layout.passengers_name_cell, null);
						paxCell.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								gotoPassengersView(passengerDetails, legno);
							}
						});
						TextView passngerName = (TextView) paxCell
								.findViewById(R.id.nameTV);
						passngerName.setText(passengerDetails
								.getPassengerName());
						// Inserting before the last child keeps the add cell at the end of the
						// row; the empty check only guards the add call.
						if (legLayout.getChildCount() == 0)
							legLayout.addView(paxCell);
						else
							legLayout.addView(paxCell,
									legLayout.getChildCount() - 1);
					}

				} else {

					// Only the presence of a leg number is checked; the row itself comes from the
					// bid type.
					if (passengerDetails.getLegNo() != null) {
						// Counts rows from the end. With 3 legs, count is 4, so bid 2 gives row 3,
						// bid 3 gives row 2 and bid 4 gives row 1.
						int legno = count - bid + 1;

						View layout = dataLayout.getChildAt(legno);
						final LinearLayout legLayout = (LinearLayout) layout
								.findViewById(R.id.legLayout);
						View paxCell = inflater.inflate(
								R.layout.passengers_name_cell, null);
						paxCell.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								gotoPassengersView(passengerDetails, legno);
							}
						});
						TextView passngerName = (TextView) paxCell
								.findViewById(R.id.nameTV);
						passngerName.setText(passengerDetails
								.getPassengerName());
						if (legLayout.getChildCount() == 0)
								legLayout.addView(paxCell);
						else
							legLayout.addView(paxCell,legLayout.getChildCount() - 1);
					}
				}
			}
		}

		// legLay counts the add cell, so case 1 is a row with no passengers, left with its default
		// backgrounds.
		int count = dataLayout.getChildCount();
		for (int k = 0; k < count; k++) {
			LinearLayout legLayout = (LinearLayout) dataLayout.getChildAt(k)
					.findViewById(R.id.legLayout);
			int legLay = legLayout.getChildCount();
			passengerMap.put(k, legLay);
            switch (legLay) {
            case 1:
                break;
            case 2:
                // Only the two-cell case clears the container background; for three or more the
                // container keeps it.
                legLayout.setBackgroundDrawable(null);
                
                legLayout.getChildAt(0).setBackgroundResource(R.drawable.theme2_new_theme_table_top_row_image);
                legLayout.getChildAt(1).setBackgroundResource(R.drawable.theme2_new_theme_table_bottom_row_image);
                break;

            default:
                if (legLay >= 3) {
                    legLayout.getChildAt(0).setBackgroundResource(R.drawable.theme2_new_theme_table_top_row_image);
                    legLayout.getChildAt(legLay - 1).setBackgroundResource(R.drawable.theme2_new_theme_table_bottom_row_image);
                    for (int divider = 1; divider < legLay-1; divider++) {
                        
                        legLayout.getChildAt(divider).setBackgroundResource(R.drawable.theme2_new_theme_table_middle_row_image);
                    }
                }
            }

		}

		// Map entry l + 1 is compared with the PAX of legsList entry l, and the first row over that
		// limit sets the flag and stops the scan. Because counts include the add cell, "greater
		// than PAX" means the row already holds PAX passengers. The flag is set back to true
		// before each scan.
		isAllLegsEmpty = true;
		// With two legs of PAX "3" and "2" and map {0:3, 1:4, 2:2}, l = 0 compares 4 > 3 and sets
		// the flag false. The legsList size check stops the scan before key l + 1 would go past
		// the last row.
		for (int l = 0; l < passengerMap.size(); l++) {
			if (legsList.size() > l
					&& passengerMap.get(l + 1) > (Integer.parseInt(legsList.get(l)
							.getPAX()))) {
				isAllLegsEmpty = false;
				break;
			}
		}
	}

	@Override
	public void bookedFlightsRequestSuccess(
			PFBookedFlightsApiResponseModel arg0) {
		// The dialog is dismissed before the isAdded check, so it closes even when the fragment
		// has been detached; the check then keeps getString and getActivity from running without
		// an attached activity.
		PFUtility.dismissProgressDialog(progressDialog);
		if (!isAdded()) return;
		// If the cache still has no entry for this booking, addPassengerData returns at once and
		// the rows stay empty.
		passengerDetails = DataManager.getInstance()
				.getPassengerDetailsForBookingId(bookingId);
		this.addPassengerData(passengerDetails);
		// A success message appears every time this callback runs, including after the load
		// started in onCreateView; isEdit chooses the edit or add wording.
		if (isEdit) {
			PFUtility.showDialogOk("",
					getString(R.string.passenger_edit_success_message),
					getActivity());
		} else {
			PFUtility.showDialogOk("",
					getString(R.string.passenger_add_success_message),
					getActivity());
		}

	}

	@Override
	public void bookedFlightsRequestFailed(String error) {
		PFUtility.dismissProgressDialog(progressDialog);
		if (!isAdded()) return;
		// The error text from the API is shown as the dialog message, with an empty title.
		PFUtility.showDialogOk("", error, getActivity());
	}

}
