package com.garlenix.mobile.gpsnavigation.db;

/**
 * One saved place as DataBaseHelper.getAllName reads it: id and name.
 */
public class helper {

    private int id;
    private String placeName;

    public void setId(int id) {
        this.id = id;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
}
