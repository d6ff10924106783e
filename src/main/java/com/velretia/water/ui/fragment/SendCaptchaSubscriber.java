/*
 * Reports the result of the code request as a toast: the server's message on a reply, or the
 * exception text on failure. It overrides no onStart, so no loading dialog is shown, and
 * onCompleted does nothing.
 */
package com.velretia.water.ui.fragment;

import android.widget.Toast;

import com.velretia.water.net.response.SendCaptchaResp;

import rx.Subscriber;

class SendCaptchaSubscriber extends Subscriber<SendCaptchaResp> {

    final PhoneLoginFragment fragment;

    SendCaptchaSubscriber(PhoneLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // e.toString gives the exception's class name followed by its message.
        Toast.makeText(fragment.getActivity(), "exception" + e.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(SendCaptchaResp sendCaptchaResp) {
        handleSendCaptchaResponse(sendCaptchaResp);
    }

    public void handleSendCaptchaResponse(SendCaptchaResp sendCaptchaResp){
        Toast.makeText(fragment.getActivity(),sendCaptchaResp.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
