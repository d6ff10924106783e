/*
 * RxJava subscriber for a PostResp on the login-select screen; onNext hands each response to
 * handlePostResult, and neither completion nor errors change any state.
 */
package com.velretia.water.ui.activity;

import com.velretia.water.net.response.PostResp;

import rx.Subscriber;

class LoginSelectPostSubscriber extends Subscriber<PostResp> {
    final LoginSelectActivity activity;

    LoginSelectPostSubscriber(LoginSelectActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onNext(PostResp resp) {
        handlePostResult(resp);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    public void handlePostResult(PostResp resp) {

    }
}
