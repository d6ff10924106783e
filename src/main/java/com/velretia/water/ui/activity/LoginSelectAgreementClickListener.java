package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.a.a_2;

class LoginSelectAgreementClickListener extends a_2 {
  final LoginSelectActivityBinding binding;
  final LoginSelectActivity activity;

  LoginSelectAgreementClickListener(LoginSelectActivityBinding binding, LoginSelectActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void a(View p0) {
    // Forwards to the shared onClick. Like the phone entry, this view is bound for clicks only.
    activity.onClick(p0);
  }
}
