/*
 * Shows the full specification of one aircraft received as a serialized AircraftModel and offers
 * favourite, tell-a-friend and enquiry actions. onCreate reads the model, then calls checkExtras
 * and setUpViews. setUpViews fills the text views and also rewrites several model fields in place
 * with unit suffixes and currency symbols, so the later tell-a-friend email and saved favourite
 * carry those formatted values. The menu button requests storage permission when needed before
 * showing the action dialog. fromSettings decides whether saving a favourite returns to the
 * settings screen or shows a confirmation.
 */
package pfly.android.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.data.PFDataCache;
import pfly.android.models.AircraftModel;
import pfly.android.utilities.ImageHelper;
import pfly.android.utilities.PFUtility;

/**
 * This class is used for displaying the selected aircraft details
 *
 */
public class PFAircraftDetailActivity extends PFBaseActivity {

    /**
     * Set from the "aircraft" extra in onCreate. setUpViews modifies it, and the menu actions and
     * email handlers read those modified values afterwards.
     */
    private AircraftModel aircraft = null;
    private ImageView menuButton;
    private Button searchFlightButton;
    /**
     * When true, saving a favourite sends the user back to PFSettingsActivity instead of showing a
     * dialog.
     */
    private boolean fromSettings = false;
    private ArrayAdapter<String> menuAdapter;
    private AlertDialog.Builder menubuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setUpViews, which uses this model to fill every field on the screen.
        aircraft = (AircraftModel) getIntent().getSerializableExtra("aircraft");
        Log.d("aircraft", "" + aircraft);
        setContentView(R.layout.aircraftdetail);
        checkExtras();
        setUpViews();

    }

    /**
     * Called when activity becomes visible
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryManager.logTimedEvent("AircraftDetails");
    }

    /**
     * Called when activity has become back ground
     */
    @Override
    protected void onStop() {
        super.onStop();
        FlurryManager.endTimedEvent("AircraftDetails");
    }

    private void checkExtras() {
        if (getIntent().hasExtra("fromSettings")) {
            fromSettings = getIntent().getBooleanExtra("fromSettings", false);
        }
    }

    /**
     * This method is used to set/initialize/bind the data in the views
     */
    private void setUpViews() {
        menuButton = findViewById(R.id.push);
        searchFlightButton = findViewById(R.id.btn_flight_search);
        // Made visible here whatever visibility the layout gives the button.
        searchFlightButton.setVisibility(View.VISIBLE);
        TextView aircraftName = findViewById(R.id.aircraftName);
        TextView manufacturerText = findViewById(R.id.manufacturerText);
        TextView noOfSeatsTvText = findViewById(R.id.noOfSeatsTvtext);
        TextView cruisingSpeedText = findViewById(R.id.cSpeedText);
        TextView rangeText = findViewById(R.id.rangeText);
        TextView costText = findViewById(R.id.costText);
        TextView cabinHeightText = findViewById(R.id.cabinHeightText);
        TextView cabinWidthText = findViewById(R.id.cabinWidthText);
        TextView luggageCapacityTvText = findViewById(R.id.luggageCapacityTvText);
        TextView PurchasePriceTvText = findViewById(R.id.purchasePriceText);
        TextView overviewTv = findViewById(R.id.overviewTv);
        TextView comfortnadStyleTv = findViewById(R.id.comfortnadStyleTv);
        TextView feature1Tv = findViewById(R.id.feature1Tv);
        TextView feature2Tv = findViewById(R.id.feature2Tv);
        TextView feature3Tv = findViewById(R.id.feature3Tv);
        TextView feature4Tv = findViewById(R.id.feature4Tv);

        ImageView aircraftImage = findViewById(R.id.aircraftImage);
        // The image is looked up by resource name at runtime: "leading" plus the aircraft ID, so
        // ID 12 gives "drawable/leading12". getIdentifier returns 0 when no resource has that
        // name.
        String str = "leading" + aircraft.getAircraftID();
        String mDrawableName = "drawable/" + str;
        int resID = getResources().getIdentifier(mDrawableName, null, getPackageName());
        // The decoded bitmap goes through ImageHelper with 15 as the corner argument before it is
        // shown.
        aircraftImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(),
                resID), 15));
        aircraftName.setText(aircraft.getAircraftType());
        manufacturerText.setText(aircraft.getManufacturer());
        noOfSeatsTvText.setText(aircraft.getSeats());
        // The suffix is written into the model, not just the view. A speed of "450" becomes
        // "450kts", and tellFriendEmailAction later reads that suffixed value.
        aircraft.setSpeed(aircraft.getSpeed() + "kts");
        cruisingSpeedText.setText(aircraft.getSpeed());
        // A non-empty range is parsed as an integer and grouped with US separators, so "3500"
        // shows as "3,500nm". An empty range shows as just "nm".
        rangeText.setText(((aircraft.getRange() != null && !aircraft.getRange().equals("") ? NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(aircraft.getRange())) : aircraft.getRange())) + "nm");
        // The model stores the unformatted number with the suffix: "3500" becomes "3500nm",
        // without the comma shown on screen.
        aircraft.setRange(aircraft.getRange() + "nm");

        // Same pattern as range: a cost of "2500" displays as the pound symbol followed by
        // "2,500".
        if (aircraft.getCostPerHour() != null && !aircraft.getCostPerHour().equals("")) {
            costText.setText(getString(R.string.pound_symbol) + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(aircraft.getCostPerHour())));
        } else {
            costText.setText(getString(R.string.pound_symbol) + aircraft.getCostPerHour());
        }
        // The model keeps the symbol and the ungrouped number, for example the pound symbol
        // followed by "2500", and that is what the email uses.
        aircraft.setCostPerHour(getString(R.string.pound_symbol) + aircraft.getCostPerHour());
        aircraft.setInteriorHeight(aircraft.getInteriorHeight() + "m");
        cabinHeightText.setText(aircraft.getInteriorHeight());
        aircraft.setInteriorWidth(aircraft.getInteriorWidth() + "m");
        cabinWidthText.setText(aircraft.getInteriorWidth());
        aircraft.setLuggageCapacity(aircraft.getLuggageCapacity() + "cu.ft");
        luggageCapacityTvText.setText(aircraft.getLuggageCapacity());
        if (aircraft.getPurchasePrice() != null && !aircraft.getPurchasePrice().equals("")) {
            PurchasePriceTvText.setText(getString(R.string.dollar_symbol)
                    + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(aircraft.getPurchasePrice())));
        } else {
            PurchasePriceTvText.setText(getString(R.string.dollar_symbol) + aircraft.getPurchasePrice());
        }

        aircraft.setPurchasePrice(getString(R.string.dollar_symbol) + aircraft.getPurchasePrice());
        overviewTv.setText(aircraft.getOverview());
        comfortnadStyleTv.setText(aircraft.getComfort());
        feature1Tv.setText(aircraft.getFeature1());
        feature2Tv.setText(aircraft.getFeature2());
        feature3Tv.setText(aircraft.getFeature3());
        // A blank or whitespace-only fourth feature shows "N/A" on screen, but the model keeps its
        // original text, so the email receives that text instead.
        if (!aircraft.getFeature4().trim().equals("")) {
            feature4Tv.setText(aircraft.getFeature4());
        } else {
            feature4Tv.setText("N/A");
        }

        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu opens if at least one storage permission is granted. When both are
                // missing, both are requested and the menu is not shown, so the user has to tap
                // again after granting.
                if ((ActivityCompat.checkSelfPermission(PFAircraftDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
                        (ActivityCompat.checkSelfPermission(PFAircraftDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                    // Request code 111 is the value matched in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(PFAircraftDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 111);

                } else {

                    showMenuDialog();
                }
            }
        });
    }

    /**
     * This method is used for showing the menu options for email
     */
    private void showMenuDialog() {
        // Item order matters: the click handler maps index 0 to favourite and 1 to tell-a-friend.
        // Index 2 (cancel) matches neither and only dismisses the dialog.
        String[] items = new String[]{getString(R.string.setAsFavorite),
                getString(R.string.tell_a_friend_menu_text), getString(R.string.cancel)};
        menuAdapter = new ArrayAdapter<String>(PFAircraftDetailActivity.this, android.R.layout.select_dialog_item,
                items);
        menubuilder = new AlertDialog.Builder(PFAircraftDetailActivity.this);
        menubuilder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    setAsFavouriteAircraft();
                } else if (which == 1) {
                    tellFriendEmailAction();
                }
            }
        });
        // The dialog created here is discarded; Builder.show() builds and shows a dialog of its
        // own.
        menubuilder.create();
        menubuilder.show();
    }

    /**
     * Saves the shown aircraft as the favourite aircraft
     */
    private void setAsFavouriteAircraft() {
        // A new PFDataCache is made on each call. The model saved includes the suffixes and
        // symbols added in setUpViews.
        PFDataCache pflyCache = new PFDataCache(this);
        if (aircraft != null) {
            pflyCache.setFavouriteAircraft(aircraft);
            Map<String, String> flurryData = new HashMap<>();
            flurryData.put("favouriteAircraft", aircraft.getAircraftType());
            // The chosen aircraft type is attached as a parameter when the timed event of this
            // name is ended.
            FlurryManager.endTimedEvent("AircraftFleet_SelectFavouriteAircraft", flurryData);
            if (fromSettings) {
                Intent intent = new Intent(PFAircraftDetailActivity.this, PFSettingsActivity.class);
                // With CLEAR_TOP, if the settings screen is already in the task, every activity
                // above it is removed and it comes to the front. The "fromAircraftDetail" extra
                // tells it where the user came from, and finish() closes this screen too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fromAircraftDetail", true);
                startActivity(intent);
                finish();
            } else {
                PFUtility.showDialogOk(
                        getResources().getString(R.string.favourite_aircraft_set_message_title),
                        getResources().getString(R.string.favourite_aircraft_set_message),
                        PFAircraftDetailActivity.this);
            }
        }
    }

    /**
     * This method is used for execute the email action
     */
    private void tellFriendEmailAction() {
        FlurryManager.logEvent("AircraftDetails_EmailToFriend");
        // The subject takes the aircraft type. The body format receives 18 arguments in a fixed
        // order: the type twice, then the already-suffixed specification fields, and finally the
        // device name.
        String subject = String.format(getString(R.string.email_subject_aircraft_tell_a_friend),
                aircraft.getAircraftType());
        String messageBody = String.format(getString(R.string.email_body_aircraft_tell_a_friend),
                aircraft.getAircraftType(), aircraft.getAircraftType(),
                aircraft.getManufacturer(), aircraft.getSeats(),
                aircraft.getSpeed(), aircraft.getRange(),
                aircraft.getCostPerHour(), aircraft.getInteriorHeight(),
                aircraft.getInteriorWidth(), aircraft.getLuggageCapacity(),
                aircraft.getPurchasePrice(), aircraft.getOverview(),
                aircraft.getComfort(), aircraft.getFeature1(),
                aircraft.getFeature2(), aircraft.getFeature3(),
                aircraft.getFeature4(), PFUtility.getDeviceName());
        // The attachment is resolved from the same "leading"+ID name used for the on-screen image.
        // The email goes out only when a file comes back, and it is sent with an empty recipient
        // string.
        File aircraftFile = PFUtility.getAircraftAttachment("leading" + aircraft.getAircraftID(), this);
        if (aircraftFile != null) {
            this.sendEmailWithImage("", subject, messageBody, aircraftFile, true);
        }
    }

    /**
     * This on click of the search flight button
     *
     * @param view
     */
    public void onClickSearchFlight(View view) {
        // Opens flight search without passing any aircraft data.
        startActivity(new Intent(PFAircraftDetailActivity.this, PFFlightSearchActivity.class));
    }

    /**
     * on click method of email
     */
    @Override
    public void onClickEmailButton(View view) {
        FlurryManager.logEvent("AircraftDetails_Email");
        String subjectLine = getString(R.string.email_subject_aircraft_enquiry);
        // The body format takes the aircraft type, then the device name.
        String bodyText = String.format(getString(R.string.email_body_aircraft_enquiry), aircraft.getAircraftType(),
                PFUtility.getDeviceName());
        String[] recipients = {getString(R.string.privatefly_enquiry_email)};
        this.showTermsDialog(recipients, subjectLine, bodyText);
    }

    /**
     * on click method of info push button
     */
    @Override
    public void onClickInfoButton(View view) {
        FlurryManager.logEvent("AircraftDetails_About");
        // Logs this screen's own event, then defers to the base class handling.
        super.onClickInfoButton(view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // Only request 111 is handled. An empty result array (a cancelled request) or a denial
            // of the first entry, WRITE_EXTERNAL_STORAGE, shows a toast. A grant does not reopen
            // the menu.
            case 111: {

                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Need Storage permission", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
