/*
 * Rx subscriber for the SMS code request on BindPhoneActivity. Loading is shown on start and
 * hidden after a result is handled or on error. Error code 0 calls startCaptchaCountdown and
 * toasts the server message, and any other code only toasts it.
 */
package com.velretia.water.ui.activity;

import android.widget.Toast;

import com.velretia.water.net.response.SendCaptchaResp;

import rx.Subscriber;

class SendCaptchaSubscriber extends Subscriber<SendCaptchaResp> {
    private final BindPhoneActivity activity;

    SendCaptchaSubscriber(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        Toast.makeText(activity, "发送失败，请重试", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNext(SendCaptchaResp resp) {
        handleCaptchaResult(resp);
    }

    public void handleCaptchaResult(SendCaptchaResp obj) {
        switch (obj.getError()) {
            case 0:
                // A failure while starting the countdown is only logged, so the toast and
                // hideLoading below still run.
                try {
                    activity.startCaptchaCountdown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, obj.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, obj.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
        activity.hideLoading();
    }
}
