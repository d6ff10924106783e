package com.velretia.water.presenter;

import com.velretia.water.net.model.ContactInfo;
import com.velretia.water.net.response.BindResp;

import rx.Subscriber;

/**
 * Reports bind results together with the name from the ContactInfo used for the request. request
 * must be non-null, because deliver reads getName() when a response arrives.
 */
class BindSubscriber extends Subscriber<BindResp> {
    final BindPresenter presenter;
    final ContactInfo request;

    BindSubscriber(BindPresenter presenter, ContactInfo request) {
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
        presenter.view.onBindResult(resp, request.getName());
    }
}
