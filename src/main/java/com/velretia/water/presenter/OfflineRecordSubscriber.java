/*
 * Delivers a page of offline records requested by OfflinePresenter.loadRecords to
 * onOfflineRecordLoaded, and errors to onOfflineFailure.
 */
package com.velretia.water.presenter;

import com.velretia.water.net.response.OfflineRecordResp;

import rx.Subscriber;

class OfflineRecordSubscriber extends Subscriber<OfflineRecordResp> {
    final OfflinePresenter presenter;

    OfflineRecordSubscriber(OfflinePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(OfflineRecordResp resp) {
        deliver(resp);
    }

    @Override
    public void onCompleted() {
    }

    /**
     * No loading indicator is shown or hidden on any path, so a failure only triggers
     * onOfflineFailure and completion does nothing.
     */
    @Override
    public void onError(Throwable e) {
        presenter.view.onOfflineFailure(e);
    }

    public void deliver(OfflineRecordResp resp) {
        presenter.view.onOfflineRecordLoaded(resp);
    }
}
