/*
 * Tests the airport screens: nearby airports on a map and in a list, place search, the full
 * airport list used to pick depart and arrive airports, airport details, and the alert shown when
 * location is off. Most tests first place the device in central London with setLocation. The map
 * helper obtains the GoogleMap from the fragment in mapholder and waits for markers, and tests
 * then read markers, info window and listeners straight off that object. Choices land in the
 * DataManager singleton (depart and arrive airports, favourites) and in PFDataCache (home
 * airport), which the tests read back after each action. Some tests change geocodeQuota or
 * dbVersion on the shared server object before the steps that depend on them.
 */
package pfly.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import pfly.android.activities.PFAirportDetailActivity;
import pfly.android.activities.PFAirportsNearbyActivity;
import pfly.android.activities.PFAllAirportsListActivity;
import pfly.android.activities.PFFlightSearchActivity;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.fragments.AirportsNearbyFragment;

public class AirportsTest extends AppTestBase {

    /** Central London: London City (12.2 km) is the nearest of 15 airports in range. */
    static PFAirportsNearbyActivity openNearby() {
        // Location is enabled at latitude 51.5, longitude -0.12 before the nearby tile is tapped.
        setLocation(true, 51.5, -0.12);
        launch().findViewById(R.id.nearbyAirportLayout).performClick();
        return (PFAirportsNearbyActivity) next();
    }

    static FragmentManager openTabletAirports() {
        setLocation(true, 51.5, -0.12);
        FragmentManager fm = ((PFHomeFragmentActivity) launch()).getSupportFragmentManager();
        fm.findFragmentById(R.id.sidemenucontainer).getView().findViewById(R.id.imageViewAirport).performClick();
        // The airport screen is shown through a tagged fragment, so the test waits for the tag
        // before returning the manager.
        waitFor(() -> fm.findFragmentByTag("AirportsNearbyFragment") != null);
        return fm;
    }

    /** The map in mapholder once it shows markers. */
    static GoogleMap map(FragmentManager fm) {
        // A one-element array lets the async callback store the map. getMapAsync is called on each
        // poll until a map has arrived, and the wait ends only once that map has at least one
        // marker.
        GoogleMap[] m = new GoogleMap[1];
        waitFor(() -> {
            SupportMapFragment f = (SupportMapFragment) fm.findFragmentById(R.id.mapholder);
            if (f != null && m[0] == null) f.getMapAsync(g -> m[0] = g);
            return m[0] != null && !m[0].markers.isEmpty();
        });
        return m[0];
    }

