/*
 * Shows a compass dial, the device's coordinates and a street address looked up from them, along
 * with icons for location and network state. getLocation registers locationListener with the
 * network provider, or with GPS when network location is off. Each fix writes the coordinates at
 * once and fills in the address from getCompleteAddressString on a background task. A Handler
 * loop, posted in onResume and removed in onPause, runs checkStatus: every 3000 ms while network
 * or location is off, and every 10000 ms once both are on. The Compass object is started and
 * stopped with the activity lifecycle.
 */
package com.garlenix.mobile.gpsnavigation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.garlenix.mobile.gpsnavigation.utils.Compass;

import java.util.List;
import java.util.Locale;

public class CompassActivity extends BaseActivity implements View.OnClickListener {
    public static final String FLAVOR = "";
    private static final String TAG = "GPSTesterAc";
    /**
     * Chooses the GPS icon that checkStatus shows: gps_disable when true, gps_active when false.
     */
    boolean locationNull = false;
    private LocationManager locationManager;
    private Compass compass;
    private ImageView gpsActive, ok, satellite, refresh;
    private TextView address;
    private TextView latlong;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass2);
        // Registers for location fixes only if a location permission is already granted; otherwise
        // it returns without registering.
        getLocation();
        compass = new Compass(getApplicationContext());
        // Compass receives the dial image through its arrowView field; the start and stop calls in
        // the lifecycle methods below control it.
        compass.arrowView = (ImageView) findViewById(R.id.main_image_dial);
        address = (TextView) findViewById(R.id.address);
        address.setSelected(true);
        latlong = (TextView) findViewById(R.id.latlong);
        gpsActive = (ImageView) findViewById(R.id.gps_status);
        ok = (ImageView) findViewById(R.id.ok);
        satellite = (ImageView) findViewById(R.id.satlite);
        refresh = (ImageView) findViewById(R.id.refresh);

        // Only these three icons get click handling; onClick tells them apart by view id.
        gpsActive.setOnClickListener(this);
        refresh.setOnClickListener(this);
        ok.setOnClickListener(this);


    }


    @Override
    public void onResume() {
        try {
            compass.start();
            super.onResume();
        } catch (Exception e) {
        }
        // The first status check fires repeat_time ms later (3000 at first), not immediately. It
        // is posted here, so that polling resumes after every onPause.
        handler.postDelayed(runnable, repeat_time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the location updates that getLocation asked for.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onPause() {
        try {
            compass.stop();
            super.onPause();
        } catch (Exception e) {
        }
        // Stops the status loop; without this the runnable would keep reposting itself after the
        // screen leaves the foreground.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onStart() {
        compass.start();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        compass.stop();
        super.onStop();
    }

    //This method will give you your current location
    private void getLocation() {
        // checkStatus calls this on each poll; requesting updates again with the same listener
        // replaces its earlier request instead of adding a second one.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //Without location permission this returns

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        //  Current Location
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Updates come at most every 1000 ms and only after 10 m of movement; the network
            // provider is preferred over GPS when both are on.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, locationListener);
        }
        //if the network provider is not enabled, location is provided by GPS
        else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, locationListener);
        } else {
            Toast.makeText(this, "Enable GPS or Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives fixes from whichever provider getLocation chose; each fix rewrites the coordinate
     * text and starts its own address lookup.
     */
    LocationListener locationListener = new LocationListener() {


        @Override
        public void onLocationChanged(final Location location) {

            try {
                // Latitude and longitude are joined by " , ", e.g. "48.8566 , 2.3522".
                latlong.setText(location.getLatitude() + " , " + location.getLongitude());

                // The lookup may wait on the network, so it runs in the background and only its
                // result touches the view.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        //Convert lat, long to human understanding address
                        return getCompleteAddressString(location.getLatitude(), location.getLongitude());
                    }

                    @Override
                    protected void onPostExecute(String completeAddressString) {
                        // getCompleteAddressString reports any failure as an empty string, so that
                        // case shows the unavailable message.
                        if (completeAddressString.equals("")) {
                            address.setText("Service not Available");
                        } else {
                            address.setText(completeAddressString);
                        }
                    }
                }.execute();
            } catch (Exception e) {
                // An exception while showing coordinates or starting the lookup leaves the
                // unavailable message in the address field.
                address.setText("Service not Available");

            }
        }

        // Provider changes need no handling here; the polling in checkStatus picks up location
        // state on its next run.
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    };

    /**
     * Returns "" on an empty result or any exception; an empty list makes get(0) throw, which is
     * caught. The address line and locality are joined by ", ", e.g. "1 Main St, Springfield";
     * without a locality only the address line is returned.
     */
    private String getCompleteAddressString(double latitude, double longitude) {
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                strAdd = returnedAddress.getAddressLine(0) + (returnedAddress.getLocality() != null ? ", " + returnedAddress.getLocality() : "");
            } else {

                Log.w(TAG, "My Current loction address, No Address returned!");
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                Log.w("", "My Current location address, Cannot get Address!");
            } catch (Exception e2) {
            }
        }
        return strAdd;
    }

    /**
     * Created on the UI thread during construction, so runnable and the view updates in
     * checkStatus run there.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            CompassActivity.this.checkStatus();
            // Reads repeat_time after checkStatus has set it, so the next delay matches the state
            // just seen.
            handler.postDelayed(runnable, repeat_time);
        }
    };
    /**
     * Delay between status checks in ms; checkStatus switches it between 3000 and 10000.
     */
    int repeat_time = 3000;

    private void checkStatus() {
        if (UtilsSpeedDetector.isNetworkAvailable(getApplicationContext()) && UtilsSpeedDetector.isLocationEnabled(getApplicationContext())) {
            getLocation();
            repeat_time = 10000;
            if (locationNull) {
                gpsActive.setImageResource(R.drawable.gps_disable);
            } else {
                gpsActive.setImageResource(R.drawable.gps_active);
            }
            satellite.setImageResource(R.drawable.satellite);
        } else {
            gpsActive.setImageResource(R.drawable.gps_disable_by_moblie);
            satellite.setImageResource(R.drawable.satellite_disabled);
            // Placeholders replace stale location text while connectivity or location is off.
            address.setText("--  --");
            latlong.setText("--  --");
            repeat_time = 3000;
        }

        // The network icon is set on its own, so it can show ok even while location is off.
        if (UtilsSpeedDetector.isNetworkAvailable(getApplicationContext())) {
            ok.setImageResource(R.drawable.ok);
        } else {
            ok.setImageResource(R.drawable.no);
        }
        // Three seconds after each check, refreshAgain is cleared. Example: a refresh tap at 0 ms
        // sets it; a second tap at 1000 ms shows "Refreshing..."; a tap after 3000 ms does not.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {

            @Override

            public void run() {

                refreshAgain = false;

            }

        }, 3000);
    }

    /**
     * True from a refresh tap until the delayed reset posted by checkStatus; onClick uses it to
     * decide whether to show the toast.
     */
    boolean refreshAgain = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gps_status:
                openLocation();
                break;
            case R.id.ok:
                UtilsSpeedDetector.openWifi(getApplicationContext());
                break;
            case R.id.refresh:
                // When offline, refresh only shows a toast and runs no status check.
                boolean isconnected = UtilsSpeedDetector.isNetworkAvailable(getApplicationContext());
                if (isconnected) {
                    if (refreshAgain) {
                        Toast.makeText(getApplicationContext(),"Refreshing...",Toast.LENGTH_LONG).show();
                    } else {
                        refreshAgain = true;
                    }
                    checkStatus();
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void openLocation() {
        // Opens the system location settings; the icons change on the next poll after the user
        // returns.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }




}
