/*
 * Cancel button of the logout dialog: a click only dismisses fragment.logoutDialog, which must be
 * non-null when this runs.
 */
package com.velretia.water.ui.fragment;

import android.view.View;

class LogoutCancelClickListener implements View.OnClickListener {
    final UserFragment fragment;

    LogoutCancelClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.logoutDialog.dismiss();
    }
}
