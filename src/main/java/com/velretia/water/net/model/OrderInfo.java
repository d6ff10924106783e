package com.velretia.water.net.model;

/**
 * Does not extend BaseModel. amount is a String, so arithmetic needs parsing first.
 */
public class OrderInfo {

    private String orderNo;
    private String status;
    private String amount;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
