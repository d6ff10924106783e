/*
 * ButterKnife debounced click listener that passes an accepted click on a MainActivity view to
 * MainActivity.onClick, dropping repeat clicks that come too quickly.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainControlClickListener extends DebouncingOnClickListener {
  final MainActivity_ViewBinding binding;
  final MainActivity activity;

  MainControlClickListener(MainActivity_ViewBinding binding, MainActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
