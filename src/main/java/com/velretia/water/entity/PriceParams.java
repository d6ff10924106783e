/*
 * Carries the version string, the once value and the hot and cold rate sets that OrderRecord
 * reads. getPriceVer parses version, getOnce returns once, and getPay picks hot or cold.
 */
package com.velretia.water.entity;

/**
 * 当前设备计费的参数
 */
public class PriceParams {
    private String version;

    private int once;
    private PriceHot hot;
    private PriceCold cold;

    public int getOnce() {
        return once;
    }

    public void setOnce(int once) {
        this.once = once;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public PriceHot getHot() {
        return hot;
    }

    public void setHot(PriceHot hot) {
        this.hot = hot;
    }

    public PriceCold getCold() {
        return cold;
    }

    public void setCold(PriceCold cold) {
        this.cold = cold;
    }
}
