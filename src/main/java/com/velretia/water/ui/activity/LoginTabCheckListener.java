/*
 * Reverse of LoginPagerListener: when LoginActivity's radio group checks the phone-login or
 * account-login button, mViewPager moves to page 0 or 1 respectively; any other checked id is
 * ignored.
 */
package com.velretia.water.ui.activity;

import android.widget.RadioGroup;

import com.velretia.water.R;

class LoginTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final LoginActivity activity;

    LoginTabCheckListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.radioBtn_phone_login:
                activity.mViewPager.setCurrentItem(0);
                break;
            case R.id.radioBtn_account_login:
                activity.mViewPager.setCurrentItem(1);
                break;
            default:
        }
    }
}
