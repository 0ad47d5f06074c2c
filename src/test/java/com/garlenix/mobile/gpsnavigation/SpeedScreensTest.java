/*
 * Drives the two speedometer screens, SpeedMeterActivity and the gauge-based
 * NewSpeedMeterActivity, plus SpeechService, by simulating GPS fixes through the shadow
 * LocationManager, clicking views and advancing the main looper clock. Each fix call delivers one
 * location, runs pending main-thread work and returns the next started service, which is how a
 * spoken warning shows up; null means nothing was asked to speak. setUp grants location
 * permission, enables GPS, preloads one geocoder address and runs AsyncTask work inline; tests
 * that must see the screen before the address lookup swap in a list-backed executor and run it
 * later. Speeds go in as metres per second and show as km/h, times 3.6.
 */
package com.garlenix.mobile.gpsnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlenix.mobile.gpsnavigation.host.ShadowNamedGeocoder;
import com.github.anastr.speedviewlib.DeluxeSpeedView;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The speedometer screens' jobs, driven by GPS fixes, clicks and the clock. */
@RunWith(RobolectricTestRunner.class)
public class SpeedScreensTest {
    /**
     * Over-limit text colour that both speed views must take.
     */
    private static final int RED = Color.parseColor("#CF0A07");
    private static final String GPS = LocationManager.GPS_PROVIDER;
    private Application app;
    private LocationManager lm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(GPS, true);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St");
        ShadowNamedGeocoder.setFromLocation(Collections.singletonList(address));
        // Runs background tasks on the calling thread, so an address lookup finishes within the
        // fix that started it unless a test overrides the executor again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Builds the activity through create, start and resume, then drains the main looper so posted
     * work such as the GPS check has run.
     */
    private <T extends Activity> T open(Class<T> screen) {
        T a = Robolectric.buildActivity(screen).setup().get();
        idle(0);
        return a;
    }

    /**
     * Runs tasks due within the span and advances the paused looper's clock by it; 0 runs only
     * what is already due, and whole seconds step the per-second record tick.
     */
    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /**
     * Every fix through this overload reports 7 satellites, which the satellite label shows.
     */
    private Intent fix(float mps) {
        Bundle extras = new Bundle();
        extras.putInt("satellites", 7);
        return fix(mps, extras);
    }

    /**
     * Simulates one location, lets the screen handle it, then pops the next started service;
     * extras may be null to check that a fix without them is still handled.
     */
    private Intent fix(float mps, Bundle extras) {
        Location location = new Location(GPS);
        location.setSpeed(mps);
        location.setExtras(extras);
        shadowOf(lm).simulateLocation(location);
        idle(0);
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Joins the texts of the given ids with |, reading from a dialog or an activity; any other
     * root type fails the cast.
     */
    private static String texts(Object root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            TextView v = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
            s.append(s.length() == 0 ? "" : "|").append(v.getText());
        }
        return s.toString();
    }

    private static String totals(Activity a) {
        return texts(a, R.id.tvTime, R.id.tvMaxSpeedAcheived, R.id.tvAvgSpeed, R.id.tvDistance);
    }

