/*
 * Forwards taps on one OfflineActivity button to the activity's shared onClick, with ButterKnife's
 * debouncing base class dropping rapid repeat taps.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OfflinePrepayClick extends DebouncingOnClickListener {
  final OfflineActivity_ViewBinding binder;
  final OfflineActivity activity;

  OfflinePrepayClick(OfflineActivity_ViewBinding binder, OfflineActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
