/*
 * Drives the map screens under Robolectric: LiveTrafficActivity's map, search, position and
 * bookmarks; RouteFinderActivity's travel modes and directions; DrivingRouteActivity's web view
 * and link handling; and the emergency grid. Location is granted with only GPS on. AsyncTask work
 * runs inline unless a test collects it, and ShadowNamedGeocoder returns the lookup results each
 * test sets. Markers are read from the map by reflection, voice input is answered through the
 * recognizer's activity result, and URLs are read as each web view last loaded them.
 */
package com.garlenix.mobile.gpsnavigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.location.*;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.View;
import android.webkit.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.garlenix.mobile.gpsnavigation.configuration.CustomAdapter;
import com.garlenix.mobile.gpsnavigation.host.ShadowNamedGeocoder;
import com.garlenix.mobile.gpsnavigation.utils.History;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    /**
     * Used both as the address DrivingRouteActivity loads by default and as the extra key that
     * carries a link to load.
     */
    private static final String MAPS = "https://maps.google.com/maps?";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocationManager lm;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS is on, so turning it off later leaves no provider at all.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The flag is static and would otherwise carry a tap from one test into the next.
        CustomAdapter.emergencyclick = false;
    }

    /**
     * A null lat leaves the address without coordinates, which models a match that has no
     * position.
     */
    private static Address place(String line, String locality, Double lat, double lng) {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, line);
        a.setLocality(locality);
        if (lat != null) {
            a.setLatitude(lat);
            a.setLongitude(lng);
        }
        return a;
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        // Runs what was posted to the main looper during setup before the screen is returned.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private LiveTrafficActivity live() {
        return start(LiveTrafficActivity.class, null);
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(GoogleMap map) throws Exception {
        // Reads the map's private markers field.
        Field f = GoogleMap.class.getDeclaredField("markers");
        f.setAccessible(true);
        return (List<Marker>) f.get(map);
    }

    private void assertLit(Activity a, int[] icons, int on, int lit) {
        for (int icon : icons) {
            // Only the on icon may carry the lit colour as an SRC_ATOP filter; every other icon
            // must carry white.
            int color = app.getColor(icon == on ? lit : R.color.colorWhite);
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), ((ImageView) a.findViewById(icon)).getColorFilter());
        }
    }

    private static void speak(Activity a, View voice, String text) {
        voice.performClick();
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(text, "other")));
        // The result is delivered for the recognizer intent the click started; of the two
        // candidates, the screens must use the first.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String url(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    /** Job 1: the title follows fromMyLoc; the ready map is satellite with traffic. */
    @Test
    public void liveScreenTitleAndReadyMap() {
        LiveTrafficActivity a = live();
        assertEquals("Live Traffic", text(a.findViewById(R.id.tv)));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, a.mMap.getMapType());
        assertTrue(a.mMap.isTrafficEnabled());
        a = start(LiveTrafficActivity.class, new Intent(app, LiveTrafficActivity.class).putExtra("fromMyLoc", true));
        assertEquals("Live Location", text(a.findViewById(R.id.tv)));
    }

    /** Job 2: each map-type button sets its type and lights only its icon. */
    @Test
    public void mapTypeButtonsSwitchTypeAndLightOnlyTheirIcon() {
        LiveTrafficActivity a = live();
        int[] icons = {R.id.iv_normal, R.id.iv_terrain, R.id.iv_hybrid, R.id.iv_satellite};
        // Satellite is lit at first, matching the ready map's type.
        assertLit(a, icons, R.id.iv_satellite, R.color.yellow_400);
        int[] buttons = {R.id.normal_layout, R.id.terrain_layout, R.id.hybrid_layout, R.id.satellite_layout};
        int[] types = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE};
        for (int i = 0; i < 4; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(types[i], a.mMap.getMapType());
            // Traffic stays on through every type change.
            assertTrue(a.mMap.isTrafficEnabled());
            assertLit(a, icons, icons[i], R.color.yellow_400);
        }
    }

    /** Job 3: search marks each match and centres the first; no match toasts; empty or before the map is ready does nothing; voice fills the field. */
    @Test
    public void searchMarksMatchesOrSaysNoneFound() throws Exception {
        ShadowNamedGeocoder.setFromLocation(Arrays.asList(place("1 Elm St", "Springfield", 1.0, 2.0), place("9 Oak Rd", "Springfield", 3.0, 4.0)));
        // This activity is only created, never resumed, so its map is not ready; a search on it
        // must do nothing and must not crash.
        LiveTrafficActivity a = Robolectric.buildActivity(LiveTrafficActivity.class).create().get();
        ((EditText) a.findViewById(R.id.et_address)).setText("springfield");
        a.findViewById(R.id.iv_search).performClick();
        a = live();
        View search = a.findViewById(R.id.iv_search);
        // With the field empty, a search adds no marker.
        search.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(markers(a.mMap).isEmpty());
        speak(a, a.findViewById(R.id.iv_voice), "springfield");
        assertEquals("springfield", text(a.findViewById(R.id.et_address)));
        search.performClick();
        ShadowLooper.idleMainLooper();
        List<Marker> m = markers(a.mMap);
        // Each match gets a marker titled with its address line and locality, and the camera moves
        // to the first match.
        assertEquals(2, m.size());
        assertEquals("1 Elm St, Springfield", m.get(0).getTitle());
        assertEquals("9 Oak Rd, Springfield", m.get(1).getTitle());
        assertEquals(new LatLng(1.0, 2.0), a.mMap.getCameraPosition().target);
        ((EditText) a.findViewById(R.id.et_address)).setText("Atlantis");
        search.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("No Location found", ShadowToast.getTextOfLatestToast());
        // A search with no match toasts and leaves the map with no markers, so the earlier markers
        // are cleared.
        assertTrue(markers(a.mMap).isEmpty());
    }

    /** Job 4: each fix moves the single position marker and camera and shows the address, looked up off the main thread; paused, the screen does not listen; no provider shows the dialog. */
    @Test
    public void fixesMoveOnePositionMarkerOrAskToEnableGps() throws Exception {
        ShadowNamedGeocoder.setFromLocation(Arrays.asList(place("10 High St", "Town", 0.0, 0.0)));
        List<Runnable> lookups = new ArrayList<>();
        // Address lookups are collected so the marker and the camera can be checked before any
        // address arrives.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        ActivityController<LiveTrafficActivity> c = Robolectric.buildActivity(LiveTrafficActivity.class).setup();
        ShadowLooper.idleMainLooper();
        LiveTrafficActivity a = c.get();
        for (double lat : new double[]{51.5, 48.8}) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(2.0);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            // The two fixes are 5 s apart on the looper clock.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // After each fix the map holds only previousMarker, so the marker from the 51.5 fix is
            // gone once the 48.8 fix arrives.
            assertEquals(Arrays.asList(a.previousMarker), markers(a.mMap));
            assertEquals(new LatLng(lat, 2.0), a.previousMarker.getPosition());
            assertEquals(new LatLng(lat, 2.0), a.mMap.getCameraPosition().target);
        }
        // No address is shown until the collected lookups run.
        assertEquals("", text(a.findViewById(R.id.tv_address)));
        lookups.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        // Only the address line is shown here, without the locality that the compass screen adds.
        assertEquals("10 High St", text(a.findViewById(R.id.tv_address)));
        c.pause();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        c.resume();
        // Resuming registers exactly one listener again.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off and the network provider already off, resuming shows the enable dialog.
        c.pause().resume();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Enable GPS or internet to use the application!", text(d.findViewById(android.R.id.message)));
    }

    /** Job 5: the bookmark row holds the typed name, the first located match and the time of saving; empty keeps the dialog. */
    @Test
    public void bookmarkSavesFirstLocatedMatchAtTimeOfSaving() {
        // The first match has no coordinates, so the saved row comes from the second: 1 Main St at
        // 1.5, 2.5.
        ShadowNamedGeocoder.setFromLocation(Arrays.asList(place("Main Sq", "X", null, 0), place("1 Main St", "X", 1.5, 2.5), place("2 Main Rd", "X", 3.0, 4.0)));
        LiveTrafficActivity a = live();
        a.findViewById(R.id.bookmark_layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View add = d.findViewById(R.id.btn_add_bookmark);
        add.performClick();
        assertEquals("Enter Address first.", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_location_info)).setText("main");
        // Moves the screen's formatter off the default zone: to GMT+05:00 when the default's raw
        // offset is 0, otherwise to GMT. A saved time that matches it then shows the row was
        // written with this formatter and not one in the default zone.
        a.sdf.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getRawOffset() == 0 ? "GMT+05:00" : "GMT"));
        // Formatting both before and after the click lets the check pass even if the clock moves
        // on to the next formatted value during the save.
        String before = a.sdf.format(new Date());
        add.performClick();
        String after = a.sdf.format(new Date());
        assertFalse(d.isShowing());
        List<History> rows = new DataBaseHelper(app).getHistoryData();
        History h = rows.get(0);
        assertEquals(1, rows.size());
        // The name is the typed text, the address is the match's first line, and the coordinates
        // are their decimal text.
        assertEquals(Arrays.asList("main", "1 Main St", "1.5", "2.5"), Arrays.asList(h.getName(), h.getAddress(), h.getLatitude(), h.getLongitude()));
        assertTrue(h.getTime(), h.getTime().equals(before) || h.getTime().equals(after));
    }

    /** Bookmark rules: a failed lookup saves nothing and says so; no match saves nothing but closes; without a Geocoder the typed text is saved with "null" coordinates. */
    @Test
    public void bookmarkWithoutMatchOrGeocoder() {
        LiveTrafficActivity a = live();
        // A null result makes the lookup fail.
        ShadowNamedGeocoder.setFromLocation(null);
        a.findViewById(R.id.bookmark_layout).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        ((EditText) failed.findViewById(R.id.et_location_info)).setText("Nowhere");
        failed.findViewById(R.id.btn_add_bookmark).performClick();
        // A failed lookup keeps the dialog open.
        assertTrue(failed.isShowing());
        assertEquals("Service not Available", ShadowToast.getTextOfLatestToast());
        ShadowNamedGeocoder.setFromLocation(Collections.emptyList());
        // First pass: the geocoder is reported present and finds no match, so the dialog closes
        // and no row is added. Second pass: no geocoder is present, so the typed text is saved at
        // once, which makes one row.
        for (boolean present : new boolean[]{true, false}) {
            ShadowNamedGeocoder.setIsPresent(present);
            a.findViewById(R.id.bookmark_layout).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.et_location_info)).setText("Nowhere");
            d.findViewById(R.id.btn_add_bookmark).performClick();
            assertFalse(d.isShowing());
            assertEquals(present ? 0 : 1, new DataBaseHelper(app).getHistoryData().size());
        }
        History h = new DataBaseHelper(app).getHistoryData().get(0);
        // The saved row has the typed text as both name and address, the text "null" for both
        // coordinates and an empty time.
        assertEquals(Arrays.asList("Nowhere", "Nowhere", "null", "null", ""), Arrays.asList(h.getName(), h.getAddress(), h.getLatitude(), h.getLongitude(), h.getTime()));
    }

    /** Job 6: each travel-mode button sets its mode and lights only its icon. */
    @Test
    public void travelModeButtonsSetModeAndLightOnlyTheirIcon() {
        RouteFinderActivity a = start(RouteFinderActivity.class, null);
        int[] icons = {R.id.iv_car, R.id.iv_walk, R.id.iv_bus, R.id.iv_bike};
        // Car is lit at first.
        assertLit(a, icons, R.id.iv_car, R.color.colorThemeLight);
        // The buttons run from walk round to car, so button i lights icons[(i + 1) % 4]. For
        // example, walk_layout at i = 0 lights iv_walk, and car_layout at i = 3 wraps to iv_car.
        int[] buttons = {R.id.walk_layout, R.id.bus_layout, R.id.bike_layout, R.id.car_layout};
        String[] modes = {"walking", "transit", "bicycling", "driving"};
        // Both fields need text or find loads nothing.
        a.startingAddress.setText("a");
        a.destinationAddress.setText("b");
        for (int i = 0; i < 4; i++) {
            a.findViewById(buttons[i]).performClick();
            assertLit(a, icons, icons[(i + 1) % 4], R.color.colorThemeLight);
            a.iv_find.performClick();
            // The mode is the loaded URL's last parameter, for example travelmode=transit after
            // the bus button.
            assertTrue(url(RouteFinderActivity.webView).endsWith("&travelmode=" + modes[i]));
        }
    }

    /** Job 7: voice fills each field; find asks for both fields, then hides the bars and loads the encoded directions URL. */
    @Test
    public void findNeedsBothFieldsThenLoadsEncodedDirections() {
        RouteFinderActivity a = start(RouteFinderActivity.class, null);
        speak(a, a.iv_starting_voice, "Main St & 5th");
        // Spaces alone count as an empty field.
        a.destinationAddress.setText("  ");
        a.iv_find.performClick();
        assertEquals("Fill the field first.", ShadowToast.getTextOfLatestToast());
        // The bars stay shown when find is refused.
        assertEquals(View.VISIBLE, a.topbar.getVisibility());
        speak(a, a.iv_destination_voice, "Zürich #1?");
        // Voice input for the destination leaves the starting field untouched.
        assertEquals("Main St & 5th", text(a.startingAddress));
        a.iv_find.performClick();
        assertEquals(View.GONE, a.topbar.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.toolbar).getVisibility());
        // Both fields are percent-encoded with spaces as %20, so &, # and ? stay part of the
        // values as %26, %23 and %3F, and ü becomes its UTF-8 bytes %C3%BC.
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=Main%20St%20%26%205th&destination=Z%C3%BCrich%20%231%3F&travelmode=driving",
                url(RouteFinderActivity.webView));
    }

    /** Job 8: plain start loads Maps, only a Google https extra replaces it; the progress bar hides at 100. */
    @Test
    public void mapsViewLoadsMapsOrGoogleExtraOnly() {
        Intent i = new Intent(app, DrivingRouteActivity.class);
        assertEquals(MAPS, url(start(DrivingRouteActivity.class, i).mapWebView));
        String google = "https://www.google.com/maps/search/?api=1&query=1,2";
        // putExtra changes i itself, so each start reuses the same intent with its MAPS extra
        // replaced.
        assertEquals(google, url(start(DrivingRouteActivity.class, i.putExtra(MAPS, google)).mapWebView));
        DrivingRouteActivity a = start(DrivingRouteActivity.class, i.putExtra(MAPS, "https://evil.example/maps"));
        // A link on any other host is ignored, and the default MAPS address is loaded.
        assertEquals(MAPS, url(a.mapWebView));
        WebChromeClient chrome = shadowOf(a.mapWebView).getWebChromeClient();
        chrome.onProgressChanged(a.mapWebView, 40);
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        // Below 100 the bar is shown and follows the progress.
        assertEquals(40, a.progressBar.getProgress());
        chrome.onProgressChanged(a.mapWebView, 100);
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }

    /** Job 8 and the origin rules: both map views grant geolocation only to their https Google origins. */
    @Test
    public void geolocationGrantedOnlyToHttpsGoogleOrigins() {
        WebChromeClient maps = shadowOf(start(DrivingRouteActivity.class, null).mapWebView).getWebChromeClient();
        WebChromeClient route = shadowOf(start(RouteFinderActivity.class, null).webView).getWebChromeClient();
        String[] origins = {"https://www.google.com", "HTTPS://Maps.Google.COM", "https://google.com", "https://mail.google.com",
                "http://www.google.com", "https://google.com.evil.example", "https://notgoogle.com", null};
        // mapsOk and routeOk line up with origins. The map view allows any https google.com host
        // (www, maps, bare or mail), while the route view allows only www and maps. Host case is
        // ignored. http, a host that only begins with google.com, other domains and null are
        // refused.
        boolean[] mapsOk = {true, true, true, true, false, false, false, false};
        boolean[] routeOk = {true, true, false, false, false, false, false, false};
        for (int i = 0; i < origins.length; i++) {
            // got holds the map view's allow and retain, then the route view's; retain must always
            // be false so no grant is remembered past the prompt.
            boolean[] got = new boolean[4];
            maps.onGeolocationPermissionsShowPrompt(origins[i], (o, allow, retain) -> { got[0] = allow; got[1] = retain; });
            route.onGeolocationPermissionsShowPrompt(origins[i], (o, allow, retain) -> { got[2] = allow; got[3] = retain; });
            assertArrayEquals(origins[i], new boolean[]{mapsOk[i], false, routeOk[i], false}, got);
        }
    }

    /** Job 9: the grid shows six categories; a tap searches Maps for one; closing clears the flag. */
    @Test
    public void emergencyCategoryOpensMapsSearch() {
        EmergencyActivity e = start(EmergencyActivity.class, null);
        RecyclerView rv = e.findViewById(R.id.recycler_view);
        assertEquals(6, rv.getAdapter().getItemCount());
        // The third cell, index 2, is Gas Station.
        assertEquals("Gas Station", text(rv.getChildAt(2).findViewById(R.id.name)));
        rv.getChildAt(2).performClick();
        Intent next = shadowOf(e).getNextStartedActivity();
        // The started intent is set up as a screen, which must still see the static flag and name
        // that the tap set.
        ActivityController<DrivingRouteActivity> c = Robolectric.buildActivity(DrivingRouteActivity.class, next).setup();
        // The category name goes into the query as it is, with its space unencoded.
        assertEquals("https://www.google.com/maps/search/?api=1&query=Gas Station", url(c.get().mapWebView));
        // A second Maps screen is started before the first is destroyed.
        WebView newer = start(DrivingRouteActivity.class, null).mapWebView;
        c.pause().stop().destroy();
        assertFalse(CustomAdapter.emergencyclick);
        // Destroying the first screen clears the flag but leaves the second screen's web view
        // alive.
        assertFalse(shadowOf(newer).wasDestroyCalled());
    }

    /** Job 10: with no Maps app the link opens in the map view; with Maps, Maps gets an ACTION_VIEW. */
    @Test
    public void openMapsLinkUsesMapsAppOrFallback() {
        Activity a = start(MainActivity.class, null);
        String link = "intent://maps.app.goo.gl/?link=https%3A%2F%2Fwww.google.com%2Fmaps%2Fsearch%2F%3Fapi%3D1%26query%3D1.5%2C2.5";
        String decoded = "https://www.google.com/maps/search/?api=1&query=1.5,2.5";
        // The link's link parameter is the URL-encoded form of decoded.
        DrivingRouteActivity.openMapsLink(a, link);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Without a Maps app, the decoded link goes to DrivingRouteActivity under the MAPS extra.
        assertEquals(DrivingRouteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(decoded, next.getStringExtra(MAPS));
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).installPackage(maps);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = maps.packageName;
        ri.activityInfo.name = "Maps";
        // Installing the package and a resolver entry for a VIEW intent on decoded, limited to
        // that package, makes the Maps app appear present.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(decoded)).setPackage(maps.packageName), ri);
        DrivingRouteActivity.openMapsLink(a, link);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, decoded, maps.packageName), Arrays.asList(next.getAction(), next.getDataString(), next.getPackage()));
        // The flags must be exactly NEW_TASK and CLEAR_TASK, with no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
