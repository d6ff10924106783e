package com.velretia.water.net.model;

/**
 * province and district can be set but have no getters, so only street and city can be read back.
 */
public class AddressInfo extends BaseModel {

    private String street;
    private String city;
    private String province;
    private String district;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
