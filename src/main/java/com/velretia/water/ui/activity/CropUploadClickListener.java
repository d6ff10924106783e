/*
 * Debounced click handler that calls CropImageActivity.upload(); DebouncingOnClickListener ignores
 * further taps in quick succession, so rapid repeat taps don't call upload() twice.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CropUploadClickListener extends DebouncingOnClickListener {
  CropUploadClickListener(final CropImageActivity_ViewBinding binder,
      final CropImageActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.upload();
  }

  final CropImageActivity_ViewBinding binder;

  final CropImageActivity activity;
}
