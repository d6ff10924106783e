/*
 * Orders equipment by descending rssi: for -40 and -70, -70 - (-40) = -30, so the -40 device sorts
 * first.
 */
package com.velretia.water.ui.adapter;

import com.velretia.water.entity.Equipment;

import java.util.Comparator;

class EquipmentComparator implements Comparator<Equipment> {

    @Override
    public int compare(Equipment lhs, Equipment rhs) {
        return compareRssi(lhs, rhs);
    }

    /**
     * 信号强度排序
     */
    public int compareRssi(Equipment lhs, Equipment rhs) {
        return rhs.getRssi() - lhs.getRssi();
    }
}
