/*
 * On click, opens PayActivity for a result with request code 1, then dismisses the wallet's charge
 * popup.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;
import android.view.View;

class PayClickListener implements View.OnClickListener {

    final WalletActivity activity;

    PayClickListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PayActivity.class);
        activity.startActivityForResult(intent, 1);
        // dismiss is called on chargePopup directly, so the popup must exist when this fires.
        activity.chargePopup.dismiss();
    }
}
