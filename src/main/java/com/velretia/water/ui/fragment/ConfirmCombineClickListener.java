/*
 * Confirm action for a TipDialog: a click calls fragment.combineAccounts with the user captured at
 * construction and then dismisses that dialog.
 */
package com.velretia.water.ui.fragment;

import android.view.View;

import com.velretia.water.entity.User;
import com.velretia.water.util.TipDialog;

class ConfirmCombineClickListener implements View.OnClickListener {
    final UserFragment fragment;
    final User user;
    final TipDialog dialog;

    ConfirmCombineClickListener(UserFragment fragment, User user, TipDialog dialog) {
        this.fragment = fragment;
        this.user = user;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // combineAccounts runs first, so the dialog stays open until that call returns.
        fragment.combineAccounts(user);
        dialog.dismiss();
    }
}
