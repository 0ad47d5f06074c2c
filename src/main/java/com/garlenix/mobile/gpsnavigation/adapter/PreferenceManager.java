/*
 * Reads and writes integer settings in one private preferences file named gps_navigation, opened
 * again on every call.
 */
package com.garlenix.mobile.gpsnavigation.adapter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Integer settings kept in the app's SharedPreferences.
 */
public class PreferenceManager {

    private static final String PREFERENCES_NAME = "gps_navigation";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static int readInteger(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        // apply saves in the background, but a read made right after it already sees the new
        // value; readInteger returns defaultValue for a key that was never written.
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
