/*
 * Handles the result of a plain offline-order upload started by OfflineIntentService. onStart
 * marks the service as uploading, onNext stores the outcome, and onCompleted or onError ends the
 * upload; each of these paths resets the uploading flag. notifyUser only gates the broadcasts, so
 * a successful result updates the stored record whether or not it is set.
 */
package com.velretia.water.service;

import android.content.Intent;
import android.util.Log;

import com.velretia.water.MyApplication;
import com.velretia.water.entity.OrderRecord;
import com.velretia.water.net.response.UploadOrdersResp;

import rx.Subscriber;

class UploadSubscriber extends Subscriber<UploadOrdersResp> {
    final OfflineIntentService service;
    /**
     * Taken from the water_current_order extra; when false, the success, complete and error
     * broadcasts are all suppressed.
     */
    final boolean notifyUser;

    UploadSubscriber(OfflineIntentService service, boolean notifyUser) {
        this.service = service;
        this.notifyUser = notifyUser;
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
        if (notifyUser) {
            service.sendBroadcast(new Intent("water_action_upload_complete"), MyApplication.BROADCAST_PERMISSION);
        }
        service.uploading = false;
    }

    @Override
    public void onError(Throwable e) {
        Log.i("debug1", "uploaderror = " + e.toString());
        if (notifyUser) {
            service.sendBroadcast(new Intent("water_action_upload_error"), MyApplication.BROADCAST_PERMISSION);
        }
        service.uploading = false;
    }

    public void handleResult(UploadOrdersResp data) {
        Log.i("debug1", "uploadresult = " + data.toString());
        // Only error 0 changes storage; any other code is just logged, and onCompleted then
        // follows.
        switch (data.getError()) {
            case 0:
                OrderRecord record = service.orderStore.readRecord();
                // The record is reread and saved with orders set to null and the server's
                // prepayment, keeping its other fields.
                record.setOrders(null);
                record.setPrepayment(data.getPrepayment());
                String json = service.orderStore.encodeRecord(record);
                service.orderStore.writeRecord(json);
                if (notifyUser) {
                    Intent intent = new Intent("water_action_upload_success");
                    intent.putExtra("msg", data.getMsg());
                    // Success carries the server message and the prepayment, the same value that
                    // was just saved.
                    intent.putExtra("prepayment", data.getPrepayment());
                    service.sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
                }
        }
        service.uploading = false;
    }
}
