/*
 * Serializable device record holding an id, name, alias, MAC address, signal value, use count and
 * an int type, with a getter and setter for each.
 */
package com.velretia.water.entity;

import java.io.Serializable;

public class Equipment implements Serializable {

    private String id;
    private String name;
    private String alias;
    private String macAddress;
    private int rssi;
    private int usedCount;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * Parses the text with Integer.parseInt, so "3" sets type to 3. A null, an empty string or
     * "3a" throws NumberFormatException and leaves type unchanged.
     */
    public void setType(String type) {
        this.type = Integer.parseInt(type);
    }
}
