/*
 * Plain holder with a getter and setter per field; values are stored exactly as passed, with no
 * check that wxOpenID or wxUnionID is present.
 */
package com.velretia.water.net.model;

/**
 * A user/bind_wechat request carrying the WeChat wxOpenID, nickname, headImgUrl and wxUnionID.
 * Does not extend BaseModel, unlike most classes in this package. Every field is a String and
 * starts as null.
 */
public class WechatBindRequest {
    private String wxOpenID;
    private String nickname;
    private String headImgUrl;
    /**
     * wxUnionID sits beside wxOpenID as a separate value; setting one never fills the other.
     */
    private String wxUnionID;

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
