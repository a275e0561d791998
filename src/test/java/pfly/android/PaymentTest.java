/*
 * Robolectric tests take Jane from a bid's quotes through booking and payment, on the phone with
 * one activity per screen and on the tablet with tagged fragments in one FragmentActivity.
 * `phoneQuotes` and `tabletQuotes` log in, open In bidding and open the first bid's quotes. They
 * also set the `myFlights` and `home` fields, which later steps read, so one of them has to run
 * first in each test. Each payment path is checked through the screens and through
 * `server.payments`, where the stub server records bank transfers as "PENDING", gateway-confirmed
 * card payments as "PAID", and nothing when the gateway leaves the booking unpaid.
 * `submitGatewayForm` plays the browser for the card gateway, and `choose` picks a payment method
 * in its dialog.
 */
package pfly.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pfly.android.activities.PFBookedFlightsListActivityBeta;
import pfly.android.utilities.PFApiConstants;
import pfly.stub.PFStubServer;

public class PaymentTest extends AppTestBase {
    /**
     * Set by `phoneQuotes`. It holds the phone's My flights activity, which later receives the
     * intent for going back to the bookings.
     */
    private Activity myFlights;
    /**
     * Set by `tabletQuotes`. `shown` and the tablet's dialog and string lookups read it.
     */
    private FragmentActivity home;

    @Before
    public void noLocationPrompt() {
        // Granted before each test, so any location check the app makes finds permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void phoneBooksAQuoteAndPaysByBankTransfer() {
        Activity quotes = phoneQuotes();
        ListView list = quotes.findViewById(R.id.quotesList);
        assertEquals(3, list.getCount());
        // Prices start in dollars, grouped with spaces. The euro button redraws the same quote as
        // €11 200.
        assertEquals(":  $12 208", text(list.getAdapter().getView(0, null, list), R.id.textPrice));
        quotes.findViewById(R.id.euroButton).performClick();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(":  €11 200", text(row, R.id.textPrice));
        row.findViewById(R.id.bookBtn).performClick();
        Activity pay = next();
        assertEquals("€11 200", text(pay, R.id.textPrice));
        pay.findViewById(R.id.bookingButton).performClick();
        assertEquals(1, ((ViewGroup) pay.findViewById(R.id.flightScheduleLayout)).getChildCount());
        pay.findViewById(R.id.paymentButton).performClick();
        // The card service charge adds 4%: €11 200 × 1.04 = €11 648.00. Bank transfer is then
        // chosen again before paying.
        choose(pay, R.string.credit_card_service_charge);
        assertEquals("€11 648.00", text(pay, R.id.textPrice));
        choose(pay, R.string.bank_transfer);
        ((CheckBox) pay.findViewById(R.id.acceptCheckBox)).setChecked(true);
        pay.findViewById(R.id.proceedBtn).performClick();
        Activity receipt = next();
        // A bank transfer is recorded on the stub server as "PENDING" for the new booking 1003.
        assertEquals("PENDING", server.payments.get("1003"));
        receipt.findViewById(R.id.euroButton).performClick();
        assertEquals("11 200", text(receipt, R.id.amount_value));
        assertEquals("GB29EXMP40000041234560", text(receipt, R.id.iban));
        receipt.findViewById(R.id.bookings_btn).performClick();
        Intent back = nextIntent();
        assertEquals(PFBookedFlightsListActivityBeta.class.getName(), back.getComponent().getClassName());
        // The intent is delivered to the existing My flights activity instead of starting a new
        // one. The new booking moves the tabs from 2 booked and 3 bids to 3 booked and 2 bids.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(myFlights, back);
        waitFor(() -> text(myFlights, R.id.bookedFlights_btn).endsWith("(3)"));
        assertEquals("In bidding (2)", text(myFlights, R.id.bidding_btn));
    }

