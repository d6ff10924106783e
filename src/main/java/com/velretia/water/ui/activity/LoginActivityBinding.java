package com.velretia.water.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.a.c;

import com.velretia.water.R;

/**
 * Writes radioGroup, both radio buttons and mViewPager into LoginActivity. The tab and pager
 * listeners dereference radioGroup and mViewPager, so both must be assigned before either listener
 * fires.
 */
public class LoginActivityBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivityBinding(T target, c finder, Object source) {
    this.target = target;

    target.radioGroup = finder.a(source, R.id.radioGroup_login, "field 'radioGroup'", RadioGroup.class);
    target.radioButtonPhoneLogin = finder.a(source, R.id.radioBtn_phone_login, "field 'radioButtonPhoneLogin'", RadioButton.class);
    target.radioButtonAccountLogin = finder.a(source, R.id.radioBtn_account_login, "field 'radioButtonAccountLogin'", RadioButton.class);
    target.mViewPager = finder.a(source, R.id.viewpager_login, "field 'mViewPager'", ViewPager.class);
  }
}
