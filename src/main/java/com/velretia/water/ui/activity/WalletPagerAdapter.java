/*
 * Backs the wallet ViewPager with the activity's prebuilt pageViews list. The page count and each
 * page come from that list, so pages are attached and detached rather than built, and each view
 * serves as its own page key.
 */
package com.velretia.water.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class WalletPagerAdapter extends PagerAdapter {

    final WalletActivity activity;

    WalletPagerAdapter(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = activity.pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the view up by position, so pageViews must keep its order while the pager shows
        // it.
        container.removeView(activity.pageViews.get(position));
    }
}
