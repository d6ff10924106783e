package com.velretia.water.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds WalletActivity's views by delegating to WalletActivity_ViewBinding with the finder and source.
 */
public final class WalletActivity_ViewBinder implements ViewBinder<WalletActivity> {

  @Override public Unbinder bind(Finder finder, WalletActivity target,
                                          Object source) {
    return new WalletActivity_ViewBinding<WalletActivity>(target, finder, source);
  }

}
