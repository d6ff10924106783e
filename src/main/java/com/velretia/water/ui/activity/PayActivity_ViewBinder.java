/*
 * Lets ButterKnife bind PayActivity by returning a PayActivity_ViewBinding built from the given
 * target, finder and source.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;

public final class PayActivity_ViewBinder implements butterknife.internal.ViewBinder<PayActivity> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, PayActivity target, Object source) {
    return new PayActivity_ViewBinding<>(target, finder, source);
  }
}
