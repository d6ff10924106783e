/*
 * Handles the click on the combine button of the TipDialog that BindPhoneResultSubscriber shows
 * for error -4.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import com.velretia.water.util.TipDialog;

class BindPhoneCombineClickListener implements View.OnClickListener {
    private final BindPhoneResultSubscriber subscriber;
    private final TipDialog dialog;

    BindPhoneCombineClickListener(BindPhoneResultSubscriber subscriber, TipDialog dialog) {
        // Reaches the activity through the subscriber's activity field instead of holding it
        // directly.
        this.subscriber = subscriber;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Combines the accounts of the same user, then closes the dialog that offered it.
        subscriber.activity.bindUser(subscriber.activity.user);
        dialog.dismiss();
    }
}
