/*
 * Reply to checkRecharge, adding a nested recharge record to BaseResp.
 */
package com.velretia.water.net.response;

public class CheckRechargeResp extends BaseResp {

    private Recharge recharge;

    public Recharge getRecharge() {
        return recharge;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing CheckRechargeResp; its
     * accessors name the property first, while the field is isFirst.
     */
    public class Recharge{

        private boolean isFirst;
        private int price;

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
