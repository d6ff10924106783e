package com.velretia.water.presenter;

import com.velretia.water.net.response.LoginResp;

import rx.Subscriber;

/**
 * showLoading runs at subscribe time, then hideLoading runs exactly once when the request ends.
 * Results go to onLoginResult and errors to onError.
 */
class LoginSubscriber extends Subscriber<LoginResp> {
    final LoginPresenter presenter;

    LoginSubscriber(LoginPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(LoginResp resp) {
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
        presenter.view.onError(e);
    }

    public void deliver(LoginResp resp) {
        presenter.view.onLoginResult(resp);
    }
}
