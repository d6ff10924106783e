/*
 * Serializable order record carrying a user id, device name, begin time, type, uuid, a takeSec
 * count and a longitude and latitude. Each has a getter and setter, so the record can be passed
 * whole between components.
 */
package com.velretia.water.entity;

import java.io.Serializable;

/**
 * An order kept on the device until it is uploaded; the field names are the upload JSON keys.
 */
public class OrderLocal implements Serializable {

    private String uid;
    private String devName;
    private long beginTime;
    private String type;
    private String uuid;
    private int takeSec;
    /**
     * lon and lat are primitive doubles that start at 0.0, so a record whose location was never
     * set reads as the point 0,0 rather than as missing.
     */
    private double lon;
    private double lat;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getTakeSec() {
        return takeSec;
    }

    public void setTakeSec(int takeSec) {
        this.takeSec = takeSec;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
