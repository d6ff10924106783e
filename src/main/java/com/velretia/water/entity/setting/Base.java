/*
 * Serializable settings block with an int hasNew flag, an int version and a nested Data holding a
 * device prefix list and two int settings. hasNew() turns the int flag into a boolean.
 */
package com.velretia.water.entity.setting;

import java.io.Serializable;
import java.util.List;

/**
 * 基本配置
 */
public class Base implements Serializable {
    private int hasNew;
    private int version;
    private Data data;

    /**
     * True only when the flag is exactly 1. 0, 2 or any other value reads as false.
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

    /**
     * Inner (non-static) class, so each Data instance belongs to an enclosing Base. Its list
     * starts null and its ints start at 0 until set.
     */
    public class Data implements Serializable {
        private List<String> devPrefix;
        private int buyCycle;
        private int unAcessBtFreeTime;

        public int getBuyCycle() {
            return buyCycle;
        }

        public void setBuyCycle(int buyCycle) {
            this.buyCycle = buyCycle;
        }

        public List<String> getDevPrefix() {
            return devPrefix;
        }

        public void setDevPrefix(List<String> devPrefix) {
            this.devPrefix = devPrefix;
        }

        public int getUnAcessBtFreeTime() {
            return unAcessBtFreeTime;
        }

        public void setUnAcessBtFreeTime(int unAcessBtFreeTime) {
            this.unAcessBtFreeTime = unAcessBtFreeTime;
        }
    }
}
