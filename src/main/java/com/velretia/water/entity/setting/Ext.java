/*
 * Read-only setting holder: int hasNew and version plus a list of Data items, each with t, x2 and
 * url strings. hasNew() is true only for 1; data is null rather than empty when never filled.
 */
package com.velretia.water.entity.setting;

import java.io.Serializable;
import java.util.List;

/**
 * 扩展链接: each item has a title t, an icon x2 and a url.
 */
public class Ext implements Serializable {
    private int hasNew;
    private int version;
    private List<Data> data;

    public boolean hasNew() {
        return hasNew == 1;
    }

    public int getHasNew() {
        return hasNew;
    }

    public int getVersion() {
        return version;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data implements Serializable {
        private String t;
        private String x2;
        private String url;

        public String getT() {
            return t;
        }

        public String getX2() {
            return x2;
        }

        public String getUrl() {
            return url;
        }
    }
}
