/*
 * Mutable holder for an order: a long beginTime, String type, alias and txt, and an int amount,
 * each with a getter and setter. Unlike OrderLocal, it is not Serializable, so it cannot be put in
 * an Intent as a Serializable extra.
 */
package com.velretia.water.entity;

public class Order {

    private long beginTime;
    private String type;
    private String alias;
    private int amount;
    private String txt;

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
