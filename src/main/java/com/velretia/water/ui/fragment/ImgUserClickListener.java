/*
 * Forwards a debounced click on the bound view to the fragment's shared onClick handler, which
 * must branch on the view it receives.
 */
package com.velretia.water.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ImgUserClickListener extends DebouncingOnClickListener {
    final UserFragment_ViewBinding binding;
    final UserFragment fragment;

    ImgUserClickListener(UserFragment_ViewBinding binding, UserFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
