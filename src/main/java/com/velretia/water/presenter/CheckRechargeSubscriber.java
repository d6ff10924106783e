package com.velretia.water.presenter;

import com.velretia.water.net.response.CheckRechargeResp;

import rx.Subscriber;

/**
 * Has no onStart. Only errors touch loading state, calling hideLoading before onWxFailure.
 * Completion makes no view call.
 */
class CheckRechargeSubscriber extends Subscriber<CheckRechargeResp> {
    final RechargePresenter presenter;

    CheckRechargeSubscriber(RechargePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(CheckRechargeResp resp) {
        deliver(resp);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.hideLoading();
        presenter.view.onWxFailure(e);
    }

    public void deliver(CheckRechargeResp resp) {
        presenter.view.onCheckResult(resp);
    }
}
