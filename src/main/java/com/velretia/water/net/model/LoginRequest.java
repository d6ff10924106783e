/*
 * Holds the Strings for a login request: password, phone, captcha, phoneID, isReg, rqst and sign.
 * Fields and methods are interleaved, but member order in Java has no effect.
 */
package com.velretia.water.net.model;

/**
 * A login request; all values are Strings. rqst and sign can be set but have no getters.
 */
public class LoginRequest extends BaseModel {
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Declared among the methods, but still one ordinary instance field, null until set.
     */
    private String password;

    public void setRqst(String rqst) {
        this.rqst = rqst;
    }


    public void setSign(String sign) {
        this.sign = sign;
    }


    public String getIsReg() {
        return isReg;
    }

    /**
     * isReg is a String, not a boolean or int, so whatever value a caller sets is stored as text.
     */
    public void setIsReg(String isReg) {
        this.isReg = isReg;
    }


    private String phone;
    private String captcha;
    private String phoneID;
    private String isReg;
    private String rqst;
    private String sign;


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getPhoneID() {
        return phoneID;
    }

    public void setPhoneID(String phoneID) {
        this.phoneID = phoneID;
    }
}
