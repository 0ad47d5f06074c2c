// Robolectric shadow of the host's Geocoder, in place of Robolectric's ShadowGeocoder (final, one
// list per instance, no getFromLocationName(String, int) at sdk 35): one list for all instances.
package com.garlenix.mobile.gpsnavigation.host;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowNamedGeocoder {
    // Static, so that the Geocoders the app makes see it too. Robolectric calls no @Resetter of a
    // shadow named in robolectric.properties, so the state belongs to the test's application.
    private static Application owner;
    private static List<Address> addresses = new ArrayList<>();
    private static boolean present = true;

    /** The addresses every Geocoder answers from, by location and by name; null: no service. */
    public static void setFromLocation(List<Address> list) {
        own();
        addresses = list == null ? null : new ArrayList<>(list);
    }

    public static void setIsPresent(boolean value) {
        own();
        present = value;
    }

    private static void own() {
        if (owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            addresses = new ArrayList<>();
            present = true;
        }
    }

    @Implementation
    protected static boolean isPresent() {
        own();
        return present;
    }

    /** Like ShadowGeocoder: the first maxResults addresses, wherever the point is. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("no such point: " + latitude + ", " + longitude);
        }
        service();
        return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }

    /** The addresses whose address lines, feature name or locality hold the name, in any case. */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        if (locationName == null) {
            throw new IllegalArgumentException("locationName == null");
        }
        service();
        String wanted = locationName.trim().toLowerCase(Locale.ROOT);
        List<Address> found = new ArrayList<>();
        for (Address address : addresses) {
            if (found.size() >= maxResults) {
                break;
            }
            boolean matches = contains(address.getFeatureName(), wanted) || contains(address.getLocality(), wanted);
            for (int i = 0; i <= address.getMaxAddressLineIndex() && !matches; i++) {
                matches = contains(address.getAddressLine(i), wanted);
            }
            if (matches) {
                found.add(address);
            }
        }
        return found;
    }

    private static void service() throws IOException {
        own();
        if (addresses == null) {
            throw new IOException("Service not Available");
        }
    }

    private static boolean contains(String text, String wanted) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(wanted);
    }
}
