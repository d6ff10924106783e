package com.velretia.water.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding that fills CropImageActivity's annotated views; the returned Unbinder
 * releases them.
 */
public final class CropImageActivity_ViewBinder implements ViewBinder<CropImageActivity> {
  @Override
  public Unbinder bind(Finder finder, CropImageActivity target, Object source) {
    return new CropImageActivity_ViewBinding<>(target, finder, source);
  }
}
