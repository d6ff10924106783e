/*
 * Gives the view-binding library a MainActivity_ViewBinding that binds MainActivity's views from
 * the given finder and source.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;

public final class MainActivity_ViewBinder implements butterknife.internal.ViewBinder<MainActivity> { @Override public Unbinder bind(butterknife.internal.Finder finder, MainActivity target, Object source) { return new MainActivity_ViewBinding<>(target, finder, source); } }
