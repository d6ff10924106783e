/*
 * Fills ForgotPasswordActivity2's two password fields, its login text and its two clear images
 * from the layout, and unbind sets them all back to null. It attaches no listeners and keeps no
 * view references of its own.
 */
package com.velretia.water.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velretia.water.R;

/**
 * Sets the five views of ForgotPasswordActivity2 in the constructor.
 */
public class ForgotPasswordActivity2_ViewBinding<T extends ForgotPasswordActivity2> implements Unbinder {
  protected T target;

  public ForgotPasswordActivity2_ViewBinding(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing ID or a wrong view type fails at bind time rather than
    // later.
    target.editPassword1 = finder.findRequiredViewAsType(source, R.id.edit_password1, "field 'editPassword1'", EditText.class);
    target.editPassword2 = finder.findRequiredViewAsType(source, R.id.edit_password2, "field 'editPassword2'", EditText.class);
    target.textLogin = finder.findRequiredViewAsType(source, R.id.txt_login, "field 'textLogin'", TextView.class);
    // The clear-password images are bound to the img_clear_captcha1 and img_clear_captcha2 IDs, so
    // the layout must keep those IDs.
    target.imageClearPassword1 = finder.findRequiredViewAsType(source, R.id.img_clear_captcha1, "field 'imageClearPassword1'", ImageView.class);
    target.imageClearPassword2 = finder.findRequiredViewAsType(source, R.id.img_clear_captcha2, "field 'imageClearPassword2'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editPassword1 = null;
    target.editPassword2 = null;
    target.textLogin = null;
    target.imageClearPassword1 = null;
    target.imageClearPassword2 = null;

    this.target = null;
  }
}
