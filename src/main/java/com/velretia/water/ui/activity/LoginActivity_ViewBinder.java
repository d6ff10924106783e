/*
 * Gives the view-binding library a LoginActivity_ViewBinding that binds LoginActivity's views from
 * the given finder and source.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;

public final class LoginActivity_ViewBinder implements butterknife.internal.ViewBinder<LoginActivity> { @Override public Unbinder bind(butterknife.internal.Finder finder, LoginActivity target, Object source) { return new LoginActivity_ViewBinding<>(target, finder, source); } }
