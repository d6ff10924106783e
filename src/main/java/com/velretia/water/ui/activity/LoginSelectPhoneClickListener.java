/*
 * ButterKnife debounced click listener that passes each accepted click on a LoginSelectActivity
 * view, with the view itself, to activity.onClick; repeat clicks in quick succession are dropped.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginSelectPhoneClickListener extends DebouncingOnClickListener {
  final LoginSelectActivity_ViewBinding binding;
  final LoginSelectActivity activity;

  LoginSelectPhoneClickListener(LoginSelectActivity_ViewBinding binding, LoginSelectActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
