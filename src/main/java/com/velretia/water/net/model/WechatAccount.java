package com.velretia.water.net.model;

/**
 * openId has a setter but no getter, so it can be stored here but not read back through this
 * class.
 */
public class WechatAccount extends BaseModel {

    private String accessToken;
    private String openId;
    private String unionId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
