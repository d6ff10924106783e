/*
 * Forwards the pay-record response of an OfflinePresenter request to the presenter's view
 * unchanged.
 */
package com.velretia.water.presenter;

import com.velretia.water.net.response.PayRecordResp;

import rx.Subscriber;

/**
 * Passes the first page of pay records (refreshRecords) to the presenter's view, which replaces
 * its list in onPayRecord. Errors go to onError.
 */
class PayRecordRefreshSubscriber extends Subscriber<PayRecordResp> {
    final OfflinePresenter presenter;

    PayRecordRefreshSubscriber(OfflinePresenter that) {
        super();
        this.presenter = that;
    }

    @Override
    public void onError(Throwable throwable) {
        this.presenter.view.onError(throwable);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(PayRecordResp response) {
        // The response is not checked here, so one with an empty or null list reaches onPayRecord
        // as it is.
        this.presenter.view.onPayRecord(response);
    }
}
