/*
 * Callbacks through which equipment-list and message responses, or errors and failures, are
 * returned to the screen.
 */
package com.velretia.water.view;

import com.velretia.water.net.response.EquipmentListResp;
import com.velretia.water.net.response.MessageResp;

public interface EquipmentView {
    void onEquipmentList(EquipmentListResp equipmentListResp);

    void onMessage(MessageResp messageResp);

    void onError(Throwable throwable);

    void onFailure(Throwable throwable);
}
