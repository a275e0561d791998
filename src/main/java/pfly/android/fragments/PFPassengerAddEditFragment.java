/*
 * Shows a form for adding or editing one passenger on a booking and submits it through
 * PFAddEditPassengerApi; the form holds name, date of birth, nationality, passport number and
 * expiry, email and the legs to fly. onCreateView reads the arguments, and setUpViews builds an
 * All Legs row and then one checkbox row per leg from the schedule cached in DataManager. The
 * boolean array legselection mirrors those rows through one shared listener, which also enforces
 * per-leg passenger limits. onResume refills the form from the passenger draft or the edited
 * passenger held in DataManager, and onPause writes the form and leg selection back there, so the
 * views must exist before either runs. Saving validates the fields, encodes the selected legs as
 * bid type codes and gets the result through the listener callbacks, which return to the
 * passengers list or offer a confirmed resubmit.
 */
package pfly.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pfly.android.R;
import pfly.android.api.PFAddEditPassengerApi;
import pfly.android.api.interfaces.PFAddEditPassengerApiListener;
import pfly.android.api.models.bookedflights.FlightSchedule;
import pfly.android.api.models.bookedflights.PFBaseResponseModel;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFLegDetails;
import pfly.android.api.models.bookedflights.PFPassengerDetails;
import pfly.android.api.models.bookedflights.PFPassengerDetailsForFlightList;
import pfly.android.api.models.bookedflights.PFSearchResult;
import pfly.android.api.requestbeans.PFAddEditPassengerRequestBean;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFUtility;

/**
 * Implements PFAddEditPassengerApiListener so the request started in onSaveBtnclick reports back
 * to addEditPassengerSuccess or addEditPassengerFailed; the screen can also email a passport photo
 * taken by camera or picked from the gallery, or a request for passports.
 */
public class PFPassengerAddEditFragment extends PFBaseFragment implements PFAddEditPassengerApiListener
{
    /**
     * Tag used for logging
     */
    public static final String TAG = "PFPassengerAddEditFragment";

    /**
     * Set from getActivity in onCreateView and used by showRetrydialog to build its dialog, so it
     * is only valid once the view has been created.
     */
    private Context context;

    /**
     * Decides which field the shared date picker fills and which bound applies: true for date of
     * birth, false for passport expiry; the two click handlers set it just before calling
     * showDatePicker.
     */
    private boolean isDateOfBirth;

    private View passengerAddEditView;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Bundle bundle;
    private Fragment fragment;

    private TextView passengerBox;
    private RelativeLayout passengerPopLayout;

    /**
     * Key for the cached schedule and passenger details in DataManager and sent with every save
     * request; it must be read from the arguments before setUpViews uses it.
     */
    public String bookingId;
    public String fromAirport;
    public String toAirport;
    /**
     * Passed through unchanged into the save request.
     */
    private String returnBidId;

    private TextView backButton;
    private Button logoutButton;
    private TextView signInDetailTextView;
    private TextView emailTextView;
    private View verticalLine;
    private TextView departAirport;
    private TextView arrivalAirport;
    public String flightOption;
    private LinearLayout legsLayout;
    private TextView dateOfBirthTv;
    private TextView passportExpiryTv;
    private TextView nameTV;
    private EditText nationalityText;
    private EditText passportText;
    private EditText emailText;
    private RelativeLayout dobLayout;
    private RelativeLayout passportExpiryLayout;
    private RelativeLayout uploadButtonLayout;
    private RelativeLayout emailButtonLayout;

    public String userName;
    public String departDate;
    private Button saveButton;

    /**
     * file starts as a path under the external storage root; before each camera capture
     * showDialogForPhoto replaces it with a fresh temp file, and onActivityResult builds the
     * emailed URI from that same field, so it must not change between the launch and the result.
     */
    private String _path = Environment.getExternalStorageDirectory() + "passportPhoto";
    private File file = new File(_path);
    private Uri outputFileUri = Uri.fromFile(file);

    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult: 2 for
     * the camera capture, 3 for the gallery pick.
     */
    public int CROP_FROM_CAMERA = 2;
    public int PICK_FROM_FILE = 3;

    /**
     * One slot per leg row: slot 0 is All Legs and slot i is legsList.get(i - 1), so its length is
     * legSize + 1; the row listener keeps it in step with the ticks and setBidType reads it when
     * saving.
     */
    private boolean[] legselection;

    public String encryptedUserId;

    public Boolean isfromPassengers = true;
    public String fromPassenger;

    private ProgressDialog progressDialog = null;

    /**
     * Sent with each save request: null on a normal Save tap, "yes" when the user confirms through
     * the retry dialog after the server reports that the passenger already exists.
     */
    private String confirmStatus = null;
    /**
     * Number of legs in the first schedule; the row count and the code arithmetic in setBidType
     * and setData both depend on it.
     */
    private int legSize;

    /**
     * These two ids decide whether onSaveBtnclick puts passengerId in the request: setDataFromView
     * sets editPassengerId, setData clears it, and setData sets addBookingId when the stored
     * passenger belongs to this booking.
     */
    private String editPassengerId;
    private String addBookingId;
    public String passengerId;
    public String userId;

    /**
     * Themed clone of the inflater from onCreateView, used for the leg rows and the date dialog.
     */
    private LayoutInflater inflater;

