package pfly.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.function.Consumer;

import pfly.android.activities.PFHomeFragmentActivity;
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        server = PFStubServer.start(URI.create(PFApiConstants.SERVER).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper and its clock, with background work, until the condition holds (or fails after 20 s). */
    protected static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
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
        return controller(intent).get();
    }

    protected static ActivityController<? extends Activity> controller(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the TextView with that id in an activity or a view. */
    protected static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Starts the launcher activity and returns the home screen it opens. */
    protected static Activity launch() {
        return launchController().get();
    }

    /** Starts the launcher activity and returns the controller of the home screen it opens. */
    protected static ActivityController<? extends Activity> launchController() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return controller(nextIntent());
    }

    /** Opens the login screen from home (phone: "My booked flights" tile; tablet: side menu "My flights") and returns it. */
    protected static View loginScreen(Activity home) {
        if (!(home instanceof PFHomeFragmentActivity)) {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            home.findViewById(R.id.myBookedFlightsLayout).performClick();
            return next().getWindow().getDecorView();
        }
        home.findViewById(R.id.imageViewBookedFlights).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return home.findViewById(R.id.popupContainer);
    }

    /** Types the login and presses the login button. */
    protected static void logIn(View screen, String email, String password, boolean remember) {
        ((TextView) screen.findViewById(R.id.emailET)).setText(email);
        ((TextView) screen.findViewById(R.id.passwordET)).setText(password);
        ((CheckBox) screen.findViewById(R.id.rememberMeCB)).setChecked(remember);
        screen.findViewById(R.id.loginBtn).performClick();
    }

    /** FileProvider keeps each authority's roots in a static map, but every test has its own data dir. */
    @Before
    public void resetFileProvider() throws Exception {
        Field f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    /** Logs in from a fresh start through My flights; returns the booked-flights list (phone) or the shell showing it (tablet). */
    protected static Activity loginAs(String email, String password) {
        Activity home = launch();
        logIn(loginScreen(home), email, password, false);
        waitFor(() -> DataManager.getInstance().isLoggedIn());
        return home instanceof PFHomeFragmentActivity ? home : next();
    }

    /** The device's location on every screen (on = false: location off), with the permission granted. */
    protected static void setLocation(boolean on, double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        Consumer<Context> set = c -> {
            LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, on ? fix : null);
        };
        set.accept(app); // Robolectric gives each activity its own LocationManager: set each as it is made
        app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                Application.class.getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                (p, m, a) -> { if (m.getName().equals("onActivityPreCreated")) set.accept((Context) a[0]); return null; }));
    }
}
