package com.velretia.water.ui.activity;

import android.view.View;

/**
 * Forwards a click on the submit view to the activity's onClick, passing the view.
 */
class BindPhoneSubmitClickListener extends butterknife.a.a_2 {
  BindPhoneSubmitClickListener(final BindPhoneActivityBinder binder,
      final BindPhoneActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.onClick(view);
  }

  final BindPhoneActivityBinder binder;

  final BindPhoneActivity activity;
}
