/*
 * Click handler that closes OfflineActivity's payDialog; the null and isShowing checks cover a
 * dialog never created or already closed.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class OfflineDismissDialogClickListener implements View.OnClickListener {
    final OfflineActivity activity;

    OfflineDismissDialogClickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.payDialog != null && activity.payDialog.isShowing()) {
            activity.payDialog.dismiss();
        }
    }
}
