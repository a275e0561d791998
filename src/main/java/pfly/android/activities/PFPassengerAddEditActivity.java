/*
 * Lets the user add a passenger to a booking or edit one, choose which flight legs that passenger
 * flies, and save the result through PFAddEditPassengerApi. onCreate restores any pending photo
 * path, binds the views, reads the launch extras and the cached flight schedule, then builds one
 * checkbox row for all legs plus one row per leg. It pre-selects rows from the passenger being
 * edited or from the leg number passed in. Saving validates the fields, turns the ticked rows into
 * bid-type codes, sends the request and waits for addEditPassengerSuccess or
 * addEditPassengerFailed; a failure reporting an existing passenger can be confirmed and resent. A
 * separate path captures or picks a passport photo and hands it to the base activity's
 * sendEmailWithImage.
 */
package pfly.android.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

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
import pfly.android.api.models.bookedflights.PFBaseResponseModel;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFLegDetails;
import pfly.android.api.models.bookedflights.PFPassengerDetails;
import pfly.android.api.models.bookedflights.PFSearchResult;
import pfly.android.api.requestbeans.PFAddEditPassengerRequestBean;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFUtility;

//Add passenger,editing passenger activity
public class PFPassengerAddEditActivity extends PFBaseActivity implements PFAddEditPassengerApiListener {

    /**
     * Request code for the name-picker screen; onActivityResult reads that screen's "passenger"
     * extra as a PFSearchResult.
     */
    public static int PASSENGER_NAME_INTENT = 120;
	/**
	 * Read from the returnedBidId extra, set on every save request and forwarded to the passengers
	 * screen on success.
	 */
	private String returnBidId;
 	private TextView nameTV,dateOfBirthTv,passportExpiryTv;
    private EditText nationalityText, passportText, emailText;
    private String bookingId;
 	private ImageButton emailButton;
    private TextView fromAirportTv;
    private TextView toAirportTv;
    /**
     * passengerId is the id of the passenger shown in the form; addBookingId is set only when a
     * passenger picked on the name screen belongs to this booking, and onSaveclick checks it
     * before sending that id.
     */
    private String passengerId,addBookingId;
    private String fromAirport;
    private String toAirport;
    /**
     * Takes focus in onResume so that no text field holds it.
     */
    private View dummyFocusLayout;
    /**
     * Decides which field the shared date picker fills and which bound it gets: a maximum of today
     * for birth dates, a minimum of today for expiry.
     */
    private boolean isDateOfBirth;
	/**
	 * Launch extras, or the saved state when the intent carries none; setupViews and the checkbox
	 * listener read it after getExtras has set it.
	 */
	private Bundle bundle;
    private ProgressDialog progressDialog;
    private DatePicker _datePicker;

    private ArrayAdapter<String> adapter;
    private AlertDialog.Builder builder;

    private String _path = Environment.getExternalStorageDirectory() + "passportPhoto";
    /**
     * Target of the camera capture: replaced by createImageFile, restored from saved state in
     * onCreate and read again in onActivityResult to build the photo URI.
     */
    private File file = new File(_path);
    private String _picturePath;
    private Uri outputFileUri = Uri.fromFile(file);

