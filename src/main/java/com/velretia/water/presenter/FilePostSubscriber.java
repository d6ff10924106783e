/*
 * Reports the result of PostPresenter.uploadFile to the view. Loading is shown when the
 * subscription starts and hidden when it completes or fails, and the PostResp goes to
 * onPostResult.
 */
package com.velretia.water.presenter;

import com.velretia.water.net.response.PostResp;

import rx.Subscriber;

class FilePostSubscriber extends Subscriber<PostResp> {
    final PostPresenter presenter;

    FilePostSubscriber(PostPresenter presenter) {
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
        // hideLoading comes before onError, so the indicator is already cleared when the error is
        // reported.
        presenter.view.hideLoading();
        presenter.view.onError(e);
    }

    public void deliver(PostResp resp) {
        presenter.view.onPostResult(resp);
    }
}
