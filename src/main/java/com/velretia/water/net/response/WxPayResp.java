/*
 * Reply to queryWechatOrder; it does not extend BaseResp, so it carries its own error and msg.
 */
package com.velretia.water.net.response;

public class WxPayResp {

    /**
     * The amount is a String while balance is an int, so the amount needs conversion before any
     * arithmetic with balance; tradeState is also kept as a raw String.
     */
    private String amount;
    private int balance;
    private int error;
    private String msg;
    private String tradeState;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
