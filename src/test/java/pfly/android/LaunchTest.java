/*
 * Robolectric tests cover the start path from the splash screen to home. Before launching, a test
 * changes a stub server field (dbVersion, appVersion or airports) to set the server's answer, then
 * checks where the app ends up and what it stores. Two tests build the splash activity directly
 * instead of calling launch(), because no home intent follows on those paths.
 */
package pfly.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import pfly.android.activities.PFHomeActivity;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;

public class LaunchTest extends AppTestBase {

    @Test
    public void phoneStartRefreshesAirportsAndOpensHome() {
        assertTrue(launch() instanceof PFHomeActivity);
        // After a normal start the stored database version is 1.0. The airport list loads in the
        // background, so the test waits before counting 53 airports and 15 aircraft.
        assertEquals(1.0f, PrivateFlyApp.getdbVersion(), 0);
        waitFor(() -> DataManager.getInstance().getAllAirports() != null);
        assertEquals(53, DataManager.getInstance().getAllAirports().size());
        assertEquals(15, DataManager.getInstance().getAllAircraftsArray().size());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletStartOpensTheShell() {
        PFHomeFragmentActivity home = (PFHomeFragmentActivity) launch();
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.sidemenucontainer));
    }

    @Test
    public void sameVersionsGoStraightOn() {
        // With the server at version 0, the stored version stays 0 and home opens without an
        // update.
        server.dbVersion = 0;
        assertTrue(launch() instanceof PFHomeActivity);
        assertEquals(0f, PrivateFlyApp.getdbVersion(), 0);
    }

    @Test
    public void emptyAirportUpdateGoesOnWithTheShippedAirports() {
        // An empty airport update leaves the version at 0, yet airports are still present from the
        // shipped data.
        server.airports.clear();
        assertTrue(launch() instanceof PFHomeActivity);
        assertEquals(0f, PrivateFlyApp.getdbVersion(), 0);
        waitFor(() -> DataManager.getInstance().getAllAirports() != null);
        assertFalse(DataManager.getInstance().getAllAirports().isEmpty());
    }

    @Test
    public void newerAppAsksForAnUpdate() {
        // A newer app version stops start-up at the update dialog. Its positive button opens the
        // store page, and no other activity is started after it.
        server.appVersion = 2.0f;
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_update_application),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = nextIntent();
        assertEquals("market://details?id=pfly.android", store.getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unreachableServerSaysSo() {
        // With the server stopped, the splash screen shows the server error message.
        server.stop();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
