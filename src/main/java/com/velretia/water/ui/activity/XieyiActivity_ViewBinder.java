package com.velretia.water.ui.activity;

import butterknife.Unbinder;

/**
 * Binds XieyiActivity's views by delegating to XieyiActivityBinding with the finder and source.
 */
public final class XieyiActivity_ViewBinder implements butterknife.a.g<XieyiActivity> {

  @Override public Unbinder a(butterknife.a.c finder, XieyiActivity target,
                                          Object source) {
    return new XieyiActivityBinding<XieyiActivity>(target, finder, source);
  }

}
