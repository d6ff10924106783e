package com.velretia.water.net.model;

/**
 * Does not extend BaseModel, unlike most classes in this package. Every field is a String and
 * starts as null.
 */
public class ContactInfo {
    private String name;
    private String phone;
    private String email;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
