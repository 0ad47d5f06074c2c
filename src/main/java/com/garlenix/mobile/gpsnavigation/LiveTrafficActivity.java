/*
 * Shows a Google map with its traffic layer on, follows the device's position, and lets the user
 * switch map types, search for places by typed or spoken text, and save bookmarks to a local
 * database. onCreate opens the database, wires every button to the one onClick handler and asks
 * for the map, which arrives later in onMapReady. The map field stays null until then, so code
 * that touches the map checks it first or runs only after such a check. onResume registers the
 * single location listener and onPause removes it, so fixes are handled only while the screen is
 * in front. Each fix recentres the camera, swaps the position marker and fills the address line,
 * while a search clears the map and drops one marker per geocoded match.
 */
package com.garlenix.mobile.gpsnavigation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.garlenix.mobile.gpsnavigation.utils.AddressLookup;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own map callback and click listener, so one onClick handles every button by
 * switching on the view id.
 */
public class LiveTrafficActivity extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener {

    /**
     * The first four act as map-type buttons; their icons, not the layouts, are what gets
     * highlighted.
     */
    LinearLayout terrain_layout, hybrid_layout, normal_layout, satellite_layout, bookmark_layout;

    TextView tv_address, title;
    /**
     * Holds the search text, typed by the user or filled in by the speech recognizer in
     * onActivityResult.
     */
    EditText et_address;
    ImageView iv_voice, btn_search;
    /**
     * Null from onCreate until onMapReady runs.
     */
    GoogleMap mMap;
    RelativeLayout traffic_head;
    DataBaseHelper myDbHelper;
    /**
     * The current-position marker from the last fix, kept so the next fix can remove it and only
     * one such marker stays on the map.
     */
    Marker previousMarker;
    /**
     * Read from the launching intent in onCreate and used only to pick the screen title.
     */
    public boolean mylocactivity = false;
    /**
     * Stays 0.0 until the first fix; each fix overwrites this and longitude.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * True once setUpLocation has registered a provider, false when neither provider is on.
     */
    private boolean enable = false;
    /**
     * Overwritten by GeocoderTask for each match, so after a search it holds the last match shown.
     */
    LatLng latLng;
    MarkerOptions markerOptions;
    /**
     * Day/month/year, a comma, then 12-hour time with an AM/PM marker, in the device's locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy , hh:mm aa", Locale.getDefault());
    /**
     * Formatted when a bookmark is saved, so each bookmark carries its time of saving.
     */
    String currentDateandTime;
    /**
     * The screen's one location listener: onResume registers it and onPause removes it.
     */
    private final Listener listener = new Listener();