    public String bookingReference;
    private ArrayAdapter<String> _adapter;
    private AlertDialog.Builder _builder;
    private DatePicker _datePicker;
    /**
     * Read from the arguments together with passengerMap; while it is false, ticking All Legs can
     * be refused by the limit check in the row listener.
     */
    private boolean isAllLegEmpty = true;
    public String biddingRequestId;
    private boolean isEdit = false;
    private PFFlightScheduleStatusList flightSchedule;
    private List<PFLegDetails> legsList;
    private PFPassengerDetailsForFlightList passengerDetails;
    /**
     * Passenger count per leg row index (1 for the first leg), compared with each leg's PAX text
     * in the row listener and in checkLegsPAX; it is only set when the arguments carry
     * fromPassengers.
     */
    private HashMap<Integer, Integer> passengerMap;
    int orientation;
    /**
     * True only while setData restores the legs of a passenger who was just picked; during that
     * restore it makes the row listener accept the stored legs regardless of the limits, and
     * setData resets it afterwards.
     */
    private boolean isAddPassengerLegs = false;
    /**
     * Row index the screen was opened for, from the legno argument; 0 is All Legs, and
     * setDataFromView also forces 0 for a passenger who is on all legs.
     */
    private int legNo;
    /**
     * Zero until saveData first runs, then the orientation at that pause; setData and
     * setDataFromView treat any nonzero value as the signal to restore the saved leg selection.
     */
    int previousOrientation = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The themed clone is kept for the leg rows and the date dialog, while the screen itself
        // is inflated with the inflater passed in.
        LayoutInflater customInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.datePickerActivityTheme));
        // Retaining the instance keeps fields such as previousOrientation, legselection and
        // passengerMap across rotation while onCreateView rebuilds the views.
        setRetainInstance(true);
        this.inflater = customInflater;
        passengerAddEditView = inflater.inflate(R.layout.passenger_add, container, false);
        bundle = getArguments();

        // The arguments take precedence; the saved state bundle is used only when no arguments
        // were set.
        if ( bundle == null )
            bundle = savedInstanceState;

        if ( bundle != null )
        {
            bookingId = bundle.getString("bookingId");
            // The current field value is the default, so a retained instance keeps its airports
            // when the key is missing.
            fromAirport = bundle.getString("FromAirport", fromAirport);
            toAirport = bundle.getString("ToAirport", toAirport);
            returnBidId = bundle.getString("returnedBidId");
            legNo = bundle.getInt("legno");

            if ( bundle.containsKey("passengerEdit") )
            {
                isEdit = bundle.getBoolean("passengerEdit", false);
            }

            // passengerMap and isAllLegEmpty are only read when the fromPassengers key is present;
            // otherwise passengerMap stays null.
            if ( bundle.containsKey("fromPassengers") )
            {
                isfromPassengers = true;
                fromPassenger = "YES";
                passengerMap = (HashMap<Integer, Integer>) bundle.getSerializable("passengerMap");
                isAllLegEmpty = bundle.getBoolean("AllLegEmpty");
            }
            else
            {
                fromPassenger = "NO";
            }
        }

        context = getActivity();
        // initViews must run before setUpViews, which wires the found views and builds the leg
        // rows that onResume later ticks.
        initViews();
        setUpViews();

        orientation = getActivity().getResources().getConfiguration().orientation;
        // The sign-in details and the logout button are shown only in landscape.
        if ( orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            Log.i(TAG, "Orientation Landscape");
            signInDetailTextView.setVisibility(View.VISIBLE);
            emailTextView.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
            emailTextView.setText(DataManager.getInstance().getUser().getUserName());
        }
        return passengerAddEditView;
    }

    @Override
    public void onSaveInstanceState(Bundle outstate)
    {
        // Nothing of this fragment's own is added to the bundle; state across a pause goes through
        // saveData into DataManager and through the retained fields.
        super.onSaveInstanceState(outstate);
        Log.i(TAG, "onSavedInstanceState is called");
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // uncheck all leg checkboxes
        int childCount = legsLayout.getChildCount();
        // Unchecking runs each box's listener, which writes false into legselection, so the
        // selection starts empty before one of the branches below ticks boxes again.
        for (int index = 0; index < childCount; index++)
        {
            View layout = legsLayout.getChildAt(index);
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
            checkBox.setChecked(false);
        }

        // Branch order matters. A passenger freshly picked elsewhere wins, and its flag is
        // consumed so it applies once; next comes an existing passenger being edited, then a new
        // passenger draft kept from an earlier pause. With none of these, only the leg the screen
        // was opened for is ticked.
        if ( DataManager.getInstance().getNewPassengerSelected() )
        {
            DataManager.getInstance().setNewPassengerSelected(false);
            // Set before setData so the row listener accepts the stored legs without applying the
            // limits; setData clears it again at its end.
            isAddPassengerLegs = true;
            setData(DataManager.getInstance().getNewPassenger());
        }
        else if ( DataManager.getInstance().getOldPassenger() != null )
        {
            setDataFromView(DataManager.getInstance().getOldPassenger());
        }
        else if ( DataManager.getInstance().getNewPassenger() != null )
        {
            setData(DataManager.getInstance().getNewPassenger());
        }
        else
        {
            legNo = getArguments().getInt("legno");
            //noinspection ConstantConditions
            View layout = legsLayout.getChildAt(legNo);
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
            checkBox.setChecked(true);
        }
    }

    @Override
    public void onPause()
    {
        // Saving before super.onPause captures the form and leg selection while the views still
        // hold them; onResume reads them back from DataManager.
        saveData();
        super.onPause();
    }

    private void initViews()
    {
        passengerBox = (TextView) passengerAddEditView.findViewById(R.id.passengerBox);
        passengerPopLayout = (RelativeLayout) passengerAddEditView.findViewById(R.id.passengerPopup);
        backButton = (TextView) passengerAddEditView.findViewById(R.id.back);
        logoutButton = (Button) passengerAddEditView.findViewById(R.id.logoutButton);
        signInDetailTextView = (TextView) passengerAddEditView.findViewById(R.id.signInDetailTextView);
        emailTextView = (TextView) passengerAddEditView.findViewById(R.id.emailTextView);
        verticalLine = passengerAddEditView.findViewById(R.id.verticalLine);
        departAirport = (TextView) passengerAddEditView.findViewById(R.id.departAirportTV);
        arrivalAirport = (TextView) passengerAddEditView.findViewById(R.id.arrivalAirportTV);

        legsLayout = (LinearLayout) passengerAddEditView.findViewById(R.id.legsLayout);

        dateOfBirthTv = (TextView) passengerAddEditView.findViewById(R.id.dateTV);
        passportExpiryTv = (TextView) passengerAddEditView.findViewById(R.id.passportExpiryText);
        nameTV = (TextView) passengerAddEditView.findViewById(R.id.nameTV);
        nationalityText = (EditText) passengerAddEditView.findViewById(R.id.nationalityText);
        passportText = (EditText) passengerAddEditView.findViewById(R.id.passportText);
        emailText = (EditText) passengerAddEditView.findViewById(R.id.emailText);

        dobLayout = (RelativeLayout) passengerAddEditView.findViewById(R.id.dobLayout);
        passportExpiryLayout = (RelativeLayout) passengerAddEditView.findViewById(R.id.passportExpiryLayout);
        uploadButtonLayout = (RelativeLayout) passengerAddEditView.findViewById(R.id.uploadButtonLayout);
        emailButtonLayout = (RelativeLayout) passengerAddEditView.findViewById(R.id.emailButtonLayout);

        saveButton = (Button) passengerAddEditView.findViewById(R.id.saveButton);
    }

    private void setUpViews()
    {
        // The header fragment can be absent, in which case the title and header icons are left
        // alone.
        BookedFlightsHeaderFragment headerFragment = getBookedFlightsHeaderFragment();
        if ( headerFragment != null )
        {
            headerFragment.setTitle(getString(R.string.add_passenger));

            headerFragment.makeShareImageInVisible();
            headerFragment.makeRefreshImageInVisible();
        }
        departAirport.setText(fromAirport);
        arrivalAirport.setText(toAirport);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPreviousFragment();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logOut();
            }
        });

        // The schedule must already be cached in DataManager under bookingId; the booking
        // reference, user name and departure date all come from the first leg of the first
        // schedule.
        flightSchedule = DataManager.getInstance().getFlightScheduleForBookingId(bookingId);
        bookingReference = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getPfRefNo();
        legsList = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList();

        passengerDetails = DataManager.getInstance().getPassengerDetailsForBookingId(bookingId);

        PFLegDetails detail = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0);
        userName = detail.getUserName();
        // The leg's dd-MM-yyyy text is parsed and reformatted by PFUtility; the result is used in
        // the passport request email.
        departDate = PFUtility.getDateString(PFUtility.getDateFromString(detail.getDepDate(), "dd-MM-yyyy"), true);

        legSize = legsList.size();
        // With 3 legs, 4 rows are built: row 0 is All Legs and rows 1 to 3 map to legsList entries
        // 0 to 2, and legselection gets the same 4 slots.
        legselection = new boolean[legSize + 1];

        for (int index = 0; index <= legSize; index++) // One extra for All Legs cell
        {
            //noinspection ConstantConditions
            View legCellView = inflater.inflate(R.layout.add_passenger_leg_cell, null);
            TextView allLegsTV = (TextView) legCellView.findViewById(R.id.allLegsTV);
            final CheckBox checkBox = (CheckBox) legCellView.findViewById(R.id.checkBox);
            // The tag passes the row index to the shared listener, which uses it as the
            // legselection slot and, minus one, as the legsList index.
            checkBox.setTag(index);
            checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton checkBox, boolean isChecked)
                {
                    int checkIndex = (int) checkBox.getTag();

                    // First case: ticking All Legs is refused when the screen opened on a single
                    // leg, the leg counts are not all empty, some other leg has already reached
                    // its limit, and no stored legs are being restored.
                    if ( (legNo != checkIndex) && (checkIndex == 0) && (!isAllLegEmpty) && (checkLegsPAX()) && (!isAddPassengerLegs) )
                    {
                        // isPressed tells a user tap apart from a programmatic setChecked. A tap
                        // is undone and explained with a dialog, while a programmatic change only
                        // records the row as unselected and shows the unchecked image.
                        if ( isChecked && checkBox.isPressed() )
                        {
                            checkBox.setChecked(false);
                            PFUtility.showDialogOk(getString(R.string.max_passenger_title), getString(R.string.passenger_count_exceed), getActivity());
                        }
                        else
                        {
                            legselection[checkIndex] = false;
                            checkBox.setBackgroundResource(R.drawable.checkmark_uncheck);
                        }
                    }
                    else if ( ((DataManager.getInstance().getOldPassenger() != null) && legNo == 0) || (checkIndex == 0) ||
                            ((!passengerMap.isEmpty()) && (passengerMap.get(checkIndex) <= Integer.parseInt(legsList.get(checkIndex - 1).getPAX()))) ||
                            (legNo == checkIndex) || (passengerMap.isEmpty()) || (isAddPassengerLegs) )
                    {
                        // Reached when the row is allowed: editing an existing passenger opened on
                        // All Legs, the row being All Legs itself, the leg's count in passengerMap
                        // not above its PAX, the opening row, an empty passengerMap, or a restore
                        // of stored legs. Example: map {2:3} with PAX "3" for leg 2 gives 3 <= 3,
                        // so ticking row 2 is accepted.
                        if ( isChecked )
                        {
                            legselection[checkIndex] = true;
                            // Keeps All Legs and the single legs mutually exclusive before the
                            // tick is shown.
                            handleCheckBoxes(checkIndex);
                            checkBox.setBackgroundResource(R.drawable.check_mark_green);
                        }
                        else
                        {
                            legselection[checkIndex] = false;
                            checkBox.setBackgroundResource(R.drawable.checkmark_uncheck);
                        }
                    }
                    else
                    {
                        // Otherwise the leg is over its limit and is refused the same way as All
                        // Legs in the first case.
                        if ( isChecked && checkBox.isPressed() )
                        {
                            checkBox.setChecked(false);
                            PFUtility.showDialogOk(getString(R.string.max_passenger_title), getString(R.string.passenger_count_exceed), getActivity());
                        }
                        else
                        {
                            legselection[checkIndex] = false;
                            checkBox.setBackgroundResource(R.drawable.checkmark_uncheck);
                        }
                    }

                }
            });

            if ( index == 0 )
            {
                allLegsTV.setText(getString(R.string.all_legs));
            }
            else
            {
                // Leg rows show the leg's departure and arrival airfield names joined by a hyphen.
                allLegsTV.setText(legsList.get(index - 1).getFromAirfieldName() + "-" + legsList.get(index - 1).getToAirfieldName());
            }

            // Adding at the index keeps child order equal to tag order, which every getChildAt
            // lookup in this class relies on.
            legsLayout.addView(legCellView, index);

        }

        // These conditions set up the correct background images for a single leg, 2 and more legs.
        int legLayoutCount = legsLayout.getChildCount();
        // A count of 1 only happens when there are no legs, leaving just the All Legs row; for
        // example, 4 rows get top, middle, middle and bottom images.
        if ( legLayoutCount == 1 )
        {
            // do nothing - default image is used
        }
        else if ( legLayoutCount == 2 )
        {
            //noinspection ConstantConditions
            legsLayout.getChildAt(0).setBackgroundResource(R.drawable.theme2_new_theme_table_top_row_image);
            legsLayout.getChildAt(1).setBackgroundResource(R.drawable.theme2_new_theme_table_bottom_row_image);
        }
        else if ( legLayoutCount >= 3 )
        {
            //noinspection ConstantConditions
            legsLayout.getChildAt(0).setBackgroundResource(R.drawable.theme2_new_theme_table_top_row_image);
            legsLayout.getChildAt(legLayoutCount - 1).setBackgroundResource(R.drawable.theme2_new_theme_table_bottom_row_image);
            for (int index = 1; index < (legLayoutCount - 1); index++)
            {
                //noinspection ConstantConditions
                legsLayout.getChildAt(index).setBackgroundResource(R.drawable.theme2_new_theme_table_middle_row_image);
            }
        }

        nameTV.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                gotoAddname();

            }
        });
        dobLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onDateOfBirthClick(v);
            }
        });

        passportExpiryLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onPassportExpiryClick(v);
            }
        });

        uploadButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDialogForPhoto();
            }
        });

        emailButtonLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                requestPassportsEmailAction();
            }
        });

        // show the flight schedule pop up when the passenger header is touched
        passengerPopLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true consumes every touch event on this header, so nothing beyond this
                // call handles it.
                displayFlightSchedulePopup(v);
                return true;
            }
        });

        passengerBox.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                displayFlightSchedulePopup(v);
                return true;
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Reset so that a plain Save never carries a confirmation given in an earlier
                // retry.
                confirmStatus = null;
                onSaveBtnclick();
            }
        });
    }

    /*
    * Checks whether any leg other than the selected one has already reached its PAX limit.
     */
    private boolean checkLegsPAX()
    {
        boolean flag = false;
        if ( legsList.size() > 0 )
        {
            for (int index = 0; index < legsList.size(); index++)
            {
                // Only applies when the screen opened on a single leg; row legNo maps to legsList
                // index legNo - 1, and that leg is skipped. Example: legNo 1, passengerMap {2:4},
                // PAX "3" for leg index 1 gives 4 - 1 = 3 >= 3, so the result is true. With legNo
                // 0 the result is always false.
                if ( (legNo != 0) && (index != (legNo - 1)) )
                {

                    if ((passengerMap.get(index+1)-1) >= (Integer.parseInt(legsList.get(index).getPAX())))
                    {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    private void gotoAddname()
    {
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new PFPassengerAddNameFragment();
        // The same arguments bundle is passed on, and the back stack entry lets Back return to
        // this form, whose onResume then reloads the form from DataManager.
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.detailLayoutContainer, fragment, "PassengersAddNameFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void displayFlightSchedulePopup(View v)
    {
        // The popup is anchored to passengerPopLayout whichever view was touched; locateView and
        // the two-argument overload come from the base class.
        displayFlightSchedulePopup(v, locateView(passengerPopLayout, 55));

    }

    private void handleCheckBoxes(int index)
    {
        // Each setChecked(false) here reruns that row's listener, which clears its legselection
        // slot.
        int childCount = legsLayout.getChildCount();
        CheckBox checkBox;
        if ( index == 0 ) // checking all legs checkbox so uncheck all leg view checkboxes
        {
            for (int pIndex = 1; pIndex < childCount; pIndex++)
            {
                View layout = legsLayout.getChildAt(pIndex);
                checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
                checkBox.setChecked(false);
            }
        }
        else // checking a leg checkbox so uncheck all legs GUI checkbox
        {
            View layout = legsLayout.getChildAt(0);
            checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
            checkBox.setChecked(false);
        }
    }

    public void onDateOfBirthClick(View v)
    {
        isDateOfBirth = true;
        showDatePicker();
    }

    public void onPassportExpiryClick(View v)
    {
        isDateOfBirth = false;
        showDatePicker();
    }

    @Override
    public void initializePopSubviews()
    {
        // popup is inherited from the base class; the grey passengers marker shows which section
        // is current.
        ImageView passengerSelected = (ImageView) popup.getContentView().findViewById(R.id.greypassengers);
        passengerSelected.setVisibility(View.VISIBLE);

        RelativeLayout flightScheduleLayout = (RelativeLayout) popup.getContentView().findViewById(R.id.flightScheduleLayout);
        flightScheduleLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                popup.dismiss();
                // Each entry other than passengers closes the popup first and then loads its
                // section with this fragment's arguments bundle.
                loadFlightScheduleFragment(bundle);
            }
        });

        RelativeLayout charterLayout = (RelativeLayout) popup.getContentView().findViewById(R.id.charterContractLayout);
        charterLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                popup.dismiss();
                loadCharterContractFragment(bundle);
            }
        });

        RelativeLayout passengerLayout = (RelativeLayout) popup.getContentView().findViewById(R.id.passengersLayout);
        passengerLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // This screen already belongs to the passengers section, so this entry only closes
                // the popup.
                popup.dismiss();

            }
        });

        RelativeLayout invoiceLayout = (RelativeLayout) popup.getContentView().findViewById(R.id.invoiceLayout);
        invoiceLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                popup.dismiss();
                loadFlightInvoiceFragment(bundle);
            }
        });

        RelativeLayout termsLayout = (RelativeLayout) popup.getContentView().findViewById(R.id.termsAndConditionsLayout);
        termsLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                popup.dismiss();
                loadTermsAndConditionsFragment(bundle);

            }
        });

    }

    private void showDatePicker()
    {
        final Calendar myCalendar = Calendar.getInstance();
        final AlertDialog dialog;

        View dialoglayout = inflater.inflate(R.layout.date_dialog, null);
        _datePicker = (DatePicker) dialoglayout.findViewById(R.id.DatePicker);
        // The picker opens on today; the null listener means the chosen date is only read when Set
        // is tapped.
        _datePicker.init(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH),
                null);
        try
        {
            _datePicker.setCalendarViewShown(false);
            // A birth date cannot be later than today and a passport expiry cannot be earlier than
            // today; the Set handler checks the same bounds again.
            if ( isDateOfBirth )
            {
                _datePicker.setMaxDate(myCalendar.getTimeInMillis());
            }
            else
            {
                int sdkInt = Build.VERSION.SDK_INT;

                // No minimum date is set on API 17; the Set handler's own check still rejects a
                // past expiry date.
                if ( sdkInt != Build.VERSION_CODES.JELLY_BEAN_MR1 )
                {
                    _datePicker.setMinDate(myCalendar.getTimeInMillis());
                }
            }
            // these methods may be missing on some devices
        }
        catch (NoSuchMethodError error)
        {
            // do nothing
        }
        catch (Exception e)
        {
            // do nothing
        }

        AlertDialog.Builder builder;
        int sdkInt = Build.VERSION.SDK_INT;
        // Before Honeycomb the default dialog theme is used, from Honeycomb on the Holo panel
        // theme.
        if ( sdkInt < Build.VERSION_CODES.HONEYCOMB )
        {
            builder = new AlertDialog.Builder(getActivity());
        }
        else
        {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Panel);
        }

        // The buttons get null listeners here and their real listeners in onShow, because
        // getButton only returns them once the dialog is shown; a listener on the button itself
        // also keeps the dialog open after an invalid date.
        builder.setView(dialoglayout).setPositiveButton(R.string.set, null).setNegativeButton(R.string.cancel, null);

        dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface newDialog)
            {

                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener()
                {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View view)
                    {

                        // Both calendars keep the current time of day with seconds zeroed, and
                        // calendarDate only has its year, month and day replaced. The comparison
                        // therefore turns on the picked day: a birth date after today is rejected,
                        // and so is an expiry before today.
                        Calendar calendarDate = Calendar.getInstance();
                        calendarDate.set(Calendar.SECOND, 0);
                        Calendar currentDate = Calendar.getInstance();
                        currentDate.set(Calendar.SECOND, 0);
                        calendarDate.set(_datePicker.getYear(), _datePicker.getMonth(), _datePicker.getDayOfMonth());
                        if ( isDateOfBirth )
                        {
                            if ( calendarDate.getTimeInMillis() <= currentDate.getTimeInMillis() )
                            {
                                // Only a valid date closes the dialog; an invalid one leaves it
                                // open behind the message.
                                setDate(dialog);
                            }
                            else
                            {
                                PFUtility.showDialogOk("", getResources().getString(R.string.invalid_date_message), getActivity());
                            }
                        }
                        else
                        {
                            if ( calendarDate.getTimeInMillis() >= currentDate.getTimeInMillis() )
                            {
                                setDate(dialog);
                            }
                            else
                            {
                                PFUtility.showDialogOk("", getResources().getString(R.string.invalid_date_message), getActivity());
                            }
                        }
                    }
                });

                Button buttonCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                buttonCancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    private void setDate(AlertDialog dialog)
    {
        // DatePicker months are zero-based, hence the + 1: picking 5 March 1990 gives "5-3-1990"
        // before it passes through the dd-MM-yyyy pattern.
        String dob = _datePicker.getDayOfMonth() + "-" + (_datePicker.getMonth() + 1) + "-" + _datePicker.getYear();
        dob = PFUtility.formatDateWithFormats(dob, "dd-MM-yyyy", "dd-MM-yyyy");
        if ( isDateOfBirth )
        {
            dateOfBirthTv.setText(dob);
        }
        else
        {
            passportExpiryTv.setText(dob);
        }

        // Closes the dialog, which stayed open because the Set button's own listener replaced the
        // default dismiss.
        dialog.cancel();
    }

    private File createImageFile()throws IOException
    {
        // The timestamp plus the unique suffix from createTempFile gives each capture a new .jpg
        // in the app's external Pictures directory, named passportPhoto, then yyyyMMdd_HHmmss,
        // then an underscore and a generated part.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "passportPhoto" + timeStamp + "_";

        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);

        return imageFile;
    }

    public void showDialogForPhoto()
    {
        // The list position decides the action: 0 is camera, 1 is gallery, and 2, Cancel, has no
        // branch and only closes the list.
        String[] dialogItems = new String[]{getString(R.string.take_from_camera), getString(R.string.select_from_gallery), getString(R.string.cancel)};
        _adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, dialogItems);

        _builder = new AlertDialog.Builder(getActivity());
        _builder.setAdapter(_adapter, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int item)
            {

                if ( item == 0 )
                {
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The camera is only started when some app can handle the capture intent;
                    // otherwise the tap does nothing.
                    if ( intentCamera.resolveActivity(getActivity().getPackageManager()) != null )
                    {

                        try
                        {
                            // The new file replaces the field so that onActivityResult can rebuild
                            // the same URI.
                            file = createImageFile();
                        }
                        catch (IOException e)
                        {
                            Toast.makeText(getActivity(), "Could not initiate camera. Please retry.", Toast.LENGTH_SHORT).show();
                            file = null;
                        }
                        if ( file != null )
                        {
                            // A FileProvider content URI with the authority from resources lets
                            // the camera app write into this file; because of EXTRA_OUTPUT the
                            // photo is read back from the file and not from the result intent.
                            Uri photoUri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), file);
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(intentCamera, CROP_FROM_CAMERA);
                        }
                    }
                }
                else if ( item == 1 )
                {
                    Intent intent = new Intent();

                    // Any image type is accepted, and a chooser lets the user pick the app that
                    // supplies it.
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);

                }
            }
        });
        _builder.create();
        _builder.show();

    }

    public void requestPassportsEmailAction()
    {
        // The subject takes departDate; the body takes the user name, booking reference, departure
        // date, two text resources and the device name, in the order the format string expects.
        String passport_email_subject = String.format(getString(R.string.request_passport_email_subject), departDate);
        String passport_email_body = String.format(getString(R.string.request_passport_email_body), userName, bookingReference, departDate,
                getString(R.string.download_the), getString(R.string.privatefly_app), PFUtility.getDeviceName());
        String email = getString(R.string.privatefly_fly_email);

        // Sent through the base-class helper with a single empty entry in the first address array
        // and the fixed address from resources.
        sendEmailWithCC(new String[]{""}, email, passport_email_subject, passport_email_body);
    }

    private void showPreviousFragment()
    {
        // Clearing the saved leg selection stops it from being restored the next time the form
        // opens.
        DataManager.getInstance().setLegselection(null);
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new PFPassengersFragment();
        // isEdit is written back into the shared bundle so the passengers list opens in the same
        // edit mode.
        bundle.putBoolean("passengerEdit", isEdit);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.detailLayoutContainer, fragment, "PassengersFragment");
        // This replace is not added to the back stack.
        fragmentTransaction.commit();

    }

    public void onSaveBtnclick()
    {
        // An empty string means every check passed; anything else is the message for the first
        // failing field.
        String errorMessage = allFieldsEntered();
        if ( errorMessage.length() == 0 )
        {
            // The bid type codes are copied into a plain array for the API call.
            ArrayList<String> bidType = setBidType();
            int bidTypeSize = bidType.size();
            String[] bidTypeArray = new String[bidTypeSize];
            for (int index = 0; index < bidTypeSize; index++)
            {
                bidTypeArray[index] = bidType.get(index);
            }

            PFAddEditPassengerRequestBean addEditPassengerRequest = new PFAddEditPassengerRequestBean();
            addEditPassengerRequest.setBookingId(bookingId);
            addEditPassengerRequest.setConfirmStatus(confirmStatus);
            addEditPassengerRequest.setPassengerName(nameTV.getText().toString());

            // An existing passenger's id is sent only when setDataFromView has set both ids to the
            // same value. setData clears editPassengerId, so a new-passenger draft can only reach
            // this through the booking id check below.
            if ( (editPassengerId != null) && (passengerId != null) )
            {
                if ( editPassengerId.trim().equals(passengerId.trim()) ) // checking if passengerId for user edit action and quick booking
                {
                    // are the same. If this is the case then use the Id in the request
                    addEditPassengerRequest.setPassengerId(passengerId);
                }
            }

            // When setData saw a stored passenger for this booking, addBookingId equals bookingId
            // and that passenger's id is sent as well.
            if ( (addBookingId != null) )
            {
                if ( addBookingId.trim().equals(bookingId.trim()) ) // checking if bookingId for user add action and quick booking
                {
                    // are the same. If this is the case then use the Id in the request
                    addEditPassengerRequest.setPassengerId(passengerId);
                }
            }

            addEditPassengerRequest.setReturnedBidId(returnBidId);
            // Dates are sent as shown on screen, day-month-year, unlike the yyyy-MM-dd form that
            // saveData stores.
            addEditPassengerRequest.setPassengerDateOfBirth(dateOfBirthTv.getText().toString());
            addEditPassengerRequest.setPassportType(nationalityText.getText().toString());
            addEditPassengerRequest.setPassportNumber(passportText.getText().toString());
            addEditPassengerRequest.setPassengerPassportExpiryDate(passportExpiryTv.getText().toString());
            addEditPassengerRequest.setPassengerEmail(emailText.getText().toString());

            new PFAddEditPassengerApi(this).addEdit(bidTypeArray, addEditPassengerRequest);

            // The progress dialog is dismissed by addEditPassengerSuccess or
            // addEditPassengerFailed.
            progressDialog = PFUtility.showProgressDialog(getActivity());

        }
        else
        {
            PFUtility.showDialogOk("", errorMessage, getActivity());
        }
    }

    /*
    * Save data to DataManager Class
     */
    private void saveData()
    {
        // previousOrientation becomes nonzero at the first pause, since Configuration uses 1 and 2
        // for portrait and landscape. That later tells setData and setDataFromView to restore the
        // saved selection instead of ticking the opening leg.
        previousOrientation = orientation;
        saveCheckboxState();

        PFPassengerDetails passengerDetails;
        if ( DataManager.getInstance().getOldPassenger() != null )
        {

            passengerDetails = DataManager.getInstance().getOldPassenger();

            // A new object is stored instead of editing the old one. The values the form does not
            // show (bid type, booking id, leg number, passenger id and returned bid id) are copied
            // over from the stored passenger.
            PFPassengerDetails oldPassengerDetail = new PFPassengerDetails();
            oldPassengerDetail.setPassengerName(nameTV.getText().toString());
            // Screen dates are turned back into yyyy-MM-dd, the form setDataFromView expects when
            // it reads them again.
            oldPassengerDetail
                    .setPassengerDateOfBirth(PFUtility.formatDateWithFormats(dateOfBirthTv.getText().toString(), "dd-MM-yyy", "yyyy-MM-dd"));
            oldPassengerDetail.setPassportType(nationalityText.getText().toString());
            oldPassengerDetail.setPassportNumber(passportText.getText().toString());
            oldPassengerDetail.setPassengerPassportExpiryDate(PFUtility.formatDateWithFormats(passportExpiryTv.getText().toString(),
                    "dd-MM-yyy", "yyyy-MM-dd"));
            oldPassengerDetail.setPassengerEmail(emailText.getText().toString());
            oldPassengerDetail.setBidType(passengerDetails.getBidType());
            oldPassengerDetail.setBookingId(passengerDetails.getBookingId());
            oldPassengerDetail.setLegNo(passengerDetails.getLegNo());
            oldPassengerDetail.setPassengerId(passengerDetails.getPassengerId());
            oldPassengerDetail.setReturnedBidId(passengerDetails.getReturnedBidId());

            DataManager.getInstance().setOldPassenger(oldPassengerDetail);

        }
        else
        {

            PFSearchResult newPassenger;
            // An existing draft is updated in place, so any of its values this form does not set,
            // such as ids and bid types, stay as they were.
            if ( DataManager.getInstance().getNewPassenger() != null )
            {
                newPassenger = DataManager.getInstance().getNewPassenger();
            }
            else
            {
                newPassenger = new PFSearchResult();
            }

            newPassenger.setPassengerName(nameTV.getText().toString());
            newPassenger
                    .setPassengerDateOfBirth(PFUtility.formatDateWithFormats(dateOfBirthTv.getText().toString(), "dd-MM-yyy", "yyyy-MM-dd"));
            newPassenger.setPassportType(nationalityText.getText().toString());
            newPassenger.setPassportNumber(passportText.getText().toString());
            newPassenger.setPassengerPassportExpiryDate(PFUtility.formatDateWithFormats(passportExpiryTv.getText().toString(), "dd-MM-yyy",
                    "yyyy-MM-dd"));
            newPassenger.setPassengerEmail(emailText.getText().toString());

            DataManager.getInstance().setNewPassenger(newPassenger);
        }
    }

    private String allFieldsEntered()
    {
        // Checks run in order and stop at the first failure, so only one message shows at a time;
        // the leg selection is checked right after the birth date.
        if ( (nameTV.getText() == null) || (nameTV.getText().length() == 0) )
        {
            return getString(R.string.enter_name);
        }
        else if ( (dateOfBirthTv.getText() == null) || (dateOfBirthTv.getText().length() == 0) )
        {
            return getString(R.string.enter_dob);
        }
        else if ( !checkLegSelection() )
        {
            return getString(R.string.select_leg);
        }
        else if ( (nationalityText.getText() == null) || (nationalityText.getText().length() == 0) )
        {
            return getString(R.string.enter_nationality);
        }
        else if ( (passportText.getText() == null) || (passportText.getText().length() == 0) )
        {
            return getString(R.string.enter_passport_number);
        }
        else if ( (passportExpiryTv.getText() == null) || (passportExpiryTv.getText().length() == 0) )
        {
            return getString(R.string.enter_passport_expiry_date);
        }
        else if ( (emailText.getText() == null) || (emailText.getText().length() == 0) )
        {
            return getString(R.string.enter_email);
        }
        else if ( !emailText.getText().toString().matches("[a-zA-Z0-9._-]+" + "@" + "[A-Za-z0-9.-]+" + "\\." + "+[A-Za-z]+") )
        {
            // The pattern needs at least one character before "@" and letters after the last dot.
            return getString(R.string.passenger_enter_valid_email);
        }
        else
        {
            return "";
        }

    }

    private boolean checkLegSelection()
    {
        // Any true slot counts, All Legs included; with none ticked the save is refused with the
        // select-leg message.
        for (boolean legSelected : legselection)
        {
            if ( legSelected )
            {
                return true;
            }
        }
        return false;
    }

    private ArrayList<String> setBidType()
    {
        // All Legs is code 1, and leg row i of n legs is code n - i + 2, since legselection.length
        // is n + 1. With 3 legs, rows 1, 2 and 3 give codes 4, 3 and 2.
        ArrayList<String> bidType = new ArrayList<>();
        int legLength = legselection.length;
        int index = 0;

        for (int newIndex = 0; newIndex < legLength; newIndex++)
        {
            if ( legselection[newIndex] )
            {
                if ( newIndex == 0 )
                {
                    bidType.add("1");
                }
                else
                {
                    index++;
                    bidType.add(String.valueOf((legLength - newIndex) + 1));
                }
            }
        }

        // if all selected are checked in leg checkbox so it means all legs is checked.
        if ( index == legSize )
        {
            // Ticking every single leg collapses to the All Legs code, so rows 1 to 3 of 3 legs
            // give 1 instead of 4, 3 and 2. With no legs legSize is 0, so this always applies and
            // the result is always code 1.
            bidType.clear();
            bidType.add("1");
        }

        return bidType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed capture or pick sends nothing.
        if ( resultCode == Activity.RESULT_OK )
        {
            if ( requestCode == CROP_FROM_CAMERA )
            {

                Uri uri;
                // The photo is taken from the file field set before the camera launch, not from
                // data.
                uri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), file);
                sendPassportImage(uri);
            }
            else if ( requestCode == PICK_FROM_FILE )
            {
                // The gallery result carries the picked image's URI in data.
                Uri mImageCaptureUri = data.getData();
                sendPassportImage(mImageCaptureUri);
            }
        }

    }

    private void sendPassportImage(Uri imageUri)
    {
        String email = getString(R.string.privatefly_fly_email);

        // The subject carries the booking reference and the body the device name; the image URI is
        // handed to the base-class mail helper.
        String subject = String.format(getString(R.string.photo_email_subject), bookingReference);
        String body = String.format(getString(R.string.photo_email_body), PFUtility.getDeviceName());

        sendEmailWithImage(email, subject, body, imageUri);
    }

    /**
     * Both progress hooks are left empty because this fragment shows its own dialog in
     * onSaveBtnclick and dismisses it in the two result callbacks.
     */
    @Override
    public void showProgressDialog(@SuppressWarnings("unused") String progressMessage)
    {
        //Do nothing
    }

    @Override
    public void dismissProgressDialog()
    {
        //Do nothing
    }

    @Override
    public void addEditPassengerSuccess(@SuppressWarnings("unused") PFBaseResponseModel response)
    {
        PFUtility.dismissProgressDialog(progressDialog);

        //Remove the passenger data on this booking Id
        DataManager.getInstance().removePassengerDetailsForBookingId(bookingId);
        // Going back to the passengers list also clears the saved leg selection.
        showPreviousFragment();
    }

    @Override
    public void addEditPassengerFailed(String error)
    {
        PFUtility.dismissProgressDialog(progressDialog);
        // The server's message is matched against a fixed text from resources; only that case
        // offers a confirmed resubmit.
        if ( error.contains(getString(R.string.passenger_exist_confirm)) )
        {
            showRetrydialog(getString(R.string.passenger_exist_confirm));
        }
        else
        {
            PFUtility.showDialogOk("", error, getActivity());
        }
    }

    private void showRetrydialog(String message)
    {

        android.app.AlertDialog.Builder dialogBuilder;
        int sdkInt = Build.VERSION.SDK_INT;
        // Before Ice Cream Sandwich the default theme is used, after that the dark device default
        // theme.
        if ( sdkInt < Build.VERSION_CODES.ICE_CREAM_SANDWICH )
        {
            dialogBuilder = new android.app.AlertDialog.Builder(context);
        }
        else
        {
            dialogBuilder = new android.app.AlertDialog.Builder(context, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        }

        // The dialog cannot be cancelled, so the user must answer: Yes resubmits the same form
        // with confirmStatus "yes", and No leaves the form unchanged.
        android.app.AlertDialog dialog = dialogBuilder.setTitle("").setMessage(message).setCancelable(false)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialogInterface, @SuppressWarnings("unused") int i)
                    {
                        confirmStatus = "yes";
                        onSaveBtnclick();
                    }
                }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialogInterface, @SuppressWarnings("unused") int i)
                    {
                        //Do Nothing
                    }
                }).create();

        dialog.show();
    }

    private void setData(PFSearchResult passengerObj)
    {
        editPassengerId = null; //clearing ID from last selection
        // The name is always copied. The other fields only overwrite the form when the stored
        // value is not null, and dates are turned from yyyy-MM-dd into dd-MM-yyyy for display.
        nameTV.setText(passengerObj.getPassengerName());

        if ( passengerObj.getPassengerDateOfBirth() != null )
        {
            dateOfBirthTv.setText(PFUtility
                    .formatDateWithFormats(passengerObj.getPassengerDateOfBirth(), "yyyy-MM-dd", "dd-MM-yyyy"));
        }
        if ( passengerObj.getPassportType() != null )
        {
            nationalityText.setText(passengerObj.getPassportType());
        }
        if ( passengerObj.getPassportNumber() != null )
        {
            passportText.setText(passengerObj.getPassportNumber());
        }
        if ( passengerObj.getPassengerPassportExpiryDate() != null )
        {
            passportExpiryTv.setText(PFUtility.formatDateWithFormats(passengerObj.getPassengerPassportExpiryDate(), "yyyy-MM-dd",
                    "dd-MM-yyyy"));
        }
        if ( passengerObj.getPassengerEmail() != null )
        {
            emailText.setText(passengerObj.getPassengerEmail());
        }

        // Stored ids and legs are only used when the draft has bid types and belongs to this
        // booking; otherwise only the opening leg is ticked.
        if ( (passengerObj.getBidTypeString() != null) && (bookingId.trim().equals(passengerObj.getBookingId())) )
        {
            if ( passengerObj.getPassengerId() != null )
            {
                passengerId = passengerObj.getPassengerId(); //showing saved/ pre populated Name on AddEdit
            }
            if ( passengerObj.getBookingId() != null )
            {
                addBookingId = passengerObj.getBookingId(); //showing saved/ pre populated Name on Add Passenger
            }

            // The codes are split on commas after trimming the whole string, so each one must be
            // plain digits without spaces, or Integer.parseInt throws.
            String bidTypeArray[] = passengerObj.getBidTypeString().trim().split(",");

            // Unless the passenger was just picked, the leg the screen opened for is ticked
            // instead of the stored codes.
            if ( !isAddPassengerLegs )
            {
                legNo = getArguments().getInt("legno");
                //noinspection ConstantConditions
                View layout = legsLayout.getChildAt(legNo);
                CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
                checkBox.setChecked(true);
            }
            else
            {
                if ( bidTypeArray.length > 0 )
                {
                    clearAllCheckbox();
                }

                if ( bidTypeArray.length == 1 && Integer.parseInt(bidTypeArray[0]) == 1 )
                {
                    checkLegsCell(0);
                }
                else
                {
                    for (int index = 0; index < bidTypeArray.length; index++)
                    {
                        // This inverts setBidType: code c maps to row legSize - c + 2, so with 3
                        // legs the codes 4, 3 and 2 tick rows 1, 2 and 3.
                        checkLegsCell((legSize - Integer.parseInt(bidTypeArray[index])) + 2);
                    }
                }
            }
        }
        else
        {
            //noinspection ConstantConditions
            View layout = legsLayout.getChildAt(legNo);
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
            checkBox.setChecked(true);
        }
        // After a pause the saved selection replaces what was ticked. The boxes are cleared first
        // and the saved ones are ticked again.
        if ( !isAddPassengerLegs && previousOrientation != 0 )
        {
            loadPreviousCheckboxState();
        }
        // The flag is one-shot, so the relaxed leg rules in the listener apply only to this
        // restore.
        isAddPassengerLegs = false;
    }

    /**
     * Ticks through setChecked, so the row listener and its limit rules decide whether the tick is
     * recorded in legselection.
     */
    private void checkLegsCell(int index)
    {
        //noinspection ConstantConditions
        View layout = legsLayout.getChildAt(index);
        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
        checkBox.setChecked(true);
    }

    private void clearAllCheckbox()
    {
        // Each uncheck reruns the row listener, which clears that row's legselection slot.
        int childCount = legsLayout.getChildCount();
        for (int index = 0; index < childCount; index++)
        {
            View layout = legsLayout.getChildAt(index);
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
            checkBox.setChecked(false);
        }
    }

    private void setDataFromView(PFPassengerDetails passengerData)
    {

        nameTV.setText(passengerData.getPassengerName());
        // Dates are read as yyyy-MM-dd, the form saveData writes them back in.
        dateOfBirthTv.setText(PFUtility.formatDateWithFormats(passengerData.getPassengerDateOfBirth(), "yyyy-MM-dd", "dd-MM-yyy"));
        nationalityText.setText(passengerData.getPassportType());
        passportText.setText(passengerData.getPassportNumber());
        passportExpiryTv.setText(PFUtility.formatDateWithFormats(passengerData.getPassengerPassportExpiryDate(), "yyyy-MM-dd", "dd-MM-yyy"));
        emailText.setText(passengerData.getPassengerEmail());

        passengerId = passengerData.getPassengerId();
        // Setting both ids to the same value marks this as an edit, so onSaveBtnclick sends
        // passengerId.
        editPassengerId = passengerId;
        legNo = getArguments().getInt("legno");

        // Bid type 1 means the passenger is on all legs, so the All Legs row is used instead of
        // the opening leg; the value must be numeric, or parseInt throws.
        if ( Integer.parseInt(passengerData.getBidType()) == 1 )
        {
            legNo = 0;
        }

        // On the first display only one row is ticked; after a pause the saved selection is
        // restored instead.
        if ( previousOrientation == 0 )
        {
            //noinspection ConstantConditions
            View layout = legsLayout.getChildAt(legNo);
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
            checkBox.setChecked(true);
        }
        else
        {
            loadPreviousCheckboxState();
        }
    }

    private void saveCheckboxState()
    {
        // A clone is stored so that later ticks on this screen cannot change the saved copy.
        DataManager.getInstance().setLegselection(legselection.clone());
    }

    private void loadPreviousCheckboxState()
    {
        //Restore the saved leg selection, e.g. after the device is rotated.
        if ( DataManager.getInstance().getLegselection() != null )
        {
            // The field still points at the old array while the boxes are cleared, so the clearing
            // listeners write into that array and not into the saved one.
            clearAllCheckbox();
            legselection = DataManager.getInstance().getLegselection();
            int legselectionLenght = legselection.length;

            for (int index = 0; index < legselectionLenght; index++)
            {
                if ( legselection[index] )
                {
                    // The saved array needs no more slots than there are rows. Each tick goes
                    // through the listener, so the leg limits can still refuse it.
                    View layout = legsLayout.getChildAt(index);
                    CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
                    checkBox.setChecked(true);
                }
            }
        }
    }
}
