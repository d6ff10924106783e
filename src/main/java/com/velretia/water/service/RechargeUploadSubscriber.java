/*
 * Receives the result of the offline-order upload that OfflineIntentService starts before a
 * recharge, and marks the service as uploading while it runs. A result with error 0 clears the
 * stored orders and broadcasts before-chongzhi success with the server message. onCompleted and
 * onError send their own before-chongzhi broadcasts, and each of these paths resets the uploading
 * flag.
 */
package com.velretia.water.service;

import android.content.Intent;

import com.velretia.water.MyApplication;
import com.velretia.water.entity.OrderRecord;
import com.velretia.water.net.response.UploadOrdersResp;

import rx.Subscriber;

class RechargeUploadSubscriber extends Subscriber<UploadOrdersResp> {
    final OfflineIntentService service;

    RechargeUploadSubscriber(OfflineIntentService service) {
        this.service = service;
    }

    @Override
    public void onNext(UploadOrdersResp resp) {
        handleResult(resp);
    }

    @Override
    public void onStart() {
        super.onStart();
        service.uploading = true;
    }

    @Override
    public void onCompleted() {
        service.sendBroadcast(new Intent("water_action_upload_complete_before_chongzhi"), MyApplication.BROADCAST_PERMISSION);
        service.uploading = false;
    }

    @Override
    public void onError(Throwable e) {
        service.sendBroadcast(new Intent("water_action_upload_error_before_chongzhi"), MyApplication.BROADCAST_PERMISSION);
        service.uploading = false;
    }

    public void handleResult(UploadOrdersResp data) {
        // Any error code other than 0 leaves the stored orders unchanged and sends no success
        // broadcast, though onCompleted still follows.
        switch (data.getError()) {
            case 0:
                // The record is read again from the store, so only its orders are cleared and its
                // other stored fields are kept.
                OrderRecord record = service.orderStore.readRecord();
                record.setOrders(null);
                String json = service.orderStore.encodeRecord(record);
                service.orderStore.writeRecord(json);
                Intent intent = new Intent("water_action_upload_success_before_chongzhi");
                intent.putExtra("msg", data.getMsg());
                service.sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
        }
        service.uploading = false;
    }
}
