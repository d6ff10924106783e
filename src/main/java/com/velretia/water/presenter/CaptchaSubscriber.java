package com.velretia.water.presenter;

import com.velretia.water.net.response.SendCaptchaResp;

import rx.Subscriber;

/**
 * Like LoginSubscriber, showLoading runs at subscribe time and hideLoading once when the request
 * ends. Errors reach onFailure before the final hideLoading.
 */
class CaptchaSubscriber extends Subscriber<SendCaptchaResp> {
    final LoginPresenter presenter;

    CaptchaSubscriber(LoginPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(SendCaptchaResp resp) {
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
        presenter.view.onFailure(e);
        presenter.view.hideLoading();
    }

    public void deliver(SendCaptchaResp resp) {
        presenter.view.onCaptchaSent(resp);
    }
}
