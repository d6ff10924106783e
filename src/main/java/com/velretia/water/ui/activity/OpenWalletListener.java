/*
 * Opens WalletActivity from a click and closes the recharge dialog if it is open.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenWalletListener implements View.OnClickListener {
    final WaterActivity activity;

    OpenWalletListener(WaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, WalletActivity.class));
        // rechargeDialog is checked for null because it may never have been created. It is
        // dismissed only when it is actually showing.
        if (activity.rechargeDialog != null && activity.rechargeDialog.isShowing()) {
            activity.rechargeDialog.dismiss();
        }
    }
}
