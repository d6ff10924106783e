/*
 * Mutable holder for one record: a long time, a String type and an int amount, each with a getter
 * and setter; unset values read as 0 or null.
 */
package com.velretia.water.entity;

public class OfflineRecord {

    private long time;
    private String type;
    private int amount;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
