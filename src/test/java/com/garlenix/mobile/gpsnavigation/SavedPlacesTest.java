/*
 * Exercises the saved-places feature under Robolectric: a DataBaseHelper seeded through db, the
 * SavedDataActivity list built over that same database by screen, the tap and delete paths from
 * its rows and dialog, and the custom drawing of ElevationView and CurvedView. Rows accumulate
 * across db calls within one test because every helper opens the same application database, so
 * insertion order sets row ids and list positions. Drawing tests render into a real bitmap with
 * native graphics and read back pixels and recorded text.
 */
package com.garlenix.mobile.gpsnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlenix.mobile.gpsnavigation.configuration.CurvedView;
import com.garlenix.mobile.gpsnavigation.utils.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedPlacesTest {

    /**
     * URL expected for any row inserted by db, whose coordinates are always 51.5 and -0.12; both
     * the Maps intent and the in-app web view must carry it unchanged.
     */
    private static final String PLACE = "https://www.google.com/maps/search/?api=1&query=51.5,-0.12";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates or reuses the database, then inserts one row per name and derives the other columns
     * from it, so db("Home") gives address "Home St" and time "Home 10:00". With no names it only
     * opens the database, which deletesRemoveOnlyTheirRows uses to reach rows inserted by an
     * earlier call.
     */
    private DataBaseHelper db(String... names) throws Exception {
        DataBaseHelper db = new DataBaseHelper(app);
        db.createDataBase();
        for (String n : names) db.insertData(n, n + " St", "51.5", "-0.12", n + " 10:00");
        return db;
    }

    /**
     * Rows are seeded before the activity is built because the screen reads the database during
     * setup. The explicit 480 by 800 measure and layout make the RecyclerView lay out its rows, so
     * getChildCount and getChildAt can see them.
     */
    private SavedDataActivity screen(String... names) throws Exception {
        db(names);
        SavedDataActivity a = Robolectric.buildActivity(SavedDataActivity.class).setup().get();
        View root = a.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return a;
    }

    /**
     * A missing id or a view that is not a TextView throws and fails the calling test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Job 1: the first run copies favourite.db, and an inserted row comes back in its columns. */
    @Test
    public void firstRunCopiesDatabaseAndRowsComeBack() throws Exception {
        DataBaseHelper db = db("Home");
        // The asserted location is the database path string followed by the file name a second
        // time.
        assertTrue(new File(app.getDatabasePath("favourite.db") + "favourite.db").exists());
        List<History> rows = db.getHistoryData();
        assertEquals(1, rows.size());
        History h = rows.get(0);
        // On a fresh database the first inserted row gets id 1.
        assertEquals(1, h.getId());
        assertEquals("Home|Home St|51.5|-0.12|Home 10:00", h.getName() + "|" + h.getAddress() + "|"
                + h.getLatitude() + "|" + h.getLongitude() + "|" + h.getTime());
    }

    /** Job 2: the screen lists name, address and time; with no rows it shows the "not found" text. */
    @Test
    public void listsSavedPlacesOrNotFound() throws Exception {
        SavedDataActivity a = screen();
        assertEquals(View.GONE, a.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_not_found).getVisibility());

        // A second screen on the same database sees the two new rows; child 1 is Work, so the list
        // keeps insertion order.
        a = screen("Home", "Work");
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        assertEquals(2, rv.getChildCount());
        View row = rv.getChildAt(1);
        assertEquals("Work|Work St|Work 10:00", text(row, R.id.tv_name) + "|"
                + text(row, R.id.tv_address) + "|" + text(row, R.id.tv_time));
        assertEquals(View.GONE, a.findViewById(R.id.tv_not_found).getVisibility());
    }

    /** Job 3: tapping a row opens its coordinates; without Maps the app's own map view loads them. */
    @Test
    public void tappingRowOpensPlaceInOwnMapView() throws Exception {
        SavedDataActivity a = screen("Home");
        ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // No Maps activity is registered here, so the started intent targets DrivingRouteActivity,
        // which is then built from that intent to check what its WebView loads.
        Intent started = shadowOf(a).getNextStartedActivity();
        DrivingRouteActivity map = Robolectric.buildActivity(DrivingRouteActivity.class, started).setup().get();
        WebView web = map.findViewById(R.id.viewWeb);
        assertEquals(PLACE, shadowOf(web).getLastLoadedUrl());
    }

    /** Rule: with the Maps app present, a tapped row goes to Maps in a fresh task. */
    @Test
    public void tappingRowOpensPlaceInMapsApp() throws Exception {
        // Registering a Maps activity with a VIEW filter for the https scheme lets the package
        // manager resolve the row's URL to it, which sends the tap down the Maps branch.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(maps, filter);
        SavedDataActivity a = screen("Home");
        ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(maps.getPackageName(), started.getPackage());
        assertEquals(PLACE, started.getDataString());
        // The flags must equal exactly these two; any extra flag changes the value and fails the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    /** Job 4: a row's delete control removes that place from the database and the list. */
    @Test
    public void rowDeleteRemovesPlace() throws Exception {
        SavedDataActivity a = screen("Home", "Work");
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Deletes child 0, Home; both the adapter count and a new helper's query must drop to one
        // row, Work.
        rv.getChildAt(0).findViewById(R.id.delete_row).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        List<History> rows = new DataBaseHelper(app).getHistoryData();
        assertEquals(1, rows.size());
        assertEquals("Work", rows.get(0).getName());
    }

    /** Job 5: the delete-all dialog empties the table, hides the list and shows "not found". */
    @Test
    public void deleteAllDialogEmptiesTable() throws Exception {
        SavedDataActivity a = screen("Home", "Work");
        // The delete_layout click opens the confirmation dialog, and its delete-all button does
        // the clearing.
        a.findViewById(R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_all).performClick();
        assertTrue(new DataBaseHelper(app).getHistoryData().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_not_found).getVisibility());
    }

    /** Rules: a second createDataBase keeps the rows; deleteTitle removes only its id, once; so does removeName. */
    @Test
    public void deletesRemoveOnlyTheirRows() throws Exception {
        // Three rows get ids 1, 2 and 3; the next db() call runs createDataBase again and must
        // still find all three.
        db("Home", "Work", "Gym");
        DataBaseHelper db = db();
        assertEquals(3, db.getHistoryData().size());
        assertTrue(db.deleteTitle(2));
        // A second delete of id 2 finds nothing and returns false.
        assertFalse(db.deleteTitle(2));
        List<History> rows = db.getHistoryData();
        assertEquals("Home", rows.get(0).getName());
        // Position 1 now holds Gym with id 3, so ids are not renumbered after a delete.
        assertEquals(3, rows.get(1).getId());
        db.removeName(3);
        assertEquals(1, db.getHistoryData().size());
        db.clearTable();
        assertTrue(db.getHistoryData().isEmpty());
    }

    /**
     * Canvas that records every string passed to drawText, in call order, and reads pixel alpha
     * from its bitmap; a new ARGB_8888 bitmap is fully transparent, so alpha 0 means nothing was
     * painted at that point.
     */
    private static class Recorder extends Canvas {
        final List<String> texts = new ArrayList<>();
        final Bitmap bmp;

        Recorder(Bitmap b) {
            super(b);
            bmp = b;
        }

        @Override
        public void drawText(String s, float x, float y, Paint p) {
            texts.add(s);
            super.drawText(s, x, y, p);
        }

        int alpha(int x, int y) {
            return Color.alpha(bmp.getPixel(x, y));
        }
    }

    /**
     * Measures and lays out v at exactly w by h, then draws it into a fresh bitmap, so each call
     * starts from a blank canvas.
     */
    private static Recorder draw(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Recorder c = new Recorder(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        v.draw(c);
        return c;
    }

    /** Job 6: the profile fills below its line, labels in metres, or in feet when not metric. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void elevationDrawsProfileWithLabels() {
        ElevationView v = new ElevationView(app, null);
        v.setElevationData(new float[] {100, 300, 200});
        Recorder c = draw(v, 400, 100);
        // The labels are the lowest and highest samples, 100 and 300, in that order.
        assertEquals("[100, 300]", c.texts.toString());
        // At x 300 the area above the line stays empty and the area below it is filled.
        assertEquals(0, c.alpha(300, 10));
        assertTrue(c.alpha(300, 60) > 0);
        // metric is a static flag shared across tests, so its old value is restored in finally
        // even when the assertion fails.
        boolean metric = MeasurementActivity.metric;
        MeasurementActivity.metric = false;
        try {
            // In feet, 100 m times 3.28084 is 328.08 and 300 m is 984.25, shown as 328 and 984.
            assertEquals("[328, 984]", draw(v, 400, 100).texts.toString());
        } finally {
            MeasurementActivity.metric = metric;
        }
    }

    /** Rule: the highest sample, wherever it lies, meets the top padding and the lowest the bottom; a flat one runs midway. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void elevationScalesBetweenPaddings() {
        ElevationView v = new ElevationView(app, null);
        // Top padding 20 and bottom padding 30 in a view 150 high leave y 20 to 120 for the
        // profile; the midpoint is 70.
        v.setPadding(0, 20, 0, 30);
        v.setElevationData(new float[] {-50, -10, -10, -90, -90});
        Recorder c = draw(v, 400, 150);
        // At x 185 the samples sit at the maximum, -10: y 17 is empty and y 23 painted, so the top
        // meets the top padding even though every value is negative.
        assertEquals(0, c.alpha(185, 17));
        assertTrue(c.alpha(185, 23) > 0);
        // At x 370 the samples sit at the minimum, -90: paint appears at y 120 but not at 115 or
        // 123, so the line reaches the bottom padding and nothing is drawn below it.
        assertEquals(0, c.alpha(370, 115));
        assertTrue(c.alpha(370, 120) > 0);
        assertEquals(0, c.alpha(370, 123));
        // With equal samples the range is zero; the line is asserted between y 67 and 73, around
        // the midpoint 70.
        v.setElevationData(new float[] {-10, -10});
        c = draw(v, 400, 150);
        assertEquals(0, c.alpha(370, 67));
        assertTrue(c.alpha(370, 73) > 0);
    }

    /** Job 7: CurvedView holds the gauge screen's control bar and draws white with a top notch. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void curvedViewDrawsNotchedWhiteBar() {
        NewSpeedMeterActivity a = Robolectric.buildActivity(NewSpeedMeterActivity.class).setup().get();
        // The bar is the grandparent of the info icon.
        View bar = (View) a.findViewById(R.id.ivInfo).getParent().getParent();
        assertTrue(bar instanceof CurvedView);
        View root = a.findViewById(android.R.id.content);
        Bitmap b = draw(root, 320, 480).bmp;
        // getLeft and getTop are relative to the parent, so summing them for each ancestor up to
        // the content root gives the bar's offset in the bitmap.
        int x = 0, y = 0;
        for (View v = bar; v != root; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        int w = bar.getWidth(), dark = Color.parseColor("#212121");
        // Near the top at x 60 and at the bottom centre the bar is white; at the top centre and
        // the top-left corner the dark colour behind it shows through, which marks the notch and
        // the corner.
        assertEquals(Color.WHITE, b.getPixel(x + 60, y + 5));
        assertEquals(Color.WHITE, b.getPixel(x + w / 2, y + bar.getHeight() - 2));
        assertEquals(dark, b.getPixel(x + w / 2, y + 5));
        assertEquals(dark, b.getPixel(x + 1, y + 1));
    }
}
