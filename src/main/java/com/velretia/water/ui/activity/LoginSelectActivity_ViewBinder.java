/*
 * Gives the view-binding library a LoginSelectActivity_ViewBinding that binds
 * LoginSelectActivity's views from the given finder and source.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;

public final class LoginSelectActivity_ViewBinder implements butterknife.internal.ViewBinder<LoginSelectActivity> { @Override public Unbinder bind(butterknife.internal.Finder finder, LoginSelectActivity target, Object source) { return new LoginSelectActivity_ViewBinding<>(target, finder, source); } }
