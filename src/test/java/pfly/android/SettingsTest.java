/*
 * Robolectric UI tests cover settings and contact features on the phone layout and, under the
 * large qualifier, on the tablet layout. Language changes are checked through the aircraft group
 * names in DataManager, localized strings and the asset page loaded. Other tests cover choosing a
 * home airport, the dial and mail intents, link handling on the info page, the tablet contact form
 * and the side menu. On the phone, settings open as their own activity. On the tablet they appear
 * inside the home activity, so the tests wait for known views to appear or vanish before going on.
 */
package pfly.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pfly.android.activities.PFBaseActivity;
import pfly.android.activities.PFHomeActivity;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;

public class SettingsTest extends AppTestBase {

    private static Activity phoneSettings() {
        launch().findViewById(R.id.settingsLayout).performClick();
        return next();
    }

    private static PFHomeFragmentActivity tabletSettings() {
        PFHomeFragmentActivity home = (PFHomeFragmentActivity) launch();
        home.findViewById(R.id.settingIV).performClick();
        // The tablet settings panel appears later than the click, and its send button is used as
        // the sign that it is shown.
        waitFor(() -> home.findViewById(R.id.sendButton) != null);
        return home;
    }

    @Test
    public void phoneLanguageToFrenchAndBack() {
        Activity settings = phoneSettings();
        settings.findViewById(R.id.defaultLanguage).performClick();
        // Item 1 is French; the group names reload later, so the test waits for the French name
        // instead of asserting at once.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "Turbopropulseur".equals(DataManager.getInstance().getAircraftGroupsArray().get(0).getGroup()));
        assertEquals("Français", text(settings, R.id.defaultLanguage));
        ((PFBaseActivity) settings).onClickInfoButton(null);
        Activity info = next();
        assertEquals("file:///android_asset/about_tab-fr.html", shadowOf((WebView) info.findViewById(R.id.info_web_view)).getLastLoadedUrl());
        assertEquals("Recherche de vols", info.getString(R.string.flightsearch));

        settings.findViewById(R.id.defaultLanguage).performClick();
        // Item 0 switches back to English, and the test then waits for the English group name and
        // for the last dialog to close.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "Turboprop".equals(DataManager.getInstance().getAircraftGroupsArray().get(0).getGroup()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void phoneHomeAirportFromTheAirportList() {
        Activity settings = phoneSettings();
        settings.findViewById(R.id.homeAirportName).performClick();
        Activity list = next();
        ListView airports = list.findViewById(R.id.airportsList);
        // The name is read from a fresh view of row 0 before the click, so it can be compared with
        // the settings field afterwards.
        String picked = ((TextView) airports.getAdapter().getView(0, null, airports).findViewById(R.id.airportName)).getText().toString();
        airports.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        // The settings activity is not resumed on its own when the list finishes, so onResume is
        // called here to refresh the home airport field.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        // startsWith allows the settings field to show only the leading part of the airport's
        // name.
        assertTrue(picked.startsWith(text(settings, R.id.homeAirportName)));
    }

    @Test
    public void phoneNewsletterCallAndEmailGoToOtherApps() {
        PFHomeActivity home = (PFHomeActivity) launch();
        home.onClickCallButton(null);
        assertEquals("tel:+442079460000", nextIntent().getDataString());
        home.onClickEmailButton(null);
        // The mail intent is checked only after the terms box in the latest dialog is ticked.
        tickTerms();
        assertEquals("enquiries@example.com", nextIntent().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        home.findViewById(R.id.settingsLayout).performClick();
        Activity settings = next();
        settings.findViewById(R.id.subscribeButton).performClick();
        tickTerms();
        assertEquals(settings.getString(R.string.subscribe_subject), nextIntent().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private static void tickTerms() {
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.terms_check_box)).setChecked(true);
    }

    @Test
    public void phoneInfoLinksDialAndMail() {
        ((PFHomeActivity) launch()).onClickInfoButton(null);
        WebView page = next().findViewById(R.id.info_web_view);
        assertEquals("file:///android_asset/about_tab.html", shadowOf(page).getLastLoadedUrl());
        // Feeds links straight to the page's WebViewClient as if they were tapped: tel gives a
        // dial intent and mailto gives a send intent.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:+442079460000");
        assertEquals(Intent.ACTION_DIAL, nextIntent().getAction());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:enquiries@example.com");
        assertEquals(Intent.ACTION_SEND, nextIntent().getAction());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletContactFormNeedsSubjectAndMessage() {
        PFHomeFragmentActivity home = tabletSettings();
        ((EditText) home.findViewById(R.id.messageEditText)).setText("Please call me back");
        // With a message but no subject, sending is refused with the subject error alert.
        home.findViewById(R.id.sendButton).performClick();
        assertEquals(home.getString(R.string.subject_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) home.findViewById(R.id.subjectEditText)).setText("Charter to Nice, 20% off?");
        home.findViewById(R.id.sendButton).performClick();
        Intent mail = nextIntent();
        assertEquals("Charter to Nice, 20% off?", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // startsWith allows text appended after the typed message.
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Please call me back"));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletLanguageHomeAirportAndNewsletter() {
        PFHomeFragmentActivity home = tabletSettings();
        home.findViewById(R.id.defaultLanguageButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "Turbopropulseur".equals(DataManager.getInstance().getAircraftGroupsArray().get(0).getGroup()));
        // The settings panel closes after the language change, so it is opened again below.
        waitFor(() -> home.findViewById(R.id.sendButton) == null);

        home.findViewById(R.id.settingIV).performClick();
        waitFor(() -> home.findViewById(R.id.homeAirportDetailLayout) != null);
        home.findViewById(R.id.homeAirportDetailLayout).performClick();
        waitFor(() -> home.findViewById(R.id.airportList) != null);
        ListView airports = home.findViewById(R.id.airportList);
        airports.performItemClick(null, 0, 0);
        // Waits until the picked airport's code is shown before reading the stored home airport.
        waitFor(() -> !text(home, R.id.code).isEmpty());
        double latitude = new PFDataCache(home).getHomeAirport().getLatitude();
        ((MapView) home.findViewById(R.id.mapholder)).getMapAsync(
                map -> assertEquals(latitude, map.markers.get(map.markers.size() - 1).getPosition().latitude, 1e-9));

        home.findViewById(R.id.subscribeButton).performClick();
        assertEquals(home.getString(R.string.subscribe_subject), nextIntent().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletSideMenuOpensEachAreaAndTheWebsite() {
        PFHomeFragmentActivity home = (PFHomeFragmentActivity) launch();
        home.oninfoBtnClicked(null);
        waitFor(() -> home.findViewById(R.id.info_web_view) != null);
        WebView page = home.findViewById(R.id.info_web_view);
        assertEquals("file:///android_asset/about_tab.html", shadowOf(page).getLastLoadedUrl());
        home.findViewById(R.id.imageViewAircraft).performClick();
        // Waits until the fleet fragment fills the detail container, then checks that the aircraft
        // label has turned red.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.detailLayoutContainer)
                instanceof pfly.android.fragments.AircraftFleetFragment);
        assertEquals(home.getColor(R.color.red_info_bar), ((TextView) home.findViewById(R.id.aircraftTV)).getCurrentTextColor());
        home.findViewById(R.id.visitWebsitIV).performClick();
        assertEquals("http://www.example.com/", nextIntent().getDataString());
        home.onCallPrivateFlyClick(null);
        assertEquals(Intent.ACTION_DIAL, nextIntent().getAction());
    }
}
