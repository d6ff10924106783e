/*
 * Hands a debounced click to WaterActivity.onClick and passes the clicked view on, so the
 * activity's shared handler receives it.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ByTimeClickAction extends DebouncingOnClickListener {
  final WaterActivity_ViewBinding binder;
  final WaterActivity activity;

  ByTimeClickAction(WaterActivity_ViewBinding binder, WaterActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // DebouncingOnClickListener has already dropped clicks that came in quick succession before
    // this runs.
    activity.onClick(view);
  }
}
