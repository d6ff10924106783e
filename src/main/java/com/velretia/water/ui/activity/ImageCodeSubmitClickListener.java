package com.velretia.water.ui.activity;

import android.view.View;

class ImageCodeSubmitClickListener implements View.OnClickListener {
    private final ForgotPasswordImageSubscriber subscriber;

    ImageCodeSubmitClickListener(ForgotPasswordImageSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(View v) {
        // Requests the SMS code before dismissing. The dialog stays referenced so the next captcha
        // reuses it.
        subscriber.activity.requestSmsCode();
        if (subscriber.activity.alertDialog != null) {
            subscriber.activity.alertDialog.dismiss();
        }
    }
}
