package pfly.android.interfaces;

import com.google.android.gms.maps.GoogleMap;

/**
 * Interface used to inform the view when the map is ready
 */

public interface MapListener {
    /**
     * Receives the GoogleMap instance once it can be used.
     */
    public void onMapListener(GoogleMap mMap);
}
