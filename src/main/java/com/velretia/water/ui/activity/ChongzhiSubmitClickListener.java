package com.velretia.water.ui.activity;

import android.view.View;

/**
 * Forwards a click on text_submit to the activity's onClick, passing the view.
 */
class ChongzhiSubmitClickListener extends butterknife.a.a_2 {
  ChongzhiSubmitClickListener(final ChongzhiActivityBinder binder,
      final ChongzhiActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.onClick(view);
  }

  final ChongzhiActivityBinder binder;

  final ChongzhiActivity activity;
}
