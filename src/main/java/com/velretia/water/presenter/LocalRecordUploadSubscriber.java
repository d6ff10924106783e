/*
 * Handles the reply to WaterPresenter.uploadLocalRecord. It returns the response to the view's
 * onUploadRetry, together with the OrderLocal and Button passed in at upload time.
 */
package com.velretia.water.presenter;

import android.widget.Button;

import com.velretia.water.entity.OrderLocal;
import com.velretia.water.net.response.UploadOrdersResp;

import rx.Subscriber;

class LocalRecordUploadSubscriber extends Subscriber<UploadOrdersResp> {
    final WaterPresenter presenter;
    final OrderLocal local;
    final Button button;

    LocalRecordUploadSubscriber(WaterPresenter presenter, OrderLocal local, Button button) {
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

    @Override
    public void onError(Throwable e) {
        // Failures are reported through onBalanceFailure. No loading state is changed, and
        // completion makes no view call.
        presenter.view.onBalanceFailure(e);
    }

    public void deliver(UploadOrdersResp resp) {
        presenter.view.onUploadRetry(resp, local, button);
    }
}
