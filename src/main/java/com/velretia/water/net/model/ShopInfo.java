package com.velretia.water.net.model;

/**
 * price is a String, not a number, so it must be parsed before doing arithmetic.
 */
public class ShopInfo extends BaseModel {

    private String name;
    private String code;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
