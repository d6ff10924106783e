package com.velretia.water.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh reloads the pay records.
 */
class WalletRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final WalletActivity activity;

    WalletRefreshListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadPayRecords();
    }
}
