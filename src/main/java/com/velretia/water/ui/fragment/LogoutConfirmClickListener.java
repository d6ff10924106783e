/*
 * Confirm button of the logout dialog: a click calls fragment.checkOrderState and then dismisses
 * logoutDialog if the fragment still holds one.
 */
package com.velretia.water.ui.fragment;

import android.view.View;

class LogoutConfirmClickListener implements View.OnClickListener {
    final UserFragment fragment;

    LogoutConfirmClickListener(UserFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // checkOrderState runs before the dialog closes, even when logoutDialog is null.
        fragment.checkOrderState();
        if(fragment.logoutDialog != null){
            fragment.logoutDialog.dismiss();
        }
    }
}
