/*
 * Sends the recharge check, WeChat prepay and pay requests to a UserServiceImpl and reports each
 * to a RechargeView through its own subscriber. Only prepay stores its Subscription, so cancelAll
 * reaches nothing else.
 */
package com.velretia.water.presenter;

import com.velretia.water.data.api.UserService;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.view.RechargeView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargePresenter extends BasePresenter {
    RechargeView view;
    private UserService repository;

    public RechargePresenter(RechargeView view) {
        this.view = view;
        repository = new UserServiceImpl();
    }

    public void checkRecharge() {
        if (repository == null) {
            repository = new UserServiceImpl();
        }
        // There is no subscribeOn or observeOn here. The request and CheckRechargeSubscriber's
        // view calls therefore run on whatever thread the repository's observable uses.
        repository.checkRecharge().subscribe(new CheckRechargeSubscriber(this));
    }

    /**
     * tradeId is passed unchanged to wxPay. The repository needs no null check here because the
     * constructor always sets it.
     */
    public void pay(String tradeId) {
        repository.wxPay(tradeId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WxPaySubscriber(this));
    }

    /**
     * amount stays a String and is passed unchanged to wxPrepay.
     */
    public void prepay(String amount) {
        if (repository == null) {
            repository = new UserServiceImpl();
        }
        Subscription subscription = repository.wxPrepay(amount).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WxPrepaySubscriber(this));
        subscriptions.add(subscription);
    }


}
