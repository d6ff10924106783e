/*
 * Reply adding an int balance, an int once and a Price to BaseResp's error and msg. Since Price
 * has no fields, getPrice yields either an object without data or null.
 */
package com.velretia.water.net.response;

import com.velretia.water.entity.Price;

public class BalanceResp extends BaseResp {

    private int balance;
    private int once;
    private Price price;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getOnce() {
        return once;
    }

    public void setOnce(int once) {
        this.once = once;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }
}
