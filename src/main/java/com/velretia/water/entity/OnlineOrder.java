/*
 * Groups a phone ID, a long time, a price version string and a list of OrderLocal entries. The
 * list starts null and is created on the first addOrder, while setOrders replaces it with the
 * caller's list as given.
 */
package com.velretia.water.entity;

import java.util.ArrayList;
import java.util.List;

// 一条联网订单
public class OnlineOrder {
    private String phoneID;

    private long time;

    private String priceVer;

    private List<OrderLocal> orders;

    public OnlineOrder(){}

    /**
     * Creates the list lazily, so getOrders on a fresh instance returns null until the first add.
     * The list accepts duplicates and null entries.
     */
    public void addOrder(OrderLocal orderLocal) {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        orders.add(orderLocal);
    }

    public String getPhoneID() {
        return phoneID;
    }

    public void setPhoneID(String phoneID) {
        this.phoneID = phoneID;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPriceVer() {
        return priceVer;
    }

    public void setPriceVer(String priceVer) {
        this.priceVer = priceVer;
    }

    public List<OrderLocal> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderLocal> orders) {
        this.orders = orders;
    }

    @Override
    public String toString() {
        return "OnlineOrder{" +
                "phoneID='" + phoneID + '\'' +
                ", time=" + time +
                ", priceVer='" + priceVer + '\'' +
                ", orders=" + orders +
                '}';
    }
}
