/*
 * Lets ButterKnife bind RegistActivity by returning a RegistActivity_ViewBinding built from the
 * given target, finder and source.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;

public final class RegistActivity_ViewBinder implements butterknife.internal.ViewBinder<RegistActivity> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, RegistActivity target, Object source) {
    return new RegistActivity_ViewBinding<>(target, finder, source);
  }
}
