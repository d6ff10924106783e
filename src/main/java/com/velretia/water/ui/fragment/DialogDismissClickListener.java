package com.velretia.water.ui.fragment;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final UserFragment fragment;

    DialogDismissClickListener(UserFragment fragment){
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
