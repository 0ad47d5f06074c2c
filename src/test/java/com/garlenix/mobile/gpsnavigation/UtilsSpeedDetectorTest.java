/*
 * Checks UtilsSpeedDetector's two availability checks against Robolectric's shadow services. It
 * first tries a Wi-Fi network that is still connecting, then location with no provider on, with
 * GPS alone and with the network provider alone. All four results are joined into one string and
 * checked in a single assertion.
 */
package com.garlenix.mobile.gpsnavigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilsSpeedDetectorTest {
    /** Network counts only when an active network is connected; location when either provider is on. */
    @Test
    public void networkNeedsConnectionLocationEitherProvider() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The network is marked available but its state is CONNECTING, so the expected false rests
        // on the connection not yet being complete.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        boolean connecting = UtilsSpeedDetector.isNetworkAvailable(app);
        StringBuilder location = new StringBuilder();
        // Each pass sets both providers, so nothing carries over between passes: pass 0 has both
        // off, pass 1 only GPS, pass 2 only the network provider.
        for (int i = 0; i < 3; i++) {
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, i == 1);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, i == 2);
            location.append(UtilsSpeedDetector.isLocationEnabled(app)).append(' ');
        }
        assertEquals("false | false true true ", connecting + " | " + location);
    }
}
