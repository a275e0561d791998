package pfly.android.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import pfly.android.R;
import pfly.android.app.PrivateFlyApp;

/**
 * Device location from the GPS or network provider. The last known fix is read at construction.
 * With an update listener, later fixes are also requested and forwarded until stopUsingGPS.
 */
public class PFLocationListener implements LocationListener {

    private static final long MIN_TIME_MS = 60000;
    private static final float MIN_DISTANCE_M = 100;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private Context context;
    private PFLocationUpdateListener updateListener;
    private LocationManager locationManager;
    private Location location;
    private boolean canGetLocation;

    public PFLocationListener(Context context) {
        this(context, null);
    }

    public PFLocationListener(Context context, PFLocationUpdateListener updateListener) {
        this.context = context;
        this.updateListener = updateListener;
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : PROVIDERS) {
                if (!locationManager.isProviderEnabled(provider)) continue;
                canGetLocation = true;
                if (location == null) location = locationManager.getLastKnownLocation(provider);
                if (updateListener != null) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                }
            }
        } catch (SecurityException e) {
            // Without the location permission there is no fix, but a provider may still be on.
        }
    }

    /**
     * True when a location provider is switched on, even if no fix has arrived yet.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * The last fix itself, not a copy, or null.
     */
    public Location getLocation() {
        return location;
    }

    /**
     * 0 when there is no fix.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    /**
     * Offers the location settings. Only one such alert is shown at a time.
     */
    public void showSettingsAlert() {
        if (PrivateFlyApp.isSettingsAlertShown()) return;
        PrivateFlyApp.setSettingsAlertShown(true);
        new AlertDialog.Builder(context)
                .setTitle(R.string.no_nearby_location)
                .setMessage("Location is turned off. Turn it on in the settings?")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PrivateFlyApp.setSettingsAlertShown(false);
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        if (updateListener != null) updateListener.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
