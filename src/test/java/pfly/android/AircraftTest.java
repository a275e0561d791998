/*
 * Drives the aircraft screens end to end under Robolectric, once with the default phone layout and
 * once with tablet layouts chosen by the large and large-land qualifiers. Phone tests go from the
 * home screen into the fleet grid, then a group, then an aircraft detail, by clicking grid items
 * and following each activity that the click starts. Tablet tests keep the launched activity in
 * the static tablet field and read fragments out of its containers, idling the main looper before
 * each lookup so that pending fragment transactions have run. The checks cover labels and
 * drawables, the enquiry mail, image sharing through a content provider, a favourite that survives
 * a relaunch, and French text after a language change.
 */
package pfly.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import pfly.android.activities.PFBaseActivity;
import pfly.android.activities.PFFlightSearchActivity;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.fragments.AircraftSelectFragment;
import pfly.android.fragments.AircraftTypeSelectFragment;
import pfly.android.fragments.FlightSearchFragment;

public class AircraftTest extends AppTestBase {

    /**
     * Asks the adapter for the view at pos with no recycled view, so a fresh cell is inflated even
     * if the grid has never laid that position out on screen.
     */
    private static View cell(AdapterView<?> grid, int pos) {
        return grid.getAdapter().getView(pos, null, grid);
    }

    private static int imageRes(View cell) {
        // Robolectric's drawable shadow reports the resource id the image was built from, so tests
        // can compare it with ids such as R.drawable.group2 instead of comparing pixels.
        return shadowOf(((ImageView) cell.findViewById(R.id.grid_item_image)).getDrawable()).getCreatedFromResId();
    }

    /** Clicks item pos of the grid and brings up the activity it starts. */
    private static Activity pick(Activity a, int pos) {
        AdapterView<?> grid = a.findViewById(R.id.groupGridView);
        // The click passes no view and an id of 0, so the app's item handler is exercised through
        // the position alone.
        grid.performItemClick(null, pos, 0);
        return next();
    }

    private static Intent acceptTerms() {
        // Ticks the terms box in the newest dialog. Idling 200 ms of main-looper time then lets
        // any delayed message the tick posts run, so the mail intent has been started before
        // nextIntent reads it.
        ShadowDialog.getLatestDialog().findViewById(R.id.terms_check_box).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return nextIntent();
    }

    /** As the user allows it in the permission dialog that the aircraft menu asks for. */
    private static void grantStorage() {
        // With the permission granted on the shadow application, a later push click opens the
        // options menu instead of asking for the permission. This is why the detail test clicks
        // push a second time after granting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Activity openFleet() {
        // The fleet tile on the home screen opens the grid of aircraft groups.
        launch().findViewById(R.id.fleetLayout).performClick();
        return next();
    }

    @Test
    public void phoneBrowsesFleetEnquiresAndShowsABlankFourthFeatureAsNA() {
        Activity fleet = openFleet();
        AdapterView<?> groups = fleet.findViewById(R.id.groupGridView);
        assertEquals(5, groups.getAdapter().getCount());
        assertEquals("Very Light Jet", ((TextView) cell(groups, 1).findViewById(R.id.grid_item_label)).getText().toString());
        assertEquals(R.drawable.group2, imageRes(cell(groups, 1)));
        Activity group = pick(fleet, 1);
        AdapterView<?> aircraft = group.findViewById(R.id.groupGridView);
        assertEquals(3, aircraft.getAdapter().getCount());
        assertEquals("HondaJet HA-420", ((TextView) cell(aircraft, 2).findViewById(R.id.grid_item_label)).getText().toString());
        assertEquals(R.drawable.leading23, imageRes(cell(aircraft, 2)));
        ((PFBaseActivity) group).onClickEmailButton(null);
        // onClickEmailButton is called with a null view just above. Its terms dialog has to be
        // accepted before any mail intent appears.
        Intent mail = acceptTerms();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Very Light Jet"));
        // On the phone the blank feature is written as N/A. On the tablet the same field is hidden
        // instead, as tabletDetailsEnquireShareFavouriteAndSearch checks.
        assertEquals("N/A", text(pick(group, 0), R.id.feature4Tv));
    }

