package com.velretia.water.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velretia.water.R;

/**
 * Sets the five views of ForgotPasswordActivity2 in the constructor.
 */
public class ForgotPasswordActivity2Binder<T extends ForgotPasswordActivity2> implements Unbinder {
  protected T target;

  public ForgotPasswordActivity2Binder(T target, butterknife.a.c finder, Object source) {
    this.target = target;

    target.editPassword1 = finder.a(source, R.id.edit_password1, "field 'editPassword1'", EditText.class);
    target.editPassword2 = finder.a(source, R.id.edit_password2, "field 'editPassword2'", EditText.class);
    target.textLogin = finder.a(source, R.id.txt_login, "field 'textLogin'", TextView.class);
    // The clear-password images are bound to the img_clear_captcha1 and img_clear_captcha2 IDs, so
    // the layout must keep those IDs.
    target.imageClearPassword1 = finder.a(source, R.id.img_clear_captcha1, "field 'imageClearPassword1'", ImageView.class);
    target.imageClearPassword2 = finder.a(source, R.id.img_clear_captcha2, "field 'imageClearPassword2'", ImageView.class);
  }
}
