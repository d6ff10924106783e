/*
 * Reply to submitOrders: BaseResp plus amount total, prepayment and balance as ints.
 */
package com.velretia.water.net.response;

public class UploadOrdersResp extends BaseResp {

    private int amountTotal;
    private int prepayment;
    private int balance;

    public int getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(int amountTotal) {
        this.amountTotal = amountTotal;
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

    /**
     * Prints only the three fields declared here, not inherited ones. For amountTotal 5,
     * prepayment 10 and balance 20 it gives UploadOrdersResp{amountTotal=5, prepayment=10,
     * balance=20}.
     */
    @Override
    public String toString() {
        return "UploadOrdersResp{" +
                "amountTotal=" + amountTotal +
                ", prepayment=" + prepayment +
                ", balance=" + balance +
                '}';
    }
}
