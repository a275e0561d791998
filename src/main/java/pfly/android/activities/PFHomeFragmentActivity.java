/*
 * Hosts the app's home screen, in which one layout holds side menu, top bar, detail, popup and
 * info containers, and swaps a set of fragments into them for each section. Each show method calls
 * initView to open a fresh FragmentTransaction in the shared field ft, queues replacements,
 * commits it, and then sets the popup and overlay visibility according to screen orientation.
 * Touching the overlay hides the popup through onTouch. The activity also acts as the map's
 * info-window adapter and forwards map-interaction callbacks to the nearby-airports fragment.
 * Whether the info page is visible is saved in the state bundle and restored in onCreate.
 */
package pfly.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import pfly.android.R;
import pfly.android.TouchableWrapper;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.fragments.AircraftFleetFragment;
import pfly.android.fragments.AircraftFleetHeaderFragment;
import pfly.android.fragments.AircraftTypeSelectFragment;
import pfly.android.fragments.AirportListFragment;
import pfly.android.fragments.AirportsHeaderFragment;
import pfly.android.fragments.AirportsNearbyFragment;
import pfly.android.fragments.BookedFlightsDetailsFragmentBeta;
import pfly.android.fragments.BookedFlightsHeaderFragment;
import pfly.android.fragments.EmptyLegsAirportSelectFragment;
import pfly.android.fragments.EmptyLegsDetailsFragment;
import pfly.android.fragments.EmptyLegsHeaderFragment;
import pfly.android.fragments.FlightSearchFragment;
import pfly.android.fragments.FlightSearchHeaderFragment;
import pfly.android.fragments.FlightSearchSelectFragment;
import pfly.android.fragments.LoginDetailsFragment;
import pfly.android.fragments.LoginFragment;
import pfly.android.fragments.MyFlightsHeaderFragment;
import pfly.android.fragments.NearbyAirportListFragment;
import pfly.android.fragments.PFInfoFragment;
import pfly.android.fragments.PFSideMenuFragment;
import pfly.android.fragments.SettingsDetailsFragment;
import pfly.android.fragments.SettingsHeaderFragment;
import pfly.android.utilities.PFUtility;

/**
 * This class is the main class that serves as the Home Activity in the entire PFlyApp.
 * It hosts the side menu, top bar, detail, popup and info containers and swaps the
 * fragments shown in them for each section of the app.
 */
