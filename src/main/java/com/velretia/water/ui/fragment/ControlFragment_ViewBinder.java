package com.velretia.water.ui.fragment;

import butterknife.Unbinder;

/**
 * Delegates view binding of ControlFragment to ControlFragmentBinder.
 */
public final class ControlFragment_ViewBinder implements butterknife.a.g<ControlFragment> {
  @Override
  public Unbinder a(butterknife.a.c finder, ControlFragment target, Object source) {
    return new ControlFragmentBinder<>(target, finder, source);
  }
}
