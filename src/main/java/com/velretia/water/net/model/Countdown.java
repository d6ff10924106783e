package com.velretia.water.net.model;

/**
 * seconds is a primitive int and reads 0 until it is set.
 */
public class Countdown extends BaseModel {
    private int seconds;
    private String label;

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
