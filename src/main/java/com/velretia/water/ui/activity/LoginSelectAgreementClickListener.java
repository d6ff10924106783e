/*
 * ButterKnife debounced click listener that forwards each accepted click on a LoginSelectActivity
 * view to activity.onClick with that view; the base class ignores rapid repeat clicks.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginSelectAgreementClickListener extends DebouncingOnClickListener {
  final LoginSelectActivity_ViewBinding binding;
  final LoginSelectActivity activity;

  LoginSelectAgreementClickListener(LoginSelectActivity_ViewBinding binding, LoginSelectActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
