/*
 * Click handler that closes WaterActivity's messageDialog. It reads the field at click time, so it
 * acts on whatever dialog the activity holds at that moment.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class DismissMessageDialogListener implements View.OnClickListener {
    final WaterActivity activity;

    DismissMessageDialogListener(WaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the dialog was never created or is already closed.
        if (activity.messageDialog != null && activity.messageDialog.isShowing()) {
            activity.messageDialog.dismiss();
        }
    }
}
