/*
 * Cancel action of the image-captcha dialog. It dismisses the dialog kept on
 * ForgotPasswordActivity but keeps the reference, so the next captcha response shows the dialog
 * again.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class ImageCodeCancelClickListener implements View.OnClickListener {
    private final ForgotPasswordImageSubscriber subscriber;

    ImageCodeCancelClickListener(ForgotPasswordImageSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(View v) {
        if (subscriber.activity.alertDialog != null) {
            subscriber.activity.alertDialog.dismiss();
        }
    }
}
