package com.velretia.water.ui.activity;

import com.velretia.water.net.response.PostResp;

import rx.Subscriber;

/**
 * Neither the response nor an error changes any state here. A failed request shows nothing to the
 * user.
 */
class LoginSelectPostSubscriber extends Subscriber {
    final LoginSelectActivity activity;

    LoginSelectPostSubscriber(LoginSelectActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onNext(Object o) {
        handlePostResult((PostResp) o);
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
