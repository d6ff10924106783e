/*
 * Receives the result of a WaterPresenter access check and hands it to the presenter's view,
 * tagged with the mode string the check was started with. Loading is shown when the subscription
 * starts, and on failure it is hidden before the error reaches onFailure.
 */
package com.velretia.water.presenter;

import com.velretia.water.net.response.AccessResp;

import rx.Subscriber;

class AccessSubscriber extends Subscriber<AccessResp> {

    final WaterPresenter presenter;
    final String mode;

    AccessSubscriber(WaterPresenter presenter, String mode) {
        super();
        this.presenter = presenter;
        this.mode = mode;
    }

    @Override
    public void onNext(AccessResp resp) {
        deliver(resp);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.view.showLoading();
    }

    /**
     * RxJava calls either onCompleted or onError, never both, so hideLoading runs once per
     * request.
     */
    @Override
    public void onCompleted() {
        presenter.view.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.hideLoading();
        presenter.view.onFailure(e);
    }

    public void deliver(AccessResp resp) {
        // The response object itself is modified: mode is written into it before the view sees it,
        // so onAccess gets the result and the mode together.
        resp.setMode(mode);
        presenter.view.onAccess(resp);
    }
}
