/*
 * Rx subscriber for the phone-binding request. onStart shows the activity's loading indicator, and
 * onCompleted or onError hides it. onNext hands the BindResp to handleBindResult, where an error
 * code of 0 means success and any other code shows the server's message as a toast.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;

import com.velretia.water.MyApplication;
import com.velretia.water.net.response.BindResp;

import rx.Subscriber;

class BindPhoneNextSubscriber extends Subscriber<BindResp> {
    private final BindPhoneNextActivity activity;

    BindPhoneNextSubscriber(BindPhoneNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    public void onCompleted() {
        activity.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        activity.showToast("请求错误");
    }

    @Override
    public void onNext(BindResp bindResp) {
        handleBindResult(bindResp);
    }

    /**
     * On success it stores the activity's phone on MyApplication.currentUser, broadcasts
     * water_action_bind_phone_success under BROADCAST_PERMISSION, and then finishes the activity.
     */
    public void handleBindResult(BindResp obj) {
        switch (obj.getError()) {
            case 0:
                activity.showToast("绑定成功");
                MyApplication.currentUser.setPhone(activity.phone);
                activity.sendBroadcast(new Intent("water_action_bind_phone_success"), MyApplication.BROADCAST_PERMISSION);
                activity.finish();
                break;
            default:
                activity.showToast(obj.getMsg());
                break;
        }
    }
}
