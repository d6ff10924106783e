package com.velretia.water.ui.activity;

import butterknife.Unbinder;

/**
 * Binds WalletActivity's views by delegating to WalletActivityBinder with the finder and source.
 */
public final class WalletActivity_ViewBinder implements butterknife.a.g<WalletActivity> {

  @Override public Unbinder a(butterknife.a.c finder, WalletActivity target,
                                          Object source) {
    return new WalletActivityBinder<WalletActivity>(target, finder, source);
  }

}
