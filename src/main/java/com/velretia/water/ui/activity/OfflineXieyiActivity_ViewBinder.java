/*
 * Binds OfflineXieyiActivity's views by creating an OfflineXieyiActivity_ViewBinding from the
 * target, finder and source, and returning it as the Unbinder.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OfflineXieyiActivity_ViewBinder implements ViewBinder<OfflineXieyiActivity> {
  @Override
  public Unbinder bind(final Finder finder, final OfflineXieyiActivity target, Object source) {
    return new OfflineXieyiActivity_ViewBinding<>(target, finder, source);
  }
}
