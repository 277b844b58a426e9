// Stand-in for the Google Maps SDK's Marker: a marker on the map, made from MarkerOptions.
package com.google.android.gms.maps.model;

/**
 * Unlike the SDK's Marker, this one has no setters and no remove(), so position, icon and title
 * stay fixed.
 */
public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;

    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "Marker{" + title + " at " + position + "}";
    }
}
