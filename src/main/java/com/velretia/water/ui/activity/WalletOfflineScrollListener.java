/*
 * Pages WalletActivity's offline record list: each scroll callback checks the rows left below the
 * visible ones, the offlineLoading, offlineEnded and offlineLoaded flags and the adapter count
 * before asking for records after the last record id.
 */
package com.velretia.water.ui.activity;

import android.widget.AbsListView;

/**
 * Loads the next page of offline records while the list is scrolled.
 */
class WalletOfflineScrollListener implements AbsListView.OnScrollListener {

    final WalletActivity activity;

    WalletOfflineScrollListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * Unlike the pay list, an empty adapter never triggers paging here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once fewer than 3 items remain below the visible ones
        if (totalItemCount - firstVisibleItem - visibleItemCount < 3 && !activity.offlineLoading && !activity.offlineEnded &&
                activity.offlineLoaded && activity.offlineAdapter.getCount() != 0) {
            // This is set before the request so that repeated onScroll calls do not send duplicate
            // loads.
            activity.offlineLoading = true;
            // Example: total 15, first 9, visible 5 leaves 1 below, so loading starts; this
            // listener only ever sets offlineLoading, so the activity must clear it before later
            // pages can load.
            activity.loadOfflineRecordsFrom(activity.offlineAdapter.getLastRecordId());
        }
    }
}
