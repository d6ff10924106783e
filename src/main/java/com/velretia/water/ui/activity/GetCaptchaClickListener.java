/*
 * Debounced click handler for the captcha button that passes the tapped view to
 * BindPhoneActivity.onClick(View), the same method the submit listener calls.
 */
package com.velretia.water.ui.activity;

import android.view.View;

class GetCaptchaClickListener extends butterknife.internal.DebouncingOnClickListener {
  GetCaptchaClickListener(final BindPhoneActivity_ViewBinding binder, final BindPhoneActivity activity) {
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
