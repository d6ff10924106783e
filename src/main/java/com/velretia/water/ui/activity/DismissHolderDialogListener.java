package com.velretia.water.ui.activity;

import android.view.View;

class DismissHolderDialogListener implements View.OnClickListener {
    final BindPhoneImageSubscriber holder;

    DismissHolderDialogListener(BindPhoneImageSubscriber holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Only null is checked; dismiss runs even if the dialog is not showing.
        if (holder.activity.alertDialog != null) {
            holder.activity.alertDialog.dismiss();
        }
    }
}
