/*
 * Handles the reply to RechargePresenter.pay. That Subscription is not stored, so
 * RechargePresenter's cancelAll does not stop this request.
 */
package com.velretia.water.presenter;

import com.velretia.water.net.response.WxPayResp;

import rx.Subscriber;

/**
 * showLoading runs at subscribe time, and hideLoading runs once on completion or error. Results go
 * to onWxPayResult.
 */
class WxPaySubscriber extends Subscriber<WxPayResp> {
    final RechargePresenter presenter;

    WxPaySubscriber(RechargePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(WxPayResp resp) {
        deliver(resp);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.view.showLoading();
    }

    @Override
    public void onCompleted() {
        presenter.view.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        // hideLoading comes before onError, so the indicator is cleared when the error is shown.
        presenter.view.hideLoading();
        presenter.view.onError(e);
    }

    public void deliver(WxPayResp resp) {
        presenter.view.onWxPayResult(resp);
    }
}
