/*
 * Checks that each launcher menu button opens its screen, then starts each screen on its own
 * through its whole lifecycle. Both tests rely on two parallel arrays: the button at index i must
 * open the class at index i. Only the live-location button may carry a true fromMyLoc extra.
 */
package com.garlenix.mobile.gpsnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start job: the launcher menu starts each screen, and each screen comes up without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * LiveTrafficActivity appears twice because both the live traffic and the live location
     * buttons open it, so the lifecycle test sets it up twice.
     */
    private static final Class<?>[] SCREENS = {CompassActivity.class, SpeedMeterActivity.class,
            NewSpeedMeterActivity.class, LiveTrafficActivity.class, LiveTrafficActivity.class,
            RouteFinderActivity.class, DrivingRouteActivity.class, EmergencyActivity.class,
            SavedDataActivity.class};
    private static final int[] BUTTONS = {R.id.btn_compass, R.id.btn_speedometer, R.id.btn_speed_gauge,
            R.id.btn_live_traffic, R.id.btn_live_location, R.id.btn_route_finder, R.id.btn_maps,
            R.id.btn_emergency, R.id.btn_saved_places};

    @Before
    public void grantLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Location is granted and GPS is on, so the location screens start with permission and a
        // provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void eachMenuButtonStartsItsScreen() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < BUTTONS.length; i++) {
            menu.findViewById(BUTTONS[i]).performClick();
            // getNextStartedActivity takes the intent off the recorded queue, so each click is
            // checked against its own start.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), started.getComponent().getClassName());
            assertEquals(BUTTONS[i] == R.id.btn_live_location, started.getBooleanExtra("fromMyLoc", false));
        }
    }

    @Test
    public void eachScreenIsCreatedStartedAndResumed() {
        for (Class<?> screen : SCREENS) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
            // Runs what setup posted to the main looper before the screen is checked.
            ShadowLooper.idleMainLooper();
            assertFalse(screen.getSimpleName(), controller.get().isFinishing());
            assertTrue(screen.getSimpleName(), controller.get().getWindow().getDecorView().isShown());
            // Each screen is torn down before the next is built, so none outlives its check.
            controller.pause().stop().destroy();
        }
    }
}
