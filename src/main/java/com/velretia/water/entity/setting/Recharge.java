/*
 * Read-only setting holder: int hasNew and version plus a Data holding a list of item strings.
 * hasNew() is true only for 1, and getItems returns null when no list was filled.
 */
package com.velretia.water.entity.setting;

import java.io.Serializable;
import java.util.List;

/**
 * 充值金额
 */
public class Recharge implements Serializable {
    private int hasNew;
    private int version;
    private Data data;

    public boolean hasNew() {
        return hasNew == 1;
    }

    public int getHasNew() {
        return hasNew;
    }

    public int getVersion() {
        return version;
    }

    public Data getData() {
        return data;
    }

    public class Data implements Serializable {
        private List<String> items;

        public List<String> getItems() {
            return items;
        }
    }
}
