/*
 * Dismisses the wallet's charge popup on click. It does nothing when the popup was never created
 * or is already hidden.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {

    final WalletActivity activity;

    PopupCloseClickListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.chargePopup != null) {
            if (activity.chargePopup.isShowing()) {
                activity.chargePopup.dismiss();
            }
        }
    }
}
