package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.a.a_2;

class MainUserClickListener extends a_2 {
  final MainActivityBinding binding;
  final MainActivity activity;

  MainUserClickListener(MainActivityBinding binding, MainActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    // Same shared handler as the control entry. The view identifies which entry was clicked.
    activity.onClick(view);
  }
}
