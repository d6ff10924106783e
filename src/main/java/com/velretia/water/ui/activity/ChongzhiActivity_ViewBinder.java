package com.velretia.water.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding that fills ChongzhiActivity's annotated views; the returned Unbinder
 * releases them.
 */
public final class ChongzhiActivity_ViewBinder implements ViewBinder<ChongzhiActivity> {
  @Override
  public Unbinder bind(Finder finder, ChongzhiActivity target, Object source) {
    return new ChongzhiActivity_ViewBinding<>(target, finder, source);
  }
}
