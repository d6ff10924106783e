package com.velretia.water.ui.activity;

import butterknife.Unbinder;

/**
 * Binds WebActivity's views by delegating to WebActivityBinding with the finder and source.
 */
public final class WebActivity_ViewBinder implements butterknife.a.g<WebActivity> {

  @Override public Unbinder a(butterknife.a.c finder, WebActivity target,
                                          Object source) {
    return new WebActivityBinding<WebActivity>(target, finder, source);
  }

}
