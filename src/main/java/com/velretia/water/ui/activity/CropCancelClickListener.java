package com.velretia.water.ui.activity;

import android.view.View;

/**
 * Forwards a btn_cancel click to the activity's cancel(). The view is not passed.
 */
class CropCancelClickListener extends butterknife.a.a_2 {
  CropCancelClickListener(final CropImageActivityBinder binder,
      final CropImageActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.cancel();
  }

  final CropImageActivityBinder binder;

  final CropImageActivity activity;
}
