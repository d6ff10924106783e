/*
 * Submits the typed image code through the fragment, then dismisses the dialog; submitImageCode
 * runs first, so it reads captchaEdit before the dialog closes.
 */
package com.velretia.water.ui.fragment;

import android.view.View;

class CaptchaSubmitClickListener implements View.OnClickListener {

    final CaptchaImageSubscriber subscriber;

    CaptchaSubmitClickListener(CaptchaImageSubscriber subscriber){
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(View v) {
        subscriber.fragment.submitImageCode();
        if(subscriber.fragment.captchaDialog != null){
            subscriber.fragment.captchaDialog.dismiss();
        }
    }
}
