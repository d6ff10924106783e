/*
 * Fills BindPhoneActivity's phone, captcha-button and captcha fields from the layout and attaches
 * listeners to the get-captcha and submit views. It keeps both clicked views so that unbind can
 * detach their listeners and drop every reference it set.
 */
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
public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the click listener from this view.
   */
  private View viewGetCaptcha;

  /**
   * The submit view is kept only here, never on the activity, so this is unbind's only way to
   * reach it.
   */
  private View viewSubmit;

  public BindPhoneActivity_ViewBinding(final T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    target.editPhone = finder.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    // The same txt_get_captcha view takes the click listener and is also stored as txtGetCaptcha.
    View view = finder.findRequiredView(source, R.id.txt_get_captcha, "field 'txtGetCaptcha' and method 'onClick'");
    target.txtGetCaptcha = finder.castView(view, R.id.txt_get_captcha, "field 'txtGetCaptcha'", TextView.class);
    viewGetCaptcha = view;
    view.setOnClickListener(new GetCaptchaClickListener(this, target));
    target.editCaptcha = finder.findRequiredViewAsType(source, R.id.edit_captcha, "field 'editCaptcha'", EditText.class);
    // Only a listener is set on the submit view; no activity field receives it.
    view = finder.findRequiredView(source, R.id.txt_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new BindPhoneSubmitClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editPhone = null;
    target.txtGetCaptcha = null;
    target.editCaptcha = null;

    // The listeners are removed before the view references are dropped, so no click reaches the
    // activity after unbinding.
    viewGetCaptcha.setOnClickListener(null);
    viewGetCaptcha = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
