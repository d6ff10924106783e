/*
 * Holds three Strings, phone, password and captcha, for a phone-binding request. Each starts null,
 * and this class checks neither format nor length, so an empty or malformed phone is stored as
 * given.
 */
package com.velretia.water.net.model;

/**
 * A user/bind_phone request: phone and captcha are sent. password has a setter but no getter, so
 * it can be stored here but not read back through this class.
 */
public class BindPhoneRequest extends BaseModel {

    private String phone;
    private String password;
    private String captcha;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
