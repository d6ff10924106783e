/*
 * Reply to requestOfflineAccess: BaseResp plus balance and prepayment as ints and a price
 * parameter record.
 */
package com.velretia.water.net.response;

import com.velretia.water.entity.PriceParams;

public class OfflineAccessResp extends BaseResp {

    private int balance;
    private int prepayment;
    /**
     * No default object is created, so callers must check priceParams for null before reading it.
     */
    private PriceParams priceParams;

    public PriceParams getPriceParams() {
        return priceParams;
    }

    public void setPriceParams(PriceParams priceParams) {
        this.priceParams = priceParams;
    }

    public int getPrepayment() {
        return prepayment;
    }

    public void setPrepayment(int prepayment) {
        this.prepayment = prepayment;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
