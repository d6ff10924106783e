/*
 * ButterKnife debounced listener for the alias submit button; unlike the other bindings here it
 * calls the no-argument ModifyAliasActivity.onClick, so the clicked view is not passed on.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ModifyAliasSubmitClickListener extends DebouncingOnClickListener {
  final ModifyAliasActivity_ViewBinding binding;
  final ModifyAliasActivity activity;

  ModifyAliasSubmitClickListener(ModifyAliasActivity_ViewBinding binding,
      ModifyAliasActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick();
  }
}