    /**
     * The database is opened before any view is wired, so the helper exists before the bookmark
     * dialog can be shown.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android refuses window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_traffic_locator);

        //check whether opened as live location
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extra or missing key both leave the flag false, which gives the "Live
            // Traffic" title.
            mylocactivity = extras.getBoolean("fromMyLoc", false);
        }

        //create database
        loadDatabase();


        //initialize views
        terrain_layout = (LinearLayout) findViewById(R.id.terrain_layout);
        hybrid_layout = (LinearLayout) findViewById(R.id.hybrid_layout);
        normal_layout = (LinearLayout) findViewById(R.id.normal_layout);
        satellite_layout = (LinearLayout) findViewById(R.id.satellite_layout);
        et_address = (EditText) findViewById(R.id.et_address);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        tv_address = (TextView) findViewById(R.id.tv_address);
        title = (TextView) findViewById(R.id.tv);
        bookmark_layout = (LinearLayout) findViewById(R.id.bookmark_layout);
        traffic_head = (RelativeLayout) findViewById(R.id.traffic_head_layout);
        btn_search = (ImageView) findViewById(R.id.iv_search);


        if (mylocactivity) {
            title.setText("Live Location");
        } else {
            title.setText("Live Traffic");
        }

        //set on click listener on views
        iv_voice.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        terrain_layout.setOnClickListener(this);
        hybrid_layout.setOnClickListener(this);
        normal_layout.setOnClickListener(this);
        satellite_layout.setOnClickListener(this);
        bookmark_layout.setOnClickListener(this);
        // Satellite starts highlighted because onMapReady sets the satellite type; the two must be
        // kept in step.
        highlightView(findViewById(R.id.iv_satellite));
        unhighlightView(findViewById(R.id.iv_terrain));
        unhighlightView(findViewById(R.id.iv_hybrid));
        unhighlightView(findViewById(R.id.iv_normal));
        //getMap fragment
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map is delivered later through onMapReady; until then mMap is null.
        mapFragment.getMapAsync(this);

    }



    //Interface method
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The type, traffic and buildings are set even when location permission is missing; only
        // the blue dot depends on it.
        if (mMap != null) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            mMap.setTrafficEnabled(true);
            mMap.setBuildingsEnabled(true);
            //enable current location
            if (ActivityCompat.checkSelfPermission(LiveTrafficActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LiveTrafficActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Reached when at least one of fine or coarse location is granted; the check above
            // returns only when both are missing.
            mMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Runs on every return to the screen, including coming back from the location settings opened
     * by the alert, so providers are re-checked each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUpLocation();
    }

    /**
     * Undoes the registration made in setUpLocation, so no fixes arrive while the screen is in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Each map-type case tints its own icon, turns the other three white, then sets the type;
        // traffic and buildings are switched on again with every change.
        switch (v.getId()) {
            case R.id.normal_layout:
                highlightView(findViewById(R.id.iv_normal));
                unhighlightView(findViewById(R.id.iv_terrain));
                unhighlightView(findViewById(R.id.iv_hybrid));
                unhighlightView(findViewById(R.id.iv_satellite));
                // Before the map is ready only the icons change.
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mMap.setTrafficEnabled(true);
                    mMap.setBuildingsEnabled(true);
                }
                break;

            case R.id.terrain_layout:
                highlightView(findViewById(R.id.iv_terrain));
                unhighlightView(findViewById(R.id.iv_hybrid));
                unhighlightView(findViewById(R.id.iv_normal));
                unhighlightView(findViewById(R.id.iv_satellite));

                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    mMap.setTrafficEnabled(true);
                    mMap.setBuildingsEnabled(true);
                }
                break;

            case R.id.hybrid_layout:
                highlightView(findViewById(R.id.iv_hybrid));
                unhighlightView(findViewById(R.id.iv_terrain));
                unhighlightView(findViewById(R.id.iv_normal));
                unhighlightView(findViewById(R.id.iv_satellite));
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    mMap.setTrafficEnabled(true);
                    mMap.setBuildingsEnabled(true);
                }

                break;

            case R.id.satellite_layout:
                highlightView(findViewById(R.id.iv_satellite));
                unhighlightView(findViewById(R.id.iv_terrain));
                unhighlightView(findViewById(R.id.iv_normal));
                unhighlightView(findViewById(R.id.iv_hybrid));
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    mMap.setTrafficEnabled(true);
                    mMap.setBuildingsEnabled(true);

                }
                break;

            case R.id.iv_voice:
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                try {
                    // The request code 102 is the one onActivityResult matches to put the spoken
                    // text in the search field.
                    startActivityForResult(intent, 102);
                } catch (ActivityNotFoundException a) {
                    // Thrown when no app on the device handles speech recognition.
                    Toast.makeText(this, "Oops! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT).show();
                }

                break;


            case R.id.iv_search:
                String location = et_address.getText().toString();
                // An empty field does nothing, so no lookup is made for blank input.
                if (location != null && !location.equals("")) {
                    // Turning the blue dot on or off needs location permission, so without fine or
                    // coarse permission the search returns before touching the map.
                    if (ActivityCompat.checkSelfPermission(LiveTrafficActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LiveTrafficActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Hides the blue dot while search results are shown. Before the map is ready
                    // there is nothing to mark, so the tap does nothing.
                    if (mMap != null) {
                        mMap.setMyLocationEnabled(false);
                        new GeocoderTask().execute(location);
                    }
                }

                break;

            case R.id.bookmark_layout:
                // A new dialog helper is built on each tap; it holds no state between uses.
                LiveTrafficActivity.ViewDialog view = new LiveTrafficActivity.ViewDialog();
                view.showDialog(LiveTrafficActivity.this, "Dialog");

                break;
        }
    }

    /**
     * Prefers the network provider and falls back to GPS; updates come no more than every 5000 ms
     * and only after a move of at least 10 metres.
     */
    private void setUpLocation() {

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(LiveTrafficActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LiveTrafficActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // When the network provider is on, GPS is not registered even if it is also on.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, listener);

            enable = true;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, listener);

            enable = true;
            //enable current location(blue dot)
            if (mMap != null) {
                // Only the GPS branch turns the blue dot on here; in the network branch it relies
                // on onMapReady having done so.
                mMap.setMyLocationEnabled(true);
            }
        } else {
            // Removes the screen's listener, in case an earlier resume registered it.
            locationManager.removeUpdates(listener);
            // Reached when both providers are off, and shown again on every resume until one is
            // turned on.
            showGPSDisabledAlertToUser();
            enable = false;
        }
    }

    /**
     * "Enable" opens the system location settings; returning from there runs onResume and
     * setUpLocation again. The alert is cancelable, so back also dismisses it.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Enable GPS or internet to use the application!").setCancelable(true).setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Highlight View (based on current active map type)
     */
    public final void highlightView(final View view) {
        // ImageViews are tinted and TextViews get a text colour; any other view type is left
        // unchanged.
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(getResources().getColor(R.color.yellow_400));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(getResources().getColor(R.color.yellow_700));
        }
    }

    /**
     * Un-highlight View (based on current active map type)
     */
    public final void unhighlightView(final View view) {
        // Mirrors highlightView with white for both view types.
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(getResources().getColor(R.color.colorWhite));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed recognition returns before any result is read.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        ArrayList<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

        if (textMatchList != null && textMatchList.size() > 0) {
            // The first entry is the recognizer's best match; the cursor is then moved to the end
            // of it.
            if (requestCode == 102) {
                et_address.setText(textMatchList.get(0));
                et_address.setSelection(et_address.length());
            }
        }

    }

    /**
     * Runs once from onCreate, before any bookmark can be saved.
     */
    private void loadDatabase() {
        //initialize database instance
        myDbHelper = new DataBaseHelper(this);

        try {
            //create database file
            myDbHelper.createDataBase();
        } catch ( IOException ioe ) {

            // The IOException becomes an unchecked Error that nothing here catches, so the
            // activity cannot start without its database.
            throw new Error("Unable to create database");

        }
    }

    //handles live location
    private class Listener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Every fix overwrites the stored coordinates, so they always reflect the latest fix.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Creating a LatLng object for the current location
            LatLng latLng = new LatLng(latitude, longitude);

            // Display the current location
            if (mMap != null) {

                // Zoom 15 is reapplied on every fix, so a pan or zoom by the user is undone when
                // the next fix arrives.
                CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                mMap.setTrafficEnabled(true);
                mMap.animateCamera(zoom);
                // Removing the old marker first keeps a single current-position marker.
                if (previousMarker != null) {
                    previousMarker.remove();
                }
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.currentposition));
                // Kept so the next fix can remove this marker.
                previousMarker = mMap.addMarker(options);
            }


            // Location callbacks arrive on the main thread, so the address is looked up in the
            // background and only the result touches the views.
            new AddressLookup(getApplicationContext()) {
                @Override
                protected void onPostExecute(List<Address> addresses) {
                    // An empty result list leaves the address progress indicator visible and the
                    // old text in place; a failed lookup (null) clears the text.
                    if (addresses != null && addresses.size() > 0) {
                        String addr = addresses.get(0).getAddressLine(0);
                        // An address line can be null, and the literal text "null" is treated the
                        // same way; both clear the text.
                        if (addr != null && !addr.equals("null")) {
                            findViewById(R.id.progress_address).setVisibility(View.GONE);
                            tv_address.setText(addr);
                        } else {
                            tv_address.setText("");
                            findViewById(R.id.progress_address).setVisibility(View.GONE);
                        }

                    } else if (addresses == null) {
                        tv_address.setText("");
                        findViewById(R.id.progress_address).setVisibility(View.GONE);
                    }
                }
            }.execute(location);
        }

        /**
         * Provider changes are ignored here; providers are only re-checked in setUpLocation on the
         * next resume.
         */
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }

    //handles add bookmark dialog

    public class ViewDialog {


        /**
         * The dialog is built as not cancelable and made cancelable only after it is shown, so
         * once open, back or an outside tap closes it.
         */
        public void showDialog(Activity activity, String msg) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_add_bookmark);

            final EditText  et_location_info = (EditText) dialog.findViewById(R.id.et_location_info);
            LinearLayout ll_btn_add_bookmark = (LinearLayout) dialog.findViewById(R.id.btn_add_bookmark);
            LinearLayout ll_close_btn = (LinearLayout) dialog.findViewById(R.id.close_btn_layout);

            ll_close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            ll_btn_add_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With an empty field the dialog stays open, focus returns to the field and a
                    // toast asks for an address.
                    if (et_location_info.length() != 0) {

                        List<LatLng> addressList = null;
                        String firstLocationName = "";


                        if (Geocoder.isPresent()) {
                            try {
                                String location = et_location_info.getText().toString();
                                Geocoder gc = new Geocoder(LiveTrafficActivity.this);
                                // Asks for up to five matches. The address and coordinates saved
                                // below both come from the first match that has coordinates.
                                List<Address> list = gc.getFromLocationName(location, 5);

                                Log.d("#######", "FIRST:: " + list);
                                // Only matches that carry both coordinates are kept. For matches A
                                // (no coordinates), B and C, B's coordinates and first address
                                // line are saved.
                                addressList = new ArrayList<LatLng>(list.size());
                                for (Address addr : list) {
                                    if (addr.hasLatitude() && addr.hasLongitude()) {
                                        addressList.add(new LatLng(addr.getLatitude(), addr.getLongitude()));
                                        // Taken when the list first reaches one entry, so the name
                                        // and the saved coordinates come from the same match.
                                        if (addressList.size() == 1) firstLocationName = addr.getAddressLine(0);

                                    }
                                }
                            } catch (IOException e) {
                                // The lookup failed: nothing is saved and the dialog stays open.
                                Toast.makeText(LiveTrafficActivity.this, "Service not Available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // When nothing is found no row is written, and the dialog still closes
                            // below.
                            if (addressList != null && addressList.size() > 0) {

                                Log.d("##########", "ADDRESS: " + addressList.get(0) + "SECOND: " + firstLocationName);

                                // The coordinates are stored as decimal strings, the way
                                // String.valueOf prints a double.
                                String latitude = String.valueOf(addressList.get(0).latitude);

                                String longitude = String.valueOf(addressList.get(0).longitude);

                                currentDateandTime = sdf.format(new Date());


                                // Arguments in order: the typed text, the matched address line,
                                // latitude, longitude and the save time.
                                myDbHelper.insertData(et_location_info.getText().toString(), firstLocationName, latitude, longitude,currentDateandTime);

                                Log.d("###########", "onClick: END LINE:::::");
                            }
                        } else {
                            {

                                String address = et_location_info.getText().toString();


                                // Without a geocoder the typed text is saved as both name and
                                // address, with the text "null" for both coordinates and an empty
                                // time.
                                myDbHelper.insertData(et_location_info.getText().toString(), address, "null", "null", "");
                            }
                        }
                        // Reached after a save or an empty search; the IOException path returns
                        // before it and leaves the dialog open.
                        dialog.dismiss();
                    }
                    else {
                        et_location_info.requestFocus();
                        Toast.makeText(LiveTrafficActivity.this, "Enter Address first.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            dialog.show();
            // Applied after show, so the dialog can now be closed with back or an outside tap as
            // well as the close button.
            dialog.setCancelable(true);

        }
    }

    /**
     * doInBackground runs the geocoder off the main thread; onPostExecute then runs on the main
     * thread and is the only part that touches the map.
     */
    private class GeocoderTask extends AsyncTask<String, Void, List<Address>> {

        @Override
        protected List<Address> doInBackground(String... locationName) {
            // Creating an instance of Geocoder class
            Geocoder geocoder = new Geocoder(getBaseContext());
            // Stays null when the geocoder throws an IOException; onPostExecute reads null as
            // "nothing found".
            List<Address> addresses = null;

            try {
                // Getting a maximum of 3 Address that matches the input text
                addresses = geocoder.getFromLocationName(locationName[0], 3);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return addresses;
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {

            // A null or empty result gives the toast; the map is cleared either way before the
            // null case returns.
            if (addresses == null || addresses.size() == 0) {
                Toast.makeText(getBaseContext(), "No Location found", Toast.LENGTH_SHORT).show();
            }
            // Clears all the existing markers on the map
            mMap.clear();
            if (addresses == null) {
                return;
            }

            // Adding Markers on Google Map for each matching address
            for (int i = 0; i < addresses.size(); i++) {

                Address address = addresses.get(i);

                // Creating a LatLng, to display in Google Map
                latLng = new LatLng(address.getLatitude(), address.getLongitude());

                // The first address line exists whenever getMaxAddressLineIndex() is 0 or more
                // (-1: no lines). A null locality prints as "null".
                String addressText = String.format("%s, %s",
                        address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                        address.getLocality());

                // One marker per match, titled with the address line and locality. For three
                // matches, three markers are placed.
                markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.title(addressText);


                mMap.addMarker(markerOptions);

                // Locate the first location
                if (i == 0)
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        }
    }

}
