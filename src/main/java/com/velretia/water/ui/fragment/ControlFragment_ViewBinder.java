/*
 * Lets ButterKnife bind ControlFragment's views: bind passes the target, finder and source to a
 * new ControlFragment_ViewBinding and returns it as the Unbinder.
 */
package com.velretia.water.ui.fragment;

import butterknife.Unbinder;

/**
 * Delegates view binding of ControlFragment to ControlFragment_ViewBinding.
 */
public final class ControlFragment_ViewBinder implements butterknife.internal.ViewBinder<ControlFragment> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, ControlFragment target, Object source) {
    return new ControlFragment_ViewBinding<>(target, finder, source);
  }
}
