package com.velretia.water.ui.activity;

import butterknife.Unbinder;

/**
 * Binds TestActivity's views by delegating to TestActivity_ViewBinding with the finder and source.
 */
public final class TestActivity_ViewBinder implements butterknife.internal.ViewBinder<TestActivity> {

  @Override public Unbinder bind(butterknife.internal.Finder finder, TestActivity target,
                                          Object source) {
    return new TestActivity_ViewBinding<TestActivity>(target, finder, source);
  }

}
