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
     * Parameters are firstVisibleItem, visibleItemCount and totalItemCount. Unlike the pay list,
     * an empty adapter never triggers paging here.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // load the next page once fewer than 3 items remain below the visible ones
        if (i2 - i - i1 < 3 && !activity.offlineLoading && !activity.offlineEnded &&
                activity.offlineLoaded && activity.offlineAdapter.getCount() != 0) {
            // This is set before the request so that repeated onScroll calls do not send duplicate
            // loads.
            activity.offlineLoading = true;
            activity.loadOfflineRecordsFrom(activity.offlineAdapter.getLastRecordId());
        }
    }
}
