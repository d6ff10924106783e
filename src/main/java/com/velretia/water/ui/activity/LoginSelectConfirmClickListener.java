/*
 * Confirm-button handler for a TipDialog on the login-select screen: it hands the captured User to
 * LoginSelectActivity.openBindPhone, then dismisses the dialog it was constructed with.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import com.velretia.water.entity.User;
import com.velretia.water.util.TipDialog;

class LoginSelectConfirmClickListener implements View.OnClickListener {
    final LoginSelectActivity activity;
    final User user;
    final TipDialog dialog;

    LoginSelectConfirmClickListener(LoginSelectActivity activity, User user, TipDialog dialog) {
        this.activity = activity;
        this.user = user;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.openBindPhone(user);
        dialog.dismiss();
    }
}
