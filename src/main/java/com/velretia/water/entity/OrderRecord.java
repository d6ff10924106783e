/*
 * Holds an order record (phone ID, uid, access flag, time, balance, prepayment, price settings and
 * a list of OrderLocal entries) and derives values from them. getPriceVer, getOnce and getPay all
 * read priceParams, so getOnce and getPay need it set first. getLocalRecord packs phone ID, time,
 * orders and the derived int version into an inner OrderRecordLocal that shares this record's
 * orders list. orders stays null until addOrder or setOrders runs.
 */
package com.velretia.water.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 订单（服务器返回）
 */
public class OrderRecord {
    private String phoneID;
    private String uid;
    private boolean isAccess;
    private long time;
    private List<OrderLocal> orders;
    private int balance;
    private int prepayment;
    private String priceVer;
    private PriceParams priceParams;

    /**
     * Returns 1 when priceParams is null or its version string fails to parse as an integer,
     * including a null version, since the exception is caught. Otherwise it returns the parsed
     * value, so "3" gives 3.
     */
    public int getPriceVer() {
        if (priceParams == null) {
            return 1;
        }
        int ver = 1;
        try {
            ver = Integer.valueOf(priceParams.getVersion());
        } catch (Exception e) {
        }
        return ver;
    }

    public void setPriceVer(String priceVer) {
        this.priceVer = priceVer;
    }

    /**
     * priceParams must be non-null here; this getter has no fallback.
     */
    public int getOnce() {
        return priceParams.getOnce();
    }

    /**
     * Splits water into whole blocks of size a plus a remainder, charging each block at P1 and
     * each remainder unit at P2. With water 25 and a 10 there are 2 blocks and a remainder of 5,
     * giving P1*2 + P2*5. Only the exact string "hot" selects hot rates, any other type uses cold
     * rates, and a null type throws.
     */
    public float getPay(int water, String type) {
        if (type.equals("hot")) {
            PriceHot hot = priceParams.getHot();
            float a = hot.getA();
            // The (int) cast truncates the float quotient, so only complete blocks are charged at
            // P1.
            return hot.getP2() * (water % a) + hot.getP1() * (int) (water / a);
        } else {
            PriceCold cold = priceParams.getCold();
            float a = cold.getA();
            return cold.getP2() * (water % a) + cold.getP1() * (int) (water / a);
        }
    }

    public int getPrepayment() {
        return prepayment;
    }

    public void setPrepayment(int prepayment) {
        this.prepayment = prepayment;
    }

    public PriceParams getPriceParams() {
        return priceParams;
    }

    public void setPriceParams(PriceParams priceParams) {
        this.priceParams = priceParams;
    }

    /**
     * The new record holds the same list object, not a copy, so changes to the orders are seen by
     * both. Its version is the int from getPriceVer.
     */
    public OrderRecordLocal getLocalRecord() {
        return new OrderRecordLocal(phoneID, time, orders, getPriceVer());
    }

    /**
     * Non-static inner class, so each instance needs an enclosing OrderRecord, as in
     * getLocalRecord.
     */
    public class OrderRecordLocal {
        private String phoneID;
        private long time;
        private List<OrderLocal> orders;
        private int priceVer;

        public OrderRecordLocal(String phoneID, long time, List<OrderLocal> orders, int priceVer) {
            this.phoneID = phoneID;
            this.time = time;
            this.orders = orders;
            this.priceVer = priceVer;
        }

        /**
         * Wraps a single order in a new one-element list. A null order leaves orders null rather
         * than empty.
         */
        public OrderRecordLocal(String phoneID, long time, OrderLocal orders, int priceVer) {
            if (orders != null) {
                this.orders = new ArrayList<>();
                this.orders.add(orders);
            }
            this.phoneID = phoneID;
            this.time = time;
            this.priceVer = priceVer;
        }

        public int getPriceVer() {
            return priceVer;
        }

        public void setPriceVer(int priceVer) {
            this.priceVer = priceVer;
        }

        public String getPhoneID() {
            return phoneID;
        }

        public void setPhoneID(String phoneID) {
            this.phoneID = phoneID;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public List<OrderLocal> getOrders() {
            return orders;
        }

        public void setOrders(List<OrderLocal> orders) {
            this.orders = orders;
        }

        @Override
        public String toString() {
            return "phoneId = " + this.phoneID + "time = " + this.time + "priceVer = " + this.priceVer + "orders = " + this.orders;
        }
    }

    public boolean isAccess() {
        return isAccess;
    }

    public void setAccess(boolean access) {
        isAccess = access;
    }

    public String getPhoneID() {
        return phoneID;
    }

    public void setPhoneID(String phoneID) {
        this.phoneID = phoneID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns false for both a null and an empty list, so callers need not null-check orders
     * first.
     */
    public boolean hasOrder() {
        if (orders == null || orders.isEmpty()) {
            return false;
        }

        return true;
    }

    public void addOrder(OrderLocal order) {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        orders.add(order);
    }

    /**
     * Adds getTakeSec over every order. The result is 0 when orders is null or empty, and -1 if
     * any exception is thrown while summing, such as from a null entry.
     */
    public int getUsedTime() {
        int total = 0;
        try {
            if (orders != null && !orders.isEmpty()) {
                Iterator<OrderLocal> iterator = orders.iterator();
                while (iterator.hasNext()) {
                    total += iterator.next().getTakeSec();
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return total;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public List<OrderLocal> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderLocal> orders) {
        this.orders = orders;
    }
}
