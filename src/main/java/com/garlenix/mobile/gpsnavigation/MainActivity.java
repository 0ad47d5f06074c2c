/*
 * Shows the launcher menu and starts one screen per button. onCreate inflates activity_main and
 * makes the activity the click listener of every id in BUTTONS. onClick maps the clicked view's id
 * to a screen class and starts it with a plain intent. Only the live-location button adds an
 * extra, and it opens the same class as the live-traffic button.
 */
package com.garlenix.mobile.gpsnavigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher menu: one button per screen.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Each id here needs a view in activity_main and a case in onClick. An id missing from the
     * layout makes findViewById return null and onCreate throw, and an id without a case gives a
     * button that does nothing.
     */
    private static final int[] BUTTONS = {R.id.btn_compass, R.id.btn_speedometer, R.id.btn_speed_gauge,
            R.id.btn_live_traffic, R.id.btn_live_location, R.id.btn_route_finder, R.id.btn_maps,
            R.id.btn_emergency, R.id.btn_saved_places};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_compass:
                startActivity(new Intent(this, CompassActivity.class));
                break;
            case R.id.btn_speedometer:
                startActivity(new Intent(this, SpeedMeterActivity.class));
                break;
            case R.id.btn_speed_gauge:
                startActivity(new Intent(this, NewSpeedMeterActivity.class));
                break;
            case R.id.btn_live_traffic:
                startActivity(new Intent(this, LiveTrafficActivity.class));
                break;
            case R.id.btn_live_location:
                // LiveTrafficActivity reads this extra to show itself as "Live Location".
                startActivity(new Intent(this, LiveTrafficActivity.class).putExtra("fromMyLoc", true));
                break;
            case R.id.btn_route_finder:
                startActivity(new Intent(this, RouteFinderActivity.class));
                break;
            case R.id.btn_maps:
                startActivity(new Intent(this, DrivingRouteActivity.class));
                break;
            case R.id.btn_emergency:
                startActivity(new Intent(this, EmergencyActivity.class));
                break;
            case R.id.btn_saved_places:
                startActivity(new Intent(this, SavedDataActivity.class));
                break;
        }
    }
}
