/*
 * Passes a debounced click to TestActivity.onClick. Several listeners share that method, which
 * gets the clicked view and so must tell the views apart by that argument.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class QueryNameClickListener extends DebouncingOnClickListener {
    final TestActivity_ViewBinding binder;
    final TestActivity target;

    QueryNameClickListener(TestActivity_ViewBinding binder, TestActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
