package com.velretia.water.ui.activity;

import butterknife.Unbinder;

/**
 * Binds WaterActivity's views by delegating to WaterActivity_ViewBinding with the finder and source.
 */
public final class WaterActivity_ViewBinder implements butterknife.internal.ViewBinder<WaterActivity> {

  @Override public Unbinder bind(butterknife.internal.Finder finder, WaterActivity target,
                                          Object source) {
    return new WaterActivity_ViewBinding<WaterActivity>(target, finder, source);
  }

}
