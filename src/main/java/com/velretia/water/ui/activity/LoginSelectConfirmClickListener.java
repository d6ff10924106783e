package com.velretia.water.ui.activity;

import android.view.View;

import com.velretia.water.entity.User;
import com.velretia.water.util.TipDialog;

class LoginSelectConfirmClickListener implements View.OnClickListener {
    final LoginSelectActivity activity;
    final User user;
    final TipDialog callback;

    LoginSelectConfirmClickListener(LoginSelectActivity activity, User user, TipDialog callback) {
        this.activity = activity;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Opens phone binding for the user captured when the dialog was built, then closes the
        // dialog.
        activity.openBindPhone(user);
        callback.dismiss();
    }
}
