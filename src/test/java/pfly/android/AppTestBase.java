package pfly.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.net.URI;

import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.stub.PFStubServer;

/** Runs the app as its launcher starts it, against the stub server on the port of the pfly.server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PFStubServer server;

    @Before
    public void startServer() throws Exception {
        Field f = DataManager.class.getDeclaredField("dataManager");
        f.setAccessible(true);
        f.set(null, null);
        server = PFStubServer.start(URI.create(PFApiConstants.SERVER).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, with background work, until the condition holds (or fails after 20 s). */
    protected static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits for the next intent the app starts an activity with. */
    protected static Intent nextIntent() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = app.getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the next activity the app starts and brings it up. */
    protected static Activity next() {
        return start(nextIntent());
    }

    protected static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher activity and returns the home screen it opens. */
    protected static Activity launch() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return next();
    }

    /** Fills in the login screen shown in the activity (phone or tablet) and presses its login button. */
    protected static void loginAs(Activity a, String email, String password) {
        ((android.widget.EditText) a.findViewById(R.id.emailET)).setText(email);
        ((android.widget.EditText) a.findViewById(R.id.passwordET)).setText(password);
        if (a instanceof pfly.android.activities.PFLoginActivity) ((pfly.android.activities.PFLoginActivity) a).onClickLoginButton(null);
        else a.findViewById(R.id.loginBtn).performClick();
    }
}
