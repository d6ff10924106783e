/*
 * Pairs an int balance with the list of pay records, on top of the BaseResp fields.
 * PayRecordRefreshSubscriber hands the whole object to the view unchanged.
 */
package com.velretia.water.net.response;

import com.velretia.water.entity.PayRecord;
import java.util.List;

public class PayRecordResp extends BaseResp {

    private int balance;
    private List<PayRecord> list;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public List<PayRecord> getList() {
        return list;
    }

    public void setList(List<PayRecord> list) {
        this.list = list;
    }
}
