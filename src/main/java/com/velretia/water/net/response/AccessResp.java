/*
 * Reply that adds mode and devType strings, an int once and a PriceParams object to BaseResp's
 * error and msg. Until set, once reads 0 and the others read null.
 */
package com.velretia.water.net.response;

import com.velretia.water.entity.PriceParams;

public class AccessResp extends BaseResp {

    private String mode;
    private String devType;
    private int once;
    private PriceParams priceParams;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public int getOnce() {
        return once;
    }

    public void setOnce(int once) {
        this.once = once;
    }

    public PriceParams getPriceParams() {
        return priceParams;
    }

    public void setPriceParams(PriceParams priceParams) {
        this.priceParams = priceParams;
    }
}
