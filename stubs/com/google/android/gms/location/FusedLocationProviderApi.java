// Stand-in for Google Play services' FusedLocationProviderApi: there is no fused provider here,
// so it hands on to android.location.LocationManager's GPS provider (which Robolectric shadows, so
// a run can feed fixes). Fixes are delivered on the main looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class FusedLocationProviderApi {
    /** The platform listener registered for each app listener. */
    private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * Registers the listener with the GPS provider; a listener already registered is re-registered
     * with the new request. Fixes may come as often as the request's fastest interval. Throws
     * SecurityException without location permission.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       LocationListener listener) {
        checkConnected(client);
        if (request == null || listener == null) {
            throw new NullPointerException("request and listener must not be null");
        }
        LocationManager manager = locationManager(client);
        android.location.LocationListener previous = registered.remove(listener);
        if (previous != null) {
            manager.removeUpdates(previous);
        }
        // The request's priority is ignored and fixes always come on the main looper; the real API
        // delivers them on the calling thread's looper.
        android.location.LocationListener forwarder = new Forwarder(listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            android.location.LocationRequest platformRequest =
                    new android.location.LocationRequest.Builder(request.getInterval())
                            .setMinUpdateIntervalMillis(request.getFastestInterval())
                            .build();
            Handler main = new Handler(Looper.getMainLooper());
            Executor onMainLooper = main::post;
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, platformRequest,
                    onMainLooper, forwarder);
        } else {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    request.getFastestInterval(), 0f, forwarder, Looper.getMainLooper());
        }
        registered.put(listener, forwarder);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        checkConnected(client);
        android.location.LocationListener forwarder = registered.remove(listener);
        if (forwarder != null) {
            locationManager(client).removeUpdates(forwarder);
        }
    }

    /** The GPS provider's last known fix, or null if there is none or no permission for it. */
    public Location getLastLocation(GoogleApiClient client) {
        checkConnected(client);
        try {
            return locationManager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    private static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    /** Passes platform fixes on to the app's listener (all methods, for SDKs before 30 too). */
    private static final class Forwarder implements android.location.LocationListener {
        private final LocationListener listener;

        Forwarder(LocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
