// Stand-in for the Google Maps SDK's GoogleMap: keeps the state it is told (map type, traffic,
// style, markers, camera, click listener); nothing is rendered. A tap on the map fragment's view
// becomes a LatLng around the camera target and goes to the OnMapClickListener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    /** Width of the world in dp at zoom 0 (one 256 dp tile). */
    private static final double WORLD_DP_AT_ZOOM_0 = 256.0;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private MapStyleOptions mapStyle;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = MIN_ZOOM;
    private OnMapClickListener onMapClickListener;

    GoogleMap() {
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    /** Keeps the style (null means the default style); returns true as the style is accepted. */
    public boolean setMapStyle(MapStyleOptions style) {
        this.mapStyle = style;
        return true;
    }

    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Applies the update at once (there is no animation to wait for). */
    public void animateCamera(CameraUpdate update) {
        if (update == null) {
            throw new IllegalArgumentException("CameraUpdate cannot be null");
        }
        if (update.target != null) {
            cameraTarget = update.target;
        }
        float zoom = Float.isNaN(update.zoom) ? cameraZoom : update.zoom;
        cameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + update.zoomBy));
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    /**
     * A tap dxDp, dyDp (in dp) away from the centre of the map view: the point there, with the
     * camera target at the centre and the scale of the current zoom, goes to the click listener.
     */
    void onTap(float dxDp, float dyDp) {
        // Latitude offsets scale linearly here, unlike the Mercator projection of the real map, so
        // taps far from the equator are placed off. At zoom 2 this is 360 / (256 * 4) ≈ 0.35
        // degrees per dp.
        double degreesPerDp = 360.0 / (WORLD_DP_AT_ZOOM_0 * Math.pow(2, cameraZoom));
        LatLng point = new LatLng(cameraTarget.latitude - dyDp * degreesPerDp,
                cameraTarget.longitude + dxDp * degreesPerDp);
        OnMapClickListener listener = onMapClickListener;
        if (listener != null) {
            listener.onMapClick(point);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
