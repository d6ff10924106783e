/*
 * ButterKnife debounced click listener that forwards accepted clicks on a LoginSelectActivity view
 * to activity.onClick with that view, ignoring rapid repeats through its base class.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginSelectRadioClickListener extends DebouncingOnClickListener {
  final LoginSelectActivity_ViewBinding binding;
  final LoginSelectActivity activity;

  LoginSelectRadioClickListener(LoginSelectActivity_ViewBinding binding, LoginSelectActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
