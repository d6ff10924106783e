package com.velretia.water.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds XieyiActivity's views by delegating to XieyiActivity_ViewBinding with the finder and source.
 */
public final class XieyiActivity_ViewBinder implements ViewBinder<XieyiActivity> {

  @Override public Unbinder bind(Finder finder, XieyiActivity target,
                                          Object source) {
    return new XieyiActivity_ViewBinding<XieyiActivity>(target, finder, source);
  }

}
