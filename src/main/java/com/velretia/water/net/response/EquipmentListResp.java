/*
 * Reply adding a list of Equipment to error and msg; getList returns null, not an empty list, when
 * unset.
 */
package com.velretia.water.net.response;

import com.velretia.water.entity.Equipment;
import java.util.List;

public class EquipmentListResp extends BaseResp {

    private List<Equipment> list;

    public List<Equipment> getList() {
        return list;
    }

    public void setList(List<Equipment> list) {
        this.list = list;
    }
}
