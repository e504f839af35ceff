/*
 * Holds one recorded position as plain fields: latitude and longitude kept as decimal strings, the
 * geocoded address, the fix time as text and an upload flag. LocationService fills one per fix,
 * and the database helper stores it and hands such beans back.
 */
package com.calvanor.hrms.database;

/**
 * One stored location; upload_status is 0 until it is sent, then 1.
 */
public class LocationsBean {
    private String lat;
    private String lon;
    private String address;
    private int upload_status;
    private String time;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getUpload_status() {
        return upload_status;
    }

    public void setUpload_status(int upload_status) {
        this.upload_status = upload_status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
