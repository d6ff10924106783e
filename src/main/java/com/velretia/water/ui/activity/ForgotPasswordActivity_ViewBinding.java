/*
 * Looks up six views of the forgot-password screen through a Finder and stores them in fields of
 * the target activity. unbind later nulls the same six fields. The constructor must run before
 * unbind, and unbind may run only once.
 */
package com.velretia.water.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

/**
 * Writes six view fields of ForgotPasswordActivity directly, so those fields must stay non-private
 * and be declared with the types named here. No click listeners are attached in this binding.
 */
public class ForgotPasswordActivity_ViewBinding<T extends ForgotPasswordActivity> implements Unbinder {
  /**
   * Held so that unbind can reach the activity. It is null once unbind has run, which is how a
   * repeated call is detected.
   */
  protected T target;

  public ForgotPasswordActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id, or a view of another class, makes this lookup throw, and the error names the
    // field from the quoted text.
    target.editPhone = finder.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCaptcha = finder.findRequiredViewAsType(source, R.id.edit_captcha, "field 'editCaptcha'", EditText.class);
    target.textSubmit = finder.findRequiredViewAsType(source, R.id.text_submit, "field 'textSubmit'", TextView.class);
    target.textSendCaptcha = finder.findRequiredViewAsType(source, R.id.txt_send_captcha, "field 'textSendCaptcha'", TextView.class);
    target.imageClearPhone = finder.findRequiredViewAsType(source, R.id.img_clear_phone, "field 'imageClearPhone'", ImageView.class);
    target.imageClearCaptcha = finder.findRequiredViewAsType(source, R.id.img_clear_captcha, "field 'imageClearCaptcha'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editPhone = null;
    target.editCaptcha = null;
    target.textSubmit = null;
    target.textSendCaptcha = null;
    target.imageClearPhone = null;
    target.imageClearCaptcha = null;

    // Clearing target last lets the null check above reject a second call.
    this.target = null;
  }
}