    private static LineChart chart(Activity a) {
        return a.findViewById(R.id.chart);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    /** Job 1: a refused permission toasts and closes the screen. */
    @Test
    public void refusedPermissionToastsAndCloses() {
        // The screen asks for the permission itself; the test answers its recorded request with a
        // denial.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SpeedMeterActivity a = open(SpeedMeterActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(a.getString(R.string.location_permission_required), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** Job 2: waiting dialog until the first fix, then speed, satellites and the address, looked up off the main thread. */
    @Test
    public void firstFixShowsSpeedSatellitesAndAddress() {
        SpeedMeterActivity a = open(SpeedMeterActivity.class);
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Waiting for GPS activation...", shadowOf(waiting).getMessage());
        assertTrue(waiting.isShowing());
        List<Runnable> lookups = new ArrayList<>();
        // Queues the address lookup instead of running it, to show that speed and satellites
        // update before the address arrives.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        // 10 m/s is 36 km/h, under the limit, so no speech service is started.
        assertNull(fix(10));
        assertFalse(waiting.isShowing());
        // The address, after the last |, is still empty at this point.
        assertEquals("36.0|Satellites: 7|", texts(a, R.id.tvSpeed, R.id.tvSatellites, R.id.tvLocationAddress));
        lookups.forEach(Runnable::run);
        idle(0);
        assertEquals("1 Main St", texts(a, R.id.tvLocationAddress));
    }

    /** Job 3: over the limit the speed turns red and SpeechService speaks; at the limit white again. */
    @Test
    public void overLimitTurnsRedAndIsSpoken() {
        SpeedMeterActivity a = open(SpeedMeterActivity.class);
        TextView speed = a.findViewById(R.id.tvSpeed);
        TextView kmh = a.findViewById(R.id.tvKmh);
        // 22.5 m/s is 81 km/h, above the starting limit of 80, so a speech intent comes back.
        Intent speech = fix(22.5f);
        assertEquals(RED, speed.getCurrentTextColor());
        assertEquals(RED, kmh.getCurrentTextColor());
        // Starts the service with that intent; nothing is spoken until the engine reports SUCCESS
        // to its init listener.
        ServiceController<SpeechService> service = Robolectric.buildService(SpeechService.class, speech).create().startCommand(0, 1);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertNull(tts.getLastSpokenText());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("slow down!", tts.getLastSpokenText());
        // 22.222222 m/s gives 80.0 km/h; at the limit the colours return to white and no speech is
        // requested, with null extras handled as well.
        assertNull(fix(22.222222f, null));
        assertEquals("80.0", speed.getText().toString());
        assertEquals(Color.WHITE, speed.getCurrentTextColor());
        assertEquals(Color.WHITE, kmh.getCurrentTextColor());
        // A second over-limit fix, 81 km/h again, goes to the running service and adds a second
        // utterance; destroying the service then shuts the engine down.
        service.withIntent(fix(22.5f)).startCommand(0, 2);
        assertEquals(2, tts.getSpokenTextList().size());
        service.destroy();
        assertTrue(tts.isShutdown());
    }

    /** The speech trigger moves up 2 after each warning and back 2 when the speed drops under it less 1. */
    @Test
    public void speechTriggerMovesByTwo() {
        open(SpeedMeterActivity.class);
        StringBuilder said = new StringBuilder();
        // Starting from 80: 81 speaks and raises the trigger to 82; 81.5 stays under it; 82.8
        // speaks and raises it to 84; 82.4 is under 84 less 1, so the trigger falls back to 82
        // silently; the same 82.4 then exceeds 82 and speaks.
        for (float mps : new float[]{22.5f, 22.65f, 23f, 22.9f, 22.9f}) {
            said.append(fix(mps) == null ? '-' : 'S');
        }
        assertEquals("S-S-S", said.toString());
    }

    /** Job 4: a typed limit is stored, shown, drawn, and kept for the next opening; empty input changes nothing. */
    @Test
    public void setLimitIsStoredShownDrawnAndKept() {
        ActivityController<SpeedMeterActivity> first = Robolectric.buildActivity(SpeedMeterActivity.class).setup();
        SpeedMeterActivity a = first.get();
        EditText field = a.findViewById(R.id.etMaxSpeed);
        field.setText("90");
        click(a, R.id.btnSetMaxSpeed);
        // The first press stores 90 and empties the field, so the second press takes the
        // empty-input path, which leaves the limit at 90.
        click(a, R.id.btnSetMaxSpeed);
        assertEquals("Empty Input", field.getError().toString());
        assertEquals("Speed Limit: 90 km/h", texts(a, R.id.tvMaxSpeed));
        // The limit is drawn as the first limit line on the chart's left axis.
        assertEquals(90f, chart(a).getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
        // Destroying and reopening checks that the limit carries over into a new activity
        // instance.
        first.pause().stop().destroy();
        a = open(SpeedMeterActivity.class);
        assertEquals("Speed limit: 90 km/h", texts(a, R.id.tvMaxSpeed));
        assertEquals(90f, chart(a).getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
        // With the limit at 90, 84.6 km/h is silent and 91.8 km/h speaks, and no second service
        // start follows.
        assertNull(fix(23.5f));
        assertNotNull(fix(25.5f));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Job 5: Record ticks each second with max, average, distance and graph; Stop keeps; Reset zeroes. */
    @Test
    public void recordStopAndReset() {
        SpeedMeterActivity a = open(SpeedMeterActivity.class);
        // A fix before recording sets the current speed to 108 km/h but is not counted, since the
        // maximum below stays 72.
        fix(30);
        click(a, R.id.btnRecord);
        // While recording, two ticks at 36 km/h and one at 72 give 3 seconds, maximum 72, average
        // (36+36+72)/3 = 48, and 144 km/h seconds over 3600 = 0.04 km, shown as 0.0.
        fix(10);
        idle(2);
        fix(20);
        idle(1);
        assertEquals(" 00:00:03 | 72.0 | 48.0 | 0.0 ", totals(a));
        assertEquals(3, chart(a).getData().getEntryCount());
        // The second press stops recording: the label returns to Record and two more seconds
        // change nothing.
        click(a, R.id.btnRecord);
        idle(2);
        assertEquals("Record| 00:00:03 | 72.0 | 48.0 | 0.0 ", texts(a, R.id.btnRecord) + "|" + totals(a));
        click(a, R.id.btnReset);
        assertEquals(" 00:00:00 | 0.0 | 0.0 | 0.0 ", totals(a));
        assertEquals(0, chart(a).getData().getEntryCount());
    }

    /** Average and distance weigh each second's speed; the time carries into minutes and hours; closing stops the clock. */
    @Test
    public void averageDistanceAndTimeOverAnHour() {
        ActivityController<SpeedMeterActivity> screen = Robolectric.buildActivity(SpeedMeterActivity.class).setup();
        SpeedMeterActivity a = screen.get();
        // Recording starts before the first fix, but no time passes until idle, so every tick sees
        // a speed.
        click(a, R.id.btnRecord);
        fix(20);
        idle(1800);
        fix(10);
        // 1800 s at 72 plus 1861 s at 36 is 3661 s, shown as 01:01:01; distance is (129600 +
        // 66996) / 3600 = 54.6 km and the average is 196596 / 3661 = 53.7 km/h.
        idle(1861);
        assertEquals(" 01:01:01 | 72.0 | 53.7 | 54.6 ", totals(a));
        // After destroy, five more seconds leave the totals untouched, so the tick stops when the
        // screen closes.
        screen.pause().stop().destroy();
        idle(5);
        assertEquals(" 01:01:01 | 72.0 | 53.7 | 54.6 ", totals(a));
    }

    /** Job 6: with GPS off the settings open for a result; cancel closes, OK checks again and listens. */
    @Test
    public void gpsOffOpensSettingsForResult() {
        // GPS is off before opening, so the screen's check starts the location settings for a
        // result.
        shadowOf(lm).setProviderEnabled(GPS, false);
        SpeedMeterActivity a = open(SpeedMeterActivity.class);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // A cancelled result shows the same permission toast and finishes the screen.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(a.getString(R.string.location_permission_required), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The new screen still finds GPS off and asks for settings again; GPS is turned on before
        // the OK result so the re-check passes and location updates start.
        a = open(SpeedMeterActivity.class);
        shadowOf(lm).setProviderEnabled(GPS, true);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle(0);
        fix(10);
        assertEquals("36.0", texts(a, R.id.tvSpeed));
    }

    /** Job 6: GPS switched off later clears the satellites and toasts; back on, each fix counts once. */
    @Test
    public void gpsSwitchedOffLater() {
        SpeedMeterActivity a = open(SpeedMeterActivity.class);
        fix(10);
        // Disabling the provider while the screen is listening is reported to it.
        shadowOf(lm).setProviderEnabled(GPS, false);
        idle(0);
        assertEquals("Satellites: 0", texts(a, R.id.tvSatellites));
        assertEquals(a.getString(R.string.gps_not_working), ShadowToast.getTextOfLatestToast());
        shadowOf(lm).setProviderEnabled(GPS, true);
        // Re-enabling goes through the settings result again.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle(0);
        // 82.4 km/h exceeds 80 and starts one service; a second start for the same fix would mean
        // the listener was registered twice.
        assertNotNull(fix(22.9f));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Gauge screen: the gauge shows each fix, with or without extras, and its place looked up off the main thread; above 120 km/h "slow down" is spoken, then the trigger moves up; closed, it is silent and its clock stops. */
    @Test
    public void gaugeFollowsFixesAndWarnsAbove120() {
        ActivityController<NewSpeedMeterActivity> screen = Robolectric.buildActivity(NewSpeedMeterActivity.class).setup();
        idle(0);
        DeluxeSpeedView gauge = screen.get().findViewById(R.id.deluxespeedview);
        List<Runnable> lookups = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        // 33.75 m/s is 121.5 km/h, over 120, so the speech intent carries "slow down" and the
        // gauge reads 121.
        assertEquals("slow down", fix(33.75f).getStringExtra("SPEECH"));
        assertEquals(121f, gauge.getSpeed(), 0f);
        // The lookup is still queued, so the location label stays empty until it runs.
        assertEquals("", texts(screen.get(), R.id.tvLocation));
        lookups.get(0).run();
        idle(0);
        assertEquals(" Waiting GPS signals", texts(screen.get(), R.id.tvLocation));
        // The same speed again is silent because the trigger moved up after the warning; a fix
        // with null extras still moves the gauge to 36.
        assertNull(fix(33.75f));
        assertNull(fix(10, null));
        assertEquals(36f, gauge.getSpeed(), 0f);
        // Recording is switched on just before the screen closes; after destroy a fix requests no
        // speech and two seconds leave the time at zero.
        click(screen.get(), R.id.ivRecord);
        screen.pause().stop().destroy();
        assertNull(fix(40));
        idle(2);
        assertEquals("00:00:00", texts(screen.get(), R.id.tvTime));
    }

    /** Gauge screen: with GPS off the settings open for a result; OK with GPS now on checks again and the gauge follows fixes. */
    @Test
    public void gaugeGpsOffOpensSettingsForResult() {
        shadowOf(lm).setProviderEnabled(GPS, false);
        NewSpeedMeterActivity a = open(NewSpeedMeterActivity.class);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        shadowOf(lm).setProviderEnabled(GPS, true);
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle(0);
        // 20 m/s shows as 72 km/h on the gauge.
        fix(20);
        assertEquals(72f, ((DeluxeSpeedView) a.findViewById(R.id.deluxespeedview)).getSpeed(), 0f);
    }

    /** Gauge screen: the record icon toggles, totals run while recording, the info dialog shows them, Reset zeroes. */
    @Test
    public void gaugeRecordInfoAndReset() {
        NewSpeedMeterActivity a = open(NewSpeedMeterActivity.class);
        ImageView record = a.findViewById(R.id.ivRecord);
        fix(30);
        click(a, R.id.ivRecord);
        // The icon switches to pause while recording and back to record once stopped.
        assertEquals(R.drawable.ic_pause_white, shadowOf(record.getDrawable()).getCreatedFromResId());
        fix(10);
        idle(2);
        fix(20);
        idle(1);
        click(a, R.id.ivRecord);
        assertEquals(R.drawable.ic_record_white, shadowOf(record.getDrawable()).getCreatedFromResId());
        idle(2);
        // Same totals as the text screen, 3 s, average 48, maximum 72 and 0.0 km; these labels
        // carry different spacing, which the assertion matches exactly.
        assertEquals("00:00:03|48.0| 72.0 |0.0", texts(a, R.id.tvTime, R.id.tvAvg, R.id.tvMax, R.id.tvDist));
        click(a, R.id.ivInfo);
        // The info dialog repeats the totals with units and adds the current speed, 72 km/h from
        // the last fix.
        assertEquals("00:00:03|0.0 km|48.0 km/h| 72.0  km/h|72 km/h", texts(ShadowDialog.getLatestDialog(),
                R.id.ttime, R.id.tdistance, R.id.aspeed, R.id.mspeed, R.id.cspeed));
        click(a, R.id.ivReset);
        // Reset zeroes all four values and keeps the spaced format of average, maximum and
        // distance.
        assertEquals("00:00:00| 0.0 | 0.0 | 0.0 ", texts(a, R.id.tvTime, R.id.tvAvg, R.id.tvMax, R.id.tvDist));
    }
}
