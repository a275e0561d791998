/*
 * Robolectric tests drive the My flights screens against the stub `server`, once with default
 * qualifiers for the phone and once with "large" for the tablet. Each test first logs a user in,
 * and only after that does it find the booked and bidding lists, a booking's detail, its document
 * sections and the PDF mails the app builds. On the phone each step opens a new activity, read
 * with `next()`, while on the tablet the same activity stays and its views change inside it. The
 * helpers at the bottom wait for row counts and dialogs, and they read rows through the adapter.
 * `tabletRefreshedBookingOutlivesARebuiltScreen` edits `server.payments`, which is the booking
 * state the app fetches.
 */
package pfly.android;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;



import java.lang.reflect.Field;

import pfly.android.activities.PFBookedFlightDetailActivity;
import pfly.android.activities.PFFlightScheduleActivity;
import pfly.android.data.DataManager;
import pfly.android.fragments.BookedFlightsOptionsFragment;

/** My flights: the lists, a booking, its documents and their PDFs, on the phone and the tablet. */
public class MyFlightsTest extends AppTestBase {

    /**
     * Runs before each test, so any code path that checks storage write permission, such as the
     * PDF downloads, finds it granted.
     */
    @Before
    public void grant() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void phoneListsBookingsAndBids() {
        // The last argument is false here, unlike in the remembered-user test, which passes true
        // and then expects the bookings to come back after a relaunch.
        logIn(loginScreen(launch()), "jane@example.com", "secret", false);
        Activity list = next();
        ListView rows = list.findViewById(R.id.yourFlightsList);
        // The text of a row is read from `flightId` on the phone layout and from `flightCodeText`
        // on the tablet layout.
        assertTabs(list, rows, R.id.flightId);
        list.findViewById(R.id.bidding_btn).performClick();
        // The same ListView is reused for bids, so the tab switch shows up as the row count
        // changing from 2 to 3.
        waitFor(() -> count(rows) == 3);
        // The third bid (index 2) has no quotes, so clicking it is expected to show the
        // `no_quotes` dialog rather than open a screen.
        row(rows, 2).performClick();
        waitForDialog(string(R.string.no_quotes));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletListsBookingsAndBids() {
        Activity home = tabletList();
        ListView rows = home.findViewById(R.id.myflights_list);
        home.findViewById(R.id.bidding_btn).performClick();
        waitFor(() -> count(rows) == 3);
        row(rows, 2).performClick();
        waitForDialog(string(R.string.no_quotes));
        // Switching back to Booked fills the same list again, and `assertTabs` then expects 2
        // bookings with the bid count still at "(3)".
        home.findViewById(R.id.bookedFlights_btn).performClick();
        assertTabs(home, rows, R.id.flightCodeText);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletRememberedUserSeesBookingsAfterRelaunch() {
        logIn(loginScreen(launch()), "jane@example.com", "secret", true);
        // The login has to finish fetching bookings into the `DataManager` singleton before the
        // relaunch, or the second launch would have nothing to show.
        waitFor(() -> DataManager.getInstance().getBookedFlights() != null);
        // Drops the activity starts queued by the first session, so that none of them is read as a
        // start made by the relaunch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The relaunch does no login, so the bookings below have to come from the remembered
        // login.
        Activity home = launch();
        home.findViewById(R.id.imageViewBookedFlights).performClick();
        waitFor(() -> home.findViewById(R.id.myflights_list) != null);
        ListView rows = home.findViewById(R.id.myflights_list);
        waitFor(() -> count(rows) == 2);
        assertTrue(text(row(rows, 1), R.id.flightCodeText).contains("PF1002"));
    }

    @Test
    public void phoneBookingScheduleAndPdf() throws Exception {
        logIn(loginScreen(launch()), "jane@example.com", "secret", false);
        ListView rows = next().findViewById(R.id.yourFlightsList);
        waitFor(() -> count(rows) == 2);
        // Row 1 is the unpaid booking: its schedule entry is disabled and the details text is
        // drawn in grey.
        row(rows, 1).performClick();
        Activity unpaid = next();
        assertFalse("no schedule yet", unpaid.findViewById(R.id.flightScheduleLayout).isEnabled());
        assertEquals(Color.GRAY, ((TextView) unpaid.findViewById(R.id.flightDetails)).getCurrentTextColor());
        // `rows` still belongs to the first list activity, so clicking row 0 on it opens the paid
        // booking PF1001.
        row(rows, 0).performClick();
        PFBookedFlightDetailActivity booking = (PFBookedFlightDetailActivity) next();
        assertPictureAndRows(booking);
        // The handler is called directly with a null view. It must start a JPEG share whose text
        // carries the flight date.
        booking.onEmailContentClick(null);
        Intent share = nextIntent();
        assertEquals("image/jpeg", share.getType());
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("10 Jul 2026"));
        booking.findViewById(R.id.flightScheduleLayout).performClick();
        PFFlightScheduleActivity schedule = (PFFlightScheduleActivity) next();
        assertEquals("PF1001", text(schedule, R.id.bookingRefText));
        // The ":  " prefix is part of the displayed value, not a separator added by the test.
        assertEquals(":  Acme Jets", text(schedule, R.id.aircraftOperatorText));
        // Two child views, one for each leg; PassengersTest gives booking 1001 two legs.
        assertEquals(2, ((ViewGroup) schedule.findViewById(R.id.flightScheduleLayout)).getChildCount());
        // Called directly with a null view. The PDF the app writes is then read back through the
        // content URI in the mail.
        schedule.downloadPdfButtonClick(null);
        assertPdfMail(nextIntent(), "Flight schedule PF1001");
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletBookingDocumentsAndPdfs() throws Exception {
        Activity home = tabletList();
        openBooking(home, 0);
        assertPictureAndRows(home);
        home.findViewById(R.id.flightScheduleLayout).performClick();
        // Runs the queued fragment change, so `bookingIDTV` belongs to the schedule section when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PF1001", text(home, R.id.bookingIDTV));
        home.findViewById(R.id.downloadButton).performClick();
        assertPdfMail(nextIntent(), "Flight schedule PF1001");
        // `popup` is given the box of the section shown now, so the order here matters: schedule,
        // then contract, then invoice, then terms.
        popup(home, R.id.flightScheduleBox, R.id.charterContractLayout);
        // Amounts here use a comma for thousands and two decimals, unlike the space-grouped quote
        // prices in PaymentTest.
        assertEquals(":  £15,910.00", text(home, R.id.flightCostText));
        home.findViewById(R.id.downloadButton).performClick();
        assertPdfMail(nextIntent(), "Charter contract PF1001");
        popup(home, R.id.charterContractBox, R.id.invoiceLayout);
        assertTrue(text(home, R.id.invoiceRefText).contains("INV-1001"));
        assertEquals("W1A 1AA,United Kingdom", text(home, R.id.addressText3));
        home.findViewById(R.id.downloadButton).performClick();
        assertPdfMail(nextIntent(), "Invoice PF1001");
        popup(home, R.id.invoiceBox, R.id.termsAndConditionsLayout);
        assertTrue(text(home, R.id.specialConditionsText).contains("Catering for 4 passengers"));
        home.findViewById(R.id.downloadButton).performClick();
        assertPdfMail(nextIntent(), "Terms and conditions PF1001");
        // A single ACTION_DOWN on the share icon is enough to share the section on screen, which
        // by now is the terms, as the assertion below checks.
        touch(home.findViewById(R.id.shareImage));
        Intent mail = nextIntent();
        assertPdfMail(mail, "Terms and conditions PF1001");
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("PF1001"));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletUnpaidBookingHasNoScheduleNorPaidInvoiceYet() {
        Activity home = tabletList();
        // Row 1 is the unpaid booking PF1002. Its schedule entry starts out disabled.
        openBooking(home, 1);
        assertFalse(home.findViewById(R.id.flightScheduleLayout).isEnabled());
        home.findViewById(R.id.passengersLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        popup(home, R.id.passengerBox, R.id.invoiceLayout);
        // An unpaid booking has no invoice PDF yet, so the download answers with a dialog instead
        // of a mail.
        home.findViewById(R.id.downloadButton).performClick();
        waitForDialog("This document is not ready yet.");
        popup(home, R.id.invoiceBox, R.id.charterContractLayout);
        assertEquals(string(R.string.tbc), text(home, R.id.yearRefurbishmentText));
        // Choosing the schedule for an unpaid booking shows a dialog. Confirming it must leave the
        // options fragment in the detail container.
        popup(home, R.id.charterContractBox, R.id.flightScheduleLayout);
        waitForDialog(string(R.string.flight_schedule_not_available_message));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.detailLayoutContainer) instanceof BookedFlightsOptionsFragment);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletRefreshedBookingOutlivesARebuiltScreen() {
        // Removing the payment makes booking 1002 unpaid. Putting "PENDING" back later, followed
        // by a refresh, is expected to enable its charter contract.
        server.payments.remove("1002");
        ActivityController<? extends Activity> controller = launchController();
        logIn(loginScreen(controller.get()), "jane@example.com", "secret", false);
        // `controller.get()` is called each time because `recreate()` replaces the activity, and
        // an earlier reference would point to the destroyed one.
        waitFor(() -> controller.get().findViewById(R.id.myflights_list) != null);
        openBooking(controller.get(), 1);
        assertFalse(controller.get().findViewById(R.id.charterContractLayout).isEnabled());
        server.payments.put("1002", "PENDING");
        touch(controller.get().findViewById(R.id.refreshIcon));
        waitFor(() -> controller.get().findViewById(R.id.charterContractLayout).isEnabled());
        // After the rebuild the contract must still be enabled. That shows the refreshed booking
        // state was not lost along with the old activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().findViewById(R.id.charterContractLayout).isEnabled());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletRefreshAnsweredAfterLeavingMyFlights() throws Exception {
        Activity home = tabletList();
        waitFor(() -> count(home.findViewById(R.id.myflights_list)) == 2);
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // fired without a swipe gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(home.findViewById(R.id.myflightsListLayout))).onRefresh();
        // Runs only one main-looper task, so the refresh starts but its reply is still pending
        // when the test leaves through settings.
        shadowOf(Looper.getMainLooper()).runOneTask();
        home.findViewById(R.id.settingIV).performClick();
        // The flag must turn false even though My flights is no longer shown, meaning the reply
        // was still handled after the user left.
        waitFor(() -> !DataManager.getInstance().getBookedfightsApiCalled());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletLogoutLeavesNoBidsToTheNextUser() {
        Activity home = tabletList();
        home.findViewById(R.id.bidding_btn).performClick();
        waitFor(() -> count(home.findViewById(R.id.myflights_list)) == 3);
        home.findViewById(R.id.sign_in_status).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.logoutBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // John logs in on the same activity's window. He has no bookings and no bids, so both tabs
        // answer with dialogs.
        logIn(home.getWindow().getDecorView(), "john@example.com", "jet2026", false);
        waitForDialog(string(R.string.no_booked_flights_error_message));
        home.findViewById(R.id.bidding_btn).performClick();
        waitForDialog(string(R.string.no_bidding_flights_error_message));
        // Zero rows means Jane's three bids were not kept for the next user.
        assertEquals(0, count(home.findViewById(R.id.myflights_list)));
    }

    /**
     * On the tablet the list is a view inside the launched activity, so the helper waits for that
     * view to exist instead of taking a new activity.
     */
    private static Activity tabletList() {
        Activity home = launch();
        logIn(loginScreen(home), "jane@example.com", "secret", false);
        waitFor(() -> home.findViewById(R.id.myflights_list) != null);
        return home;
    }

    /**
     * Waiting for `passengersLayout` marks that the booking detail has replaced or joined the list
     * in the same activity.
     */
    private static void openBooking(Activity home, int row) {
        ListView rows = home.findViewById(R.id.myflights_list);
        waitFor(() -> count(rows) == 2);
        row(rows, row).performClick();
        waitFor(() -> home.findViewById(R.id.passengersLayout) != null);
    }

    /** "Booked (2)" listing the user's bookings; the bids are counted once fetched. */
    private static void assertTabs(Activity a, ListView rows, int ref) {
        Button booked = a.findViewById(R.id.bookedFlights_btn), bidding = a.findViewById(R.id.bidding_btn);
        // Bookings and the bid count arrive separately, so the helper waits for both before it
        // compares the exact tab labels.
        waitFor(() -> count(rows) == 2 && bidding.getText().toString().endsWith("(3)"));
        assertEquals(string(R.string.booked) + " (2)", booked.getText().toString());
        assertEquals(string(R.string.in_bidding) + " (3)", bidding.getText().toString());
        assertTrue(text(row(rows, 1), ref).contains("PF1002"));
    }

    /** The booking's aircraft, its picture from the server and the schedule row of a paid booking. */
    private static void assertPictureAndRows(Activity a) {
        assertEquals("CITATION XLS", text(a, R.id.flightName));
        // The picture loads asynchronously from the server, so the test waits for a drawable
        // before reading the next view.
        waitFor(() -> ((ImageView) a.findViewById(R.id.imageView)).getDrawable() != null);
        assertTrue(a.findViewById(R.id.flightScheduleLayout).isEnabled());
    }

    private static int count(ListView rows) {
        // Before the first fetch the list has no adapter. It counts as 0 so that `waitFor`
        // conditions can be checked right away.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
    }

    private static View row(ListView rows, int i) {
        // Builds a new row view with no view to recycle. A click on it reaches only listeners that
        // the adapter sets on the row view, not the ListView's item listener.
        return rows.getAdapter().getView(i, null, rows);
    }

    /**
     * Checks that the mail sends attachments as PDF, then reads the first attachment back through
     * its content URI.
     */
    private static void assertPdfMail(Intent mail, String title) throws Exception {
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("application/pdf", mail.getType());
        Uri file = mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content", file.getScheme());
        // ISO-8859-1 maps each byte to one char, so the binary PDF survives as a String for the
        // marker checks.
        String pdf = new String(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(file).readAllBytes(), ISO_8859_1);
        // The title must appear as a PDF string literal in parentheses, for example "(Invoice
        // PF1001)". The file must start with the 1.4 header and end with the EOF marker plus a
        // newline.
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("(" + title + ")") && pdf.endsWith("%%EOF\n"));
    }

    /** Opens the tablet's section popup from its box and picks a row. */
    private static void popup(Activity a, int box, int row) {
        a.findViewById(box).performClick();
        // The box is both clicked and touched, so the popup opens whether the box reacts to a
        // click listener or to a touch listener.
        touch(a.findViewById(box));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v) {
        // Arguments are down time 0, event time 0, ACTION_DOWN, x 0, y 0 and meta state 0. No
        // ACTION_UP follows.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static void waitForDialog(String message) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // `String.valueOf` turns a null message into "null", so a dialog without a message
            // never matches.
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
