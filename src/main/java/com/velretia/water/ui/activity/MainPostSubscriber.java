/*
 * RxJava subscriber for a PostResp, built around a MainActivity.LoginSuccessReceiver; onNext hands
 * each response to handlePostResult, and none of its callbacks, errors included, change any state.
 */
package com.velretia.water.ui.activity;

import com.velretia.water.net.response.PostResp;

import rx.Subscriber;

class MainPostSubscriber extends Subscriber<PostResp> {
    final MainActivity.LoginSuccessReceiver callback;

    MainPostSubscriber(MainActivity.LoginSuccessReceiver callback) {
        this.callback = callback;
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
