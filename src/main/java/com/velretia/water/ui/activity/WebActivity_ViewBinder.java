package com.velretia.water.ui.activity;

import butterknife.Unbinder;

/**
 * Binds WebActivity's views by delegating to WebActivity_ViewBinding with the finder and source.
 */
public final class WebActivity_ViewBinder implements butterknife.internal.ViewBinder<WebActivity> {

  @Override public Unbinder bind(butterknife.internal.Finder finder, WebActivity target,
                                          Object source) {
    return new WebActivity_ViewBinding<WebActivity>(target, finder, source);
  }

}