    /**
     * Request codes for the camera capture and the gallery pick, told apart in onActivityResult.
     */
    public int CROP_FROM_CAMERA = 2, PICK_FROM_FILE = 3;
    private String bookingReference;
    private String userName;
    private String departDate;
    private PFFlightScheduleStatusList flightSchedule;
    /**
     * Passenger count per leg, keyed by the leg's 1-based row index; compared with each leg's PAX
     * to refuse selections that would exceed capacity.
     */
    private HashMap<Integer, Integer> passengerMap;
    private int legSize;
    /**
     * Null for a normal save; "yes" once the user confirms an existing passenger in
     * showRetrydialog.
     */
    private String confirmStatus = null;
    /**
     * From the AllLegEmpty extra; while true, the all-legs row skips its capacity check.
     */
    private boolean isAllLegEmpty = true;
    private boolean isEdit = false ;
    private LinearLayout legsLayout ;
    private List<PFLegDetails> legsList ;
    /**
     * Row index the screen was opened for (0 means all legs); that row is exempt from the capacity
     * checks in the checkbox listener.
     */
    private int legNo;
    /**
     * Id of the passenger opened for editing; setData clears it when another passenger is picked,
     * so that onSaveclick no longer sends it as an edit.
     */
    private String editPassengerId ;
    /**
     * One flag per checkbox row: index 0 is all legs and index i is legsList entry i-1; setBidType
     * and checkLegSelection read it.
     */
    private boolean [] legselection ;
    /**
     * True only while setData ticks rows for a picked passenger, so the listener skips the
     * capacity checks for those programmatic changes.
     */
    private boolean isAddPassengerLegs = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.passengers_add_edit);
        // The photo path is restored before anything else, so that a camera result delivered to a
        // recreated activity still finds its file.
        if (savedInstanceState != null && savedInstanceState.getString("passportPhotoPath") != null) {
            file = new File(savedInstanceState.getString("passportPhotoPath"));
        }
        // Order matters: getExtras writes airport names into views bound here, and setupViews
        // needs the bundle, flightSchedule and passengerMap that getExtras loads.
        initViews();
		getExtras(savedInstanceState);
        setupViews();
     }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture path across recreation; onCreate reads it back under the same key.
        if (file != null) {
            outState.putString("passportPhotoPath", file.getAbsolutePath());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves focus from the nationality field onto the dummy view each time the screen resumes.
        if(nationalityText != null) {
            nationalityText.clearFocus();
            dummyFocusLayout.requestFocus();
        }
    }

    private void initViews() {
        fromAirportTv = (TextView) findViewById(R.id.fromAirportTV);
        toAirportTv = (TextView) findViewById(R.id.toAirportTV);
        legsLayout = (LinearLayout)findViewById(R.id.legsLayout);
        dummyFocusLayout = findViewById(R.id.dummyFocusLayout);
        dateOfBirthTv = (TextView) findViewById(R.id.dateTV);
        passportExpiryTv = (TextView) findViewById(R.id.passportExpiryText);
        nameTV = (TextView)findViewById(R.id.nameTV);
        nationalityText = (EditText)findViewById(R.id.nationalityText);
        passportText= (EditText)findViewById(R.id.passportText);
        emailText= (EditText)findViewById(R.id.emailText);
        emailButton= (ImageButton)findViewById(R.id.btn_email);
        emailButton.setVisibility(View.GONE);
    }

    private void setupViews() {
        // Legs come from the first schedule entry only; row 0 is reserved for "all legs", so there
        // are legSize + 1 rows and flags.
        legsList =  flightSchedule.getFlightSchedule().get(0).getBookingDetailsList() ;
        legSize = legsList.size();
        legselection = new boolean[legSize+1];
        for (int i = 0; i <= legSize ; i++) {
            View cell = getLayoutInflater().inflate(R.layout.add_passenger_leg_cell, null);
            final TextView allLegsTv = (TextView) cell.findViewById(R.id.allLegsTV);
            CheckBox checkBox = (CheckBox)cell.findViewById(R.id.checkBox);
            // The tag carries the row index, which the shared listener uses to find the flag and
            // the leg.
            checkBox.setTag(i);
            checkBox.setOnCheckedChangeListener
                (
                new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean arg1)
                    {
                        Integer temp = (Integer)arg0.getTag();
                        // Refuses ticking "all legs" when another leg, not the one the screen
                        // opened on, is already at capacity (see checkLegsPAX). The
                        // setChecked(false) call re-enters this listener with arg1 false, which
                        // clears the flag through the else branch.
                        if((legNo != temp) && temp == 0 && !isAllLegEmpty && checkLegsPAX() && !isAddPassengerLegs){
                            if(arg1){
                                arg0.setChecked(false);
                                PFUtility.showDialogOk(getString(R.string.max_passenger_title), getString(R.string.passenger_count_exceed), PFPassengerAddEditActivity.this);
                            }else{
                                legselection[temp] =false;
                                arg0.setBackgroundResource((R.drawable.checkmark_uncheck));
                            }
                        }else if((!bundle.containsKey("passenger") || legNo != 0)  && (temp!=0) && (passengerMap.isEmpty() || (passengerMap.get(temp) > Integer.parseInt(legsList.get(temp-1).getPAX()))) && !(legNo == temp) && !passengerMap.isEmpty() && !isAddPassengerLegs  ) {
                            if(arg1){
                                arg0.setChecked(false);
                                PFUtility.showDialogOk(getString(R.string.max_passenger_title), getString(R.string.passenger_count_exceed), PFPassengerAddEditActivity.this);
                            }else{
                                legselection[temp] =false;
                                arg0.setBackgroundResource((R.drawable.checkmark_uncheck));
                            }
                        }else {
                            if (arg1) {

                                // An accepted tick sets the flag, then handleCheckBoxes unticks
                                // the rows that conflict; each of those unticks comes back through
                                // this listener and clears its own flag.
                                legselection[temp] = true;
                                handleCheckBoxes(temp);
                                arg0.setBackgroundResource(R.drawable.check_mark_green);
                            } else {
                                legselection[temp] = false;
                                arg0.setBackgroundResource((R.drawable.checkmark_uncheck));
                            }
                        }
                    }
                }

            );

            // Row 0 is labelled as all legs; row i shows the from-to airfield names of leg i-1.
            if(i == 0){
                allLegsTv.setText(getString(R.string.all_legs));
            }else {
                allLegsTv.setText(legsList.get(i-1).getFromAirfieldName() + "-" + legsList.get(i-1).getToAirfieldName());
            }
            legsLayout.addView(cell,i);
        }

        int childCount  = legsLayout.getChildCount();
        // Picks top, middle and bottom row backgrounds: two rows get top and bottom, three or more
        // also fill the middle; a single row keeps its default.
        if(childCount == 2){
            legsLayout.getChildAt(0).setBackgroundResource(R.drawable.theme2_new_theme_table_top_row_image);
            legsLayout.getChildAt(1).setBackgroundResource(R.drawable.theme2_new_theme_table_bottom_row_image);
        }else if(childCount >= 3){
            legsLayout.getChildAt(0).setBackgroundResource(R.drawable.theme2_new_theme_table_top_row_image);
            legsLayout.getChildAt(childCount-1).setBackgroundResource(R.drawable.theme2_new_theme_table_bottom_row_image);
            for (int i = 1 ; i<childCount-1  ; i++){
                legsLayout.getChildAt(i).setBackgroundResource(R.drawable.theme2_new_theme_table_middle_row_image);
            }
        }
		// Editing: the form is filled from the passed passenger and setDataFromView ticks its row.
		// Adding: the row for the passed leg number is ticked, which runs the listener and records
		// the selection.
		if (bundle.containsKey("passenger")) {
            legNo = bundle.getInt("legno");
            final PFPassengerDetails details = (PFPassengerDetails) bundle.getSerializable("passenger");
            editPassengerId = details.getPassengerId();
            setDataFromView(details);
		} else {
			legNo = bundle.getInt("legno");
			View childAt = legsLayout.getChildAt(legNo);
			CheckBox checkBox = (CheckBox)childAt.findViewById(R.id.checkBox);
			checkBox.setChecked(true);
		}
	}

    /**
     * True when any leg other than the opening one already holds at least its PAX excluding one
     * passenger. Example: opened on leg 1, leg 2 has count 5 and PAX "4", so 5 - 1 >= 4 gives
     * true. Always false when opened on all legs (legNo 0) or when there are no legs.
     */
    private boolean checkLegsPAX() {
        int i=0;
        boolean isCheck = false;
        if(legsList.size() > 0) {
            for(i = 0;i < legsList.size(); i++) {
                if(legNo != 0) {
                    if (i != legNo - 1) {
                        if (passengerMap.get(i + 1) - 1 >= Integer.parseInt(legsList.get(i).getPAX())) {
                            isCheck = true;
                        }
                    }
                }
            }
            return isCheck;
        }else{
            return isCheck;
        }
    }

    /**
     * Keeps "all legs" and individual legs mutually exclusive: ticking row 0 unticks every leg
     * row, and ticking any leg row unticks row 0.
     */
    private void handleCheckBoxes(int ti) {
        int childCount = legsLayout.getChildCount();
        if(ti == 0 ){
            for (int i =1; i< childCount; i++){
                CheckBox childAt = (CheckBox) legsLayout.getChildAt(i).findViewById(R.id.checkBox);
                childAt.setChecked(false);
            }
        }else {
            CheckBox childAt = (CheckBox) legsLayout.getChildAt(0).findViewById(R.id.checkBox);
            childAt.setChecked(false);
        }

    }

    private void getExtras(Bundle outState){
 		// Intent extras win; the saved-state bundle is used only when the intent has no extras.
 		if(getIntent().getExtras() != null) {
			bundle = getIntent().getExtras();
		} else {
			bundle = outState;
		}

		bookingId = bundle.getString("bookingId");
        returnBidId = bundle.getString("returnedBidId");
		fromAirport = bundle.getString("FromAirport");
		toAirport = bundle.getString("ToAirport");
        // The schedule must already be cached in DataManager for this booking id; reference, user
        // name and departure date are all taken from its first leg.
        flightSchedule = DataManager.getInstance().getFlightScheduleForBookingId(bookingId);
        bookingReference = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0).getPfRefNo();
        PFLegDetails pfLegDetails = flightSchedule.getFlightSchedule().get(0).getBookingDetailsList().get(0);
        userName = pfLegDetails.getUserName();
        // The leg date is parsed as dd-MM-yyyy and reformatted by PFUtility for the passport email
        // subject and body.
        Date date = PFUtility.getDateFromString(pfLegDetails.getDepDate(), "dd-MM-yyyy");
        departDate = PFUtility.getDateString(date, true);
        if(bundle.containsKey("passengerEdit")) {
            isEdit = bundle.getBoolean("passengerEdit", false);
        }
		fromAirportTv.setText(fromAirport);
		toAirportTv.setText(toAirport);
        // Per-leg passenger counts supplied by the caller; the capacity checks read this map.
        passengerMap = (HashMap<Integer, Integer>) bundle.getSerializable("passengerMap");
        isAllLegEmpty = bundle.getBoolean("AllLegEmpty");
 	}

 	public void passengerNameOnClick(View v) {
        startActivityForResult(new Intent(PFPassengerAddEditActivity.this, PFPassengerAddNameActivity.class), PFPassengerAddEditActivity.PASSENGER_NAME_INTENT);

    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "passportPhoto" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds its own characters between the timestamped prefix and ".jpg", so
        // each capture gets a new file in the app's external pictures directory.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        image.getAbsolutePath();
        return image;
    }

    public void showDialogForPhoto() {
        String[] strDialog = {this.getString(R.string.take_from_camera), this.getString(R.string.select_from_gallery), this.getString(R.string.cancel)};
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, strDialog);

        builder = new AlertDialog.Builder(this);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Item 0 is the camera and item 1 the gallery; the cancel item has no branch and
                // only closes the list.
                if (which == 0) {
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (intentCamera.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        try {
                            file = createImageFile();
                        } catch (IOException ex) {
                            // The error leaves file null, so the capture is skipped and only the
                            // toast is shown.
                            file = null;
                            Toast.makeText(PFPassengerAddEditActivity.this, "Could not initiate camera. Please retry.", Toast.LENGTH_SHORT).show();
                        }
                        if (file != null) {
                            // The camera app writes into the file through a FileProvider content
                            // URI under the app's configured authority.
                            intentCamera.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PFPassengerAddEditActivity.this,
                                    getString(R.string.file_provider_authority), file));
                            startActivityForResult(intentCamera, CROP_FROM_CAMERA);
                        }
                    }
               }
                else if (which == 1)
                {
                    // Gallery pick returns a content URI in the result data, which is emailed as
                    // it is.
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
                }
            }
        });
        builder.create();
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Camera results carry no data, so the URI is rebuilt from the saved file.
            if (requestCode == CROP_FROM_CAMERA) {
                Uri fileUri = FileProvider.getUriForFile(PFPassengerAddEditActivity.this,
                        getString(R.string.file_provider_authority), file);
                sendPassportImage(fileUri);
            } else if (requestCode == PICK_FROM_FILE) {
                Uri fileUri = data.getData();
                sendPassportImage(fileUri);
            } else if (requestCode == PASSENGER_NAME_INTENT) {
                // A null passenger extra shows the failure toast; the form is left unchanged.
                PFSearchResult result = (PFSearchResult) data.getSerializableExtra("passenger");
 
                if (result != null) {
                    setData(result);
                } else
                    Toast.makeText(PFPassengerAddEditActivity.this, getResources().getString(R.string.failed_to_retrieve_suggestions), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setData(PFSearchResult result) {
        // A result without a passenger id only supplies a name. One with an id fills every
        // non-null field and drops editPassengerId, so the save is no longer treated as an edit of
        // the opened passenger.
        if (result.getPassengerId() ==null) {
            nameTV.setText(result.getPassengerName());
        } else {
            editPassengerId = null;
            nameTV.setText(result.getPassengerName());
            if (null != result.getPassengerDateOfBirth()) {
                // Stored dates come as yyyy-MM-dd and are converted for display.
                dateOfBirthTv.setText(PFUtility.formatDateWithFormats(result.getPassengerDateOfBirth(), "yyyy-MM-dd", "dd-MM-yyy"));
            }
            if (null != result.getPassportType()) {
                nationalityText.setText(result.getPassportType());
            }
            if (null != result.getPassportNumber()) {
                passportText.setText(result.getPassportNumber());
            }
            if (null != result.getPassengerPassportExpiryDate()) {
                passportExpiryTv.setText(PFUtility.formatDateWithFormats(result.getPassengerPassportExpiryDate(), "yyyy-MM-dd", "dd-MM-yyy"));
            }
            if (null != result.getPassengerEmail()) {
                emailText.setText(result.getPassengerEmail());
            }

            // Leg selection and ids are copied only when the picked passenger has bid types and
            // belongs to this same booking.
            if (result.getBidTypeString() != null && bookingId.trim().equals(result.getBookingId())) {

                if (result.getPassengerId() != null) {
                    passengerId = result.getPassengerId();
                }
                if (result.getBookingId() != null) {
                    addBookingId = result.getBookingId();
                }
                int intValue;
                String bT = result.getBidTypeString();
                String[] stringValues = bT.trim().split(",");

                // Set around the programmatic ticks so the listener accepts them without capacity
                // checks, then reset.
                isAddPassengerLegs = true;
                if (stringValues.length > 0) {
                    clearAllCheckbox();
                }
                // A lone code 1 means all legs (row 0); other codes reverse setBidType. Example
                // with 3 legs: code 4 gives 3 - 4 + 2 = row 1 and code 2 gives row 3.
                if (stringValues.length == 1 && Integer.parseInt(stringValues[0]) == 1) {
                    checkLegsCell(0);
                } else {
                    for (int i = 0; i < stringValues.length; i++) {
                        intValue = legSize - Integer.parseInt(stringValues[i]) + 2;
                        checkLegsCell(intValue);
                    }
                }
                isAddPassengerLegs = false;
            }
        }
    }

    private void checkLegsCell(int pos) {
        CheckBox childAt1 = (CheckBox) legsLayout.getChildAt(pos).findViewById(R.id.checkBox);
        childAt1.setChecked(true);
    }

    private void clearAllCheckbox(){
        int childCount  = legsLayout.getChildCount();
        for (int i = 0 ; i< childCount ; i++){
            CheckBox childAt = (CheckBox) legsLayout.getChildAt(i).findViewById(R.id.checkBox);
            childAt.setChecked(false);
        }
    }

    private void setDataFromView(PFPassengerDetails details){


        nameTV.setText(details.getPassengerName());
        dateOfBirthTv.setText(PFUtility.formatDateWithFormats(details.getPassengerDateOfBirth(), "yyyy-MM-dd", "dd-MM-yyy"));
        nationalityText.setText(details.getPassportType());
        passportText.setText(details.getPassportNumber());
        passportExpiryTv.setText(PFUtility.formatDateWithFormats(details.getPassengerPassportExpiryDate(), "yyyy-MM-dd", "dd-MM-yyy"));
        emailText.setText(details.getPassengerEmail());
        passengerId = details.getPassengerId();
        // Bid type 1 means all legs, so row 0 is ticked whatever leg number was passed.
        if(Integer.parseInt(details.getBidType()) == 1){
            legNo = 0;
        }
		// Ticking runs the listener, which records the flag in legselection.
		CheckBox childAt = (CheckBox) legsLayout.getChildAt(legNo).findViewById(R.id.checkBox);
	    childAt.setChecked(true);
	}

    public void onDateOfBirthClick(View v) {
        isDateOfBirth=true;
        showDatePicker();
    }

    public void onPassportExpiryClick(View v) {
        isDateOfBirth=false;
        showDatePicker();
    }

	public void onSaveBtnclick(View v) {
        // Each button press starts unconfirmed; only the retry dialog resubmits with "yes".
        confirmStatus = null;
		onSaveclick();
 	}

    /**
     * Returns an empty string when the form is complete, otherwise the message for the first
     * failing check, in the order name, birth date, leg, nationality, passport number, expiry,
     * email, then email format.
     */
    private String allFieldsEntered(){
        String errMsg ="";
       if(nameTV.getText() == null || nameTV.getText().length() == 0) {
            errMsg = getResources().getString(R.string.enter_name);
        }else if(dateOfBirthTv.getText() == null || dateOfBirthTv.getText().length() == 0) {
            errMsg = getString(R.string.enter_dob);
        }else if (!checkLegSelection()) {
            errMsg = getString(R.string.select_leg);
        }else if(nationalityText.getText() == null || nationalityText.getText().length() == 0) {
            errMsg = getString(R.string.enter_nationality);
        }else if(passportText.getText() == null || passportText.getText().length() == 0) {
            return getString(R.string.enter_passport_number);
        }else if(passportExpiryTv.getText() == null || passportExpiryTv.getText().length() == 0) {
            return getString(R.string.enter_passport_expiry_date);
        }else if(emailText.getText() == null || emailText.getText().length() == 0) {
            return getString(R.string.enter_email);
        }else {
            String regexStr = "[a-zA-Z0-9._-]+@[A-Za-z0-9.-]+\\.+[A-Za-z]+";
            if (!emailText.getText().toString().matches(regexStr)) {
                return getString(R.string.passenger_enter_valid_email);
            }
        }
        return errMsg;
    }

    private boolean checkLegSelection() {
        for(boolean value : legselection) {
            if(value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts ticked rows into bid-type codes: row 0 gives "1", and row i gives length - i + 1.
     * With 3 legs (length 4), rows 1, 2 and 3 give 4, 3 and 2.
     */
    private ArrayList<String> setBidType(){
        int bidType = 0;
        ArrayList<String> selectedLegs = new ArrayList<String>();
        int length = legselection.length;
        int count  = 0;
        for(int i =0 ; i < length ; i++){
            if(legselection[i]){
                if(i == 0){
                    selectedLegs.add("" + 1);
                }else{
                    count =count +1;
                    bidType =  length - i + 1;
                    selectedLegs.add(bidType +"");
                }
            }
        }

        // When every individual leg is ticked, the list collapses to the single all-legs code "1".
        if(count == legSize){
            selectedLegs.clear();
            selectedLegs.add("" + 1);
        }
        return selectedLegs;
    }
	public void takePhotoButtonAction(View v) {
        showDialogForPhoto();
    }

	public void requestPassportsEmailAction(View v){
		String subject =  String.format(getString(R.string.request_passport_email_subject), departDate);
        String emailBody =  String.format(getString(R.string.request_passport_email_body), userName, bookingReference, departDate,getString(R.string.download_the) , getString(R.string.privatefly_app), PFUtility.getDeviceName());
        String toAddr = getString(R.string.privatefly_fly_email);
        // Addressed to the app's configured mailbox, with a CC array holding one empty string, via
        // the base activity's sendEmailWithCC.
        sendEmailWithCC(new String []{""} , toAddr, subject, emailBody);
 	}

    private void sendPassportImage(Uri photoPassortUri) {
        sendEmailWithImage(getString(R.string.privatefly_fly_email), String.format(getString(R.string.photo_email_subject), bookingReference), String.format(getString(R.string.photo_email_body), PFUtility.getDeviceName()), photoPassortUri, false);
    }

    /**
     * Reads the file path column for the URI from the first row; when the query returns no cursor,
     * the value already held in _picturePath is returned.
     */
    public String getLocationOfImage(Uri uri) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };

        // Get the cursor
        Cursor cursor = getContentResolver().query(uri,filePathColumn, null, null, null);
        // Move to first row
        if(cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            _picturePath = cursor.getString(columnIndex);
            cursor.close();
        }
        return _picturePath;
    }

    private void showDatePicker()
    {
        // Starts at today and bounds the range to the past for birth dates and to the future for
        // expiry.
        Calendar calendar = Calendar.getInstance();
        _datePicker = new DatePicker(this);
        _datePicker.init(calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                null);
        // The catches let platforms that lack these DatePicker methods still show the picker
        // without bounds.
        try {
            _datePicker.setCalendarViewShown(false);
            if(isDateOfBirth) {
                _datePicker.setMaxDate(calendar.getTimeInMillis());
            }else{
                _datePicker.setMinDate(calendar.getTimeInMillis());
            }

        }catch (NoSuchMethodError e) {
            //donothing
        }catch (Exception e) {
            //donothing
        }
        final AlertDialog adb = new AlertDialog.Builder(this)
                .setView(_datePicker)
                .setPositiveButton(R.string.set, null)
                .setNegativeButton(R.string.cancel, null).create();
        // The button handlers are replaced once the dialog is shown, so that Set validates the
        // date and keeps the dialog open on an invalid date instead of dismissing at once.
        adb.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                adb.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both calendars keep the current time of day with seconds zeroed, so only
                        // the chosen date separates them.
                        Calendar todayCalender = Calendar.getInstance();
                        todayCalender.set(Calendar.SECOND, 0);
                        Calendar myCalender = Calendar.getInstance();
                        myCalender.set(Calendar.SECOND, 0);
                        myCalender.set(_datePicker.getYear(), _datePicker.getMonth(), _datePicker.getDayOfMonth());
                        if(isDateOfBirth) {
                            // Birth dates may not be after now, and expiry dates may not be before
                            // now; otherwise an invalid-date message is shown.
                            if (myCalender.getTimeInMillis() <= todayCalender.getTimeInMillis()) {
                                // date of birth cannot lie in the future
                                setDate(adb);
                            } else {
                                PFUtility.showDialogOk("",getResources().getString(R.string.invalid_date_message) , PFPassengerAddEditActivity.this);
                            }
                        }else{
                            if (myCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()) {
                                setDate(adb);
                            } else {
                                PFUtility.showDialogOk("",getResources().getString(R.string.invalid_date_message) , PFPassengerAddEditActivity.this);
                            }
                        }
                    }
                });
                adb.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       adb.dismiss();
                    }
                });

            }
        });
        adb.show();
    }

    private void setDate(AlertDialog adb) {
        int day = _datePicker.getDayOfMonth();
        // DatePicker months are zero-based, so one is added.
        int month = _datePicker.getMonth() + 1;
        int year = _datePicker.getYear();
        // Builds d-M-yyyy text, e.g. 5-3-1990 for 5 March, then passes it through
        // PFUtility.formatDateWithFormats with dd-MM-yyyy as both source and target pattern.
        String dateString = day + "-" + month + "-" + year;
        dateString = PFUtility.formatDateWithFormats(dateString, "dd-MM-yyyy", "dd-MM-yyyy");
        if(isDateOfBirth) {
            dateOfBirthTv.setText(dateString);
        }else{
            passportExpiryTv.setText(dateString);
        }
        adb.cancel();
    }

    /**
     * Both listener progress hooks are left empty; the activity owns progressDialog itself,
     * showing it in onSaveclick and dismissing it in the result callbacks.
     */
    @Override
    public void dismissProgressDialog() {
        //no need as we already dismissed.
    }

    @Override
    public void showProgressDialog(String message) {
        //not needed
    }

    @Override
    public void addEditPassengerSuccess(PFBaseResponseModel responseModel) {
        PFUtility.dismissProgressDialog(progressDialog);
        // Drops the cached passenger details for this booking before returning to the list.
        DataManager.getInstance().removePassengerDetailsForBookingId(bookingId);

        Intent passengersIntent = new Intent(PFPassengerAddEditActivity.this, PFPassengersActivity.class);
        passengersIntent.putExtra("bookingId", bookingId);
        passengersIntent.putExtra("returnedBidId", returnBidId);
        passengersIntent.putExtra("FromAirport", fromAirport);
        passengersIntent.putExtra("ToAirport", toAirport);
        passengersIntent.putExtra("passengerEdit", isEdit);
        // CLEAR_TOP returns to an existing passengers screen in the task and removes the screens
        // above it, then this one finishes.
        passengersIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(passengersIntent);
        finish();

    }

    @Override
    public void addEditPassengerFailed(String message) {
        PFUtility.dismissProgressDialog(progressDialog);
            // Only a message containing the passenger-exists text offers a confirm-and-retry; any
            // other message is shown as a plain dialog.
            if(message.contains(getString(R.string.passenger_exist_confirm))) {
                showRetrydialog(getString(R.string.passenger_exist_confirm));
            }else{
                PFUtility.showDialogOk("", message, this);
            }
    }

    private void showRetrydialog(String errornMsg){
        AlertDialog.Builder alertDialog = null;
        // The themed builder constructor needs API 14 or later, so older platforms use the plain
        // one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            alertDialog = new AlertDialog.Builder(PFPassengerAddEditActivity.this); }
        else {
            alertDialog = new AlertDialog.Builder(PFPassengerAddEditActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT); }
        alertDialog.setTitle("");
        alertDialog.setMessage(errornMsg);
        // Not cancelable, so the user must answer; "no" leaves the form as it is.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Resubmits the same form with the confirmation set.
                confirmStatus = "yes";
                onSaveclick();
            }
        });

        alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                 }

        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    private void onSaveclick() {
        String validateMsg = allFieldsEntered();
        // Sends the request only when validation returns an empty message.
        if (validateMsg.length() == 0) {
            ArrayList<String> bidTypes = setBidType();
            int size = bidTypes.size();
            String [] bidTypesArray = new String[size];
            for (int i=0; i<size; i++) {
                bidTypesArray[i] = bidTypes.get(i);
            }

            PFAddEditPassengerRequestBean requestBean = new PFAddEditPassengerRequestBean();
            requestBean.setBookingId(bookingId);
            requestBean.setConfirmStatus(confirmStatus);

            requestBean.setPassengerName(nameTV.getText().toString());
            // The id is sent when the form still shows the passenger it was opened for, or, below,
            // when a passenger picked from this same booking is being reused; otherwise no id is
            // set.
            if (editPassengerId != null && !(passengerId == null) && editPassengerId.trim().equals(passengerId.trim())) {
                // viewing/editing a passenger with a valid passenger-id
                requestBean.setPassengerId(passengerId);
            }

            if(addBookingId != null && addBookingId.trim().equals(bookingId.trim())){
                // passenger picked from this same booking keeps its passenger-id
                requestBean.setPassengerId(passengerId);
            }

            requestBean.setReturnedBidId(returnBidId);
            requestBean.setPassengerDateOfBirth(dateOfBirthTv.getText().toString());
            requestBean.setPassportType(nationalityText.getText().toString());
            requestBean.setPassportNumber(passportText.getText().toString());
            requestBean.setPassengerPassportExpiryDate(passportExpiryTv.getText().toString());
            requestBean.setPassengerEmail(emailText.getText().toString());

            PFAddEditPassengerApi addEditPassengerApi = new PFAddEditPassengerApi(this);
            addEditPassengerApi.addEdit(bidTypesArray, requestBean);
            // The progress dialog is shown after the request is started and is dismissed in
            // whichever result callback runs.
            progressDialog = PFUtility.showProgressDialog(this);
        } else {
            PFUtility.showDialogOk("", validateMsg, this);
        }
    }

}
