package com.velretia.water.ui.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final UserFragment fragment;

    BackClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.logoutDialog.dismiss();
    }
}
