/*
 * Implements ButterKnife's ViewBinder for AboutActivity; bind returns a new
 * AboutActivity_ViewBinding, the Unbinder that later releases the bound views.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutActivity_ViewBinder implements ViewBinder<AboutActivity> {
  @Override
  public Unbinder bind(Finder finder, AboutActivity target, Object source) {
    return new AboutActivity_ViewBinding<>(target, finder, source);
  }
}
