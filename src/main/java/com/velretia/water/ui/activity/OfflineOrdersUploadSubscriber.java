/*
 * Relays an UploadOrdersResp for one local order to OfflineActivity: onNext passes it with the
 * captured OrderLocal and Button to onUploadResult, and errors go to onUploadError. It differs
 * from OfflineLocalUploadSubscriber only in which activity callbacks it calls.
 */
package com.velretia.water.ui.activity;

import android.widget.Button;

import com.velretia.water.entity.OrderLocal;
import com.velretia.water.net.response.UploadOrdersResp;

import rx.Subscriber;

class OfflineOrdersUploadSubscriber extends Subscriber<UploadOrdersResp> {
    final OfflineActivity activity;
    final OrderLocal local;
    final Button button;

    OfflineOrdersUploadSubscriber(OfflineActivity activity, OrderLocal local, Button button) {
        this.activity = activity;
        this.local = local;
        this.button = button;
    }

    @Override
    public void onNext(UploadOrdersResp resp) {
        handleUploadResult(resp);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
         activity.onUploadError(e);
    }

    public void handleUploadResult(UploadOrdersResp resp) {
        activity.onUploadResult(resp, local, button);
    }
}
