/*
 * Holds one page of an order list: the orders themselves, an int hasMore flag and a bottomID
 * string, on top of the BaseResp fields. getList returns the stored list itself, so any change
 * made through it changes this response.
 */
package com.velretia.water.net.response;

import com.velretia.water.entity.Order;
import java.util.List;

public class OrderListResp extends BaseResp {

    private int hasMore;
    private String bottomID;
    /**
     * Stays null until setList is called.
     */
    private List<Order> list;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public String getBottomID() {
        return bottomID;
    }

    public void setBottomID(String bottomID) {
        this.bottomID = bottomID;
    }

    public List<Order> getList() {
        return list;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }
}
