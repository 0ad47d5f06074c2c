/*
 * Drives CompassActivity under Robolectric, with location granted, GPS on, a connected Wi-Fi
 * network, and AsyncTask work run inline unless a test swaps the executor. Sensors, fixes, network
 * state and the main looper's clock are all driven through shadows. Each test therefore sets the
 * order of events and then checks the dial, the text views, the status icons, the settings screens
 * it starts and the toasts.
 */
package com.garlenix.mobile.gpsnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlenix.mobile.gpsnavigation.host.ShadowNamedGeocoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private CompassActivity a;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        network(true);
        // Runs each background lookup at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        // idle(0) runs the callbacks already posted without moving the clock.
        idle(0);
    }

    private void icons(int gps, int sat, int ok) {
        int[] ids = {R.id.gps_status, R.id.satlite, R.id.ok};
        int[] want = {gps, sat, ok};
        for (int i = 0; i < 3; i++) {
            ImageView v = a.findViewById(ids[i]);
            // Compares the resource each icon's drawable was made from, not its pixels.
            assertEquals(want[i], shadowOf(v.getDrawable()).getCreatedFromResId());
        }
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        a.findViewById(id).performClick();
    }

    /** Job 1: the dial turns to the sensors' heading; once paused the compass no longer listens; closed, nor does the location. */
    @Test
    public void dialTurnsToHeadingUntilPaused() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors are added before the activity is built so they exist when the screen looks
        // them up.
        shadowOf(sm).addSensor(acc);
        shadowOf(sm).addSensor(mag);
        ActivityController<CompassActivity> c = Robolectric.buildActivity(CompassActivity.class).setup();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{0, 0, 9.8f}).build());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, new float[]{-22, 0, -40}).build());
        // Worked example: with the device flat, gravity (0,0,9.8) and field (-22,0,-40) give a
        // rotation matrix with rows (0,1,0), (-1,0,0) and (0,0,1). The azimuth is atan2(1,0) = 90
        // degrees, so the dial turns to -90.
        assertEquals(-90f, c.get().findViewById(R.id.main_image_dial).getRotation(), 0.1f);
        c.pause();
        // Pausing alone must drop every sensor listener; location listeners are checked only after
        // destroy.
        assertTrue(shadowOf(sm).getListeners().isEmpty());
        c.stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    /** Job 2: a fix shows "lat , long" and its address, looked up off the main thread, or "Service not Available" without one. */
    @Test
    public void fixShowsCoordinatesAndAddress() {
        Address ad = new Address(Locale.US);
        ad.setAddressLine(0, "1 Main St");
        ad.setLocality("Springfield");
        ShadowNamedGeocoder.setFromLocation(Collections.singletonList(ad));
        a = Robolectric.setupActivity(CompassActivity.class);
        List<Runnable> lookups = new ArrayList<>();
        // Lookups are collected instead of run, so the text can be checked before the address
        // arrives; the test then runs them by hand.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        fix(39.78, -89.65);
        assertEquals("39.78 , -89.65", text(R.id.latlong));
        assertEquals("--  --", text(R.id.address));
        lookups.forEach(Runnable::run);
        idle(0);
        // The address line and the locality are joined by ", ".
        assertEquals("1 Main St, Springfield", text(R.id.address));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowNamedGeocoder.setFromLocation(Collections.emptyList());
        // Moves the clock two seconds before the second fix.
        idle(2);
        fix(40.0, -89.65);
        assertEquals("40.0 , -89.65", text(R.id.latlong));
        // An empty result shows the same text as a missing service.
        assertEquals("Service not Available", text(R.id.address));
    }

    /** Job 3: checks after 3 s, then every 10 s while all is on, every 3 s with network or location off. */
    @Test
    public void pollingShowsStatusIcons() {
        a = Robolectric.setupActivity(CompassActivity.class);
        // The first status check is due 3 s after setup; the network goes off just after it.
        idle(3);
        icons(R.drawable.gps_active, R.drawable.satellite, R.drawable.ok);
        network(false);
        // At 12 s the icons still show the 3 s check, because with everything on the next check is
        // due 10 s later, at 13 s.
        idle(9);
        icons(R.drawable.gps_active, R.drawable.satellite, R.drawable.ok);
        idle(1);
        icons(R.drawable.gps_disable_by_moblie, R.drawable.satellite_disabled, R.drawable.no);
        // When a check finds the network off, both the address and the coordinates are reset to
        // dashes.
        assertEquals("--  --|--  --", text(R.id.address) + "|" + text(R.id.latlong));
        network(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With something off the interval is 3 s, so the check at 16 s sees GPS off and the
        // network back on.
        idle(3);
        icons(R.drawable.gps_disable_by_moblie, R.drawable.satellite_disabled, R.drawable.ok);
    }

    /** Job 4: GPS icon opens location settings, ok icon Wi-Fi settings; refresh toasts. */
    @Test
    public void tapsOpenSettingsAndRefresh() {
        a = Robolectric.setupActivity(CompassActivity.class);
        tap(R.id.gps_status);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        tap(R.id.ok);
        // This start is recorded on the application, not the activity, so the Wi-Fi settings were
        // opened from the application context.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        network(false);
        tap(R.id.refresh);
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        network(true);
        tap(R.id.refresh);
        // With the network on, the first tap shows no toast. A second tap before 3 s have passed
        // toasts Refreshing..., and after 3 s a tap shows no toast again, which leaves the count
        // at 2.
        assertEquals(1, ShadowToast.shownToastCount());
        tap(R.id.refresh);
        assertEquals("Refreshing...", ShadowToast.getTextOfLatestToast());
        idle(3);
        tap(R.id.refresh);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
