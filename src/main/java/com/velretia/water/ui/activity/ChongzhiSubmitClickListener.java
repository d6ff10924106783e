/*
 * Debounced click handler that passes the tapped view to ChongzhiActivity.onClick(View), while
 * DebouncingOnClickListener ignores taps arriving in quick succession.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChongzhiSubmitClickListener extends DebouncingOnClickListener {
  ChongzhiSubmitClickListener(final ChongzhiActivity_ViewBinding binder,
      final ChongzhiActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }

  final ChongzhiActivity_ViewBinding binder;

  final ChongzhiActivity activity;
}
