// Stand-in for the Google Maps SDK's BitmapDescriptor: names the drawable resource of a marker
// icon; nothing is decoded.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
