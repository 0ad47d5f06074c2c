/*
 * Shows a live speedometer from GPS fixes and, while recording is on, a trip summary of elapsed
 * time, mean speed, distance and top speed. Startup checks the fine location permission, then asks
 * the Play services settings client whether high-accuracy location is on, resolving it through a
 * system dialog or a settings prompt, and only then registers a listener on the platform GPS
 * provider. Each fix stores the current speed in a shared field, moves the gauge, looks up the
 * locality and may speak a warning. A one-second timer reads that same field to build the trip
 * totals. The record button starts and pauses that timer, and reset zeroes every total.
 */
package com.garlenix.mobile.gpsnavigation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.anastr.speedviewlib.DeluxeSpeedView;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.garlenix.mobile.gpsnavigation.utils.AddressLookup;
import com.garlenix.mobile.gpsnavigation.utils.AdsUtilityClass;

import java.util.List;

/**
 * Serves as the click listener for the info, record and reset buttons, which onClick tells apart
 * by view id.
 */
public class NewSpeedMeterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the permission prompt; onRequestPermissionsResult acts only on this code.
     */
    private final int REQUEST_PERMISSION_ACCESS_LOCATION = 11;
    private LinearLayout banner_layout;
    private ImageView ivInfo, ivRecord, ivReset, ivMenu;
    private ProgressDialog progressDialogGPS;
    private TextView tvLocation, tvSatelite, tvTime, tvDist, tvAvg, tvMax;
    DeluxeSpeedView deluxeSpeedView;
    LocationManager locationManager;
    // The one GPS listener; a repeated settings check and onDestroy remove it.
    private LocationListener gpsListener;
    /**
     * maxSpeed is the km/h limit above which voice warnings start; notificationMaxSpeed is the
     * moving level the next warning must pass, and it drops back to maxSpeed once speed is at or
     * below it.
     */
    int maxSpeed, value, notificationMaxSpeed;
    /**
     * speed is the latest fix in km/h, written by the GPS listener and read by the timer. Despite
     * its name, avgSpeed holds the sum of one speed sample per recorded second; the mean is
     * derived from it on display.
     */
    float maxSpeedAcheived = 0, avgSpeed = 0, speed = 0;
    /**
     * Recorded time, advanced only by the timer, so it counts recording time, not time on screen.
     */
    private int hr = 0, min = 0, sec = 0;
    private CountDownTimer newtimer = null;
    boolean isRecording = false;
    /**
     * Request code for the location settings resolution dialog, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private SettingsClient mSettingsClient;
    /**
     * These intervals only shape the request sent for the settings check; the GPS listener itself
     * asks for every fix with no time or distance limit.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 400;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_meter_new);
        AdsUtilityClass.InterstitialAdmob(NewSpeedMeterActivity.this);
        // The permission check may start the asynchronous settings check; setupUI below assigns
        // the views that its callbacks later write to.
        checkPermissions();
        setupUI();

    }



private void showInfoDialog(){
    LayoutInflater inflater = LayoutInflater.from(this);
    View subView = inflater.inflate(R.layout.dialog_info, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(subView);
    TextView ttime = subView.findViewById(R.id.ttime);
    TextView tdistance = subView.findViewById(R.id.tdistance);
    TextView aspeed = subView.findViewById(R.id.aspeed);
    TextView mspeed = subView.findViewById(R.id.mspeed);
    TextView cspeed = subView.findViewById(R.id.cspeed);
    // Copies the numbers already on screen, so the dialog shows the same rounding; the current
    // speed is cut to whole km/h, e.g. 57.9 shows as 57.
    aspeed.setText(tvAvg.getText().toString() + " km/h");
    ttime.setText(tvTime.getText().toString());
    tdistance.setText(tvDist.getText().toString() + " km");
    mspeed.setText(tvMax.getText().toString() + " km/h");
    cspeed.setText((int) speed + " km/h");
    // Not cancelable, so back or a touch outside does not close it; only the button does.
    builder.setCancelable(false)
            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
    builder.create();
    builder.show();
}
    private void setupUI() {

        banner_layout = findViewById(R.id.adview);

        // The banner is loaded only when a network is active or connecting.
        if (isOnline()) {
            banner_layout.setVisibility(View.VISIBLE);
            AdsUtilityClass.admobBannerCall(NewSpeedMeterActivity.this, banner_layout);
        }
        tvLocation = findViewById(R.id.tvLocation);
        tvSatelite = findViewById(R.id.tvSatelite);
        tvTime = findViewById(R.id.tvTime);
        tvAvg = findViewById(R.id.tvAvg);
        tvMax = findViewById(R.id.tvMax);
        tvDist = findViewById(R.id.tvDist);
        // Speed warnings start above 120 km/h.
        maxSpeed = 120;
        notificationMaxSpeed = maxSpeed;
        deluxeSpeedView = findViewById(R.id.deluxespeedview);
        ivInfo = findViewById(R.id.ivInfo);
        ivInfo.setOnClickListener(this);
        ivRecord = findViewById(R.id.ivRecord);
        ivRecord.setOnClickListener(this);
        ivReset = findViewById(R.id.ivReset);
        ivReset.setOnClickListener(this);
        // Runs last because it writes to tvMax, ivRecord and the other views found above.
        resetData();

    }

    /**
     * Puts every trip total back to zero and stops recording; the setters then redraw 0.0 and
     * 00:00:00, and setMaxSpeedAcheived overwrites the blank tvMax with 0.0.
     */
    private void resetData() {
        tvMax.setText("");
        maxSpeedAcheived = 0;
        hr = 0;
        min = 0;
        sec = 0;
        avgSpeed = 0;
        isRecording= false;
        // The timer exists only after the first recording, so before that there is nothing to
        // cancel and the icon is already the record one.
        if (newtimer != null) {
            newtimer.cancel();
            ivRecord.setImageResource(R.drawable.ic_record_white);
        }

        setAvgSpeed();
        setTime();
        setDistance();
        setMaxSpeedAcheived();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.ivInfo:
                showInfoDialog();
                break;
            case R.id.ivRecord:
                // Pausing keeps hr, min, sec and avgSpeed, so the next start goes on from the same
                // totals with a fresh timer.
                if (isRecording) {
                    isRecording = false;
                    ivRecord.setImageResource(R.drawable.ic_record_white);
                    newtimer.cancel();

                } else {
                    isRecording = true;
                    ivRecord.setImageResource(R.drawable.ic_pause_white);
                    // Ticks once per second; avgSpeed accumulates the speed of each second
                    newtimer = new CountDownTimer(1000000000, 1000) {
                        // start() calls onTick at once, before a second has passed: skip that call.
                        boolean started = false;

                        public void onTick(long millisUntilFinished) {
                            if (!started) {
                                started = true;
                                return;
                            }
                            sec++;
                            // Rolls over like a clock: at 00:00:59 the next tick gives 00:01:00,
                            // and at 00:59:59 it gives 01:00:00.
                            if (sec >= 60) {
                                sec = 0;
                                min++;
                                if (min >= 60) {
                                    min = 0;
                                    hr++;
                                }
                            }
                            // The second plus is unary, so this just adds the current speed; one
                            // sample per second lets setAvgSpeed divide by elapsed seconds.
                            avgSpeed = avgSpeed + +speed;
                            setAvgSpeed();
                            setDistance();
                            setTime();
                            setMaxSpeedAcheived();
                            // Also moves the gauge once a second, besides the move made on each
                            // GPS fix.
                            deluxeSpeedView.speedTo((int) speed);
                        }

                        public void onFinish() {
                        }
                    }.start();

                }




                break;
            case R.id.ivReset:
                resetData();
                break;
            default:
                break;
        }
    }



    private void checkPermissions() {
        // Without fine location the app asks for it and waits for onRequestPermissionsResult; with
        // it, location setup starts at once.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_ACCESS_LOCATION);
        } else {
            startLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_ACCESS_LOCATION:
                // An empty result array means the request was interrupted, which is handled like a
                // denial: a notice and the screen closes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();

                } else {
                    Toast.makeText(this, getString(R.string.location_permission_required), Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }


    private void startLocationUpdates() {

        // Builds a new settings request on each call, since this also runs again after the user
        // accepts the settings dialog or turns GPS off.
        init();
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Location settings are satisfied, so the GPS listener can be registered.
                        setLocationManager();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog for turning location on. Its outcome
                                    // returns to onActivityResult under REQUEST_CHECK_SETTINGS.
                                    rae.startResolutionForResult(NewSpeedMeterActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {

                                }
                                break;
                            // When the settings cannot be changed from a dialog, the user is sent
                            // to the system location settings instead.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                                showGPSDisabledAlertToUser();
                                break;
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings resolution result is handled; a refusal closes the screen, as a denied
        // permission does.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Accepted, so the check runs again and leads to setLocationManager.
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(this, getString(R.string.location_permission_required), Toast.LENGTH_LONG).show();
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gpsListener != null) {
            // Stops fix delivery so the listener no longer writes to this destroyed screen's
            // views.
            locationManager.removeUpdates(gpsListener);
        }
        // A running recording stops with the screen, and a waiting dialog goes with it.
        if (newtimer != null) {
            newtimer.cancel();
        }
        // Dismisses any open progress dialog along with the screen.
        hideGPSProgress();
    }

    private void init() {
        mSettingsClient = LocationServices.getSettingsClient(this);
        // High accuracy is what the settings check asks the user to allow, and that usually needs
        // GPS turned on.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }





private void setLocationManager(){
    locationManager = (LocationManager) NewSpeedMeterActivity.this.getSystemService(Context.LOCATION_SERVICE);
    // With GPS on, a progress dialog waits for the first fix, which hides it; with GPS off, the
    // user is asked to turn it on.
    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        showGPSProgress();
    } else {
        showGPSDisabledAlertToUser();
    }

    // Removing the previous listener first keeps a single registration when this runs again after
    // a repeated settings check.
    if (gpsListener != null) {
        locationManager.removeUpdates(gpsListener);
    }
    // Zero time and zero distance mean each GPS fix is delivered, and each one starts its own
    // address lookup below.
    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, gpsListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            try {
                // The first fix ends the wait shown by showGPSProgress.
                hideGPSProgress();
                location.getLatitude();


                final Bundle bundle = location.getExtras();
                // If the key is absent, String.valueOf shows the text "null". A fix without an
                // extras bundle leaves the count shown as it was.
                if (bundle != null) {
                    final String noSatellitesStr = String.valueOf(bundle.get("satellites"));

                    tvSatelite.setText(" " + noSatellitesStr + "");
                }

                // The lookup may wait on the network, so it runs in the background; a failed
                // lookup (null) clears the place.
                new AddressLookup(getApplicationContext()) {
                    @Override
                    protected void onPostExecute(List<Address> addresses) {
                        if (addresses != null && addresses.size() > 0) {
                            String locality = addresses.get(0).getLocality();
                            // Also treats the literal text "null" as missing, showing the waiting
                            // message instead.
                            if (locality == null || locality.equals("null")) {
                                tvLocation.setText(" Waiting GPS signals");
                            } else {
                                tvLocation.setText(" " + locality + "");
                            }
                        } else if (addresses == null) {
                            tvLocation.setText("");
                        }
                    }
                }.execute(location);
                try {
                    // m/s to km/h
                    speed = (location.getSpeed() * 3600) / 1000;

                    // The top speed only rises while recording, so speeds reached during a pause
                    // are not kept.
                    if (speed > maxSpeedAcheived) {
                        if(isRecording){
                            maxSpeedAcheived = speed;
                        }

                    }
                    // Warns in 2 km/h steps. From a level of 120, a fix at 121 speaks and raises
                    // it to 122; 121.5 is ignored; 123 speaks and raises it to 124; a drop to 122
                    // is below 124 - 1, so the level falls to 122. Any fix at or below 120 puts it
                    // back to 120.
                    if (speed > maxSpeed) {
                        if (speed > notificationMaxSpeed) {
                            notificationMaxSpeed = notificationMaxSpeed + 2;
                            startService(new Intent(NewSpeedMeterActivity.this, SpeechService.class).putExtra("SPEECH", "slow down"));
                        } else if (speed < (notificationMaxSpeed - 1)) {
                            notificationMaxSpeed = notificationMaxSpeed - 2;
                        }
                    } else {
                        notificationMaxSpeed = maxSpeed;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    speed = 0;
                }
                // Each fix moves the gauge to the whole km/h value, or to 0 when the speed step
                // failed.
                deluxeSpeedView.speedTo((int) speed);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only a provider going out of service is reported to the user; other states do
            // nothing here.
            switch (status) {
                case LocationProvider.AVAILABLE:

                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    Toast.makeText(NewSpeedMeterActivity.this, getString(R.string.gps_out_of_service), Toast.LENGTH_LONG).show();

                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {


        }

        @Override
        public void onProviderDisabled(String provider) {

            // With GPS off no satellites are in use, so the count shows 0.
            tvSatelite.setText(" " + 0 + "");
            Toast.makeText(NewSpeedMeterActivity.this, getString(R.string.gps_not_working), Toast.LENGTH_LONG).show();

            // Runs the settings check again, which can prompt the user to turn location back on
            // and then registers a new listener.
            startLocationUpdates();
        }
    });
}

    /**
     * Not cancelable, so the user must choose between the location settings and closing the
     * screen.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Goto Settings To Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                // The wait dialog stays up until a fix arrives.
                                showGPSProgress();
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(NewSpeedMeterActivity.this, "GPS should be enabled in your device", Toast.LENGTH_LONG).show();
                        dialog.cancel();
                        // The progress dialog is shown just before finish; onDestroy dismisses it.
                        showGPSProgress();
                        finish();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    public void showGPSProgress() {
        // Closes the dialog already showing, so repeated calls leave one dialog on screen, not a
        // stack.
        if (progressDialogGPS != null && progressDialogGPS.isShowing()) {
            progressDialogGPS.dismiss();
        }
        progressDialogGPS = new ProgressDialog(this);
        // Indeterminate, since nothing shows how long GPS takes to start.
        progressDialogGPS = ProgressDialog.show(this, "", "Waiting for GPS activation...", true);
    }

    /**
     * Safe to call when no dialog was ever shown or it is already closed.
     */
    public void hideGPSProgress() {
        if (progressDialogGPS != null && progressDialogGPS.isShowing()) {
            progressDialogGPS.dismiss();
        }
    }

    private void setTime() {
        String time = getFormattedTime(hr, min, sec);
        tvTime.setText("" + time);
    }

    /**
     * Pads each part to two digits, e.g. (1, 5, 9) gives "01:05:09"; hours from 100 up show three
     * digits.
     */
    private String getFormattedTime(int hour, int minute, int second) {
        String h = null;
        if (hour < 10) {
            h = "0" + hour;
        } else {
            h = "" + hour;
        }
        if (minute < 10) {
            h = h + ":" + "0" + minute;
        } else {
            h = h + ":" + minute;
        }
        if (second < 10) {
            h = h + ":" + "0" + second;
        } else {
            h = h + ":" + second;
        }


        return h;

    }

    private void setAvgSpeed() {
        // avgSpeed only grows in a tick that has already added a second, so a positive sum means
        // the divisor below is not zero. For example, samples of 30, 60 and 90 over 3 s give 180 /
        // 3 = 60.0 km/h.
        if (avgSpeed > 0) {
            float result = avgSpeed / (hr * 60 * 60 + min * 60 + sec);
            // String.format uses the default locale, so some devices show a comma as the decimal
            // mark.
            String avg = String.format("%.1f", result);
            tvAvg.setText("" + avg + "");
        } else {
            tvAvg.setText(" 0.0 ");
        }
    }


    private void setMaxSpeedAcheived() {
        String m = String.format("%.1f", maxSpeedAcheived);
        tvMax.setText(" " + m + " ");

    }

    private void setDistance() {
        if (avgSpeed > 0) {
            // average speed in km/h times elapsed hours
            float result = avgSpeed / (hr * 60 * 60 + min * 60 + sec);
            float diff = (float) (hr * 60 * 60 + min * 60 + sec) / 3600;
            float d = result * diff;
            String dist = String.format("%.1f", d);
            tvDist.setText("" + dist + "");
        } else {
            tvDist.setText(" 0.0 ");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Counts a network that is still connecting as online; with no active network,
     * getActiveNetworkInfo returns null and this gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
