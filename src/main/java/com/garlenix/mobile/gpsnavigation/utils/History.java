/*
 * Carries one saved place between DataBaseHelper and the saved places list; every field except id
 * is text.
 */
package com.garlenix.mobile.gpsnavigation.utils;

/**
 * One row of the "fav" table: a saved place with its coordinates and the time it was saved.
 */
public class History {

    private int id;
    private String name;
    private String address;
    /**
     * Coordinates stay strings. A place saved without coordinates holds the text "null" here, and
     * HistoryAdapter puts the strings into a Maps link as they are.
     */
    private String latitude;
    private String longitude;
    /**
     * Formatted by whoever saves the place; it can be empty.
     */
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
