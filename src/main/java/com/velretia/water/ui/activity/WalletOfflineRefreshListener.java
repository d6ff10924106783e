/*
 * Connects a SwipeRefreshLayout to WalletActivity: each refresh gesture calls loadOfflineRecords
 * on the activity given to the constructor, and nothing else is kept here.
 */
package com.velretia.water.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh reloads the offline records.
 */
class WalletOfflineRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final WalletActivity activity;

    WalletOfflineRefreshListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadOfflineRecords();
    }
}
