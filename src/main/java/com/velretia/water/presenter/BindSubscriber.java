package com.velretia.water.presenter;

import com.velretia.water.net.model.WechatBindRequest;
import com.velretia.water.net.response.BindResp;

import rx.Subscriber;

/**
 * Reports bind results together with the wxOpenID from the WechatBindRequest used for the request.
 * request must be non-null, because deliver reads getWxOpenID() when a response arrives.
 */
class BindSubscriber extends Subscriber<BindResp> {
    final BindPresenter presenter;
    final WechatBindRequest request;

    BindSubscriber(BindPresenter presenter, WechatBindRequest request) {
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

    /**
     * Here hideLoading comes before onError.
     */
    @Override
    public void onError(Throwable e) {
        presenter.view.hideLoading();
        presenter.view.onError(e);
    }

    public void deliver(BindResp resp) {
        presenter.view.onBindResult(resp, request.getWxOpenID());
    }
}
