package com.velretia.water.presenter;

import com.velretia.water.net.response.BalanceResp;

import rx.Subscriber;

/**
 * Calls showLoading when subscribed. Only the error path calls hideLoading, and it does so before
 * onError. Normal completion makes no further view call.
 */
class BalanceSubscriber extends Subscriber<BalanceResp> {
    final WaterPresenter presenter;

    BalanceSubscriber(WaterPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(BalanceResp resp) {
        deliver(resp);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.view.showLoading();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.hideLoading();
        presenter.view.onError(e);
    }

    public void deliver(BalanceResp resp) {
        presenter.view.onBalance(resp);
    }
}