    @Test
    public void phoneDetailsShowTheAircraftAndEnquireShareAndSearch() {
        // Group 0, aircraft 1 is the King Air 350i. Speed and range are shown with unit suffixes
        // and thousands separators, the cost in pounds and the purchase price in dollars.
        Activity detail = pick(pick(openFleet(), 0), 1);
        assertEquals("King Air 350i", text(detail, R.id.aircraftName));
        assertEquals("312kts", text(detail, R.id.cSpeedText));
        assertEquals("1,806nm", text(detail, R.id.rangeText));
        assertEquals("£1,900", text(detail, R.id.costText));
        assertEquals("$7,800,000", text(detail, R.id.purchasePriceText));
        assertEquals("Wi-Fi", text(detail, R.id.feature4Tv));
        assertNotNull(((ImageView) detail.findViewById(R.id.aircraftImage)).getDrawable());

        ((PFBaseActivity) detail).onClickEmailButton(null);
        Intent mail = acceptTerms();
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("King Air 350i"));

        // Without storage permission the first push click only requests it, with request code 111.
        // No menu is expected yet.
        detail.findViewById(R.id.push).performClick();
        assertEquals(111, shadowOf(detail).getLastRequestedPermission().requestCode);
        grantStorage();
        detail.findViewById(R.id.push).performClick();
        // Item 1 of the push menu shares the aircraft image as a stream extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent share = nextIntent();
        Uri image = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content://pfly.android.fileprovider", image.toString().substring(0, 35));
        assertNotNull(detail.getContentResolver().getType(image));

        detail.findViewById(R.id.push).performClick();
        // Item 0 sets the favourite. A fresh PFDataCache then reads it back, which shows it was
        // stored rather than only shown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(detail.getString(R.string.favourite_aircraft_set_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("King Air 350i", new PFDataCache(detail).getFavouriteAircraft().getAircraftType());

        detail.findViewById(R.id.btn_flight_search).performClick();
        // The flight search button must start PFFlightSearchActivity.
        assertEquals(PFFlightSearchActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** Starts the app again, dropping the starts not yet followed. */
    private static Activity relaunch() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The empty while loop just above pops every queued started activity, so later reads of
        // started intents see only what this new launch starts.
        return launch();
    }

    private static Activity openSettings() {
        // The settings tile on the home screen opens the settings activity.
        launch().findViewById(R.id.settingsLayout).performClick();
        return next();
    }

