/*
 * Finds the set-password screen's two password boxes, their two clear icons and the login text,
 * and writes all five into SetPasswordActivity fields. unbind nulls the same five and clears
 * target.
 */
package com.velretia.water.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

/**
 * Binds the two password boxes, their clear icons and the login text. No clicks are bound here.
 */
public class SetPasswordActivity_ViewBinding<T extends SetPasswordActivity> implements Unbinder {
  protected T target;

  public SetPasswordActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view is not of the named class, and
    // the quoted field name appears in that error. Earlier fields stay assigned when a later
    // lookup fails.
    target.editPassword1 = finder.findRequiredViewAsType(source, R.id.edit_password1, "field 'editPassword1'", EditText.class);
    target.editPassword2 = finder.findRequiredViewAsType(source, R.id.edit_password2, "field 'editPassword2'", EditText.class);
    // The clear icons are stored only; this binding attaches no listener to them.
    target.imageClearCaptcha1 = finder.findRequiredViewAsType(source, R.id.img_clear_captcha1, "field 'imageClearCaptcha1'", ImageView.class);
    target.imageClearCaptcha2 = finder.findRequiredViewAsType(source, R.id.img_clear_captcha2, "field 'imageClearCaptcha2'", ImageView.class);
    target.textLogin = finder.findRequiredViewAsType(source, R.id.txt_login, "field 'textLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editPassword1 = null;
    target.editPassword2 = null;
    target.imageClearCaptcha1 = null;
    target.imageClearCaptcha2 = null;
    target.textLogin = null;

    this.target = null;
  }
}
