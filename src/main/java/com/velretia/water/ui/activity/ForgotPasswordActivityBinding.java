package com.velretia.water.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c;

import com.velretia.water.R;

/**
 * Writes six view fields of ForgotPasswordActivity directly, so those fields must stay non-private
 * and be declared with the types named here. No click listeners are attached in this binding.
 */
public class ForgotPasswordActivityBinding<T extends ForgotPasswordActivity> implements Unbinder {
  protected T target;

  public ForgotPasswordActivityBinding(T target, c finder, Object source) {
    this.target = target;

    target.editPhone = finder.a(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCaptcha = finder.a(source, R.id.edit_captcha, "field 'editCaptcha'", EditText.class);
    target.textSubmit = finder.a(source, R.id.text_submit, "field 'textSubmit'", TextView.class);
    target.textSendCaptcha = finder.a(source, R.id.txt_send_captcha, "field 'textSendCaptcha'", TextView.class);
    target.imageClearPhone = finder.a(source, R.id.img_clear_phone, "field 'imageClearPhone'", ImageView.class);
    target.imageClearCaptcha = finder.a(source, R.id.img_clear_captcha, "field 'imageClearCaptcha'", ImageView.class);
  }
}
