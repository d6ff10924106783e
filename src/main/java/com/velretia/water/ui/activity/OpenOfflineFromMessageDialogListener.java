/*
 * Handles clicks in WaterActivity's message dialog: it opens OfflineActivity and dismisses the
 * dialog only if it exists and is showing.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenOfflineFromMessageDialogListener implements View.OnClickListener {
    final WaterActivity activity;

    OpenOfflineFromMessageDialogListener(WaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the balance-dialog variant, this activity is not finished.
        activity.startActivity(new Intent(activity, com.velretia.water.ui.activity.OfflineActivity.class));
        // These checks let a click arrive without failing, even before the dialog was created or
        // after it was closed.
        if (activity.messageDialog != null && activity.messageDialog.isShowing()) {
            activity.messageDialog.dismiss();
        }
    }
}
