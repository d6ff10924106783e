/*
 * Pairs a tradeID string with a WxOrder in data, on top of the BaseResp fields; both stay null
 * until their setters run.
 */
package com.velretia.water.net.response;

import com.velretia.water.entity.WxOrder;

public class WxPrepayResp extends BaseResp {

    private String tradeID;
    private WxOrder data;

    public String getTradeID() {
        return tradeID;
    }

    public void setTradeID(String tradeID) {
        this.tradeID = tradeID;
    }

    public WxOrder getData() {
        return data;
    }

    public void setData(WxOrder data) {
        this.data = data;
    }
}
