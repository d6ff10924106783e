package com.velretia.water.net.model;

/**
 * All values are Strings. packageValue and sign can be set but have no getters.
 */
public class WxPrepayInfo extends BaseModel {
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    private String timeStamp;

    /**
     * The field cannot be called package, because that is a reserved word in Java.
     */
    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }


    public void setSign(String sign) {
        this.sign = sign;
    }


    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }


    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String packageValue;
    private String sign;


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }
}
