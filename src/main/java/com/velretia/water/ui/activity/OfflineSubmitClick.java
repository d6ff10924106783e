/*
 * Passes debounced taps on its OfflineActivity button to the activity's common onClick, which gets
 * the tapped view to tell the buttons apart.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OfflineSubmitClick extends DebouncingOnClickListener {
  final OfflineActivity_ViewBinding binder;
  final OfflineActivity activity;

  OfflineSubmitClick(OfflineActivity_ViewBinding binder, OfflineActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
