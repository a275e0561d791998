/*
 * Settings screen for home airport, favourite aircraft, app language, login state and a
 * subscription email. onCreate fills the views first and only then reads extras, so a launch with
 * "fromAircraftDetail" can refresh the aircraft name and show a confirmation on top of the filled
 * screen. The home airport and login state are refreshed in onResume: choosing an airport sets
 * chooseAirport before starting the list screen, and that flag makes the next resume reload the
 * name. Login goes through startActivityForResult, and logout clears the stored user, caches and
 * flight lists, with the two buttons kept in step by setLoginState.
 */
package pfly.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.models.PFLoginUserModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DBHelper;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.imageloader.ImageLoader;
import pfly.android.models.AircraftModel;
import pfly.android.models.AirportModel;
import pfly.android.utilities.CustomDialog;
import pfly.android.utilities.PFUtility;

public class PFSettingsActivity extends PFBaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the login screen's result.
     */
    private static final int LOGIN_INTENT_CODE = 101;
    /**
     * Set only from the "fromAircraftDetail" extra and cleared as soon as it is acted on.
     */
    private boolean chooseAircraft;
    /**
     * Set when the airport list is opened and cleared on the next onResume, once the name is
     * reloaded.
     */
    private boolean chooseAirport;
    CustomDialog getQuoteByDialog;
    private TextView favouriteAircraftTv;
    private TextView homeAirportTv;
    private TextView languageTv;
    private Button loginButton;
    private Button logoutButton;
    /**
     * Created with the activity on the main thread, so delayed runnables posted to it run on the
     * UI thread.
     */
    Handler mHandler = new Handler();
    private TextView signupTv;
    private Button subscribeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        initView();
        setupViews();
        getExtras();
    }

    private void getExtras() {
        if (getIntent().hasExtra("fromAircraftDetail")) {
            this.chooseAircraft = getIntent().getBooleanExtra("fromAircraftDetail", false);
        }
        // Because setupViews has already run, the aircraft name is set again here before a
        // confirmation dialog is shown over the screen.
        if (this.chooseAircraft) {
            this.chooseAircraft = false;
            setFavouriteAircraftText();
            PFUtility.showDialogOk(getResources().getString(R.string.favourite_aircraft_set_message_title), getResources().getString(R.string.favourite_aircraft_set_message), this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate; the flag is false then, so only a return from
        // the airport list reloads the name.
        if (this.chooseAirport) {
            this.chooseAirport = false;
            setHomeAirportText();
        }
        // Login state is rechecked on every resume, not only on creation.
        setLoginState();
    }

    private void setHomeAirportText() {
        // Without a stored home airport the text view keeps its layout text; otherwise the stored
        // airport is looked up again in the current locale before its name is shown.
        if (PrivateFlyApp.isHomeAirportPresent()) {
            AirportModel airportInLocale = DBHelper.getAiportInLocale(new PFDataCache(this).getHomeAirport());
            this.homeAirportTv.setText(airportInLocale.getAirfieldName());
        }
    }

    private void setFavouriteAircraftText() {
        // Without a favourite aircraft the view keeps its layout text.
        if (PrivateFlyApp.isFavoriteAircraftPresent()) {
            AircraftModel favouriteAircraft = new PFDataCache(this).getFavouriteAircraft();
            this.favouriteAircraftTv.setText(favouriteAircraft.getAircraftType());
        }
    }

    private void setLanguageText() {
        // Only "fr" shows the French label; any other value, including none stored, shows the
        // default language.
        if (getSharedPreferences("languages", MODE_PRIVATE).getString("lang", "").equals("fr")) {
            this.languageTv.setText(R.string.french);
        } else {
            this.languageTv.setText(R.string.defaultLanguage);
        }
    }

    private void setLoginState() {
        if (DataManager.getInstance().isLoggedIn()) {
            PFLoginUserModel user = DataManager.getInstance().getUser();
            // For example, a user name of "pilot1" gives the logged-in text followed by a space
            // and "pilot1".
            String displayName = getResources().getString(R.string.logged_in_text) + " " + user.getUserName();
            // Exactly one of the two buttons is shown.
            this.loginButton.setVisibility(View.GONE);
            this.logoutButton.setVisibility(View.VISIBLE);
            this.signupTv.setText(displayName);
            return;
        }
        this.logoutButton.setVisibility(View.GONE);
        this.loginButton.setVisibility(View.VISIBLE);
        this.signupTv.setText(R.string.signup_text);
    }

    private void initView() {
        // The keyboard does not open with this screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.homeAirportTv = (TextView) findViewById(R.id.homeAirportName);
        this.favouriteAircraftTv = (TextView) findViewById(R.id.favAircraftName);
        this.subscribeButton = (Button) findViewById(R.id.subscribeButton);
        this.loginButton = (Button) findViewById(R.id.loginButton);
        this.logoutButton = (Button) findViewById(R.id.logoutButton);
        this.signupTv = (TextView) findViewById(R.id.signupText);
        this.languageTv = (TextView) findViewById(R.id.defaultLanguage);
    }

    private void setupViews() {
        setHomeAirportText();
        setFavouriteAircraftText();
        subcribeButtonState();
        setLanguageText();
    }

    public void setHomeAirport(View view) {
        // Set before starting the list so that onResume reloads the airport name when this screen
        // comes back.
        this.chooseAirport = true;
        Intent intent = new Intent(this, PFAllAirportsListActivity.class);
        intent.putExtra("fromJetMeHome", true);
        intent.putExtra("fromSettings", true);
        startActivity(intent);
        FlurryManager.logTimedEvent("AirportList_selectHomeAirport");
    }

    public void setFavouriteAircraft(View view) {
        // Unlike the airport choice, no flag is set here; within this screen the aircraft name is
        // refreshed only during onCreate.
        Intent intent = new Intent(this, PFAircraftFleetActivity.class);
        intent.putExtra("fromSettings", true);
        startActivity(intent);
        FlurryManager.logTimedEvent("AircraftFleet_SelectFavouriteAircraft");
    }

    public void onLoginClicked(View view) {
        Intent loginIntent = new Intent(this, PFLoginActivity.class);
        loginIntent.putExtra("fromSettings", true);
        // The result comes back through onActivityResult under LOGIN_INTENT_CODE.
        startActivityForResult(loginIntent, LOGIN_INTENT_CODE);
    }

    public void setLanguage(View view) {
        final SharedPreferences languageSettings = PrivateFlyApp.getAppPreferences("languages");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item positions 0, 1 and 2 map to default language, French and cancel in the click
        // handler below.
        builder.setTitle(R.string.chooseLanguage).setItems(new String[]{getResources().getString(R.string.defaultLanguage), getResources().getString(R.string.french), getResources().getString(R.string.cancel)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The locale changes only when the stored value differs. French is applied
                    // whenever French is not already stored.
                    if (languageSettings.getString("lang", "").equals("fr")) {
                        // After the locale is set, updateDBData is called with this activity and
                        // the language label is redrawn.
                        PFUtility.setLocale("en");
                        PrivateFlyApp.getSharedApplication().updateDBData(PFSettingsActivity.this);
                        PFSettingsActivity.this.setLanguageText();
                    }
                } else if (which == 1) {
                    if (!languageSettings.getString("lang", "").equals("fr")) {
                        PFUtility.setLocale("fr");
                        PrivateFlyApp.getSharedApplication().updateDBData(PFSettingsActivity.this);
                        PFSettingsActivity.this.setLanguageText();
                    }
                } else if (which == 2) {
                    // Tapping any list item already closes the shown dialog, so choosing cancel
                    // changes nothing else.
                    builder.create().cancel();
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A login with RESULT_OK replaces this screen with the booked flights list. Any other
        // result leaves settings open.
        if (requestCode == LOGIN_INTENT_CODE && resultCode == RESULT_OK) {
            startActivity(new Intent(this, PFBookedFlightsListActivityBeta.class));
            finish();
        }
    }

    public void onLogoutClicked(View view) {
        // Logout clears the in-memory user, the cached user file, the image cache and both flight
        // lists, and setLoginState is run so the buttons match.
        DataManager.getInstance().setUser(null);
        new PFDataCache(this).deleteCacheFile("User_Data");
        new ImageLoader(this).clearCache();
        setLoginState();
        DataManager.getInstance().setBookedFlights(null);
        DataManager.getInstance().setBiddingFlights(null);
    }

    public void subscribeButtonClicked(View view) {
        // A new dialog is built and shown on every tap; the field keeps only the latest one so
        // that the delayed runnable can dismiss it.
        this.getQuoteByDialog = new CustomDialog(this, null);
        this.getQuoteByDialog.show();
        this.getQuoteByDialog.setOnItemClickForCheckBox(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking a box acts: 200 ms later the dialog is dismissed if it is still
                // showing, and the enquiry email is started. Unchecking does nothing.
                if (isChecked) {
                    PFSettingsActivity.this.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PFSettingsActivity.this.getQuoteByDialog != null && PFSettingsActivity.this.getQuoteByDialog.isShowing()) {
                                PFSettingsActivity.this.getQuoteByDialog.dismiss();
                            }
                            PFSettingsActivity.this.enquireUsingEmail();
                        }
                    }, 200);
                }
            }
        });
    }

    private void subcribeButtonState() {
        // The button is always enabled at full opacity (alpha 255) with blue text; nothing here
        // leaves it disabled.
        this.subscribeButton.setEnabled(true);
        this.subscribeButton.getBackground().setAlpha(255);
        this.subscribeButton.setTextColor(getResources().getColor(R.color.blue));
    }

    private void enquireUsingEmail() {
        String model = PFUtility.getDeviceName();
        // The device name is placed into the subscribe body format string, then the mail goes to
        // the enquiry address from resources.
        String message = String.format(getString(R.string.subscribe_body), model);
        sendEmail(new String[]{getString(R.string.privatefly_enquiry_email)}, getString(R.string.subscribe_subject), message);
        FlurryManager.logEvent("Settings_EnteredEmail");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the timed "Settings" analytics event every time the screen stops.
        FlurryManager.endTimedEvent("Settings");
    }
}
