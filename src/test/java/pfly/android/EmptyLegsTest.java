/*
 * Robolectric tests drive the empty-legs feature against the stub server, on a phone and, with the
 * "large" qualifier, on a tablet. Each test clicks through the app and collects every activity the
 * app starts with next() or nextIntent(), then checks list rows, dialogs and mail intents. Phone
 * flows move through separate activities. Tablet flows stay in the home shell and use waitFor
 * until fragment views appear. pick, openLegs and tabletLegs are the shared steps, and the row
 * counts asserted depend on what the stub server serves.
 */
package pfly.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pfly.android.activities.PFEmptyLegsActivity;
import pfly.android.activities.PFEmptyLegsResultActivity;
import pfly.android.activities.PFFlightSearchActivity;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.data.DataManager;

public class EmptyLegsTest extends AppTestBase {

    /** Opens the row of the list whose airportName starts with the name. */
    static void pick(ListView list, String name) {
        // Each row is built fresh with getView(i, null, list) rather than read from laid-out
        // children. performItemClick with that row and position fires the list's item listener.
        // Because startsWith is used, the first row whose name begins with the text wins, so
        // "London" would open whichever London row comes first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.airportName).startsWith(name)) {
                list.performItemClick(row, i, 0);
                return;
            }
        }
        // No row matched, so the test fails with the name it looked for.
        throw new AssertionError(name);
    }

    /**
     * Location permission is granted before launching, so the legs screen finds it granted when it
     * asks. The home tile click starts the legs activity, which next() brings up.
     */
    static Activity openLegs() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch().findViewById(R.id.emptyLegsLayout).performClick();
        return next();
    }

    @Test
    public void phoneBrowsesLegsKeepsThemAndEnquires() throws Exception {
        Activity a = openLegs();
        assertTrue(a instanceof PFEmptyLegsActivity);
        ListView list = a.findViewById(R.id.emptyLegsListview);
        // The adapter is set only once the legs have loaded, so the count can't be read before
        // this.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(8, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Citation XLS", text(row, R.id.aircraftTypeText));
        assertEquals("(8 seats)", text(row, R.id.seatCountText));
        assertEquals("London Luton", text(row, R.id.fromAirfieldText));
        assertEquals("(NCE)", text(row, R.id.toIcaoText));
        assertTrue(text(row, R.id.totalPriceText).startsWith("£ "));
        assertTrue(text(row, R.id.quoteText).startsWith("(RRP £ "));
        // Clicking a row opens a dialog with a terms check box. Ticking it and idling 200 ms of
        // main-looper time lets the posted work run and start the send intent.
        row.performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.terms_check_box)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent mail = nextIntent();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("London Luton - Nice"));

        // With the server stopped, a new legs activity still shows the same 8 rows, so they come
        // from a kept copy rather than a fresh fetch.
        server.stop();
        Activity again = start(new Intent(a, PFEmptyLegsActivity.class));
        assertEquals(8, ((ListView) again.findViewById(R.id.emptyLegsListview)).getAdapter().getCount());
        // No swipe gesture is available here, so the refresh listener is taken from the private
        // field and called directly. With the server down, the refresh ends in the timeout alert.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(again.findViewById(R.id.listviewLayout))).onRefresh();
        // Prefixing "" turns the dialog's CharSequence message into a String, so equals compares
        // text.
        waitFor(() -> again.getString(R.string.empty_legs_timeout_message).equals(
                "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    /**
     * The airport search opens an airport list, and picking London Luton opens a result screen
     * with 5 legs from there. Finishing both returns to the legs screen, whose recent button
     * switches the same list view to recent airports.
     */
    @Test
    public void phoneSearchesNearAnAirportThenFromRecent() {
        Activity a = openLegs();
        a.findViewById(R.id.searchAirportLayout).performClick();
        Activity airports = next();
        pick(airports.findViewById(R.id.airportsList), "London Luton");
        Activity result = next();
        ListView legs = result.findViewById(R.id.emptyLegsListview);
        assertEquals(5, legs.getAdapter().getCount());
        assertEquals("London Luton", text(legs.getAdapter().getView(0, null, legs), R.id.fromAirfieldText));
        result.finish();
        airports.finish();
        a.findViewById(R.id.recent_btn).performClick();
        pick(a.findViewById(R.id.emptyLegsListview), "London Luton");
        assertTrue(next() instanceof PFEmptyLegsResultActivity);
        // In edit mode each recent row has a delete button. Deleting the only entry leaves the
        // placeholder row and hides the edit button.
        a.findViewById(R.id.editBtn).performClick();
        ListView recent = a.findViewById(R.id.emptyLegsListview);
        recent.getAdapter().getView(0, null, recent).findViewById(R.id.delete_button).performClick();
        assertEquals(a.getString(R.string.NO_RECENT_AIRPORT_SAVED), text(recent.getAdapter().getView(0, null, recent), R.id.airportName));
        assertEquals(View.GONE, a.findViewById(R.id.editBtn).getVisibility());
    }

    @Test
    public void phoneNoLegsNearbyOffersSearchAndEnquiry() {
        Activity a = openLegs();
        a.findViewById(R.id.searchAirportLayout).performClick();
        pick(next().findViewById(R.id.airportsList), "Dublin");
        Activity result = next();
        assertEquals(result.getString(R.string.empty_legs_empty_text), text(result.findViewById(R.id.emptyLayout), R.id.firstTv));
        // The empty layout's children are reached by position. Child 3 starts an enquiry mail
        // naming Dublin, and child 1 opens flight search with Dublin's ICAO as the departure
        // airport.
        ViewGroup box = (ViewGroup) ((ViewGroup) result.findViewById(R.id.emptyLayout)).getChildAt(0);
        box.getChildAt(3).performClick();
        assertTrue(nextIntent().getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Dublin"));
        box.getChildAt(1).performClick();
        assertTrue(next() instanceof PFFlightSearchActivity);
        assertEquals("EIDW", DataManager.getInstance().getDepartAirport().getIcao());
    }

    @Test
    public void phoneServerUnreachableShowsTimeout() {
        // Home is launched while the server is still up, so start-up succeeds and only the legs
        // request meets the stopped server.
        Activity home = launch();
        server.stop();
        home.findViewById(R.id.emptyLegsLayout).performClick();
        next();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_legs_timeout_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    static ListView tabletLegs(Activity home) {
        home.findViewById(R.id.imageViewEmptyLegs).performClick();
        // The one-slot array lets the lambda store the list it found. The wait ends only when the
        // list exists and has an adapter.
        ListView[] l = new ListView[1];
        waitFor(() -> (l[0] = home.findViewById(R.id.emptylegs_list)) != null && l[0].getAdapter() != null);
        return l[0];
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletSplitsLegsBySheetAndDateAndMails() {
        Activity home = launch();
        ListView list = tabletLegs(home);
        // The tablet list first shows 4 legs. The US sheet narrows it to 2, and the global sheet
        // shows 2, led by Dubai.
        assertEquals(4, list.getAdapter().getCount());
        home.findViewById(R.id.us_btn).performClick();
        assertEquals(2, list.getAdapter().getCount());
        home.findViewById(R.id.global_btn).performClick();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("(DXB)", text(row, R.id.fromIcaoText));
        assertEquals(2, list.getAdapter().getCount());
        // On the tablet, a row click sends the mail through a chooser, so the send intent is read
        // from its EXTRA_INTENT.
        row.performClick();
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Dubai - Nice"));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletSearchesNearAnAirportThenFromRecent() {
        Activity home = launch();
        ListView list = tabletLegs(home);
        // Dublin, then London Luton, are searched through the airport popup. Each pass waits for
        // the popup to open and to close, and both airports end up in the recent list.
        for (String name : new String[] {"Dublin", "London Luton"}) {
            home.findViewById(R.id.airportSearchContainer).performClick();
            waitFor(() -> home.findViewById(R.id.airportList) != null);
            pick(home.findViewById(R.id.airportList), name);
            waitFor(() -> home.findViewById(R.id.airportList) == null);
        }
        // The list now shows the 5 legs near London Luton, the last airport picked.
        assertEquals(5, list.getAdapter().getCount());
        home.findViewById(R.id.recentBtn).performClick();
        pick(home.findViewById(R.id.airportListInFavPopup), "Dublin");
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyLayout).getVisibility());
        home.findViewById(R.id.contactUs).performClick();
        assertTrue(nextIntent().getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Dublin"));
        home.findViewById(R.id.recentBtn).performClick();
        home.findViewById(R.id.clearTV).performClick();
        ListView recent = home.findViewById(R.id.airportListInFavPopup);
        // Each delete is followed by 530 ms of looper time, so delayed work posted by the delete
        // runs before the adapter is read again. Two deletes empty the list, leaving the
        // placeholder.
        for (int i = 0; i < 2; i++) {
            recent.getAdapter().getView(0, null, recent).findViewById(R.id.deleteButton).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(530));
        }
        assertEquals(home.getString(R.string.NO_RECENT_AIRPORT_SAVED), text(recent.getAdapter().getView(0, null, recent), R.id.airportName));
        // Clearing the recent list leaves Dublin as the chosen airport, so fly-from-here opens the
        // flight search fragment with Dublin's ICAO as departure.
        home.findViewById(R.id.flyFromHere).performClick();
        waitFor(() -> ((PFHomeFragmentActivity) home).getSupportFragmentManager().findFragmentByTag("FlightSearchFragment") != null);
        assertEquals("EIDW", DataManager.getInstance().getDepartAirport().getIcao());
    }
}