    @Test
    public void phoneTermsMustBeAcceptedAndShowTheTermsPage() {
        Activity pay = phoneBook();
        pay.findViewById(R.id.proceedBtn).performClick();
        assertEquals(pay.getString(R.string.please_accept_terms), dialogMessage());
        TextView accept = pay.findViewById(R.id.acceptText);
        ((Spanned) accept.getText()).getSpans(0, accept.length(), ClickableSpan.class)[0].onClick(accept);
        Activity terms = next();
        assertEquals("file:///android_asset/termsandconditions.html", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void phoneCardPaymentTheGatewayLeavesUnpaidFails() throws Exception {
        Activity pay = phoneBook();
        choose(pay, R.string.credit_card_service_charge);
        ((CheckBox) pay.findViewById(R.id.acceptCheckBox)).setChecked(true);
        pay.findViewById(R.id.proceedBtn).performClick();
        Intent card = nextIntent();
        // The gateway activity is started from the card intent, its form is submitted to the stub,
        // and its result is handed back to the payment screen.
        Activity gateway = start(card);
        submitGatewayForm(gateway.findViewById(R.id.webview));
        shadowOf(pay).receiveResult(card, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        waitFor(() -> pay.getString(R.string.payment_failed).equals(dialogMessage()));
        // When the gateway leaves the booking unpaid, no payment is recorded for booking 1003.
        assertEquals(null, server.payments.get("1003"));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletBooksAQuoteAndPaysByBankTransfer() {
        Fragment quotes = tabletQuotes();
        ListView list = quotes.getView().findViewById(R.id.quotesList);
        assertEquals(3, list.getCount());
        quotes.getView().findViewById(R.id.poundButton).performClick();
        View row = list.getAdapter().getView(0, null, list);
        // The pound price of the first quote is £9 632. With the 4% card charge it becomes £10
        // 017.28.
        assertEquals(":  £9 632.00", text(row, R.id.textPrice));
        row.findViewById(R.id.bookBtn).performClick();
        View pay = shown("BookingPaymentFragment");
        assertEquals("£9 632", text(pay, R.id.textPrice));
        choose(pay, R.string.credit_card_service_charge);
        assertEquals("£10 017.28", text(pay, R.id.textPrice));
        choose(pay, R.string.bank_transfer);
        ((CheckBox) pay.findViewById(R.id.acceptCheckBox)).setChecked(true);
        pay.findViewById(R.id.proceedBtn).performClick();
        View receipt = shown("PaymentReceiptFragment");
        assertEquals("PENDING", server.payments.get("1003"));
        receipt.findViewById(R.id.poundButton).performClick();
        assertEquals("9 632", text(receipt, R.id.amount_value));
        assertEquals("40-00-00", text(receipt, R.id.sort_code));
        receipt.findViewById(R.id.bookings_btn).performClick();
        View myFlights = shown("BookedFlightDetailsFragment");
        waitFor(() -> text(myFlights, R.id.bookedFlights_btn).endsWith("(3)"));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletCardPaymentPaidAtTheGatewayIsTakenAndTermsAreRequired() {
        Fragment quotes = tabletQuotes();
        ListView list = quotes.getView().findViewById(R.id.quotesList);
        // Books the second quote (index 1). Its card payment is refused at first because the terms
        // are not yet accepted.
        list.getAdapter().getView(1, null, list).findViewById(R.id.bookBtn).performClick();
        View pay = shown("BookingPaymentFragment");
        choose(pay, R.string.credit_card_service_charge);
        pay.findViewById(R.id.proceedBtn).performClick();
        assertEquals(home.getString(R.string.please_accept_terms), dialogMessage());
        TextView accept = pay.findViewById(R.id.acceptText);
        ((Spanned) accept.getText()).getSpans(0, accept.length(), ClickableSpan.class)[0].onClick(accept);
        View terms = shown("SagePayWebViewFragment");
        assertEquals("file:///android_asset/termsandconditions.html", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        // Leaves the terms page. Idling lets the payment fragment come back before the checkbox is
        // ticked.
        terms.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) pay.findViewById(R.id.acceptCheckBox)).setChecked(true);
        pay.findViewById(R.id.proceedBtn).performClick();
        WebView card = shown("SagePayWebViewFragment").findViewById(R.id.webview);
        // Plays the gateway's redirect to the details URL. The crypt carries booking 1003 with
        // Status=PAID in Base64, and the app must treat it as a successful payment.
        shadowOf(card).getWebViewClient().shouldOverrideUrlLoading(card, PFApiConstants.URL_DETAILS + "?crypt="
                + PFStubServer.b64("VendorTxCode=1003&Status=PAID"));
        waitFor(() -> home.getString(R.string.payment_success).equals(dialogMessage()));
        assertEquals("PAID", server.payments.get("1003"));
        // Confirming the success dialog returns to My flights, which must then count three
        // bookings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View myFlights = shown("BookedFlightsDetailsFragment");
        waitFor(() -> text(myFlights, R.id.bookedFlights_btn).endsWith("(3)"));
    }

    /** Side menu → My flights → login → In bidding → the first bid's quotes. */
    private Fragment tabletQuotes() {
        home = (FragmentActivity) launch();
        logIn(loginScreen(home), "jane@example.com", "secret", false);
        View myFlights = shown("BookedFlightsDetailsFragment");
        myFlights.findViewById(R.id.bidding_btn).performClick();
        // The list is read only after the bid count shows "(3)", so the adapter already holds the
        // bids.
        waitFor(() -> text(myFlights, R.id.bidding_btn).endsWith("(3)"));
        ListView bids = myFlights.findViewById(R.id.myflights_list);
        bids.getAdapter().getView(0, null, bids).performClick();
        shown("BiddingFlightsOptionsFragment");
        return home.getSupportFragmentManager().findFragmentByTag("BiddingFlightsOptionsFragment");
    }

    /** Waits until the fragment with this tag shows and answers its view. */
    private View shown(String tag) {
        waitFor(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isResumed();
        });
        // Returns the view only once the tagged fragment is resumed, so its views exist and are
        // the ones on screen.
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Home → My flights → login → In bidding → the first bid's quotes. */
    private Activity phoneQuotes() {
        logIn(loginScreen(launch()), "jane@example.com", "secret", false);
        myFlights = next();
        // Waits until the bids are counted before switching tabs, so the list has rows to click.
        waitFor(() -> text(myFlights, R.id.bidding_btn).endsWith("(3)"));
        myFlights.findViewById(R.id.bidding_btn).performClick();
        ListView bids = myFlights.findViewById(R.id.yourFlightsList);
        bids.getAdapter().getView(0, null, bids).performClick();
        return next();
    }

    private Activity phoneBook() {
        ListView list = phoneQuotes().findViewById(R.id.quotesList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.bookBtn).performClick();
        return next();
    }

    private static void choose(Activity screen, int method) {
        choose(screen.getWindow().getDecorView(), method);
    }

    private static void choose(View screen, int method) {
        screen.findViewById(R.id.paymentModeLayout).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is taken to hold the two payment methods. Index 0 is clicked when its text
        // equals the wanted method, and index 1 otherwise.
        shadowOf(d).clickOnItem(shadowOf(d).getItems()[0].toString().equals(screen.getContext().getString(method)) ? 0 : 1);
    }

    /** Plays the browser: posts the page's crypt to its gateway, and hands the address the gateway returns to to the web view's client. */
    private static void submitGatewayForm(WebView web) throws Exception {
        // Group 1 is the form's action URL. Group 2 is the value of the input named Crypt, and the
        // greedy span means the last such input after the action.
        Matcher m = Pattern.compile("action=\"([^\"]+)\"[\\s\\S]*name=\"Crypt\" value=\"([^\"]+)\"")
                .matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(m.find());
        HttpURLConnection c = (HttpURLConnection) new URL(m.group(1)).openConnection();
        // Redirects are not followed, so the gateway's answer stays a redirect whose Location can
        // be read.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write(("Crypt=" + m.group(2)).getBytes());
        // Reading the header sends the POST. The redirect target then goes to the web view's
        // client, as a browser following it would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
    }

    private static String dialogMessage() {
        // Reads the message of the latest dialog from its shadow, whether or not it is still
        // showing.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

}
