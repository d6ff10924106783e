package com.velretia.water.presenter;

import com.velretia.water.data.api.UserService;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.view.OrderListView;
import com.velretia.water.net.model.Countdown;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The repository is created lazily on the first load or refresh, not in the constructor.
 */
public class OrderListPresenter extends BasePresenter {
    OrderListView view;

    private UserService repository;

    public OrderListPresenter(OrderListView view) {
        this.view = view;
    }

    /**
     * pageIndex goes into Countdown.seconds and pageSize into its label. For example,
     * loadOrders(2, "20") sends seconds 2 and label "20".
     */
    public void loadOrders(int pageIndex, String pageSize) {
        if (repository == null) {
            repository = new UserServiceImpl();
        }
        Countdown countdown = new Countdown();
        countdown.setSeconds(pageIndex);
        countdown.setLabel(pageSize);
        Subscription subscription = repository.fetchOrders(countdown).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderListLoadSubscriber(this));
        subscriptions.add(subscription);

    }

    /**
     * Builds the same request as loadOrders. Only the subscriber differs: results go to
     * onOrderList and errors to onError.
     */
    public void refreshOrders(int pageIndex, String pageSize) {
        if (repository == null) {
            repository = new UserServiceImpl();
        }
        Countdown countdown = new Countdown();
        countdown.setSeconds(pageIndex);
        countdown.setLabel(pageSize);
        Subscription subscription = repository.fetchOrders(countdown).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderListRefreshSubscriber(this));
        subscriptions.add(subscription);
    }
}
