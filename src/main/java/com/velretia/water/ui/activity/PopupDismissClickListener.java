package com.velretia.water.ui.activity;

import android.view.View;

/**
 * Confirms the popup and then closes it.
 */
class PopupDismissClickListener implements View.OnClickListener {

    final BindPhoneImageSubscriber holder;

    PopupDismissClickListener(BindPhoneImageSubscriber holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The confirm callback runs even when alertDialog is null. Only the dismiss is skipped in
        // that case.
        holder.activity.submitPhone();
        if (holder.activity.alertDialog != null) {
            holder.activity.alertDialog.dismiss();
        }
    }
}
