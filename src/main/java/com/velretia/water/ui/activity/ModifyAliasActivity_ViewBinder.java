/*
 * Gives the view-binding library a ModifyAliasActivity_ViewBinding that binds
 * ModifyAliasActivity's views from the given finder and source.
 */
package com.velretia.water.ui.activity;

import butterknife.Unbinder;

public final class ModifyAliasActivity_ViewBinder implements butterknife.internal.ViewBinder<ModifyAliasActivity> { @Override public Unbinder bind(butterknife.internal.Finder finder, ModifyAliasActivity target, Object source) { return new ModifyAliasActivity_ViewBinding<>(target, finder, source); } }
