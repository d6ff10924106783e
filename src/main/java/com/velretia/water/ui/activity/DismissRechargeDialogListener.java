/*
 * Click handler that closes WaterActivity's rechargeDialog. It reads the field at click time, so
 * it acts on whatever dialog the activity holds at that moment.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class DismissRechargeDialogListener implements View.OnClickListener {
    final WaterActivity activity;

    DismissRechargeDialogListener(WaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the dialog was never created or is already closed.
        if (activity.rechargeDialog != null && activity.rechargeDialog.isShowing()) {
            activity.rechargeDialog.dismiss();
        }
    }
}
