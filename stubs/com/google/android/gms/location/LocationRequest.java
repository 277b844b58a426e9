// Stand-in for Google Play services' LocationRequest: the priority and the update intervals
// (desired and fastest, in milliseconds) of a location request.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = PRIORITY_HIGH_ACCURACY;
    private long interval = 60 * 60 * 1000L;
    /** Fastest interval, or -1 while not set (then the desired interval is the fastest). */
    private long fastestInterval = -1;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        this.fastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }

    /** The fastest interval, never more than the desired interval. */
    public long getFastestInterval() {
        return fastestInterval < 0 ? interval : Math.min(fastestInterval, interval);
    }
}
