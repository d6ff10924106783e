package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velretia.water.R;

/**
 * Binds the bind-phone views and routes both txt_get_captcha and txt_submit clicks to the
 * activity's onClick(View).
 */
public class BindPhoneActivityBinder<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  private View viewGetCaptcha;

  private View viewSubmit;

  public BindPhoneActivityBinder(final T target, butterknife.a.c finder, Object source) {
    this.target = target;

    target.editPhone = finder.a(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    // The same txt_get_captcha view takes the click listener and is also stored as txtGetCaptcha.
    View view = finder.a(source, R.id.txt_get_captcha, "field 'txtGetCaptcha' and method 'onClick'");
    target.txtGetCaptcha = finder.a(view, R.id.txt_get_captcha, "field 'txtGetCaptcha'", TextView.class);
    viewGetCaptcha = view;
    view.setOnClickListener(new GetCaptchaClickListener(this, target));
    target.editCaptcha = finder.a(source, R.id.edit_captcha, "field 'editCaptcha'", EditText.class);
    view = finder.a(source, R.id.txt_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new BindPhoneSubmitClickListener(this, target));
  }
}
