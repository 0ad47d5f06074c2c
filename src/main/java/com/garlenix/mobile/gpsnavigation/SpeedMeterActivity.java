/*
 * Shows the device's current GPS speed in km/h, warns by speech when it goes over a user-set
 * limit, and records elapsed time, top speed, average speed, distance and a per-second speed
 * chart. Start-up runs a chain of steps: the fine-location permission check, then a Play services
 * location settings check, then a GPS LocationManager listener registered in setLocationManager. A
 * refused permission or a declined settings dialog closes the activity. Each GPS fix writes the
 * shared speed field, which the one-second recording timer samples to build its totals and chart
 * points. The speed limit is kept in preferences under MAX_SPEED and drives the text colour, the
 * spoken warnings and the chart's limit line.
 */
package com.garlenix.mobile.gpsnavigation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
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
import com.garlenix.mobile.gpsnavigation.adapter.PreferenceManager;
import com.garlenix.mobile.gpsnavigation.utils.AddressLookup;
import com.garlenix.mobile.gpsnavigation.utils.AdsUtilityClass;

import java.util.List;

public class SpeedMeterActivity extends BaseActivity implements View.OnClickListener  {

    TextView tvSpeed,tvMaxSpeed,tvSatellites,tvMaxSpeedAcheived,tvAvgSpeed,tvTime,tvDistance,tvLocationAddress;
    EditText etMaxSpeed;
    Button btnSetMaxSpeed,btnRecord,btnReset;
    /**
     * Last speed in km/h from onLocationChanged, set to 0 when its conversion block throws; the
     * recording timer samples it once per second for the totals and the chart.
     */
    float speed;
    /**
     * Speed limit in km/h, loaded from preferences in setUI and changed by the set button.
     */
    int maxSpeed;
    LocationManager locationManager;
    // The one GPS listener; a repeated settings check and onDestroy remove it.
    private LocationListener gpsListener;
    LinearLayout adslayout;
    private ProgressDialog progressDialogGPS;
    private ProgressDialog progressDialog;

    //Initialize graph
    private LineChart mChart;
    /**
     * Kept as a field so the set button can replace the limit line after setup.
     */
    private YAxis leftAxis;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int REQUEST_PERMISSION_ACCESS_LOCATION = 11;



    //Handle time for stop watch of recording
    private CountDownTimer newtimer;
    /**
     * Elapsed recording time, advanced only by the timer and zeroed only by resetData; the average
     * and the distance use hr*3600+min*60+sec as their count of samples.
     */
    int hr=0, min=0, sec=0;
    /**
     * While false, fixes still update the shown speed but do not raise the top speed.
     */
    boolean isRecording = false;
    boolean isEven = false;

    /**
     * Top speed seen while recording, in km/h.
     */
    float maxSpeedAcheived=0;
    /**
     * Despite its name, this holds the sum of one speed sample per recorded second; setAvgSpeed
     * and setDistance divide it only for display. For example, samples 30, 40 and 50 sum to 120.
     */
    float avgSpeed=0;

    //Handle speech output
    int notificationMaxSpeed=maxSpeed;
    private Dialog rateAppDialog;

    // bunch of location related apis
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;

