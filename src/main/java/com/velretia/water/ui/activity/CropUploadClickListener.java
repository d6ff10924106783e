package com.velretia.water.ui.activity;

import android.view.View;

/**
 * Forwards a btn_upload click to the activity's upload(). The view is not passed.
 */
class CropUploadClickListener extends butterknife.a.a_2 {
  CropUploadClickListener(final CropImageActivityBinder binder,
      final CropImageActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.upload();
  }

  final CropImageActivityBinder binder;

  final CropImageActivity activity;
}
