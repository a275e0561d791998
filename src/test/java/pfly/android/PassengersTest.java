package pfly.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class PassengersTest extends AppTestBase {

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + ",";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String texts(Activity a, int id) {
        return texts(a.findViewById(id));
    }

    /** Clicks the nearest clickable view around the n-th TextView under root showing text. */
    static int click(View root, String text, int n) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && n-- == 0) {
            View v = root;
            while (!v.isClickable()) v = (View) v.getParent();
            v.performClick();
        }
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount() && n >= 0; i++) n = click(((ViewGroup) root).getChildAt(i), text, n);
        return n;
    }

    static void click(Activity a, String text) {
        assertEquals(-1, click(a.getWindow().getDecorView(), text, 0));
    }

    /** The message of the next dialog (not a progress one), which is then answered with its first button. */
    static String dialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(d).getMessage().toString();
    }

    static String str(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** Sets the date of the field's picker. */
    static void date(Activity form, int id, int y, int m, int d) {
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.DatePicker) shadowOf(dlg).getView()).updateDate(y, m, d);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Jane's passengers screen of her booking at row i of My flights (phone). */
    static Activity passengers(int i) {
        Activity list = loginAs("jane@example.com", "secret");
        ListView lv = list.findViewById(R.id.yourFlightsList);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.getAdapter().getView(i, null, lv).performClick();
        click(next(), "Passengers");
        return next();
    }

    /** On the add/edit form: opens the name screen, types text, then picks the first match or (match false) adds the text. */
    static void name(Activity form, String text, boolean match) {
        form.findViewById(R.id.nameTV).performClick();
        Intent ask = nextIntent();
        Activity names = start(ask);
        TextView search = names.findViewById(R.id.searchEditText);
        ListView lv = names.findViewById(R.id.passengerListview);
        search.setText(text.substring(0, 2));
        assertEquals(0, lv.getAdapter().getCount());
        search.setText(text);
        if (match) lv.performItemClick(null, 0, 0);
        else click(names, "Add");
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, shadowOf(names).getResultIntent());
    }

    @Test
    public void phoneListsViewsAndEditsAPassenger() {
        Activity list = passengers(0);
        assertEquals("ALL LEGS,Jane Doe,Tom Doe,Add passenger,LEG 1,Jane Doe,Tom Doe,Add passenger,"
                + "LEG 2,Jane Doe,Tom Doe,Lucy Grant,Add passenger,", texts(list, R.id.dataLL));
        click(list, "Lucy Grant");
        Activity view = next();
        assertTrue(texts(view.getWindow().getDecorView()).contains("21 Jun 1985,Nationality,Irish,Passport,PX4471920,"
                + "Passport expiry,30 Jan 2031,E-mail,lucy@example.com,Legs,Nice Côte d'Azur-London Luton,"));
        click(view, "Edit");
        Activity form = next();
        ((TextView) form.findViewById(R.id.passportText)).setText("PX0000001");
        click(form, "Save");
        list = next();
        assertEquals(str(R.string.passenger_edit_success_message), dialog());
        click(list, "Lucy Grant");
        assertTrue(texts(next().getWindow().getDecorView()).contains("Passport,PX0000001,"));
    }

    @Test
    public void phoneAddsATypedNameChecksTheFieldsConfirmsTheDuplicateAndRefusesAFullLeg() {
        Activity list = passengers(0);
        click(list.getWindow().getDecorView(), "Add passenger", 2);
        Activity form = next();
        name(form, "Tom Doe", false);
        click(form, "Save");
        assertEquals(str(R.string.enter_dob), dialog());
        date(form, R.id.dateTV, 1990, 4, 2);
        date(form, R.id.passportExpiryText, 2032, 0, 15);
        ((TextView) form.findViewById(R.id.nationalityText)).setText("British");
        ((TextView) form.findViewById(R.id.passportText)).setText("533299999");
        ((TextView) form.findViewById(R.id.emailText)).setText("tom2@example.com");
        click(form, "Save");
        assertEquals(str(R.string.passenger_exist_confirm), dialog());
        list = next();
        assertEquals(str(R.string.passenger_add_success_message), dialog());
        assertTrue(texts(list, R.id.dataLL).endsWith("LEG 2,Jane Doe,Tom Doe,Lucy Grant,Tom Doe,Add passenger,"));
        for (int n : new int[] {2, 0}) {
            assertEquals(-1, click(list.getWindow().getDecorView(), "Add passenger", n));
            assertEquals(str(R.string.passenger_count_exceed), dialog());
        }
        click(list.getWindow().getDecorView(), "Tom Doe", 3);
        assertTrue(texts(next().getWindow().getDecorView()).contains("02 May 1990,Nationality,British,Passport,533299999,Passport expiry,15 Jan 2032,"));
    }

    @Test
    public void phonePicksAnEarlierPassengerAndMailsForPassports() {
        Activity list = passengers(1);
        assertEquals("ALL LEGS,Jane Doe,Add passenger,LEG 1,Jane Doe,Add passenger,", texts(list, R.id.dataLL));
        click(list, "Add passenger");
        Activity form = next();
        name(form, "Luc", true);
        assertTrue(texts(form.getWindow().getDecorView()).contains("Lucy Grant,Date of birth,21-06-1985,Nationality,Irish,"
                + "Passport number,PX4471920,Passport expiry,30-01-2031,E-mail,lucy@example.com,"));
        click(form, "Request passports by e-mail");
        Intent mail = nextIntent();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("fly@example.com", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
        assertEquals("Passport details for the flight on 14 Feb 2026", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        click(form, "Send passport photo");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = nextIntent();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        mail = nextIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("fly@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Passport photo for booking PF1002", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(photo, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
        click(form, "Save");
        list = next();
        assertEquals(str(R.string.passenger_add_success_message), dialog());
        assertEquals("ALL LEGS,Jane Doe,Lucy Grant,Add passenger,LEG 1,Jane Doe,Lucy Grant,Add passenger,", texts(list, R.id.dataLL));
    }
}
