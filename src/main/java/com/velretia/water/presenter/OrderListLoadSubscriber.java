/*
 * Handles first page loads started by OrderListPresenter.loadOrders. OrderListRefreshSubscriber
 * handles the same request when it is made through refreshOrders.
 */
package com.velretia.water.presenter;

import com.velretia.water.net.response.OrderListResp;

import rx.Subscriber;

/**
 * Results go to onOrderListLoaded. Errors go to onFailure, followed by hideLoading. showLoading
 * runs synchronously when subscribe() is called.
 */
class OrderListLoadSubscriber extends Subscriber<OrderListResp> {
    final OrderListPresenter presenter;

    OrderListLoadSubscriber(OrderListPresenter presenter) {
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
        // On success, hideLoading runs after onNext has delivered the list, so the list reaches
        // the view before the indicator is removed.
        presenter.view.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        // onFailure comes before hideLoading here, the reverse of the order used by
        // FilePostSubscriber and PostSubscriber.
        presenter.view.onFailure(e);
        presenter.view.hideLoading();
    }

    public void deliver(OrderListResp resp) {
        presenter.view.onOrderListLoaded(resp);
    }
}
