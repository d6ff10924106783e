/*
 * Finds the login screen's radio group, its two radio buttons and the view pager, and writes them
 * into LoginActivity fields. unbind nulls the four fields and clears target, so a second call
 * throws.
 */
package com.velretia.water.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

/**
 * Writes radioGroup, both radio buttons and mViewPager into LoginActivity. The tab and pager
 * listeners dereference radioGroup and mViewPager, so both must be assigned before either listener
 * fires.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // This binding attaches no listener; the radio buttons and the pager are only stored.
    target.radioGroup = finder.findRequiredViewAsType(source, R.id.radioGroup_login, "field 'radioGroup'", RadioGroup.class);
    target.radioButtonPhoneLogin = finder.findRequiredViewAsType(source, R.id.radioBtn_phone_login, "field 'radioButtonPhoneLogin'", RadioButton.class);
    target.radioButtonAccountLogin = finder.findRequiredViewAsType(source, R.id.radioBtn_account_login, "field 'radioButtonAccountLogin'", RadioButton.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager_login, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is read into a local first, so the check and the field writes use the same reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioGroup = null;
    target.radioButtonPhoneLogin = null;
    target.radioButtonAccountLogin = null;
    target.mViewPager = null;

    // Nulling target last is what makes the check above fail on a repeated call.
    this.target = null;
  }
}
