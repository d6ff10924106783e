/*
 * Relays an UploadOrdersResp for one local order to OfflineActivity. onNext passes it, with the
 * captured OrderLocal and Button, to onChargeUploadResult, and errors go to onChargeUploadError.
 * Holding local and button here tells the activity which order and button the reply belongs to.
 */
package com.velretia.water.ui.activity;

import android.widget.Button;

import com.velretia.water.entity.OrderLocal;
import com.velretia.water.net.response.UploadOrdersResp;

import rx.Subscriber;

class OfflineLocalUploadSubscriber extends Subscriber<UploadOrdersResp> {
    final OfflineActivity activity;
    final OrderLocal local;
    final Button button;

    OfflineLocalUploadSubscriber(OfflineActivity activity, OrderLocal local, Button button) {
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
        activity.onChargeUploadError(e);
    }

    public void handleUploadResult(UploadOrdersResp resp) {
        activity.onChargeUploadResult(resp, local, button);
    }
}
