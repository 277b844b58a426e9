/*
 * Delivers device locations from the fused location provider to an OnLocationUpdate callback.
 * start connects the GoogleApiClient; onConnected first reports the last known location, then
 * requests high-accuracy updates that locationListener forwards. stop sets isStop at once, which
 * silences the listener. Three seconds later it removes updates and disconnects, unless start has
 * run in between. All callbacks share the isStop flag.
 */
package com.example.livesatelliteview.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class MyLocation implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * 6 * 1000 = 6000 ms between regular updates; FASTEST_INTERVAL lets updates arrive as often as
     * every 300 ms when other requests produce them.
     */
    private static final long UPDATE_INTERVAL = 6 * 1000;
    private static final long FASTEST_INTERVAL = 300;
    private GoogleApiClient googleApiClient;

    private OnLocationUpdate onLocationUpdate;
    /**
     * Set by stop and cleared by start; read by the delayed runnable, the listener,
     * startLocationUpdates and onConnected.
     */
    boolean isStop;

    public MyLocation(Context ctx, OnLocationUpdate onLocation) {
        this.onLocationUpdate = onLocation;

        googleApiClient = new GoogleApiClient.Builder(ctx)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    public void start() {

        isStop = false;
        if (googleApiClient != null) {

            googleApiClient.connect();
        }

    }

    public void stop() {

        isStop = true;
        // new Handler() binds to the calling thread's Looper, so stop must be called on a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the client never connected there is nothing to remove or disconnect; a start
                // since the stop keeps the connection.
                if (isStop && googleApiClient != null && googleApiClient.isConnected()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(
                            googleApiClient, locationListener);

                    googleApiClient.disconnect();

                }
            }
        }, 3000);
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            if (isStop)
                return;

            if (onLocationUpdate != null && location != null)
                onLocationUpdate.locationChange(location);

        }
    };

    private void startLocationUpdates() {

        if (isStop)
            return;

        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);


        // A failure here, such as a missing location permission, is only logged, which leaves the
        // client connected with no updates.
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient, mLocationRequest, locationListener);
        } catch (Exception e) {
            Log.d("startLocationUpdates", "startLocationUpdates: " + e.getMessage());
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // A connection that completes after stop is dropped, not left open.
        if (isStop) {
            googleApiClient.disconnect();
            return;
        }

        // getLastLocation can return null when no fix is cached; in that case the callback is
        // skipped and only live updates follow.
        Location location = LocationServices.FusedLocationApi
                .getLastLocation(googleApiClient);

        if (onLocationUpdate != null && location != null)
            onLocationUpdate.locationChange(location);

        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

        // Both connection callbacks are passed straight through; the client is not reconnected
        // here.
        if (onLocationUpdate != null)
            onLocationUpdate.connectionSuspended(i);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (onLocationUpdate != null)
            onLocationUpdate.connectionFailed(connectionResult);
    }

    public interface OnLocationUpdate {

        void locationChange(Location location);

        void connectionSuspended(int i);

        void connectionFailed(@NonNull ConnectionResult connectionResult);
    }
}