    private boolean double_back_exit = false;
    /**
     * Code used when asking the user to resolve the location settings.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 100;

    /**
     * Interval used for the settings check; the GPS listener itself asks LocationManager for
     * updates with no minimum time or distance.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 400;


    /* onCreate called at first time
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_meter);
        adslayout = (LinearLayout) findViewById(R.id.adslayout);
        AdsUtilityClass.admobBannerLargeCall(this,adslayout);

        //request the location permission
        checkPermissions();
        setUI();
        // Registers a keyboard visibility callback that does nothing.
        checkSoftKeyboard();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // gpsListener is only assigned after locationManager, so this check also guards
        // locationManager.
        if (gpsListener != null) {
            locationManager.removeUpdates(gpsListener);
        }
        // A running recording stops with the screen, and a waiting dialog goes with it.
        if (newtimer != null) {
            newtimer.cancel();
        }
        hideGPSProgress();
    }

    /**
     * Set view
     */
    private void setUI() {
        tvSpeed = (TextView)findViewById(R.id.tvSpeed);
        tvMaxSpeed = (TextView)findViewById(R.id.tvMaxSpeed);
        tvSatellites = (TextView)findViewById(R.id.tvSatellites);
        tvMaxSpeedAcheived = (TextView)findViewById(R.id.tvMaxSpeedAcheived);
        tvAvgSpeed = (TextView)findViewById(R.id.tvAvgSpeed);
        tvTime = (TextView)findViewById(R.id.tvTime);
        tvDistance = (TextView)findViewById(R.id.tvDistance);
        tvLocationAddress = (TextView) findViewById(R.id.tvLocationAddress);
        etMaxSpeed = (EditText)findViewById(R.id.etMaxSpeed);
        btnSetMaxSpeed = (Button)findViewById(R.id.btnSetMaxSpeed);
        btnRecord = (Button)findViewById(R.id.btnRecord);
        btnReset = (Button)findViewById(R.id.btnReset);
        btnSetMaxSpeed.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        // 80 km/h is used when no limit has been saved yet.
        maxSpeed = PreferenceManager.readInteger(SpeedMeterActivity.this,"MAX_SPEED",80);
        tvMaxSpeed.setText("Speed limit: " + maxSpeed + " km/h");
        // The field initializer of notificationMaxSpeed ran while maxSpeed was still 0, so it must
        // be set here, before setupAxes draws the limit line from it.
        notificationMaxSpeed = maxSpeed;




        //Setup graph here
        mChart = (LineChart) findViewById(R.id.chart);
        // Order matters: setupAxes reads notificationMaxSpeed set above, and setupData gives the
        // chart an empty LineData that addEntry needs before it can add points.
        setupChart();
        setupAxes();
        setupData();
        setLegend();
    }


    /*check empty field or not
    */
    public boolean isEmptyField(EditText editText) {
        // Whitespace-only text counts as empty too; the field gets an error mark and focus, and
        // the caller just skips its action.
        if (TextUtils.isEmpty(editText.getText()) || (TextUtils.getTrimmedLength(editText.getText()) == 0)) {
            editText.setError("Empty Input");
            editText.requestFocus();
            return true;
        }
        return false;
    }


    /**
     * Checks the location permission and requests it from the user when it is missing.
     */
    private void checkPermissions() {
        // With the permission already held, the settings check starts at once; otherwise it waits
        // for onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(SpeedMeterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_ACCESS_LOCATION);
        } else {
            startLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_ACCESS_LOCATION: {
                // An empty result array is treated like a denial and closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                } else {
                    Toast.makeText(this,getString(R.string.location_permission_required),Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            }
        }
    }

