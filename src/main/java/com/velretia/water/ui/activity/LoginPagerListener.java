/*
 * Keeps LoginActivity's radio tabs in step with its ViewPager: selecting page 0 checks the
 * phone-login button, page 1 the account-login button, and any other position changes nothing.
 */
package com.velretia.water.ui.activity;

import android.support.v4.view.ViewPager;

import com.velretia.water.R;

class LoginPagerListener implements ViewPager.OnPageChangeListener {
    final LoginActivity activity;

    LoginPagerListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // These page indices match the ones LoginTabCheckListener passes to setCurrentItem, so the
        // two listeners together keep tab and page aligned.
        switch (position) {
            case 0:
                activity.radioGroup.check(R.id.radioBtn_phone_login);
                break;
            case 1:
                activity.radioGroup.check(R.id.radioBtn_account_login);
                break;
            default:
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
