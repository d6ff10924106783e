/*
 * Hands a debounced click to WalletActivity.onClick. Other wallet listeners call the same method,
 * so it must use the passed view to treat this one as the first record entry.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WalletRecord1ClickListener extends DebouncingOnClickListener {
    final WalletActivity_ViewBinding binder;
    final WalletActivity target;

    WalletRecord1ClickListener(WalletActivity_ViewBinding binder, WalletActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
