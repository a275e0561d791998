// Stand-in for Google Maps' BitmapDescriptorFactory (the real one needs the Play services app).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
