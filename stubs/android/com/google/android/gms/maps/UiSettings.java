// Stand-in for Google Maps' UiSettings (the real one needs the Play services app).
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean myLocationButtonEnabled, zoomControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
