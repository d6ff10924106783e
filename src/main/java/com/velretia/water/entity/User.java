/*
 * Serializable user profile with id, phone, wxOpenID, nickname, headImgUrl, an int balance and
 * four int flags, each with a getter and setter. MyApplication keeps the current one in a static
 * field.
 */
package com.velretia.water.entity;

import java.io.Serializable;

public class User implements Serializable {

    private String id;
    private String phone;
    private String wxOpenID;
    private String nickname;
    private String headImgUrl;
    private int balance;
    /**
     * issetPwd, isbindPhone, isbindWx and issetSchool are ints, not booleans, and start at 0 when
     * unset.
     */
    private int issetPwd;
    private int isbindPhone;
    private int isbindWx;
    private int issetSchool;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getIssetPwd() {
        return issetPwd;
    }

    public void setIssetPwd(int issetPwd) {
        this.issetPwd = issetPwd;
    }

    public int getIsbindPhone() {
        return isbindPhone;
    }

    public void setIsbindPhone(int isbindPhone) {
        this.isbindPhone = isbindPhone;
    }

    public int getIsbindWx() {
        return isbindWx;
    }

    public void setIsbindWx(int isbindWx) {
        this.isbindWx = isbindWx;
    }

    public int getIssetSchool() {
        return issetSchool;
    }

    public void setIssetSchool(int issetSchool) {
        this.issetSchool = issetSchool;
    }

    /**
     * Only the exact value 1 counts as set: 0, 2 or -1 all give false. The other three flags have
     * no such helper and are read as raw ints.
     */
    public boolean isSetSchool() {
        return issetSchool == 1;
    }
}
