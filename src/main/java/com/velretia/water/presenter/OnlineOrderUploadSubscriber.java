/*
 * Handles the reply to WaterPresenter.uploadOnlineOrder. It passes the response to the view's
 * onUploadResult, together with the OrderLocal and Button given at upload time.
 */
package com.velretia.water.presenter;

import android.widget.Button;

import com.velretia.water.entity.OrderLocal;
import com.velretia.water.net.response.UploadOrdersResp;

import rx.Subscriber;

class OnlineOrderUploadSubscriber extends Subscriber<UploadOrdersResp> {
    final WaterPresenter presenter;
    final OrderLocal local;
    final Button button;

    /**
     * local and button are kept only so they can be handed back with the result. Neither is read
     * or changed in this class.
     */
    OnlineOrderUploadSubscriber(WaterPresenter presenter, OrderLocal local, Button button) {
        this.presenter = presenter;
        this.local = local;
        this.button = button;
    }

    @Override
    public void onNext(UploadOrdersResp resp) {
        deliver(resp);
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Failures are reported through onUploadFailure. Completion makes no view call.
     */
    @Override
    public void onError(Throwable e) {
        presenter.view.onUploadFailure(e);
    }

    public void deliver(UploadOrdersResp resp) {
        presenter.view.onUploadResult(resp, local, button);
    }
}
