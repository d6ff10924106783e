/*
 * Receives the result of a pay-record request as an RxJava subscriber and passes it to the
 * presenter's view. A response goes to onPayRecordLoaded, an error goes to onPayFailure, and
 * completion does nothing.
 */
package com.velretia.water.presenter;

import com.velretia.water.net.response.PayRecordResp;

import rx.Subscriber;

class PayRecordSubscriber extends Subscriber<PayRecordResp> {
    final OfflinePresenter presenter;

    PayRecordSubscriber(OfflinePresenter that) {
        super();
        this.presenter = that;
    }

    @Override
    public void onError(Throwable throwable) {
        this.presenter.view.onPayFailure(throwable);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(PayRecordResp response) {
        this.handlePayRecord(response);
    }

    public void handlePayRecord(PayRecordResp payRecordResp) {
        this.presenter.view.onPayRecordLoaded(payRecordResp);
    }
}
