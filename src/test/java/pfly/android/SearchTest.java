/*
 * Robolectric UI tests drive the flight search on the phone layout and, under the large qualifier,
 * on the tablet layout. They check result rows, alert messages, outgoing intents and the recent
 * searches that DataManager keeps. Static helpers do the steps: pick and choose select an airport
 * by typing its code until one row is left, date fills the date dialog, results waits for rows,
 * and row reads one field of a row. The helpers idle the main looper after their clicks so that
 * posted work is done before the next view lookup. The form field carries the search form from
 * search or tabletSearch to the tests that go back to it after the results are shown.
 */
package pfly.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import pfly.android.activities.PFFlightSearchResultsActivity;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.data.DataManager;

public class SearchTest extends AppTestBase {
    /**
     * Set by search and tabletSearch and read later by tests that return to the form. On the
     * tablet it is the home activity itself, because the results appear in that same activity.
     */
    Activity form;

    /** Opens the airport list from a row and picks the airport with the code. */
    static void pick(Activity form, int row, String code) {
        form.findViewById(row).performClick();
        idle();
        // On the tablet the airport list opens in the popupContainer of the same activity.
        // Otherwise the click starts another activity, which next() supplies, and its content root
        // is searched.
        choose(form instanceof PFHomeFragmentActivity ? form.findViewById(R.id.popupContainer)
                : next().findViewById(android.R.id.content), code);
    }

    static void choose(View root, String code) {
        // The two layouts name the list differently, so the id that exists under root is used.
        int id = root.findViewById(R.id.airportsList) != null ? R.id.airportsList : R.id.airportList;
        ListView airports = root.findViewById(id);
        // The adapter may be attached later than the list, so the code waits for it before typing
        // the code that filters it.
        waitFor(() -> airports.getAdapter() != null);
        ((EditText) root.findViewById(R.id.searchBar)).setText(code);
        // Only when the filter leaves exactly one row is position 0 the airport with that code. A
        // code that matches none or several airports never reaches this count.
        waitFor(() -> airports.getAdapter().getCount() == 1);
        // A null view and id 0 are enough here: the item-click listener gets position 0, the
        // single filtered airport.
        airports.performItemClick(null, 0, 0);
        idle();
    }

