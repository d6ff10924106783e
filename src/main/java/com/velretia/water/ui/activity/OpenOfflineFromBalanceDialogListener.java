/*
 * Handles clicks in WaterActivity's balance dialog: it opens OfflineActivity, closes the dialog if
 * it is showing, and finishes WaterActivity.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenOfflineFromBalanceDialogListener implements View.OnClickListener{
    final WaterActivity activity;

    OpenOfflineFromBalanceDialogListener(WaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, com.velretia.water.ui.activity.OfflineActivity.class));
        // The dialog is dismissed before finish so it is not left on a finishing activity. Back
        // from the offline screen then does not return here.
        if (activity.offlineBalanceDialog != null && activity.offlineBalanceDialog.isShowing()) {
            activity.offlineBalanceDialog.dismiss();
        }
        activity.finish();
    }
}
