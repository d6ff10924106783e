/*
 * ButterKnife debounced click listener that routes each accepted click on a LoginSelectActivity
 * view to activity.onClick with the clicked view; quick repeat clicks are dropped.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginSelectWechatClickListener extends DebouncingOnClickListener {
  final LoginSelectActivity_ViewBinding binding;
  final LoginSelectActivity activity;

  LoginSelectWechatClickListener(LoginSelectActivity_ViewBinding binding, LoginSelectActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
