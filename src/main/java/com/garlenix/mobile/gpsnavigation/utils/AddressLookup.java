package com.garlenix.mobile.gpsnavigation.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a fix off the main thread, since the lookup may wait on the network.
 * onPostExecute gets up to one address on the main thread, or null when the lookup failed.
 */
public abstract class AddressLookup extends AsyncTask<Location, Void, List<Address>> {

    private final Geocoder geocoder;

    protected AddressLookup(Context context) {
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    @Override
    protected List<Address> doInBackground(Location... locations) {
        try {
            return geocoder.getFromLocation(locations[0].getLatitude(), locations[0].getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
