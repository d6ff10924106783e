/*
 * Pages WalletActivity's pay record list: on every scroll callback it checks how many rows lie
 * below the visible ones and reads the payLoading, payEnded and payLoaded flags before requesting
 * records after payAdapter's last id.
 */
package com.velretia.water.ui.activity;

import android.widget.AbsListView;

/**
 * Loads the next page of pay records while the list is scrolled.
 */
class WalletPayScrollListener implements AbsListView.OnScrollListener {

    final WalletActivity activity;

    WalletPayScrollListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Example: total 20, first 12, visible 6 leaves 2 items below, so a load starts. The flags
     * stop it before the first load and after the last page.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once fewer than 3 items remain below the visible ones
        if ((totalItemCount - firstVisibleItem - visibleItemCount) < 3 && !activity.payLoading && !activity.payEnded && activity.payLoaded) {
            // This is set before the request because onScroll fires many times during one fling.
            // Without it, the same page would be requested repeatedly.
            activity.payLoading = true;
            // getLastId gives the cursor for the next page; this listener never sets payLoading
            // back to false, so the activity has to do that before another page can load.
            activity.loadPayRecordsFrom(activity.payAdapter.getLastId());
        }
    }
}
