// Stand-in for the Google Maps SDK's SupportMapFragment: a real androidx Fragment whose view is a
// plain FrameLayout (nothing is rendered). It owns one GoogleMap, handed to getMapAsync() callers
// on the main looper; a tap (touch up) on its view is passed to the map as a map click.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    /** The colour of land on a plain map, so the map area shows on screen. */
    private static final int MAP_BACKGROUND = 0xFFE5E3DF;

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND);
        view.setOnTouchListener((v, event) -> {
            // Every touch-up counts as a tap, even one that ends a drag; on the real map a drag
            // pans the camera and gives no click.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                float density = v.getResources().getDisplayMetrics().density;
                float dx = (event.getX() - v.getWidth() / 2f) / density;
                float dy = (event.getY() - v.getHeight() / 2f) / density;
                map.onTap(dx, dy);
                v.performClick();
            }
            return true;
        });
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null.");
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
