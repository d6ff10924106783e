/*
 * Connects the register screen: the phone box, captcha button and captcha box go into
 * RegistActivity fields. The captcha button and submit each get a listener built from this binding
 * and the target. unbind nulls the three fields, detaches both listeners through the binding's own
 * view references, and clears target.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

/**
 * Binds the register screen's phone and captcha boxes. The captcha button and submit both call the
 * activity's shared onClick.
 */
public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
  protected T target;

  /**
   * These are private handles on the two clicked views. Submit has no activity field, so this is
   * unbind's only way to reach its listener.
   */
  private View txtGetCaptchaView;

  private View submitView;

  public RegistActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.editPhone = finder.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    View view;
    // The captcha button is kept as a field and as a click target, so the view found once is cast
    // for the field.
    view = finder.findRequiredView(source, R.id.txt_get_captcha, "field 'txtGetCaptcha' and method 'onClick'");
    target.txtGetCaptcha = finder.castView(view, R.id.txt_get_captcha, "field 'txtGetCaptcha'", TextView.class);
    txtGetCaptchaView = view;
    view.setOnClickListener(new RegistCaptchaClick(this, target));
    // editCaptcha is looked up after the captcha button, so a missing button id is reported before
    // a missing captcha box.
    target.editCaptcha = finder.findRequiredViewAsType(source, R.id.edit_captcha, "field 'editCaptcha'", EditText.class);
    // Submit is bound for its click only, so no cast or field assignment follows the lookup.
    view = finder.findRequiredView(source, R.id.txt_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new RegistSubmitClick(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editPhone = null;
    target.txtGetCaptcha = null;
    target.editCaptcha = null;

    // Listeners are removed before the references are dropped, or the views would keep holding the
    // activity.
    txtGetCaptchaView.setOnClickListener(null);
    txtGetCaptchaView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
