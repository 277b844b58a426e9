// Stand-in for the Google Maps SDK's CameraUpdate: a camera move (new target and zoom, or a zoom
// step) that GoogleMap.animateCamera() applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /** New camera target, or null to keep the current one. */
    final LatLng target;
    /** New zoom level, or NaN to keep the current one. */
    final float zoom;
    /** Zoom step added after the new zoom, if any, is set. */
    final float zoomBy;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }
}
