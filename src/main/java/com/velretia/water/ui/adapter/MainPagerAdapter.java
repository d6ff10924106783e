package com.velretia.water.ui.adapter;

import android.support.v4.b.ad;
import android.support.v4.b.o;
import android.support.v4.b.v;

import com.velretia.water.ui.fragment.AccountLoginFragment;
import com.velretia.water.ui.fragment.PhoneLoginFragment;

/**
 * Two fixed pages: 0 is phone login and 1 is account login.
 */
public class MainPagerAdapter extends ad {

    public MainPagerAdapter(v fm) {
        super(fm);
    }

    @Override
    public o a(int position) {
        o fragment = null;
        switch (position) {
            case 0:
                fragment = new PhoneLoginFragment();
                break;
            case 1:
                fragment = new AccountLoginFragment();
                break;
            // Any other position returns null.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int b() {
        return 2;
    }

}
