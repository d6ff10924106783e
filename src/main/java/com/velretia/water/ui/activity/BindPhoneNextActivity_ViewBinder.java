/*
 * Implements ButterKnife's ViewBinder for BindPhoneNextActivity; bind returns a new
 * BindPhoneNextActivity_ViewBinding, the Unbinder that later releases its views.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindPhoneNextActivity_ViewBinder implements ViewBinder<BindPhoneNextActivity> {
  @Override
  public Unbinder bind(Finder finder, BindPhoneNextActivity target, Object source) {
    return new BindPhoneNextActivity_ViewBinding<>(target, finder, source);
  }
}
