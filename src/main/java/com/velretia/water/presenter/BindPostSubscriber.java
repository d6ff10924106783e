package com.velretia.water.presenter;

import com.velretia.water.net.model.WechatBindRequest;
import com.velretia.water.net.response.BindResp;

import rx.Subscriber;

/**
 * Like BindSubscriber, passes request.getWxOpenID() with the result, so request must be non-null.
 * Loading goes showLoading first, then hideLoading, and errors go to onFailure.
 */
class BindPostSubscriber extends Subscriber<BindResp> {
    final PostPresenter presenter;
    final WechatBindRequest request;

    BindPostSubscriber(PostPresenter presenter, WechatBindRequest request) {
        super();
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public void onNext(BindResp resp) {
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

    public void deliver(BindResp resp) {
        presenter.view.onBindResult(resp, request.getWxOpenID());
    }
}
