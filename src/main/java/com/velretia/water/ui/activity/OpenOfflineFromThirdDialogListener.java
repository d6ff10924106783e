package com.velretia.water.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenOfflineFromThirdDialogListener implements View.OnClickListener {
    final WaterActivity activity;

    OpenOfflineFromThirdDialogListener(WaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the first-dialog variant, this activity is not finished.
        activity.startActivity(new Intent(activity, com.velretia.water.ui.activity.OfflineActivity.class));
        if (activity.messageDialog != null && activity.messageDialog.isShowing()) {
            activity.messageDialog.dismiss();
        }
    }
}