    @Test
    public void phoneFavouriteFromSettingsReturnsThereAndSurvivesARelaunch() {
        Activity settings = openSettings();
        settings.findViewById(R.id.favAircraftName).performClick();
        // next() is the screen opened by tapping the favourite name. Group 2 and then aircraft 0
        // give the Citation CJ3.
        Activity detail = pick(pick(next(), 2), 0);
        // The permission is granted before the push click, so this first click opens the menu
        // directly.
        grantStorage();
        detail.findViewById(R.id.push).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent back = nextIntent();
        assertTrue(back.getBooleanExtra("fromAircraftDetail", false));
        // The returned intent is started by hand, bringing up the settings screen that should show
        // the new favourite and the confirmation alert.
        settings = start(back);
        assertEquals("Citation CJ3", text(settings, R.id.favAircraftName));
        assertEquals(settings.getString(R.string.favourite_aircraft_set_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The relaunch drops any pending starts, so the settings screen is reopened from a fresh
        // home screen.
        relaunch().findViewById(R.id.settingsLayout).performClick();
        assertEquals("Citation CJ3", text(next(), R.id.favAircraftName));
    }

    @Test
    public void phoneInFrenchShowsTheFrenchRows() {
        Activity home = launch();
        home.findViewById(R.id.settingsLayout).performClick();
        next().findViewById(R.id.defaultLanguage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "Turbopropulseur".equals(DataManager.getInstance().getAircraftGroupsArray().get(0).getGroup()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        home.findViewById(R.id.fleetLayout).performClick();
        Activity fleet = next();
        AdapterView<?> groups = fleet.findViewById(R.id.groupGridView);
        assertEquals("Jet très léger", ((TextView) cell(groups, 1).findViewById(R.id.grid_item_label)).getText().toString());
        // Group 0, aircraft 1 is the aircraft whose English overview the phone detail test reads.
        // Here its overview must start with the French word.
        assertTrue(text(pick(pick(fleet, 0), 1), R.id.overviewTv).startsWith("Biturbopropulseur"));
    }

    /**
     * Every tablet helper works on this activity, so it has to be assigned, by tabletPick or by
     * the test, before in() is called.
     */
    private static FragmentActivity tablet;

    private static Fragment in(int container) {
        // Idling first commits any fragment transactions that earlier clicks posted, so the lookup
        // sees the current fragment in the container.
        shadowOf(Looper.getMainLooper()).idle();
        return tablet.getSupportFragmentManager().findFragmentById(container);
    }

    private static AdapterView<?> popupList() {
        // The group list and the aircraft list both use this id in the popup container. It is
        // looked up again after each click because the fragment behind it changes.
        return in(R.id.popupContainer).getView().findViewById(R.id.aircraftfleetList);
    }

    /** Opens the tablet's aircraft section from the side menu and picks group g, then aircraft a (a < 0: none). */
    private static void tabletPick(int menu, int g, int a) {
        tablet = (FragmentActivity) relaunch();
        in(R.id.sidemenucontainer).getView().findViewById(menu).performClick();
        // Coming from the settings icon, the favourite aircraft row must be tapped first so that
        // the group popup opens.
        if (menu == R.id.settingIV) in(R.id.detailLayoutContainer).getView().findViewById(R.id.favouriteAircraftDetailLayout).performClick();
        popupList().performItemClick(null, g, 0);
        // A negative a stops at group g's aircraft list. For example,
        // tabletPick(R.id.imageViewAircraft, 1, -1) leaves the Very Light Jet list open.
        if (a >= 0) popupList().performItemClick(null, a, 0);
        // The final idle lets the detail fragment, shown after the aircraft click, be committed
        // before tests read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int container, int id) {
        return ((TextView) in(container).getView().findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletBrowsesGroupsAndAircraft() {
        tabletPick(R.id.imageViewAircraft, 1, -1);
        assertTrue(in(R.id.popupContainer) instanceof AircraftSelectFragment);
        assertEquals("Very Light Jet", text(R.id.popupContainer, R.id.titleText));
        AdapterView<?> list = popupList();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("HondaJet HA-420", ((TextView) cell(list, 2).findViewById(R.id.grid_item_label)).getText().toString());
        assertEquals(R.drawable.leading23, imageRes(cell(list, 2)));
        in(R.id.popupContainer).getView().findViewById(R.id.backBtn).performClick();
        assertTrue(in(R.id.popupContainer) instanceof AircraftTypeSelectFragment);
        assertEquals(R.drawable.group5, imageRes(cell(popupList(), 4)));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletDetailsEnquireShareFavouriteAndSearch() {
        tabletPick(R.id.imageViewAircraft, 0, 0);
        assertEquals("Pilatus PC-12 NG", text(R.id.detailLayoutContainer, R.id.aircraftTypeText));
        assertEquals("280 kts", text(R.id.detailLayoutContainer, R.id.cspeedText));
        assertEquals("1,803nm", text(R.id.detailLayoutContainer, R.id.rangeText));
        View detail = in(R.id.detailLayoutContainer).getView();
        // The blank fourth feature is made invisible here rather than written as N/A.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.feature4Text).getVisibility());
        View header = in(R.id.topbarContainer).getView();
        header.findViewById(R.id.emailIv).performClick();
        assertTrue(nextIntent().getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Pilatus PC-12 NG"));
        header.findViewById(R.id.shareIv).performClick();
        Uri image = nextIntent().<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content://pfly.android.fileprovider", image.toString().substring(0, 35));
        detail.findViewById(R.id.setasfavoriteButton).performClick();
        assertEquals(tablet.getString(R.string.favourite_aircraft_set_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        detail.findViewById(R.id.searchFlightsButton).performClick();
        assertTrue(in(R.id.detailLayoutContainer) instanceof FlightSearchFragment);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletFavouriteFromSettingsReturnsThereAndSurvivesARelaunch() {
        tabletPick(R.id.settingIV, 2, 0);
        in(R.id.detailLayoutContainer).getView().findViewById(R.id.setasfavoriteButton).performClick();
        assertEquals("Citation CJ3", text(R.id.detailLayoutContainer, R.id.favouriteAircraftName));
        assertEquals(tablet.getString(R.string.favourite_aircraft_set_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tablet = (FragmentActivity) relaunch();
        in(R.id.sidemenucontainer).getView().findViewById(R.id.settingIV).performClick();
        assertEquals("Citation CJ3", text(R.id.detailLayoutContainer, R.id.favouriteAircraftName));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletInFrenchShowsTheFrenchRows() {
        tablet = (FragmentActivity) launch();
        in(R.id.sidemenucontainer).getView().findViewById(R.id.settingIV).performClick();
        in(R.id.detailLayoutContainer).getView().findViewById(R.id.defaultLanguageButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> in(R.id.detailLayoutContainer) instanceof FlightSearchFragment);
        in(R.id.sidemenucontainer).getView().findViewById(R.id.imageViewAircraft).performClick();
        assertEquals("Jet très léger", ((TextView) cell(popupList(), 1).findViewById(R.id.grid_item_label)).getText().toString());
        popupList().performItemClick(null, 0, 0);
        popupList().performItemClick(null, 1, 0);
        assertTrue(text(R.id.detailLayoutContainer, R.id.overviewText).startsWith("Biturbopropulseur"));
    }
}
