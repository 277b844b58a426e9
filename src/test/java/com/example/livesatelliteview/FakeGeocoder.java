package com.example.livesatelliteview;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Test shadow of Geocoder: the places a test names are found by name, and any point gives the
 * address of the last place added; nothing else is found.
 */
@Implements(Geocoder.class)
public class FakeGeocoder {
    private static final Map<String, Address> places = new HashMap<>();
    private static Address last;
    /** While set, a lookup by name answers from another thread once it opens, as a slow network. */
    public static volatile CountDownLatch held;

    public static void place(String name, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        places.put(name, address);
        // Any reverse lookup answers with this place, whatever the coordinates.
        last = address;
    }

    @Resetter
    public static void reset() {
        places.clear();
        last = null;
        held = null;
    }

    @Implementation
    protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
        // Names are matched exactly as HashMap keys, with no trimming or case folding, so a padded
        // query only matches if the app trims it.
        List<Address> result = found(places.get(name));
        // The volatile field is read once, so a concurrent reset cannot change the branch midway.
        CountDownLatch gate = held;
        if (gate == null) {
            listener.onGeocode(result);
            return;
        }
        Thread answer = new Thread(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
            listener.onGeocode(result);
        });
        // Daemon, so a latch that is never counted down cannot keep the JVM alive.
        answer.setDaemon(true);
        answer.start();
    }

    @Implementation
    protected void getFromLocation(double latitude, double longitude, int max,
                                   Geocoder.GeocodeListener listener) {
        listener.onGeocode(found(last));
    }

    /**
     * Always returns a list, empty rather than null for an unknown place.
     */
    private static List<Address> found(Address address) {
        List<Address> list = new ArrayList<>();
        if (address != null) list.add(address);
        return list;
    }
}
