/*
 * Forwards a click to TestActivity.onClick after Butter Knife's debouncing has dropped
 * near-simultaneous clicks. The shared handler identifies this button only by the view passed in.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ResetClickListener extends DebouncingOnClickListener {
    final TestActivity_ViewBinding binder;
    final TestActivity target;

    ResetClickListener(TestActivity_ViewBinding binder, TestActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
