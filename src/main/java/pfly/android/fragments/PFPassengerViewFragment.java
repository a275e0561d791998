/*
 * Shows one passenger's details for a booking and offers an edit button that opens
 * PFPassengerAddEditFragment. onCreateView takes the booking, airports, serialized passenger and
 * leg number from the arguments, or from the saved state when there are none. initViews binds the
 * widgets, then setUpViews fills them from that passenger and from the booking's first flight
 * schedule in DataManager. Editing stores the passenger in DataManager, clears the leg selection,
 * and replaces this fragment while passing the same bundle on with an edit flag.
 */
package pfly.android.fragments;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import pfly.android.R;
import pfly.android.api.models.bookedflights.FlightSchedule;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFLegDetails;
import pfly.android.api.models.bookedflights.PFPassengerDetails;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFUtility;

/**
 * bundle is kept after onCreateView because the popup entries and the edit action pass it on to
 * the next screen.
 */
public class PFPassengerViewFragment extends PFBaseFragment {
    public static final String TAG = PFPassengerAddEditFragment.class.getSimpleName();
    private TextView backButton, departAirport, arrivalAirport, dateOfBirthTv, legNameTv, emailText, nameTV,
            passportExpiryTv, nationalityText, passportText, passengerBox;
    private FragmentManager fragmentManager;
    private View verticalLine;
    private TextView emailTextView, signInDetailTextView;
    private RelativeLayout passengerPopLayout;
    public String bookingId, fromAirport, toAirport;
    private PFPassengerDetails _passenger;
    private Bundle bundle;
    private Fragment fragment;
    private FragmentTransaction fragmentTransaction;
    private View passengerView;
    private Button logoutButton, editBtn;
    /**
     * Leg number from the arguments. 0 means all legs, and any other value is a 1-based index into
     * the first schedule's leg list.
     */
    private int legno;
    private PFFlightScheduleStatusList flightSchedule;
    int orientation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        passengerView = inflater.inflate(R.layout.passenger_view, container, false);
        // Keeps the instance across configuration changes. The airport reads below default to the
        // current field values so a retained instance keeps them when a key is missing.
        this.setRetainInstance(true);
        bundle = getArguments();
        if(bundle == null){
            bundle = savedInstanceState;
        }
        if (bundle != null ) {
            bookingId = bundle.getString("bookingId");
            fromAirport = bundle.getString("FromAirport", fromAirport);
            toAirport = bundle.getString("ToAirport", toAirport);
            _passenger = (PFPassengerDetails) bundle.getSerializable("passenger");
            // getInt yields 0 when the key is absent, which this screen shows as all legs.
            legno= bundle.getInt("legno");
        }
        initViews();
        setUpViews();
        orientation = getActivity().getResources().getConfiguration().orientation;
        // Account details and logout show only in landscape.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "Orientation Landscape");
            signInDetailTextView.setVisibility(View.VISIBLE);
            emailTextView.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
            emailTextView.setText(DataManager.getInstance().getUser().getUserName());
        }
        return passengerView;
    }

    private void initViews(){
        passengerBox = (TextView) passengerView.findViewById(R.id.passengerBox);
        passengerPopLayout = (RelativeLayout) passengerView.findViewById(R.id.passengerPopup);
        backButton = (TextView) passengerView.findViewById(R.id.back);
        logoutButton = (Button) passengerView.findViewById(R.id.logoutButton);
        signInDetailTextView = (TextView) passengerView.findViewById(R.id.signInDetailTextView);
        emailTextView = (TextView) passengerView.findViewById(R.id.emailTextView);
        verticalLine = passengerView.findViewById(R.id.verticalLine);
        departAirport = (TextView) passengerView.findViewById(R.id.departAirportTV);
        arrivalAirport = (TextView) passengerView.findViewById(R.id.arrivalAirportTV);
        dateOfBirthTv = (TextView) passengerView.findViewById(R.id.dateTV);
        passportExpiryTv = (TextView) passengerView.findViewById(R.id.passportExpiryText);
        nameTV = (TextView) passengerView.findViewById(R.id.nameTV);
        nationalityText = (TextView) passengerView.findViewById(R.id.nationalityText);
        passportText = (TextView) passengerView.findViewById(R.id.passportText);
        emailText = (TextView) passengerView.findViewById(R.id.emailText);
        legNameTv = (TextView) passengerView.findViewById(R.id.legNameTv);

        editBtn = (Button) passengerView.findViewById(R.id.editButton);
    }

    private void setUpViews() {
        BookedFlightsHeaderFragment headerFragment = getBookedFlightsHeaderFragment();
        if (headerFragment != null) {
            // The header uses the same add-passenger title string as the add-name screen.
            headerFragment.setTitle(getString(R.string.add_passenger));
            headerFragment.makeShareImageInVisible();
            headerFragment.makeRefreshImageInVisible();
        }
        departAirport.setText(fromAirport);
        arrivalAirport.setText(toAirport);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviousFragment();
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                logOut();
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onEditbtnClicked();
            }
        });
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

        // Only the first flight schedule for the booking is read. Its leg list is used just to
        // name the leg when legno is not 0.
        flightSchedule = DataManager.getInstance().getFlightScheduleForBookingId(bookingId);
        FlightSchedule schedule = flightSchedule.getFlightSchedule().get(0);
        List<PFLegDetails> legDetails = schedule.getBookingDetailsList();

        nameTV.setText(_passenger.getPassengerName());
        // Dates are stored as yyyy-MM-dd and shown as dd MMM yyyy, so "1985-03-07" is shown as "07
        // Mar 1985".
        dateOfBirthTv.setText(""+PFUtility.formatDateWithFormats(_passenger.getPassengerDateOfBirth(),
                "yyyy-MM-dd", "dd MMM yyyy"));
        nationalityText.setText(_passenger.getPassportType());
        passportText.setText(_passenger.getPassportNumber());
        passportExpiryTv.setText("" + PFUtility.formatDateWithFormats(_passenger.getPassengerPassportExpiryDate(),
                "yyyy-MM-dd", "dd MMM yyyy"));
        emailText.setText(_passenger.getPassengerEmail());

        // legno is 1-based, so legno 2 reads legDetails.get(1) and shows its from and to airfield
        // names joined by a dash.
        if(legno == 0) {
            legNameTv.setText(getString(R.string.all_legs));
        }else {
            legNameTv.setText(legDetails.get(legno - 1).getFromAirfieldName() + "-" + legDetails.get(legno - 1).getToAirfieldName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSavedInstanceState is called");
    }

    @Override
    public void initializePopSubviews() {
        // The popup entries work as on the add-name screen. The passengers entry only closes the
        // popup because this screen belongs to that section.
        ImageView img = (ImageView) popup.getContentView().findViewById(R.id.greypassengers);
        img.setVisibility(View.VISIBLE);

        RelativeLayout flightScheduleLayout = (RelativeLayout) popup.getContentView().
                findViewById(R.id.flightScheduleLayout);
        flightScheduleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
                loadFlightScheduleFragment(bundle);
            }
        });
        RelativeLayout charterContractLayout = (RelativeLayout) popup.getContentView().
                findViewById(R.id.charterContractLayout);
        charterContractLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
                loadCharterContractFragment(bundle);
            }
        });
        RelativeLayout passengersLayout = (RelativeLayout) popup.getContentView().
                findViewById(R.id.passengersLayout);
        passengersLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        RelativeLayout invoiceLayout = (RelativeLayout) popup.getContentView().
                findViewById(R.id.invoiceLayout);
        invoiceLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
                loadFlightInvoiceFragment(bundle);
            }
        });
        RelativeLayout termsAndConditionsLayout = (RelativeLayout) popup.getContentView().
                findViewById(R.id.termsAndConditionsLayout);
        termsAndConditionsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
                loadTermsAndConditionsFragment(bundle);
            }
        });
    }

    /**
     * The popup is anchored to passengerPopLayout at a fixed y offset of 55, whatever view was
     * touched.
     */
    public void displayFlightSchedulePopup(View anchorView) {
        int yPosition = 55;
        Rect anchor = locateView(passengerPopLayout, yPosition);
        super.displayFlightSchedulePopup(anchorView, anchor);
    }

    private void showPreviousFragment() {
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.popBackStackImmediate();
    }

   private void onEditbtnClicked() {
        // The edit screen reads the passenger from DataManager as the old passenger. The leg
        // selection is set to null so no earlier choice carries over into the edit.
        PFPassengerDetails _editPassenger = _passenger;
        DataManager.getInstance().setOldPassenger(_editPassenger);
        DataManager.getInstance().setLegselection(null);
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new PFPassengerAddEditFragment();
        // The bundle object this screen holds is changed in place and becomes the edit screen's
        // arguments. It still carries the passenger and legno, and passengerEdit is set true. If
        // bundle is null the edit screen gets no arguments.
        if (bundle != null) {
            bundle.putString("bookingId", bookingId);
            bundle.putString("FromAirport", fromAirport);
            bundle.putString("ToAirport", toAirport);
            bundle.putBoolean("passengerEdit", true);
            fragment.setArguments(bundle);
        }
        // This replace adds no back-stack entry.
        fragmentTransaction.replace(R.id.detailLayoutContainer, fragment, "PFPassengerAddEditFragment");
        fragmentTransaction.commit();
    }
}
