/*
 * Sends login and captcha requests through a UserServiceImpl that is created on first use. Each
 * request runs on the IO scheduler and delivers on the main thread. Each Subscription goes into
 * the inherited list, so cancelAll can stop the ones still pending. Login replies go to
 * LoginSubscriber and captcha replies go to CaptchaSubscriber.
 */
package com.velretia.water.presenter;

import com.velretia.water.data.api.UserService;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.view.LoginView;
import com.velretia.water.net.model.CaptchaRequest;
import com.velretia.water.net.model.LoginRequest;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter {
    LoginView view;
    private UserService repository;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public void login(LoginRequest info) {
        // The repository is not created in the constructor. Both request methods check for it, so
        // either one may be called first.
        if (repository == null) {
            repository = new UserServiceImpl();
        }
        Subscription subscription = repository.registerOrLogin(info).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(this));
        // By the time the Subscription is added, the subscriber's onStart has already run
        // synchronously inside subscribe and shown loading.
        subscriptions.add(subscription);
    }

    public void sendCaptcha(CaptchaRequest mobile) {
        if (repository == null) {
            repository = new UserServiceImpl();
        }
        Subscription subscription = repository.sendCaptcha(mobile).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CaptchaSubscriber(this));
        subscriptions.add(subscription);
    }
}
