package com.velretia.water.ui.fragment;

import butterknife.Unbinder;

public final class UserFragment_ViewBinder implements butterknife.a.g<UserFragment> {

    @Override
    public Unbinder a(final butterknife.a.c finder, final UserFragment target, Object source) {
        return new UserFragmentUnbinder<>(target, finder, source);
    }
}
