package pfly.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import pfly.android.activities.PFBookedFlightsListActivityBeta;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.activities.PFLoginActivity;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.fragments.LoginFragment;

public class LoginTest extends AppTestBase {

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits for the next message dialog, closes it and answers its text. */
    private static String said() {
        AlertDialog[] d = new AlertDialog[1];
        // ProgressDialog is an AlertDialog, so it is skipped while a request runs. Checking
        // isShowing stops a dialog dismissed by an earlier call from being returned again.
        waitFor(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && !(d[0] instanceof ProgressDialog) && d[0].isShowing());
        d[0].dismiss();
        return shadowOf(d[0]).getMessage().toString();
    }

    private static DataManager dm() {
        return DataManager.getInstance();
    }

    /** Starts the app again, with no activity start left over from the last run. */
    private static Activity relaunch() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return launch();
    }

    private static void assertLoggedOut() {
        assertNull(dm().getUser());
        assertNull(dm().getBookedFlights());
        assertNull(dm().getBiddingFlights());
        assertNull(new PFDataCache(RuntimeEnvironment.getApplication()).getUser());
    }

    @Test
    public void phoneLogInChecksFieldsAndIsForgottenOnRelaunch() {
        View login = loginScreen(launch());
        logIn(login, "jane@example.com", "", false);
        // A missing password is refused with a local message. A wrong one returns the server's
        // text.
        assertEquals(str(R.string.passwordnotentered), said());
        logIn(login, "jane@example.com", "wrong", false);
        assertEquals("The email address or password is incorrect", said());
        logIn(login, "jane@example.com", "secret", false);
        // A successful phone login starts the booked-flights list.
        assertEquals(PFBookedFlightsListActivityBeta.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals("jane@example.com", dm().getUser().getEmail());
        // The login was made with remember unchecked, so after a relaunch the user is not logged
        // in.
        relaunch();
        assertFalse(dm().isLoggedIn());
    }

    @Test
    public void phoneSettingsLoginIsRememberedOnRelaunchUntilLogout() {
        launch().findViewById(R.id.settingsLayout).performClick();
        Activity settings = next();
        settings.findViewById(R.id.loginButton).performClick();
        Intent toLogin = nextIntent();
        Activity login = start(toLogin);
        // The login activity is started by hand, so its result code is handed back to settings
        // with receiveResult. next() then brings up what settings starts in response.
        logIn(login.getWindow().getDecorView(), "john@example.com", "jet2026", true);
        waitFor(login::isFinishing);
        shadowOf(settings).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        next();
        waitFor(() -> dm().getBookedFlights() != null);
        // This login was remembered, so the relaunch restores the user until logout clears memory
        // and cache. After that, My booked flights leads to the login activity again.
        Activity home = relaunch();
        assertEquals("john@example.com", dm().getUser().getEmail());
        home.findViewById(R.id.settingsLayout).performClick();
        next().findViewById(R.id.logoutButton).performClick();
        assertLoggedOut();
        home.findViewById(R.id.myBookedFlightsLayout).performClick();
        assertEquals(PFLoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletLogInAndOutFromMyFlightsAndSettings() {
        // The controller is kept so the activity can later be paused and its state saved.
        ActivityController<? extends Activity> controller = launchController();
        PFHomeFragmentActivity home = (PFHomeFragmentActivity) controller.get();
        View login = loginScreen(home);
        // An email of one space counts as no user name.
        logIn(login, " ", "secret", true);
        assertEquals(str(R.string.user_name_not_entered), said());
        logIn(login, "jane@example.com", "secret", true);
        waitFor(() -> dm().getBookedFlights() != null);
        home.findViewById(R.id.bidding_btn).performClick();
        waitFor(() -> dm().getBiddingFlights() != null);
        assertEquals("jane@example.com", new PFDataCache(home).getUser().getEmail());
        // Logging out on the tablet puts LoginFragment back, visible, in the popup container.
        home.findViewById(R.id.logoutButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertLoggedOut();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.popupContainer) instanceof LoginFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.popupContainer).getVisibility());

        logIn(loginScreen(home), "jane@example.com", "secret", true);
        waitFor(() -> dm().getBookedFlights() != null);
        home.findViewById(R.id.settingIV).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.detailLayoutContainer).findViewById(R.id.logoutButton).performClick();
        assertLoggedOut();

        ((TextView) home.findViewById(R.id.popupContainer).findViewById(R.id.passwordET)).setText("typed");
        // Pausing and saving state copies the typed password into DataManager, but the app
        // preferences must hold no "password" key.
        controller.pause().saveInstanceState(new Bundle());
        assertEquals("typed", dm().getPassword());
        assertFalse("the password stays out of the app's files", PrivateFlyApp.getAppPreferences().contains("password"));
    }

    @Test
    public void phoneResetPassword() {
        View login = loginScreen(launch());
        login.findViewById(R.id.forgotPasswordTV).performClick();
        Activity reset = next();
        TextView email = reset.findViewById(R.id.emailET);
        // An empty email, an unregistered one and a registered one each get their own message.
        reset.findViewById(R.id.submitBtn).performClick();
        assertEquals(str(R.string.emailnotentered), said());
        email.setText("nobody@example.com");
        reset.findViewById(R.id.submitBtn).performClick();
        assertEquals(str(R.string.forgot_password_email_not_registered), said());
        email.setText("jane@example.com");
        reset.findViewById(R.id.submitBtn).performClick();
        assertEquals(str(R.string.forgot_password_success_response), said());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletResetPassword() {
        View login = loginScreen(launch());
        login.findViewById(R.id.forgotPasswordTV).performClick();
        // On the tablet, the reset fields live inside the login view. The forgot link is clicked
        // again before the second submit.
        TextView email = login.findViewById(R.id.emailforgot);
        email.setText("nobody@example.com");
        login.findViewById(R.id.submitBtn).performClick();
        assertEquals(str(R.string.forgot_password_email_not_registered), said());
        login.findViewById(R.id.forgotPasswordTV).performClick();
        email.setText("jane@example.com");
        login.findViewById(R.id.submitBtn).performClick();
        assertEquals(str(R.string.forgot_password_success_response), said());
    }

    private static void assertMembershipMail(String subject) {
        // The send intent arrives wrapped in a chooser. A body with no % shows that no format
        // placeholder was left unfilled.
        Intent mail = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(str(R.string.privatefly_enquiry_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.startsWith("Please register me as a member.") && !body.contains("%"));
    }

    @Test
    public void phoneRequestMembership() {
        View login = loginScreen(launch());
        // The register segment sends the request at once with the plain subject. Filling in an
        // email and pressing the request button appends " - " and that address.
        login.findViewById(R.id.registerSegment).performClick();
        assertMembershipMail(str(R.string.request_for_membership));
        ((TextView) login.findViewById(R.id.emailtoRegisterET)).setText("new@example.com");
        login.findViewById(R.id.reqMemBtn).performClick();
        assertMembershipMail(str(R.string.request_for_membership) + " - new@example.com");
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletRequestMembership() {
        loginScreen(launch()).findViewById(R.id.registerSegment).performClick();
        assertMembershipMail(str(R.string.request_for_membership));
    }
}
