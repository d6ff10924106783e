/*
 * Forwards the offline-record response of an OfflinePresenter request straight to that presenter's
 * view and does no checks on the response itself.
 */
package com.velretia.water.presenter;

import com.velretia.water.net.response.OfflineRecordResp;

import rx.Subscriber;

/**
 * Passes the result of one offline-record request to the presenter's view. Errors go to onFailure,
 * and completion does nothing.
 */
class OfflineRecordRefreshSubscriber extends Subscriber<OfflineRecordResp> {
    final OfflinePresenter presenter;

    OfflineRecordRefreshSubscriber(OfflinePresenter that) {
        super();
        this.presenter = that;
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors go to the view's onFailure, whereas PayRecordRefreshSubscriber uses the view's
        // onError.
        this.presenter.view.onFailure(throwable);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(OfflineRecordResp response) {
        this.handleOfflineRecord(response);
    }

    /**
     * Passes the response on as it is, without looking at its contents, so any checks on it belong
     * to the view's onOfflineRecord.
     */
    public void handleOfflineRecord(OfflineRecordResp offlineRecordResp) {
        this.presenter.view.onOfflineRecord(offlineRecordResp);
    }
}
