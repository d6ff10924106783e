package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.a.a_2;

class ModifyAliasSubmitClickListener extends a_2 {
  final ModifyAliasActivityBinding binding;
  final ModifyAliasActivity activity;

  ModifyAliasSubmitClickListener(ModifyAliasActivityBinding binding,
      ModifyAliasActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void a(View p0) {
    // Calls the no-argument onClick, unlike the other screens, so the clicked view is not passed
    // on.
    activity.onClick();
  }
}
