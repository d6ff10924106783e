/*
 * Reply adding one Equipment, dev, to BaseResp's error and msg; dev stays null until set.
 */
package com.velretia.water.net.response;

import com.velretia.water.entity.Equipment;

public class AddEquipmentResp extends BaseResp {

    private Equipment dev;

    public Equipment getDev() {
        return dev;
    }

    public void setDev(Equipment dev) {
        this.dev = dev;
    }
}
