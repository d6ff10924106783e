/*
 * Supplies the two login pages to a ViewPager: position 0 builds PhoneLoginFragment and position 1
 * builds AccountLoginFragment. Because getCount returns 2, only those positions are requested; any
 * other position yields null.
 */
package com.velretia.water.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velretia.water.ui.fragment.AccountLoginFragment;
import com.velretia.water.ui.fragment.PhoneLoginFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // the position.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new PhoneLoginFragment();
                break;
            case 1:
                fragment = new AccountLoginFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
