/*
 * Reports the reply to PostPresenter.logout. Loading is shown at subscribe time and hidden on
 * completion or error, the response goes to onPostLoaded, and errors go to onPostFailure.
 */
package com.velretia.water.presenter;

import com.velretia.water.net.response.PostResp;

import rx.Subscriber;

class PostSubscriber extends Subscriber<PostResp> {
    final PostPresenter presenter;

    PostSubscriber(PostPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(PostResp resp) {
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
        // hideLoading is called before onPostFailure, so the indicator is cleared before the
        // failure is reported.
        presenter.view.hideLoading();
        presenter.view.onPostFailure(e);
    }

    public void deliver(PostResp resp) {
        presenter.view.onPostLoaded(resp);
    }
}
