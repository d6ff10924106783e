/*
 * Lets ButterKnife bind SetPasswordActivity by returning a SetPasswordActivity_ViewBinding built
 * from the given target, finder and source.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;

public final class SetPasswordActivity_ViewBinder implements butterknife.internal.ViewBinder<SetPasswordActivity> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, SetPasswordActivity target, Object source) {
    return new SetPasswordActivity_ViewBinding<>(target, finder, source);
  }
}
