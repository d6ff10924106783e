/*
 * Serializable tree of page settings. Tpl carries an int hasNew flag, a version and a Data node,
 * and Data branches into DataUser, DevList and OrderList. DataUser holds a page title and nine
 * Item slots, each Item being three strings. DevList holds a page title and two Dev slots, where
 * Dev adds a sub string to those three. OrderList holds three title strings. Every nested type is
 * a non-static inner class, so each instance is tied to an instance of its enclosing class, and
 * every field stays null or 0 until its setter runs.
 */
package com.velretia.water.entity.setting;

import java.io.Serializable;

/*
* 界面管理
* */
public class Tpl implements Serializable {
    private int hasNew;
    private int version;
    private Data data;

    /**
     * Same rule as Base: true only when hasNew equals 1, and any other value counts as false.
     */
    public boolean hasNew() {
        return hasNew == 1;
    }

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable{
        /**
         * Data has its own version field, separate from Tpl's version, and nothing here keeps the
         * two in step.
         */
        private int version;
        private DataUser usr;
        private DevList devList;
        private OrderList orderList;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public DataUser getUsr() {
            return usr;
        }

        public void setUsr(DataUser usr) {
            this.usr = usr;
        }

        public DevList getDevList() {
            return devList;
        }

        public void setDevList(DevList devList) {
            this.devList = devList;
        }

        public OrderList getOrderList() {
            return orderList;
        }

        public void setOrderList(OrderList orderList) {
            this.orderList = orderList;
        }

        /**
         * Each Item slot is independent and may be null. The getters return what was stored, with
         * no defaults.
         */
        public class DataUser implements Serializable{
            private String pageTitle;
            /**
             * The bound and notbound slots for phone and wx come in pairs. This class holds both
             * Items of each pair and picks neither.
             */
            private Item boundPhone;
            private Item notboundPhone;
            private Item boundWx;
            private Item notboundWx;
            private Item wallet;
            private Item order;
            private Item about;
            private Item logout;
            private Item offline;

            /**
             * The offline slot has its accessors first but is otherwise handled like the other
             * eight Item slots.
             */
            public Item getOffline() {
                return offline;
            }

            public void setOffline(Item offline) {
                this.offline = offline;
            }

            public String getPageTitle() {
                return pageTitle;
            }

            public void setPageTitle(String pageTitle) {
                this.pageTitle = pageTitle;
            }

            public Item getNotboundWx() {
                return notboundWx;
            }

            public void setNotboundWx(Item notboundWx) {
                this.notboundWx = notboundWx;
            }

            public Item getBoundWx() {
                return boundWx;
            }

            public void setBoundWx(Item boundWx) {
                this.boundWx = boundWx;
            }

            public Item getNotboundPhone() {
                return notboundPhone;
            }

            public void setNotboundPhone(Item notboundPhone) {
                this.notboundPhone = notboundPhone;
            }

            public Item getBoundPhone() {
                return boundPhone;
            }

            public void setBoundPhone(Item boundPhone) {
                this.boundPhone = boundPhone;
            }

            public Item getWallet() {
                return wallet;
            }

            public void setWallet(Item wallet) {
                this.wallet = wallet;
            }

            public Item getOrder() {
                return order;
            }

            public void setOrder(Item order) {
                this.order = order;
            }

            public Item getAbout() {
                return about;
            }

            public void setAbout(Item about) {
                this.about = about;
            }

            public Item getLogout() {
                return logout;
            }

            public void setLogout(Item logout) {
                this.logout = logout;
            }

            /**
             * Item is nested in DataUser, so creating one needs a DataUser instance. It holds only
             * the strings t, x2 and x3.
             */
            public class Item implements Serializable{
                private String t;
                private String x2;
                private String x3;

                public String getT() {
                    return t;
                }

                public void setT(String t) {
                    this.t = t;
                }

                public String getX2() {
                    return x2;
                }

                public void setX2(String x2) {
                    this.x2 = x2;
                }

                public String getX3() {
                    return x3;
                }

                public void setX3(String x3) {
                    this.x3 = x3;
                }
            }
        }

        /**
         * Holds exactly two Dev slots, ysj and xyj, plus a page title. Either slot may be null.
         */
        public class DevList implements Serializable{
            private String pageTitle;
            private Dev ysj;
            private Dev xyj;

            public String getPageTitle() {
                return pageTitle;
            }

            public void setPageTitle(String pageTitle) {
                this.pageTitle = pageTitle;
            }

            public Dev getXyj() {
                return xyj;
            }

            public void setXyj(Dev xyj) {
                this.xyj = xyj;
            }

            public Dev getYsj() {
                return ysj;
            }

            public void setYsj(Dev ysj) {
                this.ysj = ysj;
            }

            /**
             * Dev has the same t, x2 and x3 strings as Item plus sub, but it is a separate type,
             * so an Item cannot stand in for a Dev.
             */
            public class Dev implements Serializable{
                private String sub;
                private String t;
                private String x2;
                private String x3;

                public String getT() {
                    return t;
                }

                public void setT(String t) {
                    this.t = t;
                }

                public String getSub() {
                    return sub;
                }

                public void setSub(String sub) {
                    this.sub = sub;
                }

                public String getX2() {
                    return x2;
                }

                public void setX2(String x2) {
                    this.x2 = x2;
                }

                public String getX3() {
                    return x3;
                }

                public void setX3(String x3) {
                    this.x3 = x3;
                }
            }
        }

        /**
         * OrderList has package access while the other nested types are public, so code outside
         * this package cannot name this type, even though getOrderList returns it.
         */
        class OrderList implements Serializable{
            private String pageTitle;
            private String onlineTitle;
            private String offlineTitle;

            /**
             * Explicit no-argument constructor. Like the other inner classes it still needs an
             * enclosing Data instance, and all three titles start null.
             */
            public OrderList() {
            }

            public String getPageTitle() {
                return pageTitle;
            }

            public void setPageTitle(String pageTitle) {
                this.pageTitle = pageTitle;
            }

            public String getOnlineTitle() {
                return onlineTitle;
            }

            public void setOnlineTitle(String onlineTitle) {
                this.onlineTitle = onlineTitle;
            }

            public String getOfflineTitle() {
                return offlineTitle;
            }

            public void setOfflineTitle(String offlineTitle) {
                this.offlineTitle = offlineTitle;
            }
        }
    }

}
