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
        return shadowOf(d).getMessage().toString();
    }

    static String str(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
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
        ((TextView) names.findViewById(R.id.searchEditText)).setText(text);
        ListView lv = names.findViewById(R.id.passengerListview);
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
}
