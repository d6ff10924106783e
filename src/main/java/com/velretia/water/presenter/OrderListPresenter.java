/*
 * Fetches pages of orders for an OrderListView. Both public methods build an OrderPageRequest from
 * count and bottomID and call fetchOrders on a UserServiceImpl created on first use. They differ
 * only in their subscriber, so first loads reach onOrderListLoaded and refreshes reach
 * onOrderList. Each Subscription is stored for the inherited cancelAll.
 */
package com.velretia.water.presenter;

import com.velretia.water.data.api.UserService;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.view.OrderListView;
import com.velretia.water.net.model.OrderPageRequest;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderListPresenter extends BasePresenter {
    OrderListView view;

    private UserService repository;

    public OrderListPresenter(OrderListView view) {
        this.view = view;
    }

    /**
     * Asks for count orders below bottomID ("0" for the newest).
     */
    public void loadOrders(int count, String bottomID) {
        if (repository == null) {
            repository = new UserServiceImpl();
        }
        // A new request object is built on every call, so nothing from an earlier page carries
        // over.
        OrderPageRequest request = new OrderPageRequest();
        request.setCount(count);
        request.setBottomID(bottomID);
        Subscription subscription = repository.fetchOrders(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderListLoadSubscriber(this));
        subscriptions.add(subscription);

    }

    /**
     * Builds the same request as loadOrders, but results arrive through
     * OrderListRefreshSubscriber.
     */
    public void refreshOrders(int count, String bottomID) {
        if (repository == null) {
            repository = new UserServiceImpl();
        }
        OrderPageRequest request = new OrderPageRequest();
        request.setCount(count);
        request.setBottomID(bottomID);
        Subscription subscription = repository.fetchOrders(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderListRefreshSubscriber(this));
        subscriptions.add(subscription);
    }
}
