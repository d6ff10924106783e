/*
 * Passes debounced taps on its PayActivity button to the activity's common onClick handler;
 * ButterKnife's base class drops rapid repeat taps.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class Pay1YuanClick extends DebouncingOnClickListener {
  final PayActivity_ViewBinding binder;
  final PayActivity activity;

  Pay1YuanClick(PayActivity_ViewBinding binder, PayActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
