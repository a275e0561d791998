// Stand-in for Google Maps' CameraUpdate (the real one needs the Play services app).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width, height, padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** A bounds update centres on the bounds and takes the largest zoom (at most 21) that fits them in the given or map size. */
    CameraPosition apply(CameraPosition from, View map) {
        if (bounds == null) return new CameraPosition(target, Float.isNaN(zoom) ? from.zoom : zoom);
        int w = width > 0 ? width : map == null ? 0 : map.getWidth();
        int h = height > 0 ? height : map == null ? 0 : map.getHeight();
        if (w == 0 || h == 0) throw new IllegalStateException("Map size can't be 0");
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        double fit = Math.min((w - 2 * padding) * 360.0 / (ne.longitude - sw.longitude),
                (h - 2 * padding) * 180.0 / (ne.latitude - sw.latitude));
        return new CameraPosition(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2),
                (float) Math.min(21, Math.log(fit / 256) / Math.log(2)));
    }
}
