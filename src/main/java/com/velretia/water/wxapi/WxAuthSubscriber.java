/*
 * Finishes the WeChat bind flow once user info arrives. The response is attached as the "wechat"
 * extra to an auth broadcast for this package, and the activity is then closed. On error it toasts
 * the message, broadcasts an auth error, and closes.
 */
package com.velretia.water.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.velretia.water.MyApplication;
import com.velretia.water.net.response.WXMsgResponse;

import rx.Subscriber;

class WxAuthSubscriber extends Subscriber<WXMsgResponse> {
    final WXEntryActivity activity;

    WxAuthSubscriber(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(WXMsgResponse response) {
        deliverAuthResult(response);
    }

    /**
     * The activity is finished here as well as in deliverAuthResult, so it closes whether or not a
     * value was emitted.
     */
    @Override
    public void onCompleted() {
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        activity.sendBroadcast(new Intent("water_action_wechat_auth_error"), MyApplication.BROADCAST_PERMISSION);
        activity.finish();
    }

    public void deliverAuthResult(WXMsgResponse response){
        Intent intent = new Intent("water_action_wechat_auth");
        // Only this app's receivers get the user info.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("wechat", response);
        activity.sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
        activity.finish();
    }
}