    /** Opens the date dialog from a row, picks the dialog's first day plus days at hour:00 and presses Set. */
    static void date(Activity form, int row, int days, int hour) {
        form.findViewById(row).performClick();
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker p = d.findViewById(R.id.DatePicker);
        // getInstance keeps the current time of day, but only the year, month and day are set
        // here, and the hour comes from the TimePicker.
        Calendar c = Calendar.getInstance();
        // Calendar is lenient by default, so a day past the month's end rolls over. For example,
        // 30 January plus 3 gives day 33, which becomes 2 February. updateDate therefore always
        // gets a valid date, with 0-based months on both sides.
        c.set(p.getYear(), p.getMonth(), p.getDayOfMonth() + days);
        p.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker t = d.findViewById(R.id.TimePicker);
        t.setHour(hour);
        t.setMinute(0);
        // The positive button is the dialog's Set; without this click the picked date and time
        // would not be applied.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** From the phone's home: a search between the two codes, outbound tomorrow noon, and its results. */
    ListView search(String from, String to) {
        launch().findViewById(R.id.flightSearchLayout).performClick();
        form = next();
        pick(form, R.id.departLt, from);
        pick(form, R.id.arriveLt, to);
        date(form, R.id.outboundLt, 1, 12);
        form.findViewById(R.id.searchBtn).performClick();
        return results(next());
    }

    static ListView results(Activity a) {
        // The phone shows results in PFFlightSearchResultsActivity, while the tablet lists them in
        // the home activity under another id.
        ListView list = a.findViewById(a instanceof PFFlightSearchResultsActivity ? R.id.searchResultsListView : R.id.flightSearchList);
        // Waits for at least one row, so callers can read row 0 at once.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    static String row(ListView list, int i, int field) {
        // A null convertView makes the adapter build a fresh row view, so rows that are not on
        // screen can be read too.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(field)).getText().toString();
    }

    static void idle() {
        // Runs every task now queued on Robolectric's paused main looper; delayed tasks that are
        // not yet due stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(Intent mail) {
        // getCharSequenceExtra gives null when the intent has no text, so this throws
        // NullPointerException instead of returning a string.
        return mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
    }

    @Test
    public void phoneReturnSearchListsEachGroup() {
        launch().findViewById(R.id.flightSearchLayout).performClick();
        Activity form = next();
        pick(form, R.id.departLt, "EGLL");
        pick(form, R.id.arriveLt, "LFMN");
        // Each date dialog counts its days from the date that dialog opens on, so the return
        // offset is relative to that date, not to the outbound.
        date(form, R.id.outboundLt, 3, 9);
        date(form, R.id.returnlt, 2, 18);
        form.findViewById(R.id.searchBtn).performClick();
        ListView list = results(next());
        // Five rows, one per aircraft group; the second test likewise asserts all five.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("From €7,003", row(list, 0, R.id.fromRateText));
        // A single completed search leaves exactly one recent entry.
        assertEquals(1, DataManager.getInstance().getRecentSearchArray().size());
    }

    @Test
    public void phoneFormRefusesBadInputAndShowsWhyNoGroupFlies() {
        launch().findViewById(R.id.flightSearchLayout).performClick();
        Activity form = next();
        form.findViewById(R.id.clearIcon).performClick();
        pick(form, R.id.departLt, "EGLL");
        // Pressed with only the departure set, this search is refused, and the latest alert gives
        // the reason.
        form.findViewById(R.id.searchBtn).performClick();
        assertEquals(str(R.string.arrive_outbound_not_set), message());
        pick(form, R.id.arriveLt, "EGLL");
        date(form, R.id.outboundLt, 1, 12);
        // Return on its dialog's first day at 13:00 is refused with the invalid date-time message,
        // as asserted next.
        date(form, R.id.returnlt, 0, 13);
        assertEquals(str(R.string.invalid_date_time_message), message());
        form.findViewById(R.id.searchBtn).performClick();
        // Departure and arrival are both EGLL here, so the search is refused with the
        // choose-a-different-airport message.
        assertEquals(str(R.string.choosedeifferentAirport), message());
        pick(form, R.id.arriveLt, "YSSY");
        form.findViewById(R.id.searchBtn).performClick();
        ListView list = results(next());
        for (int i = 0; i < 5; i++) assertEquals("From N/A", row(list, i, R.id.fromRateText));
        // The fifth row explains why its group has no price: the route is longer than the group's
        // range.
        assertEquals("9190 nm is beyond this group's range of 6000 nm", row(list, 4, R.id.extraInfoTv));
    }

    @Test
    public void phoneFavouriteRouteIsListedReusedAndRecentsDeleted() {
        ListView list = search("EGLL", "LFMN");
        // The list was inflated by the results activity, so its context is that activity.
        Activity results = (Activity) list.getContext();
        results.findViewById(R.id.optionsButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(str(R.string.save_to_favourite_routes), message());
        // Goes back to the form kept in the field after the results were shown; the saved route is
        // then chosen from the favourites list.
        form.findViewById(R.id.clearIcon).performClick();
        form.findViewById(R.id.favouriteButton).performClick();
        ListView saved = form.findViewById(R.id.recentsearchList);
        saved.performItemClick(null, 0, 0);
        assertEquals("LHR/EGLL", ((TextView) form.findViewById(R.id.departAirportCodeTV)).getText().toString());
        form.findViewById(R.id.recentButton).performClick();
        form.findViewById(R.id.editBtn).performClick();
        // The recents list reuses the saved ListView. A freshly built row's delete button only
        // works once edit mode is on.
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.delete_button).performClick();
        assertEquals(0, DataManager.getInstance().getRecentSearchArray().size());
    }

    @Test
    public void phoneQuoteByPhoneOrMailAndTellAFriend() {
        ListView list = search("EGLL", "LFMN");
        Activity results = (Activity) list.getContext();
        // Clicking a freshly built view of the third row uses the row's own click listener to pick
        // that group (Light Jet, as the mail shows).
        list.getAdapter().getView(2, null, list).performClick();
        results.findViewById(R.id.getQuoteBtn).performClick();
        Dialog quote = ShadowDialog.getLatestDialog();
        ((CheckBox) quote.findViewById(R.id.terms_check_box)).setChecked(true);
        ListView ways = quote.findViewById(R.id.dialoglist);
        ways.performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_DIAL, nextIntent().getAction());
        ways.performItemClick(null, 1, 0);
        String mail = text(nextIntent());
        assertTrue(mail, mail.contains("(EGLL / LHR)") && mail.contains("(LFMN / NCE)") && mail.contains("- Light Jet")
                && mail.contains(" 12:00\n\nReturn: N/A N/A"));
        results.findViewById(R.id.optionsButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.terms_check_box)).setChecked(true);
        // Moves the looper clock on by 300 ms so delayed tasks due in that window run and the
        // tell-a-friend mail is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        mail = text(nextIntent());
        // substring(6) drops the six characters of "From €" and the commas are removed; for
        // example, "From €7,003" gives "7003".
        assertTrue(mail, mail.startsWith("I found a charter flight from € " + row(list, 2, R.id.fromRateText).substring(6).replace(",", "")));
    }

    @Test
    public void phoneJetMeHomeAsksForHomeThenFliesFromNearest() {
        // A device position that the app resolves to Nice Côte d'Azur, as the departure assertion
        // below expects.
        setLocation(true, 43.7, 7.25);
        Activity home = launch();
        home.findViewById(R.id.jetmeHomeLayout).performClick();
        Activity list = next();
        choose(list.findViewById(android.R.id.content), "EGLL");
        // The latest alert after choosing the home airport must be the no-home message.
        assertEquals(str(R.string.no_home_dialog_message), message());
        Activity results = next();
        assertEquals(5, results(results).getAdapter().getCount());
        assertEquals("Nice Côte d'Azur (NCE/LFMN)", ((TextView) results.findViewById(R.id.departAirportTV)).getText().toString());
        // Moves the device to a position that the app treats as already at the chosen home
        // airport.
        setLocation(true, 51.47, -0.46);
        home.findViewById(R.id.jetmeHomeLayout).performClick();
        next();
        assertEquals(str(R.string.already_home_message), message());
    }

    /** From the tablet's side menu: a one-way search between the two codes, tomorrow noon, and its results. */
    ListView tabletSearch(String from, String to) {
        // The tablet home activity holds both the search form and its results.
        form = launch();
        form.findViewById(R.id.imageViewFlights).performClick();
        idle();
        pick(form, R.id.departLayout, from);
        pick(form, R.id.arriveLayout, to);
        date(form, R.id.outbound, 1, 12);
        form.findViewById(R.id.searchFlgihtsBtn).performClick();
        return results(form);
    }

    static String chosenMail() {
        // The mail intent comes wrapped in EXTRA_INTENT of a chooser intent, so the text is read
        // from the inner intent.
        return text(nextIntent().getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletOneWaySearchShowsPricesAndReasons() {
        ListView list = tabletSearch("EGLL", "KJFK");
        assertEquals("2991 nm is beyond this group's range of 1806 nm", row(list, 0, R.id.extraInfoTv));
        assertEquals("From €49,687", row(list, 4, R.id.fromRateText));
        assertEquals(1, DataManager.getInstance().getRecentSearchArray().size());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletFavouriteRouteIsListedReusedAndRecentsDeleted() {
        tabletSearch("EGLL", "LFMN");
        form.findViewById(R.id.favouriteimageView).performClick();
        assertEquals(str(R.string.save_to_favourite_routes), message());
        form.findViewById(R.id.clearTV).performClick();
        form.findViewById(R.id.favBtn).performClick();
        ListView saved = form.findViewById(R.id.airportListInFavPopup);
        saved.performItemClick(null, 0, 0);
        assertEquals("LHR/EGLL", ((TextView) form.findViewById(R.id.departAirportCodeTV)).getText().toString());
        form.findViewById(R.id.recentBtn).performClick();
        form.findViewById(R.id.clearTV).performClick();
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.deleteButton).performClick();
        // Deleting takes effect through a delayed task, so the looper clock is moved on by 600 ms
        // before counting the recents.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, DataManager.getInstance().getRecentSearchArray().size());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletQuoteAndTellAFriendMails() {
        ListView list = tabletSearch("EGLL", "LFMN");
        list.getAdapter().getView(2, null, list).performClick();
        form.findViewById(R.id.getQuoteBtn).performClick();
        String mail = chosenMail();
        assertTrue(mail, mail.contains("(EGLL / LHR)") && mail.contains("(LFMN / NCE)") && mail.contains("- Light Jet"));
        form.findViewById(R.id.tellAFriendIv).performClick();
        mail = chosenMail();
        assertTrue(mail, mail.startsWith("I found a charter flight from € " + row(list, 2, R.id.fromRateText).substring(6).replace(",", "")));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletJetMeHomeAsksForHomeThenFliesFromNearest() {
        setLocation(true, 43.7, 7.25);
        Activity home = launch();
        home.findViewById(R.id.imageViewJetMeHome).performClick();
        idle();
        choose(home.findViewById(R.id.popupContainer), "EGLL");
        ListView list = results(home);
        assertEquals(5, list.getAdapter().getCount());
        // Only the first nine characters are compared, the "NCE - LHR" route prefix of the search
        // box text.
        assertEquals("NCE - LHR", ((TextView) home.findViewById(R.id.searchbox)).getText().toString().substring(0, 9));
    }
}