    static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when no alert exists yet, so polling with contains or equals can
        // run safely before any dialog has appeared.
        return d == null ? "" : "" + shadowOf(d).getMessage();
    }

    /** An "A to Z" list starts in name order. */
    static void assertStartsAtoZ(ListView list) {
        // Rows 0 and 1 must begin with the two names that come first alphabetically.
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.airportName).startsWith("Ajaccio Napoléon Bonaparte"));
        assertTrue(text(list.getAdapter().getView(1, null, list), R.id.airportName).startsWith("Amsterdam Schiphol"));
    }

    static void search(EditText bar, String place) {
        bar.setText(place);
        // Fires the keyboard's search action on the bar, which is how the screen is told to run
        // the query.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void phoneNearbyOnMapAndInList() {
        PFAirportsNearbyActivity a = openNearby();
        GoogleMap map = map(a.getSupportFragmentManager());
        assertEquals(15, map.markers.size());
        assertEquals("London City", map.infoWindowMarker.getTitle());
        assertTrue(text(map.infoWindowAdapter.getInfoWindow(map.infoWindowMarker), R.id.runwayLength).endsWith("4948ft"));
        a.findViewById(R.id.airportListIcon).performClick();
        ListView list = a.findViewById(R.id.searchlocationList);
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("12.2km", text(list.getAdapter().getView(0, null, list), R.id.airportDist));
        a.findViewById(R.id.airportListIcon).performClick();
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(48.86, 2.35))); // held over Paris
        View touch = ((ViewGroup) a.findViewById(R.id.mapholder)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the clock 300 ms between the down and the up gives the touch a duration, while
        // the camera is held over Paris.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> "Paris Le Bourget".equals(map.infoWindowMarker.getTitle()));
        search(a.findViewById(R.id.searchBar), "Geneva");
        waitFor(() -> "Geneva".equals(map.infoWindowMarker.getTitle()));
        a.findViewById(R.id.btn_location).performClick();
        waitFor(() -> "London City".equals(map.infoWindowMarker.getTitle()));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletNearbyWithDetails() {
        FragmentManager fm = openTabletAirports();
        AirportsNearbyFragment nearby = (AirportsNearbyFragment) fm.findFragmentByTag("AirportsNearbyFragment");
        GoogleMap map = map(nearby.getChildFragmentManager());
        assertEquals("London City", text(map.infoWindow, R.id.airfieldName));
        assertEquals("London City", text(nearby.getView(), R.id.airportNameText));
        assertEquals("LCY", text(fm.findFragmentByTag("AirportsHeaderFragment").getView(), R.id.airport_code_box));
        ListView list = fm.findFragmentByTag("NearbyAirportListFragment").getView().findViewById(R.id.airportList);
        assertEquals(15, list.getAdapter().getCount());
        nearby.getView().findViewById(R.id.setAsHomeAirportButton).performClick();
        assertEquals("EGLC", new PFDataCache(nearby.getActivity()).getHomeAirport().getIcao());
        nearby.getView().findViewById(R.id.flyFromHereButton).performClick();
        waitFor(() -> fm.findFragmentByTag("FlightSearchSelectFragment") != null);
        assertEquals("EGLC", DataManager.getInstance().getDepartAirport().getIcao());
    }

    @Test
    public void phoneSearchPlace() {
        PFAirportsNearbyActivity a = openNearby();
        GoogleMap map = map(a.getSupportFragmentManager());
        ListView list = a.findViewById(R.id.searchlocationList);
        search(a.findViewById(R.id.searchBar), "London");
        waitFor(() -> list.getAdapter().getCount() == 2 && list.isShown());
        list.performItemClick(null, 1, 0);
        waitFor(() -> "Toronto Pearson".equals(map.infoWindowMarker.getTitle()));
        search(a.findViewById(R.id.searchBar), "Atlantis");
        waitFor(() -> dialog().contains("Atlantis"));
        server.geocodeQuota = 0;
        search(a.findViewById(R.id.searchBar), "Nice");
        waitFor(() -> dialog().equals(a.getString(R.string.overQueryLimit)));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletSearchPlace() {
        // Searching Nice selects Nice Côte d'Azur in the nearby panel. The name is checked again
        // after one more second of looper time, so a change posted with a delay would show up. Row
        // 1 of the list is then 31.1 km away.
        FragmentManager fm = openTabletAirports();
        View nearby = fm.findFragmentByTag("AirportsNearbyFragment").getView();
        View popup = fm.findFragmentByTag("NearbyAirportListFragment").getView();
        search(popup.findViewById(R.id.searchBar), "Nice");
        waitFor(() -> "Nice Côte d'Azur".equals(text(nearby, R.id.airportNameText)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = popup.findViewById(R.id.airportList);
        assertEquals("Nice Côte d'Azur", text(nearby, R.id.airportNameText));
        assertEquals("31.1km", text(list.getAdapter().getView(1, null, list), R.id.distance));
        search(popup.findViewById(R.id.searchBar), "London");
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        waitFor(() -> "Toronto Pearson".equals(text(nearby, R.id.airportNameText)));
    }

    @Test
    public void phoneAllAirportsPickForFlightSearch() {
        setLocation(true, 51.5, -0.12);
        launch().findViewById(R.id.flightSearchLayout).performClick();
        Activity search = next();
        search.findViewById(R.id.departLt).performClick();
        PFAllAirportsListActivity all = (PFAllAirportsListActivity) next();
        ListView list = all.findViewById(R.id.airportsList);
        waitFor(() -> list.getAdapter().getCount() == 53);
        assertStartsAtoZ(list);
        ((EditText) all.findViewById(R.id.searchBar)).setText("EGLC");
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertTrue(all.isFinishing());
        assertEquals("EGLC", DataManager.getInstance().getDepartAirport().getIcao());
        search.findViewById(R.id.arriveLt).performClick();
        PFAllAirportsListActivity all2 = (PFAllAirportsListActivity) next();
        ListView list2 = all2.findViewById(R.id.airportsList);
        // The recent icon is driven with a raw ACTION_DOWN touch rather than a click.
        all2.findViewById(R.id.recentImageView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(1, list2.getAdapter().getCount());
        all2.findViewById(R.id.nearbyImageView).performClick();
        waitFor(() -> list2.getAdapter().getCount() == 15);
        list2.performItemClick(null, 1, 0);
        assertEquals("EGKB", DataManager.getInstance().getArriveAirport().getIcao());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletAllAirportsPickForFlightSearch() {
        setLocation(true, 51.5, -0.12);
        server.dbVersion = 0; // the airports as the app ships them, with no update
        FragmentManager fm = ((PFHomeFragmentActivity) launch()).getSupportFragmentManager();
        fm.findFragmentById(R.id.sidemenucontainer).getView().findViewById(R.id.imageViewFlights).performClick();
        waitFor(() -> fm.findFragmentByTag("FlightSearchSelectFragment") != null);
        fm.findFragmentByTag("FlightSearchSelectFragment").getView().findViewById(R.id.departLayout).performClick();
        waitFor(() -> fm.findFragmentByTag("airportdlg") != null);
        View pop = fm.findFragmentByTag("airportdlg").getView();
        ListView list = pop.findViewById(R.id.airportList);
        waitFor(() -> list.getAdapter().getCount() == 53);
        assertStartsAtoZ(list);
        ((EditText) pop.findViewById(R.id.searchBar)).setText("Sion");
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        waitFor(() -> fm.findFragmentByTag("airportdlg") == null);
        assertEquals("LSGS", DataManager.getInstance().getDepartAirport().getIcao());
    }

    @Test
    public void phoneAirportDetails() {
        GoogleMap map = map(openNearby().getSupportFragmentManager());
        map.onInfoWindowClickListener.onInfoWindowClick(map.infoWindowMarker);
        PFAirportDetailActivity d = (PFAirportDetailActivity) next();
        assertEquals("LCY/EGLC", text(d.getWindow().getDecorView(), R.id.airport_code));
        GoogleMap one = map(d.getSupportFragmentManager());
        assertEquals(1, one.markers.size());
        assertEquals("London City", text(one.infoWindow, R.id.airfieldName));
        d.setAsHomeClickAction(null);
        assertEquals("EGLC", new PFDataCache(d).getHomeAirport().getIcao());
        d.setAsFavouriteClickAction(null);
        // After one favourite action, the favourite list is expected to hold exactly one airport.
        assertEquals(1, DataManager.getInstance().getFavoriteAirportArray().size());
        d.onClickEmailButton(null);
        assertTrue(("" + nextIntent().getCharSequenceExtra(Intent.EXTRA_TEXT)).contains("London City"));
        d.flyToHereClickAction(null);
        assertTrue(next() instanceof PFFlightSearchActivity);
        assertEquals("EGLC", DataManager.getInstance().getArriveAirport().getIcao());
    }

    @Test
    public void locationOffShowsTheSettingsAlert() {
        setLocation(false, 0, 0);
        launch().findViewById(R.id.nearbyAirportLayout).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_nearby_location), "" + shadowOf(d).getTitle());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextIntent().getAction());
    }
}
