/*
 * On click, starts ChongzhiActivity without a result code, then dismisses the charge popup, which
 * must already exist because it is not checked for null.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;
import android.view.View;

class RechargeClickListener implements View.OnClickListener {

    final WalletActivity activity;

    RechargeClickListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChongzhiActivity.class);
        activity.startActivity(intent);
        activity.chargePopup.dismiss();
    }
}
