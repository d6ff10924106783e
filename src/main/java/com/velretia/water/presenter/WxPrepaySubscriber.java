/*
 * Handles the reply to RechargePresenter.prepay, the only recharge request whose Subscription is
 * stored for cancelAll. Loading is shown when the subscription starts.
 */
package com.velretia.water.presenter;

import com.velretia.water.net.response.WxPrepayResp;

import rx.Subscriber;

/**
 * Prepay results go to onWxPrepayResult. The error path calls hideLoading before onFailure.
 */
class WxPrepaySubscriber extends Subscriber<WxPrepayResp> {
    final RechargePresenter presenter;

    WxPrepaySubscriber(RechargePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(WxPrepayResp resp) {
        deliver(resp);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.view.showLoading();
    }

    @Override
    public void onCompleted() {
        // On success, hideLoading runs after onNext has delivered the prepay result to the view.
        presenter.view.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.hideLoading();
        presenter.view.hideLoading();
        presenter.view.onFailure(e);
    }

    public void deliver(WxPrepayResp resp) {
        presenter.view.onWxPrepayResult(resp);
    }
}
