// Stand-in for Google Maps' Marker (the real one needs the Play services app).
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final String title, snippet;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        map.markers.remove(this);
    }

    /** Opens this marker's info window with the view the map's adapter gives (getInfoWindow, else getInfoContents). */
    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        View view = adapter == null ? null : adapter.getInfoWindow(this);
        map.infoWindow = view != null || adapter == null ? view : adapter.getInfoContents(this);
        map.infoWindowMarker = this;
    }
}
