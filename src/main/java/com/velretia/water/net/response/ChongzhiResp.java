/*
 * Reply to rechargeByCard: BaseResp plus the resulting balance and the card amount, both ints that
 * read 0 until set.
 */
package com.velretia.water.net.response;

public class ChongzhiResp extends BaseResp {

    private int balance;
    private int cardAmount;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(int cardAmount) {
        this.cardAmount = cardAmount;
    }
}
