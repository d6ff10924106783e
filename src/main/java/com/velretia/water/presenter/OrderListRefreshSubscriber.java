package com.velretia.water.presenter;

import com.velretia.water.net.response.OrderListResp;

import rx.Subscriber;

/**
 * Refresh counterpart. Results go to onOrderList, and errors go to onError and then hideLoading.
 * Either way the request ends, hideLoading is called exactly once.
 */
class OrderListRefreshSubscriber extends Subscriber<OrderListResp> {
    final OrderListPresenter presenter;

    OrderListRefreshSubscriber(OrderListPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(OrderListResp resp) {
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
        presenter.view.onError(e);
        presenter.view.hideLoading();
    }

    public void deliver(OrderListResp resp) {
        presenter.view.onOrderList(resp);
    }
}
