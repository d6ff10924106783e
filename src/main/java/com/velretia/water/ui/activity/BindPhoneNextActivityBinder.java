package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.velretia.water.R;

/**
 * Binds the two password fields and routes txt_submit clicks to the activity's no-argument
 * onClick.
 */
public class BindPhoneNextActivityBinder<T extends BindPhoneNextActivity> implements Unbinder {
  protected T target;

  private View viewSubmit;

  public BindPhoneNextActivityBinder(final T target, butterknife.a.c finder, Object source) {
    this.target = target;

    target.editPassword = finder.a(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.editPasswordCommit = finder.a(source, R.id.edit_password_commit, "field 'editPasswordCommit'", EditText.class);
    View view = finder.a(source, R.id.txt_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new BindPhoneNextClickListener(this, target));
  }
}
