package com.velretia.water.ui.activity;

import android.view.View;

import com.velretia.water.util.TipDialog;

class BindCaptchaRetryListener implements View.OnClickListener {
    private final BindPhoneResultSubscriber subscriber;
    private final TipDialog dialog;

    BindCaptchaRetryListener(BindPhoneResultSubscriber subscriber, TipDialog dialog) {
        this.subscriber = subscriber;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Reruns the bind with the same user, then closes the dialog that offered the retry.
        subscriber.activity.bindUser(subscriber.activity.user);
        dialog.dismiss();
    }
}
