/*
 * Confirm-button handler for a TipDialog on the login screen: it passes the captured User to
 * LoginActivity.bindUser first and only then dismisses the dialog it was built with.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import com.velretia.water.entity.User;
import com.velretia.water.util.TipDialog;

class LoginConfirmClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final User user;
    final TipDialog dialog;

    LoginConfirmClickListener(LoginActivity activity, User user, TipDialog dialog) {
        this.activity = activity;
        this.user = user;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.bindUser(user);
        dialog.dismiss();
    }
}
