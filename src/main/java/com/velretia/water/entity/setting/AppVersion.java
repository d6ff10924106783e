/*
 * Read-only setting holder: an int hasNew and version plus a nested Data with version text, info
 * and app_url, reachable through getters only.
 */
package com.velretia.water.entity.setting;

import java.io.Serializable;

/**
 * 应用版本: hasNew is 1 when a newer app is available.
 */
public class AppVersion implements Serializable {
    private int hasNew;
    private int version;
    private Data data;

    /**
     * True only when hasNew equals exactly 1; any other value, including an unset one that reads
     * as 0, gives false.
     */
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
        private String version;
        private String info;
        private String app_url;

        public String getVersion() {
            return version;
        }

        public String getInfo() {
            return info;
        }

        public String getApp_url() {
            return app_url;
        }
    }
}
