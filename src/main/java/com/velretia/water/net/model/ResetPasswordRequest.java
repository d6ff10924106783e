/*
 * Holds phone, captcha and password Strings for a password reset. The setters store values as
 * given; this class does no hashing or checking, so password holds whatever string setPassword
 * received.
 */
package com.velretia.water.net.model;

/**
 * A login/forgot_pwd request: the phone, the captcha and the new password (sent as its MD5).
 * Does not extend BaseModel.
 */
public class ResetPasswordRequest {

    private String phone;
    private String captcha;
    private String password;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
