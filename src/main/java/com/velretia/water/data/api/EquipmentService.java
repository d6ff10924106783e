/*
 * Exposes just the device-list and message queries, which EquipmentRepository implements among its
 * other calls.
 */
package com.velretia.water.data.api;

import com.velretia.water.net.response.EquipmentListResp;
import com.velretia.water.net.response.MessageResp;

import rx.Observable;

public interface EquipmentService {
    Observable<EquipmentListResp> listEquipments();

    Observable<MessageResp> listMessages();
}
