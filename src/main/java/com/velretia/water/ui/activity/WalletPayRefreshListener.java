/*
 * Connects a SwipeRefreshLayout to WalletActivity: each pull gesture calls the activity's
 * loadPayRecords, and this listener keeps no state of its own.
 */
package com.velretia.water.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh reloads the pay records.
 */
class WalletPayRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final WalletActivity activity;

    WalletPayRefreshListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadPayRecords();
    }
}
