// Stand-in for Google Maps' MarkerOptions (the real one needs the Play services app).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title, snippet;
    /**
     * Icon, draggable and visible have no getters here, unlike the Maps SDK, so Marker ignores
     * them.
     */
    private BitmapDescriptor icon;
    private boolean draggable, visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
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
}
