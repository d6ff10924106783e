/*
 * Binds OrderActivity's views by creating an OrderActivity_ViewBinding from the target, finder and
 * source, and returning it as the Unbinder.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderActivity_ViewBinder implements ViewBinder<OrderActivity> {
  @Override
  public Unbinder bind(final Finder finder, final OrderActivity target, Object source) {
    return new OrderActivity_ViewBinding<>(target, finder, source);
  }
}
