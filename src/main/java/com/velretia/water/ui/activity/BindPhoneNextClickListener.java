/*
 * Debounced click handler, built on DebouncingOnClickListener, that forwards a tap to
 * BindPhoneNextActivity.onClick(), which takes no view argument, so the clicked view is dropped.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class BindPhoneNextClickListener extends butterknife.internal.DebouncingOnClickListener {
  BindPhoneNextClickListener(final BindPhoneNextActivity_ViewBinding binder,
      final BindPhoneNextActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick();
  }

  final BindPhoneNextActivity_ViewBinding binder;

  final BindPhoneNextActivity activity;
}