public class PFHomeFragmentActivity extends FragmentActivity implements TouchableWrapper.UpdateMapAfterUserInterection,
        GoogleMap.InfoWindowAdapter, View.OnTouchListener {

    /**
     * Transaction shared by all methods that change fragments; a committed transaction cannot be
     * reused, so initView must open a new one before every batch of replace or add calls.
     */
    FragmentTransaction ft;

    RelativeLayout popup;

    /**
     * Full-screen view behind the popup; its touch listener is set in setUpViews, and showPopup
     * makes it visible only in portrait.
     */
    View overlay;

    RelativeLayout info;

    /*Settings */
    SettingsHeaderFragment settingsHeaderFragment;
    SettingsDetailsFragment settingsDetailFragment;

    /*My Flights*/
    MyFlightsHeaderFragment myFlightsHeaderFragment;
    LoginDetailsFragment loginDetailsFragment;
    BookedFlightsHeaderFragment bookedFlightsHeaderFragment;
    BookedFlightsDetailsFragmentBeta bookedFlightsDetailsFragment;

    /*jet me home*/
    FlightSearchHeaderFragment flightSearchHeaderFragment;
    FlightSearchFragment flightSearchFragment;
    FlightSearchSelectFragment flightSearchSelectFragment;

    /*Empty legs*/
    EmptyLegsAirportSelectFragment emptyLegsAirportSelectFragment;
    EmptyLegsHeaderFragment emptyLegsHeaderFragment;
    EmptyLegsDetailsFragment emptyLegsDetailsFragment;

    /*Aircraft*/
    AircraftTypeSelectFragment aircraftSelectFragment;

    /*Information*/
    PFInfoFragment infoFragment;

    /*Airports*/
    AirportListFragment airportListFragment;
    AirportsHeaderFragment header;
    /**
     * Nearby airports fragment that getMap, getInfoWindow and onUpdateMapAfterUserInterection
     * depend on; it is set by showAirportLayout or found again by tag.
     */
    AirportsNearbyFragment fragment;
    NearbyAirportListFragment nearbyAirportListFragment;

    /*map*/
    GoogleMap map;

    /**
     * Created with the activity, but onCreate adds them only on a fresh start; later sections
     * replace them in their containers.
     */
    FlightSearchHeaderFragment fsHeaderFgmnt = new FlightSearchHeaderFragment();
    PFSideMenuFragment fsSideMenuFgmnt = new PFSideMenuFragment();
    FlightSearchFragment fsScreenDetailFgmnt = new FlightSearchFragment();
    FlightSearchSelectFragment fsPopupFgmnt = new FlightSearchSelectFragment();

    public PFHomeFragmentActivity() {
        //Empty constructor
    }

    /**
     * Called when the activity is first created. On a fresh start the default flight search
     * fragments are added; on a restore the info page is shown again if it was open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home);

        // A null bundle means a fresh start; on a restore the fragment manager re-creates the
        // fragments that were added before, so adding these again would put duplicates in the
        // containers.
        if (savedInstanceState == null) {
            initView();
            setUpViews();

            if (fsSideMenuFgmnt.isAdded() == false) {
                ft.add(R.id.sidemenucontainer, fsSideMenuFgmnt);
            }
            if (fsHeaderFgmnt.isAdded() == false) {
                ft.add(R.id.topbarContainer, fsHeaderFgmnt);
            }
            if (fsScreenDetailFgmnt.isAdded() == false) {
                ft.add(R.id.detailLayoutContainer, fsScreenDetailFgmnt);
            }
            if (fsPopupFgmnt.isAdded() == false) {
                ft.add(R.id.popupContainer, fsPopupFgmnt);
            }

            ft.commit();
        } else {
            // setUpViews is not called here, because onResume runs afterwards and attaches the
            // overlay listener.
            initView();

            // Key written by onSaveInstanceState; the info fragment is replaced with a new one
            // rather than reused.
            if (savedInstanceState.getBoolean("info_status")) {
                showInfoPage();
            }
        }
    }

    /**
     * Called when the activity starts interacting with the user. Re-initializes the views
     * and listeners.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after every return to the foreground, so the field references
        // and overlay listener are set again; the transaction opened here is only committed by a
        // later show method.
        initView();
        setUpViews();
    }

    /**
     * Called when the activity is going into the background.
     */
    @Override
    protected void onPause() {
        // Clears the app-wide flag, so the settings alert may be shown again after the activity
        // returns.
        PrivateFlyApp.setSettingsAlertShown(false);
        super.onPause();
    }

    /**
     * Called before the activity is destroyed. Releases the drawables of the view tree.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view tree is released after super.onDestroy; System.gc only asks for a collection
        // and does not force one.
        unbindDrawables(findViewById(R.id.RootView));
        System.gc();
    }

    /**
     * This function removes all the unwanted drawables from the view.
     */
    private void unbindDrawables(final View view) {
        // Walks the tree depth first, clearing each background's callback so the drawable stops
        // referring to its view, and removes a group's children only after all of them have been
        // visited; a null view ends the walk.
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }

        }
    }

    /**
     * This function serves to remove the PopupWindow Container from the screen
     */
    public void hidePopup() {
        hideKeyboard();
        popup = (RelativeLayout) findViewById(R.id.popupContainer);
        overlay = findViewById(R.id.invisibleContainer);
        // INVISIBLE keeps the popup's space in the layout, whereas removePopup uses GONE so the
        // layout closes up around it.
        popup.setVisibility(View.INVISIBLE);
        overlay.setVisibility(View.INVISIBLE);
    }

    public void removePopup() {
        hideKeyboard();
        popup = (RelativeLayout) findViewById(R.id.popupContainer);
        overlay = findViewById(R.id.invisibleContainer);
        popup.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
    }

    /**
     * This function serves to show the PopupWindow Container on the screen
     */
    public void showPopup() {
        popup = (RelativeLayout) findViewById(R.id.popupContainer);
        overlay = findViewById(R.id.invisibleContainer);
        popup.setVisibility(View.VISIBLE);
        // In portrait the overlay covers the screen and a tap on it dismisses the popup; in
        // landscape it stays invisible and receives no touches, so the popup stays open.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            overlay.setVisibility(View.VISIBLE);
        } else {
            overlay.setVisibility(View.INVISIBLE);
        }
    }

    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so calling this while the keyboard is already shown hides it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public void hideKeyboard() {
        try {
            Log.d("hide ", "hide");
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the exception that follows is
            // caught and logged, so the method then does nothing.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            Log.d("hide error", ex.toString());
        }

    }

    protected void onStart() {
        super.onStart();
        // Starts the timed "Home" event; onStop ends it, so each visible period is timed once.
        FlurryManager.logTimedEvent("Home");
    }

    protected void onStop() {
        super.onStop();
        FlurryManager.endTimedEvent("Home");
    }

    public GoogleMap getMap() {

        // Uses the nearby fragment's map whenever that fragment exists, and otherwise falls back
        // to the map given to setMap.
        if (fragment != null) {
            return fragment.getMap();
        } else {
            return map;
        }
    }

    public void setMap(GoogleMap map) {
        this.map = map;
    }

    /*
     * Returning null here makes the map use getInfoWindow for the info window popup.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Needs fragment to be non-null; the callout always shows the closest airport, not the
        // airport of the marker that was passed in.
        View view = getLayoutInflater().inflate(R.layout.map_callout, null);
        TextView airfieldName = (TextView) view.findViewById(R.id.airfieldName);
        airfieldName.setText(fragment.getClosestAirport().getAirfieldName());
        TextView runwayLength = (TextView) view.findViewById(R.id.runwayLength);
        // The length is appended directly after the label text and followed by "ft", so a runway
        // of 5000 is displayed as the label followed by 5000ft.
        runwayLength.setText(getString(R.string.runway_length) + String.valueOf(fragment.getClosestAirport().getRunwayLength()) + "ft");
        return view;
    }

    public void changeHomeToSearchedFlightsLayout(Fragment fragment) {
        // Only the detail container changes; the header and popup of the current section stay in
        // place.
        initView();
        ft.replace(R.id.detailLayoutContainer, fragment);
        ft.commit();
    }

    /**
     * This function serves to display Jet Me Home Layout onscreen
     */
    public void showFlightsLayout() {
        initView();
        hideInfoPage();
        // Clears results from an earlier search, so the new search screen starts empty.
        DataManager.getInstance().setFlightsearchresults(null);
        flightSearchFragment = new FlightSearchFragment();
        flightSearchHeaderFragment = new FlightSearchHeaderFragment();
        flightSearchSelectFragment = new FlightSearchSelectFragment();
        ft.replace(R.id.detailLayoutContainer, flightSearchFragment, "FlightSearchFragment");
        ft.replace(R.id.topbarContainer, flightSearchHeaderFragment, "FlightSearchHeaderFragment");
        ft.replace(R.id.popupContainer, flightSearchSelectFragment, "FlightSearchSelectFragment");
        ft.commit();
        setUpViews();

        // In landscape the popup appears at once; in portrait it appears after a delay so the
        // newly committed fragments have been attached first.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showPopup();
        } else {
            showPopupLater(flightSearchFragment);
        }
    }

    /**
     * In portrait, popup and overlay appear 500 ms later on the main thread, unless another
     * section has replaced the given one in the meantime.
     */
    private void showPopupLater(final Fragment section) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The commit runs asynchronously; if another section has replaced this one within
                // the 500 ms, the fragment is no longer added and the popup stays hidden.
                if (section.isAdded()) {
                    showPopup();
                }
            }
        }, 500);
    }

    /**
     * This function serves to display Aircraft Fleet  Layout onscreen.
     */
    public void showAircraftLayout() {
        Log.d("showAircraftLayout ", "showAircraftLayout");
        initView();
        hideInfoPage();

        // The header and popup fragments get no field and are reached only through their tags.
        ft.replace(R.id.topbarContainer, new AircraftFleetHeaderFragment(), "AircraftFleetHeaderFragment");
        AircraftFleetFragment aircraftFleetFragment = new AircraftFleetFragment();
        ft.replace(R.id.detailLayoutContainer, aircraftFleetFragment, "AircraftFleetFragment");
        ft.replace(R.id.popupContainer, new AircraftTypeSelectFragment(), "AircraftSelectFragment");
        ft.commit();
        setUpViews();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showPopup();
        } else {
            showPopupLater(aircraftFleetFragment);
        }
    }

    /**
     * This function serves to display Empty Legs Layout onscreen.
     */
    public void showEmptyLegsLayout() {
        initView();
        hideInfoPage();
        emptyLegsDetailsFragment = new EmptyLegsDetailsFragment();
        emptyLegsHeaderFragment = new EmptyLegsHeaderFragment();
        emptyLegsAirportSelectFragment = new EmptyLegsAirportSelectFragment();
        ft.replace(R.id.detailLayoutContainer, emptyLegsDetailsFragment, "EmptyLegsDetailsFragment");
        ft.replace(R.id.topbarContainer, emptyLegsHeaderFragment, "EmptyLegsHeaderFragment");
        ft.replace(R.id.popupContainer, emptyLegsAirportSelectFragment, "EmptyLegsAirportSelectFragment");
        ft.commit();

        setUpViews();
        // In portrait no show call is made, so the popup keeps whatever visibility it had before.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showPopup();
        }
    }

    /**
     * This function serves to show either My Flights onscreen or the Login Screen depending on the
     * validation. If the user is logged in then the BookedFlights Fragment shows up or else the
     * user is taken to the Login screen to Login or Register.
     */
    public void showMyFlightsLayout() {
        hideInfoPage();
        initView();
        // When logged in, the booked flights screen is shown and the login popup is placed but
        // collapsed with removePopup; otherwise the login screen is shown and the popup opens by
        // orientation.
        if (DataManager.getInstance().isLoggedIn()) {
            bookedFlightsDetailsFragment = new BookedFlightsDetailsFragmentBeta(true);
            bookedFlightsHeaderFragment = new BookedFlightsHeaderFragment();
            airportListFragment = new AirportListFragment();
            ft.replace(R.id.topbarContainer, bookedFlightsHeaderFragment, "BookedFlightsHeaderFragment");
            ft.replace(R.id.detailLayoutContainer, bookedFlightsDetailsFragment, "BookedFlightsDetailsFragment");
            ft.replace(R.id.popupContainer, new LoginFragment(), "LoginFragment");
            removePopup();
        } else {
            loginDetailsFragment = new LoginDetailsFragment();
            myFlightsHeaderFragment = new MyFlightsHeaderFragment();
            airportListFragment = new AirportListFragment();
            ft.replace(R.id.detailLayoutContainer, loginDetailsFragment, "LoginDetailsFragment");
            ft.replace(R.id.topbarContainer, myFlightsHeaderFragment, "MyFlightsHeaderFragment");
            ft.replace(R.id.popupContainer, new LoginFragment(), "LoginFragment");
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showPopup();
            } else {
                showPopupLater(loginDetailsFragment);
            }
        }
        // One commit covers the replacements queued in either branch.
        ft.commit();
    }

    /**
     * This function serves to display Settings  Layout onscreen.
     */
    public void showSettingsLayout() {

        initView();
        hideInfoPage();
        settingsHeaderFragment = new SettingsHeaderFragment();
        settingsDetailFragment = new SettingsDetailsFragment();
        airportListFragment = new AirportListFragment();
        ft.replace(R.id.detailLayoutContainer, settingsDetailFragment, "SettingsDetailFragment");
        ft.replace(R.id.topbarContainer, settingsHeaderFragment, "SettingsHeaderFragment");
        ft.replace(R.id.popupContainer, new LoginFragment(), "LoginFragment");
        ft.commit();
        // Only the keyboard is closed here; the popup's visibility is left unchanged.
        hideKeyboard();
    }

    /**
     * This function serves to display Airport  Layout onscreen.
     */
    public void showAirportLayout() {
        Log.d("showAirportLayout ", "showAirportLayout");
        initView();
        hideInfoPage();
        // Replacing the field directs getMap, getInfoWindow and map updates to this new fragment.
        fragment = new AirportsNearbyFragment();
        header = new AirportsHeaderFragment();
        nearbyAirportListFragment = new NearbyAirportListFragment();
        ft.replace(R.id.detailLayoutContainer, fragment, "AirportsNearbyFragment");
        ft.replace(R.id.topbarContainer, header, "AirportsHeaderFragment");
        ft.replace(R.id.popupContainer, nearbyAirportListFragment, "NearbyAirportListFragment");
        ft.commit();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showPopup();
        }
    }

    public void showInfoPage() {
        initView();
        // Each call places a fresh info fragment, which replaces any earlier one in the info
        // container.
        info.setVisibility(View.VISIBLE);
        infoFragment = new PFInfoFragment();
        ft.replace(R.id.infoContainer, infoFragment, "PFInfoFragment");
        ft.commit();
    }

    public void hideInfoPage() {
        initView();
        // Only the container is hidden; the info fragment stays attached until showInfoPage
        // replaces it.
        info.setVisibility(View.GONE);
    }

    /**
     * This function starts a new fragment transaction and looks up the popup, overlay and
     * info containers used throughout the Main Activity class.
     */
    private void initView() {
        // Any uncommitted transaction still held in ft is dropped, and its queued operations never
        // run.
        ft = getSupportFragmentManager().beginTransaction();
        popup = (RelativeLayout) findViewById(R.id.popupContainer);
        overlay = findViewById(R.id.invisibleContainer);
        info = (RelativeLayout) findViewById(R.id.infoContainer);
    }

    /**
     * This function sets up the view for the Main Activity
     */
    private void setUpViews() {
        // Sends touches on the overlay to onTouch.
        overlay.setOnTouchListener(this);
    }

    public void onCallPrivateFlyClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
            // if no app can handle it, the exception leads to a dialog instead.
            intent.setData(Uri.parse("tel:" + getString(R.string.privatefly_phone_no)));
            startActivity(intent);
        } catch (Exception e) {
            PFUtility.showDialogOk(getString(R.string.sorry), getString(R.string.no_support), this);
        }
    }

    public void onEmailPrivateFlyClick(View view) {
        // Subject and body are empty, so the mail client opens with only the recipient set.
        sendEmail(new String[]{getString(R.string.privatefly_bookings_email)}, "", "");
    }

    /**
     * Returns null when both fields pass; otherwise it returns the message of the first failing
     * check, tested in this order: empty email, empty password, then email format.
     */
    public String validateFieldsForLogin(String pfemailid, String password) {
        String errorString = null;
        if (pfemailid == null || pfemailid.length() == 0) {
            errorString = getResources().getString(R.string.emailnotentered);
        } else if (password == null || password.length() == 0) {
            errorString = getResources().getString(R.string.passwordnotentered);
        } else {
            // At least one dotted part must follow the domain, so a.b@x-y.org passes, while
            // user@host fails and yields the valid_email message.
            if (!pfemailid.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                errorString = getResources().getString(R.string.valid_email);
            }
        }
        return errorString;
    }

    @Override
    public void onUpdateMapAfterUserInterection() {
        // After a restore the field can be null while the fragment still exists, so it is found by
        // the tag that showAirportLayout uses; the calls below need that fragment to be present.
        if (fragment == null) {
            fragment = (AirportsNearbyFragment) getSupportFragmentManager()
                    .findFragmentByTag("AirportsNearbyFragment");
        }
        Log.d("fragment", "here" + fragment);
        Log.d("getmap", "here" + fragment.getMap());
        fragment.updateMap();
        Log.d("map moves", "here");

    }

    @Override
    public void onBackPressed() {
        // Back never navigates between sections; it always asks whether to close the app.
        PFUtility.showCloseApplicationDialogue(this);
    }

    /**
     * This function serves to send email through a chooser pop-up with its content
     *
     * @param recipient addresses to send to
     * @param subject   subject line
     * @param body      HTML body text
     */
    public void sendEmail(String[] recipient, String subject, String body) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipient);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // The body is parsed as HTML and sent as text/html; the chooser lets the user pick a mail
        // app each time.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        emailIntent.setType("text/html");
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    public void oninfoBtnClicked(View view) {
        showInfoPage();
        // The first flag that is set decides which event is logged; jet me home and flights log
        // the same event name.
        if (PrivateFlyApp.isAircraftDetailFragment()) {
            FlurryManager.logEvent("AircraftDetails_About");
        } else if (PrivateFlyApp.isAirports()) {
            FlurryManager.logEvent("AirfieldView_AboutPressed");
        } else if (PrivateFlyApp.isJetMeHome()) {
            FlurryManager.logEvent("SearchResults-JetMeHome_About");
        } else if (PrivateFlyApp.isFlights()) {
            FlurryManager.logEvent("SearchResults-JetMeHome_About");
        } else {
            FlurryManager.logEvent("Home_About_Selected");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch is consumed only when it closes a visible popup; otherwise false lets it pass
        // on.
        if (popup.getVisibility() == View.VISIBLE) {
            hidePopup();
            return true;
        }
        return false;
    }

    public void refreshSideMenu() {
        // Opens a new transaction, replaces the side menu and commits it.
        initView();
        ft.replace(R.id.sidemenucontainer, new PFSideMenuFragment());
        ft.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // info is set by initView, which onResume has already run before the state is saved;
        // onCreate reads this flag to reopen the info page.
        if (info.getVisibility() == View.VISIBLE) {
            bundle.putBoolean("info_status", true);
        } else {
            bundle.putBoolean("info_status", false);
        }
    }

}
