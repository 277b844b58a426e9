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

/**
 * Test shadow of Geocoder: the places a test names are found by name, and any point gives the
 * address of the last place added; nothing else is found.
 */
@Implements(Geocoder.class)
public class FakeGeocoder {
    private static final Map<String, Address> places = new HashMap<>();
    private static Address last;

    public static void place(String name, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        places.put(name, address);
        last = address;
    }

    @Resetter
    public static void reset() {
        places.clear();
        last = null;
    }

    @Implementation
    protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
        listener.onGeocode(found(places.get(name)));
    }

    @Implementation
    protected void getFromLocation(double latitude, double longitude, int max,
                                   Geocoder.GeocodeListener listener) {
        listener.onGeocode(found(last));
    }

    private static List<Address> found(Address address) {
        List<Address> list = new ArrayList<>();
        if (address != null) list.add(address);
        return list;
    }
}
