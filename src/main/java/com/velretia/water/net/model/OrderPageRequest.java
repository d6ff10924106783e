/*
 * Holds a page size count and bottomID for a paged order request; bottomID is a String and stays
 * null until setBottomID is called.
 */
package com.velretia.water.net.model;

/**
 * An order/index page request. count is a primitive int and reads 0 until it is set.
 */
public class OrderPageRequest extends BaseModel {
    private int count;
    private String bottomID;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBottomID() {
        return bottomID;
    }

    public void setBottomID(String bottomID) {
        this.bottomID = bottomID;
    }
}
