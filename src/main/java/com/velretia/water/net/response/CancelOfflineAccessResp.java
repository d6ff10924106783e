/*
 * Reply to revokeOfflineAccess: the inherited BaseResp fields plus an amount total and a balance,
 * both ints that read 0 until set.
 */
package com.velretia.water.net.response;

public class CancelOfflineAccessResp extends BaseResp {

    private int amountTotal;
    private int balance;

    public int getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(int amountTotal) {
        this.amountTotal = amountTotal;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
