/*
 * Holds four Strings for a captcha request: imageCode, phone, province and district. Every value
 * starts null and is stored exactly as passed, with no trimming or format check, so any validation
 * happens before the setters are called.
 */
package com.velretia.water.net.model;

/**
 * A captcha/send request: phone and imageCode are sent as "phone" and "code". province and
 * district can be set but have no getters, so only imageCode and phone can be read back.
 */
public class CaptchaRequest extends BaseModel {

    private String imageCode;
    private String phone;
    private String province;
    private String district;

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
