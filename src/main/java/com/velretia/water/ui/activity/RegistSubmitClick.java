/*
 * Passes debounced taps on its RegistActivity button to the activity's common onClick, which gets
 * the tapped view to tell the buttons apart.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegistSubmitClick extends DebouncingOnClickListener {
  final RegistActivity_ViewBinding binder;
  final RegistActivity activity;

  RegistSubmitClick(RegistActivity_ViewBinding binder, RegistActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
