/*
 * Binds OfflineActivity's views by creating an OfflineActivity_ViewBinding from the target, finder
 * and source, and returning it as the Unbinder.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OfflineActivity_ViewBinder implements ViewBinder<OfflineActivity> {
  @Override
  public Unbinder bind(final Finder finder, final OfflineActivity target, Object source) {
    return new OfflineActivity_ViewBinding<>(target, finder, source);
  }
}
