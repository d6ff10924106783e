/*
 * Holder for partnerid, prepayid, package, noncestr, timestamp and sign. All are Strings,
 * including timestamp, so each is passed on exactly as received.
 */
package com.velretia.water.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat pay order as recharge/wx_prepay returns it; WeChat names the package field "package".
 */
public class WxOrder {

    private String partnerid;
    private String prepayid;
    /**
     * package is a reserved word in Java, so the field is named packag and Gson's SerializedName
     * maps it to and from the JSON key "package".
     */
    @SerializedName("package")
    private String packag;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackag() {
        return packag;
    }

    public void setPackag(String packag) {
        this.packag = packag;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
