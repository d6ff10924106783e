/*
 * Cancel handler for the image-captcha dialog that BindPhoneImageSubscriber builds. It closes the
 * activity's shared alertDialog, which stays on the activity so it can be reused.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class BindPhoneImageCancelClickListener implements View.OnClickListener {
    final BindPhoneImageSubscriber subscriber;

    BindPhoneImageCancelClickListener(BindPhoneImageSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(View v) {
        // Only null is checked; dismiss runs even if the dialog is not showing.
        if (subscriber.activity.alertDialog != null) {
            subscriber.activity.alertDialog.dismiss();
        }
    }
}
