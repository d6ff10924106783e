package com.velretia.water.presenter;

import com.velretia.water.net.response.CombineResp;

import rx.Subscriber;

/**
 * showLoading runs at subscribe time. hideLoading runs once at the end, since only one of
 * onCompleted or onError is called. Errors then go to onFailure.
 */
class CombineSubscriber extends Subscriber<CombineResp> {
    final BindPresenter presenter;

    CombineSubscriber(BindPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(CombineResp resp) {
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
        presenter.view.hideLoading();
        presenter.view.onFailure(e);
    }

    public void deliver(CombineResp resp) {
        presenter.view.onCombineResult(resp);
    }
}
