/*
 * Finishes the WeChat login flow once user info arrives. The response is added as the "wechat"
 * extra to the login intent prepared by WXEntryActivity, the intent is broadcast, and the activity
 * is closed. An error toasts the message and broadcasts the same intent without the extra.
 */
package com.velretia.water.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.velretia.water.MyApplication;
import com.velretia.water.net.response.WXMsgResponse;

import rx.Subscriber;

class WxLoginSubscriber extends Subscriber<WXMsgResponse> {
    final WXEntryActivity activity;
    final Intent intent;

    WxLoginSubscriber(WXEntryActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onNext(WXMsgResponse response) {
        deliverResult(response);
    }

    @Override
    public void onCompleted() {
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        // Receivers see a login broadcast lacking the "wechat" extra, the same shape as a denied
        // or cancelled login.
        activity.sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
        activity.finish();
    }

    public void deliverResult(WXMsgResponse response){
        // This intent already carries the package restriction set by the activity.
        intent.putExtra("wechat", response);
        activity.sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
        activity.finish();
    }
}
