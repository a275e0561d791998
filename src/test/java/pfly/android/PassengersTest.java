/*
 * Robolectric tests cover a user's passengers: listing them by leg, viewing one, editing one,
 * adding a typed or earlier name, and sending passport requests and photos by mail. Each scenario
 * is a package-private method run by two @Test methods, one with default qualifiers for the phone
 * and one with "large" for the tablet. Where the phone opens a new activity for each screen, the
 * tablet keeps `PFHomeFragmentActivity`; `next(Activity)` hides that difference. Views are found
 * by the text they show: `texts` flattens a screen into comma-joined strings for the assertions,
 * and `click` finds the n-th view with a given text. Because `dialog()` answers each dialog with
 * its positive button, the scenarios move through confirmations without stopping.
 */
package pfly.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


import pfly.android.activities.PFHomeFragmentActivity;

/** Jane's passengers (booking 1001: 2 legs, PAX 4; 1002: 1 leg, PAX 2), phone screens and tablet fragments alike. */
public class PassengersTest extends AppTestBase {

    /**
     * Visits depth-first and writes each TextView's text followed by a comma. Buttons and edit
     * fields count, since they are TextViews, and nothing inside a TextView is visited. For
     * example, a row holding "LEG 1" and "Jane Doe" gives "LEG 1,Jane Doe,".
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + ",";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static String rows(Activity a) {
        return texts(a.findViewById(R.id.dataLL));
    }

    /** Clicks the nearest clickable view around the n-th TextView under v showing text; returns -1 once done. */
    static int click(View v, String text, int n) {
        // `n` is only decremented when the text matches. The view is clicked only at the match
        // where `n` was 0, and `n` becomes -1 there. With n = 2, the third matching view is
        // clicked.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && n-- == 0) {
            while (!v.isClickable()) v = (View) v.getParent();
            v.performClick();
        }
        // The loop stops as soon as `n` drops below 0, so only one view is ever clicked. The
        // remaining count goes back to the caller.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount() && n >= 0; i++) n = click(((ViewGroup) v).getChildAt(i), text, n);
        return n;
    }

    static void click(Activity a, String text, int n) {
        // -1 proves the n-th match existed and was clicked. Idling the looper then lets the screen
        // change the click started.
        assertEquals(-1, click(a.getWindow().getDecorView(), text, n));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, String text) {
        click(a, text, 0);
    }

    /** The screen the app shows next: a new activity on the phone, the same shell on the tablet. */
    static Activity next(Activity a) {
        // On the tablet, screens are fragments in the `PFHomeFragmentActivity` shell, so the same
        // activity is "next". On the phone the next started activity is taken.
        return a instanceof PFHomeFragmentActivity ? a : next();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The message of the next dialog (not a progress one), which is then answered with its first button. */
    static String dialog() {
        // ProgressDialog is a subclass of AlertDialog, so it has to be excluded explicitly.
        // Otherwise a loading spinner would be taken as the answer.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is answered before its message is returned, and the message is read from the
        // reference kept beforehand.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(d).getMessage().toString();
    }

    /** Jane's passengers of her booking at row i of My flights. */
    static Activity passengers(int i) {
        Activity a = loginAs("jane@example.com", "secret");
        // The list view id depends on the layout: `myflights_list` in the tablet shell and
        // `yourFlightsList` on the phone.
        ListView lv = a.findViewById(a instanceof PFHomeFragmentActivity ? R.id.myflights_list : R.id.yourFlightsList);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.getAdapter().getView(i, null, lv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(next(a), "Passengers");
        Activity list = next(a);
        // Waits for the booker to appear, which shows that the passenger rows for this booking
        // have loaded.
        waitFor(() -> rows(list).contains("Jane Doe"));
        return list;
    }

    /** On the add/edit form: opens the name screen, types text (after 2 letters: no match), then picks the first match or adds the text. */
    static void name(Activity form, String text, boolean match) {
        form.findViewById(R.id.nameTV).performClick();
        // On the phone the name screen is a separate activity started for a result. Its intent is
        // taken and started by hand, while the tablet shows it in the same shell.
        Intent ask = form instanceof PFHomeFragmentActivity ? null : nextIntent();
        Activity names = ask == null ? form : start(ask);
        shadowOf(Looper.getMainLooper()).idle();
        TextView search = names.findViewById(R.id.searchEditText);
        ListView lv = names.findViewById(R.id.passengerListview);
        search.setText(text.substring(0, 2));
        // A two-letter prefix such as "To" or "Lu" has to give an empty list; the scenarios count
        // on names being matched only from three letters on.
        assertEquals(0, lv.getAdapter().getCount());
        search.setText(text);
        // Picks the first match through the ListView's item click, while the typed text is added
        // with the screen's "Add" button.
        if (match) lv.performItemClick(null, 0, 0);
        else click(names, "Add");
        // Passes the name screen's result back to the form, as returning from the started activity
        // would.
        if (ask != null) shadowOf(form).receiveResult(ask, Activity.RESULT_OK, shadowOf(names).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void date(Activity form, int id, int y, int m, int d) {
        View f = form.findViewById(id);
        while (!f.isClickable()) f = (View) f.getParent();
        f.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        View v = shadowOf(dlg).getView();
        (v instanceof DatePicker ? (DatePicker) v : (DatePicker) v.findViewById(R.id.DatePicker)).updateDate(y, m, d);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    void listsViewsAndEditsAPassenger() {
        Activity list = passengers(0);
        // "ALL LEGS" comes first, then one block per leg. Lucy Grant flies only leg 2.
        assertEquals("ALL LEGS,Jane Doe,Tom Doe,Add passenger,LEG 1,Jane Doe,Tom Doe,Add passenger,"
                + "LEG 2,Jane Doe,Tom Doe,Lucy Grant,Add passenger,", rows(list));
        click(list, "Lucy Grant");
        Activity view = next(list);
        assertTrue(texts(view).contains("Name,Lucy Grant,Date of birth,21 Jun 1985,Nationality,Irish,Passport,PX4471920,"
                + "Passport expiry,30 Jan 2031,E-mail,lucy@example.com,Legs,Nice Côte d'Azur-London Luton,"));
        click(view, "Edit");
        Activity form = next(view);
        ((TextView) form.findViewById(R.id.passportText)).setText("PX0000001");
        click(form, "Save");
        list = next(form);
        assertEquals(str(R.string.passenger_edit_success_message), dialog());
        click(list, "Lucy Grant");
        assertTrue(texts(next(list)).contains("Passport,PX0000001,"));
    }

    @Test
    public void phoneListsViewsAndEditsAPassenger() {
        listsViewsAndEditsAPassenger();
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletListsViewsAndEditsAPassenger() {
        listsViewsAndEditsAPassenger();
    }

    /**
     * Booking 1001 has PAX 4, and after the add below, leg 2 holds four passengers, so any add
     * touching leg 2 is refused.
     */
    void addsATypedNameChecksTheFieldsConfirmsTheDuplicateAndRefusesAFullLeg() {
        Activity list = passengers(0);
        // Matches counted from 0 are ALL LEGS, LEG 1 and LEG 2, so n = 2 adds to leg 2.
        click(list, "Add passenger", 2);
        Activity form = next(list);
        // "Tom Doe" is added as a new name (match false) even though a Tom Doe is already on the
        // booking.
        name(form, "Tom Doe", false);
        click(form, "Save");
        // The first save happens before any fields are filled and is refused for the missing date
        // of birth.
        assertEquals(str(R.string.enter_dob), dialog());
        date(form, R.id.dateTV, 1990, 4, 2);
        date(form, R.id.passportExpiryText, 2032, 0, 15);
        ((TextView) form.findViewById(R.id.nationalityText)).setText("British");
        ((TextView) form.findViewById(R.id.passportText)).setText("533299999");
        ((TextView) form.findViewById(R.id.emailText)).setText("tom2@example.com");
        click(form, "Save");
        // The name repeats one already on leg 2, so the app asks for confirmation, which
        // `dialog()` accepts.
        assertEquals(str(R.string.passenger_exist_confirm), dialog());
        list = next(form);
        assertEquals(str(R.string.passenger_add_success_message), dialog());
        assertTrue(rows(list).endsWith("LEG 2,Jane Doe,Tom Doe,Lucy Grant,Tom Doe,Add passenger,"));
        // Index 2 (LEG 2) and index 0 (ALL LEGS, which includes leg 2) both hit the full leg.
        // Index 1 (LEG 1, two passengers) is opened afterwards.
        for (int n : new int[] {2, 0}) {
            click(list, "Add passenger", n);
            assertEquals(str(R.string.passenger_count_exceed), dialog());
        }
        click(list, "Add passenger", 1);
        form = next(list);
        for (int row : new int[] {0, 2}) {
            // Checkbox rows 0 and 2 both involve leg 2. Each box is marked pressed before the
            // click, as a user's tap would leave it.
            View box = ((ViewGroup) form.findViewById(R.id.legsLayout)).getChildAt(row).findViewById(R.id.checkBox);
            box.setPressed(true);
            box.performClick();
            assertEquals(str(R.string.passenger_count_exceed), dialog());
        }
        // On the tablet the form is a fragment in the list's own shell, so it is left with "Back"
        // before the list is clicked. On the phone the list activity is still there.
        if (form == list) click(list, "Back");
        // Tom Doe appears under ALL LEGS, LEG 1, LEG 2 and then as the new row, so index 3 is the
        // passenger just added.
        click(list, "Tom Doe", 3);
        // The view screen shows dates as "dd MMM yyyy", and the values are the ones the date
        // picker set: month 4 gives May and month 0 gives January.
        assertTrue(texts(next(list)).contains("02 May 1990,Nationality,British,Passport,533299999,Passport expiry,15 Jan 2032,"));
    }

    @Test
    public void phoneAddsATypedNameChecksTheFieldsConfirmsTheDuplicateAndRefusesAFullLeg() {
        addsATypedNameChecksTheFieldsConfirmsTheDuplicateAndRefusesAFullLeg();
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletAddsATypedNameChecksTheFieldsConfirmsTheDuplicateAndRefusesAFullLeg() {
        addsATypedNameChecksTheFieldsConfirmsTheDuplicateAndRefusesAFullLeg();
    }

    void picksAnEarlierPassengerAndMailsForPassports() {
        Activity list = passengers(1);
        // Booking 1002 has one leg and PAX 2. Only Jane is on it, so there is room for one more
        // passenger.
        assertEquals("ALL LEGS,Jane Doe,Add passenger,LEG 1,Jane Doe,Add passenger,", rows(list));
        click(list, "Add passenger");
        Activity form = next(list);
        // "Lu" finds nothing, while "Luc" matches Lucy Grant. Picking her fills the form with her
        // stored details.
        name(form, "Luc", true);
        // The form shows dates as "dd-MM-yyyy", unlike the "dd MMM yyyy" of the view screen.
        assertTrue(texts(form).contains("Lucy Grant,Date of birth,21-06-1985,Nationality,Irish,"
                + "Passport number,PX4471920,Passport expiry,30-01-2031,E-mail,lucy@example.com,"));
        click(form, "Request passports by e-mail");
        Intent mail = nextIntent();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("fly@example.com", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
        assertEquals("Passport details for the flight on 14 Feb 2026", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        click(form, "Send passport photo");
        // Item 1 of the photo-source dialog opens the gallery, and item 0 the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = nextIntent();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Returns the chosen picture as the gallery's result. The app must then mail it as the
        // single attachment.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        mail = nextIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("fly@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Passport photo for booking PF1002", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(photo, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
        // Registers an activity for ACTION_IMAGE_CAPTURE so the camera intent can be resolved
        // during the test.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(form, "Send passport photo");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent shot = nextIntent();
        // The camera result carries no data. The mailed attachment must be the URI the app itself
        // set as EXTRA_OUTPUT.
        shadowOf(form).receiveResult(shot, Activity.RESULT_OK, null);
        assertEquals(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), nextIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
        click(form, "Save");
        list = next(form);
        assertEquals(str(R.string.passenger_add_success_message), dialog());
        assertEquals("ALL LEGS,Jane Doe,Lucy Grant,Add passenger,LEG 1,Jane Doe,Lucy Grant,Add passenger,", rows(list));
    }

    @Test
    public void phonePicksAnEarlierPassengerAndMailsForPassports() {
        picksAnEarlierPassengerAndMailsForPassports();
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletPicksAnEarlierPassengerAndMailsForPassports() {
        picksAnEarlierPassengerAndMailsForPassports();
    }
}
