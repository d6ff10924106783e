/*
 * Read-only setting holder: int hasNew and version plus a list of Data entries, each with an int
 * id and a name. hasNew() is true only when hasNew is 1; getData returns null if the list was
 * never filled.
 */
package com.velretia.water.entity.setting;

import java.io.Serializable;
import java.util.List;

/**
 * 学校列表
 */
public class School implements Serializable {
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
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
