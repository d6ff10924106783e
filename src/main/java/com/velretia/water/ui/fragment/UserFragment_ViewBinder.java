/*
 * Connects UserFragment to ButterKnife: bind wraps the target, finder and source in a
 * UserFragment_ViewBinding and returns it as the Unbinder.
 */
package com.velretia.water.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserFragment_ViewBinder implements ViewBinder<UserFragment> {

    @Override
    public Unbinder bind(final Finder finder, final UserFragment target, Object source) {
        return new UserFragment_ViewBinding<>(target, finder, source);
    }
}
