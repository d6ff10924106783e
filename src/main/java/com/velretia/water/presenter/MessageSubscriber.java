/*
 * Forwards the messages fetched by HomePresenter.loadMessages to the view's onMessage, and errors
 * to onFailure, without touching any loading indicator.
 */
package com.velretia.water.presenter;

import com.velretia.water.net.response.MessageResp;

import rx.Subscriber;

class MessageSubscriber extends Subscriber<MessageResp> {
    final HomePresenter presenter;

    MessageSubscriber(HomePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(MessageResp resp) {
        deliver(resp);
    }

    /**
     * Completion makes no view call, because the result has already been delivered through onNext.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.onFailure(e);
    }

    public void deliver(MessageResp resp) {
        presenter.view.onMessage(resp);
    }
}
