// Stand-in for Google Maps' OnMapReadyCallback (the real one needs the Play services app).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
