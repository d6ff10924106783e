/*
 * Click handler that opens a new OfflineActivity through an explicit Intent from the current one,
 * then dismisses payDialog when it is non-null and showing.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;
import android.view.View;

class OfflineRestartClickListener implements View.OnClickListener {
    final OfflineActivity activity;

    OfflineRestartClickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, OfflineActivity.class);
        activity.startActivity(intent);
        if (activity.payDialog != null && activity.payDialog.isShowing()) {
            activity.payDialog.dismiss();
        }
    }
}
