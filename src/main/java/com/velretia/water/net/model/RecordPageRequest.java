/*
 * Holds bottomID, count and tradeState for a paged record request, all Strings that stay null
 * until set. A numeric page size has to be turned into text first, e.g. String.valueOf(20) gives
 * "20".
 */
package com.velretia.water.net.model;

/**
 * A recharge/log page request. count is a String, not a number, unlike OrderPageRequest's count.
 */
public class RecordPageRequest extends BaseModel {

    private String bottomID;
    private String count;
    private String tradeState;

    public String getBottomID() {
        return bottomID;
    }

    public void setBottomID(String bottomID) {
        this.bottomID = bottomID;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }
}
