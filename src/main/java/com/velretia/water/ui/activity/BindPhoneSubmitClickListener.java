/*
 * Debounced click handler that passes the tapped view to BindPhoneActivity.onClick(View), the same
 * entry point GetCaptchaClickListener uses.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class BindPhoneSubmitClickListener extends butterknife.internal.DebouncingOnClickListener {
  BindPhoneSubmitClickListener(final BindPhoneActivity_ViewBinding binder,
      final BindPhoneActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }

  final BindPhoneActivity_ViewBinding binder;

  final BindPhoneActivity activity;
}
