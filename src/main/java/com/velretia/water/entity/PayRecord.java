/*
 * Mutable holder for one payment: a String id, a long payTime, a String tradeState, a description
 * and an int amount, each with a getter and setter. tradeState is free text here; this class
 * checks no allowed values.
 */
package com.velretia.water.entity;

public class PayRecord {

    private String id;
    private long payTime;
    private String tradeState;
    private String desc;
    private int amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