    private void startLocationUpdates() {

        // init rebuilds the settings client and request on every call, including the repeats from
        // onActivityResult and onProviderDisabled.
        init();

        // begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(SpeedMeterActivity.this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Only a passing settings check registers the GPS listener.
                        setLocationManager();
                    }
                })
                .addOnFailureListener(SpeedMeterActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        // Only two status codes are handled; any other failure code does nothing
                        // here.
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;

                                    rae.startResolutionForResult(SpeedMeterActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // The settings cannot be fixed by a system dialog, so the app's
                                // own alert offers the system location screen or closes the
                                // activity.
                                showGPSDisabledAlertToUser();
                        }
                    }
                });
    }


    private void init() {
        mSettingsClient = LocationServices.getSettingsClient(this);

        // High accuracy with a 400 ms interval and a 100 ms fastest interval; this request only
        // builds the settings check below and does not deliver fixes.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Result of the location settings resolution dialog.
     *
     * @param requestCode REQUEST_CHECK_SETTINGS for the location settings dialog
     * @param resultCode  indicates if the user accepted the change.
     * @param data        the returned intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Accepting the dialog reruns the whole check, and a passing check
                        // registers the listener.
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        // Declining closes the screen, since no speed can be shown without
                        // location.
                        Toast.makeText(this,getString(R.string.location_permission_required),Toast.LENGTH_LONG).show();
                        finish();
                        break;
                }
                break;
        }
    }


    private void showGPSDisabledAlertToUser(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick one of the two buttons.
        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Goto Settings To Enable GPS",
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){
                                dialog.cancel();
                                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                                // onLocationChanged hides this waiting dialog on the next fix, and
                                // onDestroy hides it if the screen closes first.
                                showGPSProgress();
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        Toast.makeText(SpeedMeterActivity.this,"GPS should be enabled in your device",Toast.LENGTH_LONG).show();
                        dialog.cancel();
                        // The waiting dialog is shown just before finish; onDestroy dismisses it
                        // again.
                        showGPSProgress();
                        finish();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }


    /*set status and listener for location change
    */
    private void setLocationManager() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The listener below is registered whether or not GPS is on; when it is off the alert asks
        // the user to turn it on, and when it is on a waiting dialog covers the time until the
        // first fix.
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPSEnabled) {
            //build the alert box
            showGPSDisabledAlertToUser();

        }else{
            showGPSProgress();

        }

        // A repeated settings check calls this method again, so the old listener is removed first
        // to keep a single registration and avoid doubled updates.
        if (gpsListener != null) {
            locationManager.removeUpdates(gpsListener);
        }
        // Zero minimum time and zero minimum distance ask for every fix the GPS provider produces.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                try {
                    hideGPSProgress();
                    location.getLatitude();
                    Log.d("******", "onLocationChanged: "+location.getLatitude());
                    // The satellite count is read from the fix's extras. A fix without extras
                    // leaves the count shown as it was.
                    if (location.getExtras() != null) {
                        tvSatellites.setText(getString(R.string.satellites) + ": " + location.getExtras().get("satellites"));
                    }

                    //Get address with latitude and longitude, in the background since the lookup
                    // may wait on the network. Only the first address line of one result is shown.
                    // The view keeps its old text when no result comes back, and is cleared on a
                    // lookup error (null).
                    new AddressLookup(getApplicationContext()) {
                        @Override
                        protected void onPostExecute(List<Address> addresses) {
                            if (addresses != null && addresses.size() > 0) {
                                String localityString = addresses.get(0).getAddressLine(0);

                                if(localityString!=null && !localityString.equals("null")) {
                                    Log.d("*******", "ADDRESS: " + localityString);
                                    tvLocationAddress.setText(localityString);
                                }
                                else {
                                    tvLocationAddress.setText("");
                                    Log.d("*******", "ADDRESS: " + localityString);
                                }
                            } else if (addresses == null) {
                                tvLocationAddress.setText("");
                            }
                        }
                    }.execute(location);


                    // getSpeed is in metres per second; times 3600 over 1000 gives km/h, so 12.5
                    // m/s becomes 45.0 km/h. Any exception in this block sets the speed to 0
                    // instead.
                    try {
                            /* Convert speed to tvSpeed unit in KM/h*/
                            speed = (location.getSpeed() * 3600/1000);

                            /* Set max speed acheived */
                            if (speed>maxSpeedAcheived && isRecording==true) {
                                // Only fixes during recording can raise the top speed; only
                                // resetData lowers it again.
                                maxSpeedAcheived = speed;
                            }

                            /* above the limit, announce again for every 2 km/h over the last announced speed */
                            if (speed > maxSpeed) {
                                // Over the limit, the speed and its unit label turn red.
                                tvSpeed.setTextColor(Color.parseColor("#CF0A07"));
                                TextView tvKMH = (TextView)findViewById(R.id.tvKmh);
                                tvKMH.setTextColor(Color.parseColor("#CF0A07"));
                                // The threshold moves in 2 km/h steps with a 1 km/h dead band.
                                // Limit 80: 81 km/h exceeds 80, so it becomes 82 and the warning
                                // is spoken; 83 makes it 84 and speaks again; 83.5 changes
                                // nothing; 82.5 is under 83, so it drops to 82 and a later 83
                                // speaks again. It moves one step per fix, so a jump to 90 speaks
                                // on each of the next five fixes.
                                if (speed>notificationMaxSpeed) {
                                    notificationMaxSpeed = notificationMaxSpeed + 2;
                                    // SpeechService receives the words to say in the SPEECH extra.
                                    startService(new Intent(SpeedMeterActivity.this, SpeechService.class).putExtra("SPEECH", "slow down!"));
                                }else if(speed < notificationMaxSpeed-1){
                                    notificationMaxSpeed = notificationMaxSpeed - 2;
                                }
                            } else {
                                // At or below the limit the threshold resets, so the next time
                                // over the limit speaks at once.
                                notificationMaxSpeed = maxSpeed;
                                tvSpeed.setTextColor(Color.WHITE);
                                TextView tvKMH = (TextView)findViewById(R.id.tvKmh);
                                tvKMH.setTextColor(Color.WHITE);
                            }
                    } catch (Exception e){
                        e.printStackTrace();
                        speed=0;
                    }


                    // Shown with one decimal, such as 45.0; String.format uses the default locale,
                    // so the separator may be a comma.
                    tvSpeed.setText("" + String.format("%.1f", speed));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // Only OUT_OF_SERVICE is reported; other provider states are ignored.
                switch (status) {
                    case LocationProvider.OUT_OF_SERVICE:
                        Toast.makeText(SpeedMeterActivity.this, getString(R.string.gps_out_of_service), Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                // The satellite count is shown as 0 and the settings check is rerun, which can
                // bring up the resolution dialog or the GPS alert again.
                tvSatellites.setText(getString(R.string.satellites) + ": 0");
                Toast.makeText(SpeedMeterActivity.this, getString(R.string.gps_not_working), Toast.LENGTH_LONG).show();
                startLocationUpdates();
            }
        });

    }




    // hide the soft keyboard
    public void hideKeyboard(View view, Context context ) {
        // Hides the soft keyboard attached to the window of the given view.
        InputMethodManager inputMethodManager =(InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Click listener for all the available views.
     *
     * @param v the view is being clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetMaxSpeed:
                //when edittext is not empty set max speed else through alert
                if(!isEmptyField(etMaxSpeed)) {
                    // Replaces the limit everywhere: the speech threshold is reset to it, it is
                    // saved under MAX_SPEED for later launches, and the chart's limit line is
                    // redrawn at it.
                    maxSpeed = Integer.parseInt(etMaxSpeed.getText().toString());
                    notificationMaxSpeed = maxSpeed;
                    //store max speed into shared preference
                    PreferenceManager.writeInteger(SpeedMeterActivity.this, "MAX_SPEED",maxSpeed);
                    tvMaxSpeed.setText("Speed Limit: " + maxSpeed + " km/h");
                    Toast.makeText(SpeedMeterActivity.this,"Speed limit set to " + maxSpeed +" km/h successfully",Toast.LENGTH_LONG).show();
                    LimitLine maxSpeedLimitLine = new LimitLine(notificationMaxSpeed, "Speed Limit");
                    maxSpeedLimitLine.setLineWidth(1f);
                    maxSpeedLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                    maxSpeedLimitLine.setTextSize(8f);
                    maxSpeedLimitLine.setTextColor(Color.WHITE);
                    // The old line is removed first so only one limit line remains.
                    leftAxis.removeAllLimitLines();
                    leftAxis.addLimitLine(maxSpeedLimitLine);

                    etMaxSpeed.setText("");

                    //hide soft keyboard when click on set speed limit button
                    hideKeyboard(v, SpeedMeterActivity.this);
                }
                break;
            case R.id.btnRecord:
                // Starting a recording uses a timer with one-second ticks and a total of
                // 1,000,000,000 ms, about 11.5 days, as an open-ended stopwatch.
                if(isRecording==false) {
                    isRecording = true;
                    btnRecord.setText("Stop");
                    newtimer = new CountDownTimer(1000000000, 1000) {
                        // start() calls onTick at once, before a second has passed: skip that call.
                        boolean started = false;
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (!started) {
                                started = true;
                                return;
                            }
                            // Counters carry over: 59 s becomes 0 s plus one minute, and 59 min
                            // becomes 0 min plus one hour.
                            sec++;
                            if (sec >= 60) {
                                sec = 0;
                                min++;
                                if (min >= 60) {
                                    min = 0;
                                    hr++;
                                }
                            }

                            // Each tick adds the current speed once to the sum, refreshes every
                            // readout and adds one chart point.
                            setMaxSpeedAcheived();
                            avgSpeed+=speed;
                            setAvgSpeed();
                            setDistance();
                            setTime();
                            updateGraph();
                        }

                        @Override
                        public void onFinish() {
                        }
                    }.start();
                }else{
                    // Stopping cancels the timer but keeps the time, the sum and the chart, so the
                    // next Record continues from them; only Reset zeroes them.
                    isRecording = false;
                    btnRecord.setText("Record");
                    newtimer.cancel();
                }

                break;
            case R.id.btnReset:
                resetData();
                break;
        }
    }

    private String getFormattedTime(int hr,int min,int sec){
        String timeString = ""; //"05:30:15"
        // Each part is zero-padded to two digits, so 1 h 5 min 9 s gives 01:05:09; hours from 100
        // upward take three digits.
        if (hr < 10) {
            timeString = "0" + hr;//0 is added before single digit number
        }else{
            timeString = "" + hr;
        }
        if (min < 10) {
            timeString = timeString + ":0" + min;
        }else{
            timeString = timeString + ":" + min;
        }
        if (sec < 10) {
            timeString = timeString + ":0" + sec;
        }else{
            timeString = timeString + ":" + sec;
        }

        return timeString;
    }

    private void checkSoftKeyboard(){
        setKeyboardListener(new OnKeyboardVisibilityListener() {

            @Override
            public void onVisibilityChanged(boolean visible) {
            }
        });
    }

    // An interface that accepts a boolean value for the Keyboard visibility
    public static interface OnKeyboardVisibilityListener {
        public void onVisibilityChanged(boolean visible);
    }

    // Looks up the root view of the content; the listener is not attached to it
    public final void setKeyboardListener(OnKeyboardVisibilityListener listener) {

        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

    }

    /**
     * Show maximum speed acheived to Text View
     */
    private void setMaxSpeedAcheived(){
        // Spaces pad the value on both sides, as in the other readouts.
        tvMaxSpeedAcheived.setText(" "+String.format("%.1f", maxSpeedAcheived) + " ");
    }


    /* calculate average speed when record start */
    private void setAvgSpeed(){
        float tempAvgSpeed = 0;
        // Divides the sample sum by the elapsed seconds: samples 30, 40 and 50 over 3 s give 40.0.
        // avgSpeed changes only in onTick, after the seconds advance, and in resetData, which
        // zeroes the time too, so the divisor is at least 1 whenever this branch runs.
        if(avgSpeed>0) {
            tempAvgSpeed = avgSpeed/(hr*60*60+min*60+sec);
            tvAvgSpeed.setText(" "+String.format("%.1f", tempAvgSpeed) + " ");
        }else{
            tvAvgSpeed.setText(" 0.0 ");
        }
    }

    /**
     * Show distance covered to Text View
     */
    private void setDistance(){
        if(avgSpeed>0) {
            // Average km/h times elapsed hours gives km, which reduces to the sum divided by 3600:
            // 40 km/h over 3 s gives about 0.033 km, shown as 0.0, and 40 km/h for 90 s gives 1.0.
            float tempAvgSpeed= avgSpeed/(hr*60*60+min*60+sec);
            float distance = tempAvgSpeed * ((hr*60*60+min*60+sec)/3600f);
            tvDistance.setText(" "+String.format("%.1f", distance) + " ");
        }else{
            tvDistance.setText(" 0.0 ");
        }
    }

    /* when recording start this method will be called evry second and it set new entry for graph */
    private void updateGraph(){
        // Adds one point per recorded second.
        addEntry();
    }

    /**
     * Show elapsed recording time to Text View
     */
    private void setTime(){
        tvTime.setText(" "+getFormattedTime(hr,min,sec) + " ");
    }

    /**
     * reset all variable and its initial value and stop timer
     */
    private void resetData(){
        etMaxSpeed.setText("");
        maxSpeedAcheived=0;
        //time
        hr=0;
        min=0;
        sec=0;
        //avg speed
        avgSpeed=0;

        // Reset also stops a running recording and cancels its timer, so the next Record starts
        // from zero.
        isRecording = false;
        btnRecord.setText("Record");
        if(newtimer!=null){
            newtimer.cancel();
        }

        // The readouts are redrawn from the zeroed values; setAvgSpeed and setDistance take their
        // zero branch.
        setMaxSpeedAcheived();
        setAvgSpeed();
        setTime();
        setDistance();
        if(mChart!=null) {
            // clearValues empties the chart's data sets, and addEntry creates a new set when index
            // 0 is missing.
            mChart.clearValues();
        }
    }

    //just create the line chart setting
    private void setupChart(){
        // The description is hidden; touch, pinch zoom and scaling let the user look back over
        // past seconds.
        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling
        mChart.setPinchZoom(true);
        mChart.setScaleEnabled(true);

        // set an alternative background color
        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.DKGRAY);
    }


    // set the axis
    private void setupAxes() {

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setEnabled(true);
        xAxis.setGranularityEnabled(true);
        //custom grid
        xAxis.setGridLineWidth(1f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisLineWidth(1f);
        // X values are only point indexes, one per recorded second, so their labels are hidden.
        xAxis.setDrawLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        // Speeds start from 0 on the left axis; the right axis is turned off below.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setAxisLineWidth(1f);


        mChart.getAxisRight().setEnabled(false);


        //For show speed limit line into graph
        LimitLine maxSpeedLimitLine = new LimitLine(notificationMaxSpeed, "Speed Limit");
        // The line sits at notificationMaxSpeed, which setUI made equal to the stored limit just
        // before this runs.
        maxSpeedLimitLine.setLineWidth(1f);
        maxSpeedLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        maxSpeedLimitLine.setTextSize(8f);
        maxSpeedLimitLine.setTextColor(Color.WHITE);



        // reset all limit lines to avoid overlapping lines
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(maxSpeedLimitLine);
        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);
    }

    private void setupData() {
        // Starts with no data set; addEntry creates one on the first recorded tick.
        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);

        // add empty data
        mChart.setData(data);
    }

    // configure the legend
    private void setLegend() {
        Legend l = mChart.getLegend();
        // The legend shows only the set's label, without a colour box.
        l.setForm(Legend.LegendForm.NONE);
        l.setTextColor(Color.WHITE);
    }
    private LineDataSet createSet() {

        // Created with no entries; addEntry gives it x values counting up from 0.
        LineDataSet set = new LineDataSet(null, "Speed Graph");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColors(new int[]{
                ColorTemplate.VORDIPLOM_COLORS[1]}
        );
        set.setCircleColor(Color.WHITE);
        set.setLineWidth(.4f);
        set.setCircleRadius(1f);
        // Draws only the line, with no circles at the points.
        set.setDrawCircles(false);
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(0f);
        set.setDrawValues(true);
        return set;
    }

    // add a new entry
    private void addEntry() {

        LineData data = mChart.getData();

        if (data != null) {

            // Only data set index 0 is used, and it is created here when absent.
            ILineDataSet set = data.getDataSetByIndex(0);

            if (set == null) {
                set = createSet();
                data.addDataSet(set);
            }

            // X is the set's current entry count, so points land at 0, 1, 2 and so on, one per
            // tick, with the current speed as Y.
            data.addEntry(new Entry(set.getEntryCount(), speed), 0);
            // The data and then the chart are told of the change before the view is limited to the
            // last 300 points, five minutes of recording, and scrolled to the newest one.
            data.notifyDataChanged();

            // let the chart know it's data has changed
            mChart.notifyDataSetChanged();

            // limit the number of visible entries
            mChart.setVisibleXRangeMaximum(300);

            // move to the latest entry
            mChart.moveViewToX(data.getEntryCount());
        }
    }


    public void showGPSProgress() {
        // A dialog still showing is dismissed first, so at most one waiting dialog stays open
        // through this field; ProgressDialog.show then creates, shows and returns the
        // indeterminate dialog kept here.
        if (progressDialogGPS != null && progressDialogGPS.isShowing())
            progressDialogGPS.dismiss();
        progressDialogGPS = new ProgressDialog(this);
        progressDialogGPS = ProgressDialog.show(this, "", "Waiting for GPS activation...", true);
    }

    public void hideGPSProgress() {
        // Does nothing when no dialog exists or it is already closed, so onLocationChanged can
        // call it on every fix.
        if (progressDialogGPS != null && progressDialogGPS.isShowing())
            progressDialogGPS.dismiss();
    }
    //function to hide show progress
    public void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
    }

    public void hideProgress() {
        // Same guard as hideGPSProgress, for the general wait dialog.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
