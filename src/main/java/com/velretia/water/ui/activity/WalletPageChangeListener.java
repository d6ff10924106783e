/*
 * Keeps the wallet tabs in step with the pager: page 0 calls showPayTab and page 1 calls
 * showOfflineTab.
 */
package com.velretia.water.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Switches the wallet tab when a page is passed to onPageSelected(int).
 */
class WalletPageChangeListener implements ViewPager.OnPageChangeListener {

    final WalletActivity activity;

    WalletPageChangeListener(WalletActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll progress and scroll state changes are ignored. Only the settled selection changes the
     * tabs.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

        // Any index other than 0 or 1 leaves the tabs as they are.
        switch (i) {
            case 0:
                activity.showPayTab();
                break;
            case 1:
                activity.showOfflineTab();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
