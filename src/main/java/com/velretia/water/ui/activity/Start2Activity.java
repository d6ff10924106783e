/*
 * Shows a three-page swipeable guide of start images. onCreate reads currentVersion from the
 * intent (default 0), adds the three image resources and attaches GuidePagerAdapter and
 * StartPageChangeListener to the ViewPager. The adapter builds one ImageView per position on first
 * request and caches it, so pages swiped away and back reuse the same view.
 */
package com.velretia.water.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velretia.water.R;
import com.velretia.water.customview.Indicator;

import java.util.ArrayList;
import java.util.List;

public class Start2Activity extends Activity {
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    int jumpScheduled;
    int currentVersion;
    Indicator indicator;
    /**
     * Image resource IDs in page order. The adapter's page count is this list's size, and its
     * cache is sized from it when the adapter is built, so the list is filled first.
     */
    private List<Integer> pageImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start2);
        currentVersion = getIntent().getIntExtra("currentVersion", 0);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (Indicator) findViewById(R.id.indicator);
        pageImages.add(R.mipmap.page_start1);
        pageImages.add(R.mipmap.page_start2);
        pageImages.add(R.mipmap.page_start3);
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new StartPageChangeListener(this));
    }


    class GuidePagerAdapter extends PagerAdapter {
        /**
         * Views stay here after destroyItem detaches them, so revisiting a page reuses its
         * ImageView.
         */
        private SparseArray<View> cachedViews = new SparseArray<>(pageImages.size());

        @Override
        public int getCount() {
            return pageImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageView = cachedViews.get(position);
            if (imageView == null) {
                imageView = new ImageView(Start2Activity.this);
                ((ImageView) imageView).setImageResource(pageImages.get(position));
                cachedViews.put(position, imageView);
            }
            // The view is attached each time, whether newly built or taken from the cache;
            // destroyItem removes it, so a cached view is not attached twice.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView(cachedViews.get(position));
        }
    }


}
