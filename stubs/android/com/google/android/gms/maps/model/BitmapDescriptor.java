// Stand-in for Google Maps' BitmapDescriptor (the real one needs the Play services app).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
