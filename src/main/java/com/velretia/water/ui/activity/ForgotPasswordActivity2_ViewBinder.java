/*
 * Implements ButterKnife's ViewBinder for ForgotPasswordActivity2; bind returns a new
 * ForgotPasswordActivity2_ViewBinding, the Unbinder that later releases its bound views.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgotPasswordActivity2_ViewBinder implements ViewBinder<ForgotPasswordActivity2> {
  @Override
  public Unbinder bind(Finder finder, ForgotPasswordActivity2 target, Object source) {
    return new ForgotPasswordActivity2_ViewBinding<>(target, finder, source);
  }
}
