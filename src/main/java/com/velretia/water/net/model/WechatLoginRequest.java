/*
 * Holds phoneID, wxOpenID, nickname, headImgUrl and wxUnionID for a WeChat login, plus rqst and
 * sign. Unlike LoginRequest, this class lets rqst and sign be read back; all values start null.
 */
package com.velretia.water.net.model;

/**
 * A login/wechat request. Each setX and getX pair uses the field of the same name. Every value is
 * a String.
 */
public class WechatLoginRequest extends BaseModel {

    /**
     * Carries the same phoneID field that LoginRequest has.
     */
    private String phoneID;
    private String wxOpenID;
    private String nickname;
    private String headImgUrl;
    private String wxUnionID;
    private String rqst;
    /**
     * rqst and sign are stored as given; this class computes neither, so any signing happens
     * before setRqst and setSign are called.
     */
    private String sign;

    public String getRqst() {
        return rqst;
    }

    public void setRqst(String rqst) {
        this.rqst = rqst;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPhoneID() {
        return phoneID;
    }

    public void setPhoneID(String phoneID) {
        this.phoneID = phoneID;
    }

    public String getWxOpenID() {
        return wxOpenID;
    }

    public void setWxOpenID(String wxOpenID) {
        this.wxOpenID = wxOpenID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getWxUnionID() {
        return wxUnionID;
    }

    public void setWxUnionID(String wxUnionID) {
        this.wxUnionID = wxUnionID;
    }
}
