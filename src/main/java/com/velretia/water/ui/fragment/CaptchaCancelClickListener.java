/*
 * Closes the image-captcha dialog without submitting, reaching it through the subscriber's
 * fragment; a dialog that is still null is ignored.
 */
package com.velretia.water.ui.fragment;

import android.view.View;

class CaptchaCancelClickListener implements View.OnClickListener {

    final CaptchaImageSubscriber subscriber;

    CaptchaCancelClickListener(CaptchaImageSubscriber subscriber){
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(View v) {
        if(subscriber.fragment.captchaDialog != null){
            subscriber.fragment.captchaDialog.dismiss();
        }
    }
}
