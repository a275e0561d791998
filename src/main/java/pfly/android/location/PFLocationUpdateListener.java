/*
 * Callback through which an implementer receives an updated Android Location.
 */
package pfly.android.location;

import android.location.Location;

public interface PFLocationUpdateListener {
    void onLocationChanged(Location location);
}
