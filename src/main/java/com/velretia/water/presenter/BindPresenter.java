/*
 * Starts the account-merge and WeChat-bind requests for an AccountBindView. Each call takes an
 * observable from UserServiceImpl, subscribes to it on the io scheduler and delivers results on
 * the Android main thread. The result goes to CombineSubscriber or BindSubscriber, and each is
 * given this presenter.
 */
package com.velretia.water.presenter;

import com.velretia.water.data.api.UserService;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.view.AccountBindView;
import com.velretia.water.net.model.WechatBindRequest;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends BasePresenter, but neither request is added to subscriptions, so cancelAll has nothing
 * of its own to cancel.
 */
public class BindPresenter extends BasePresenter{
    AccountBindView view;
    private UserService repository;

    public BindPresenter(AccountBindView view) {
        this.view = view;
        // Each presenter builds its own UserServiceImpl; no repository is passed in.
        repository = new UserServiceImpl();
    }

    /**
     * Every call starts a new request, so calling twice runs two requests and nothing removes the
     * duplicate.
     */
    public void combineAccounts(String userId, String type) {
        repository.combineAccounts(userId, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CombineSubscriber(this));
    }

    /**
     * The subscriber keeps the WechatBindRequest so that its wxOpenID can go to the view along
     * with the result.
     */
    public void bindWechat(WechatBindRequest info) {
        repository.bindWx(info).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BindSubscriber(this, info));
    }
}
