/*
 * Looks up BindPhoneNextActivity's password and confirmation fields and wires txt_submit to
 * BindPhoneNextClickListener. unbind undoes both, so the activity keeps no views from this binder.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.velretia.water.R;

/**
 * Binds the two password fields and routes txt_submit clicks to the activity's no-argument
 * onClick.
 */
public class BindPhoneNextActivity_ViewBinding<T extends BindPhoneNextActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the listener; the activity gets no field for this view.
   */
  private View viewSubmit;

  public BindPhoneNextActivity_ViewBinding(final T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    target.editPassword = finder.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.editPasswordCommit = finder.findRequiredViewAsType(source, R.id.edit_password_commit, "field 'editPasswordCommit'", EditText.class);
    View view = finder.findRequiredView(source, R.id.txt_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new BindPhoneNextClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editPassword = null;
    target.editPasswordCommit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
