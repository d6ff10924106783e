/*
 * Shows the outcome of a send-captcha request for ForgotPasswordActivity as a short toast: the
 * server message when a response arrives, the exception text on error, and nothing on completion.
 */
package com.velretia.water.ui.activity;

import android.widget.Toast;

import com.velretia.water.net.response.SendCaptchaResp;

import rx.Subscriber;

/**
 * 发送验证码的接口回调
 */
class CaptchaSubscriber extends Subscriber<SendCaptchaResp> {
    final ForgotPasswordActivity activity;

    CaptchaSubscriber(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity, "exception" + e.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(SendCaptchaResp resp) {
        showCaptchaResult(resp);
    }

    public void showCaptchaResult(SendCaptchaResp resp) {
        // Only the message is used, so a response reporting failure is shown the same way as one
        // reporting success.
        Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
    }

}
