package com.garlenix.mobile.gpsnavigation;

/**
 * Holds the unit setting that ElevationView reads.
 */
public class MeasurementActivity {

    /**
     * True shows metres, false shows feet.
     */
    public static boolean metric = true;
}
