/*
 * Debounced click handler that calls CropImageActivity.cancel(); CropUploadClickListener is built
 * the same way and calls upload() instead.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CropCancelClickListener extends DebouncingOnClickListener {
  CropCancelClickListener(final CropImageActivity_ViewBinding binder,
      final CropImageActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.cancel();
  }

  final CropImageActivity_ViewBinding binder;

  final CropImageActivity activity;
}
