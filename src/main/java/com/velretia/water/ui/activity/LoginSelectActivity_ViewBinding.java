/*
 * Binds the login-choice screen: two views are stored in activity fields, and four views get click
 * listeners built from this binding and the target. The binding keeps its own reference to each
 * clicked view, so unbind can detach every listener. unbind then nulls target, so a second call
 * throws.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

public class LoginSelectActivity_ViewBinding<T extends LoginSelectActivity> implements Unbinder {
  protected T target;

  /**
   * These four references let unbind remove each view's listener. The phone and agreement views
   * have no activity field, so these are the only handles on them.
   */
  private View wechatView;

  private View radioView;

  private View phoneView;

  private View agreementView;

  /**
   * The same View object backs both the field and the click listener for the wechat and radio
   * entries. The phone and agreement entries get only a listener and no field.
   */
  public LoginSelectActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.txt_login_wechat, "field 'textLoginWechat' and method 'onClick'");
    // castView throws if the found view is not a TextView, before any listener is attached to it.
    target.textLoginWechat = finder.castView(view, R.id.txt_login_wechat, "field 'textLoginWechat'", TextView.class);
    this.wechatView = view;
    // All four listeners forward to the activity's single onClick(View), which receives the
    // clicked view to tell the entries apart.
    view.setOnClickListener(new LoginSelectWechatClickListener(this, target));
    view = finder.findRequiredView(source, R.id.txt_radiobtn, "field 'txtRadiobtn' and method 'onClick'");
    target.txtRadiobtn = finder.castView(view, R.id.txt_radiobtn, "field 'txtRadiobtn'", TextView.class);
    this.radioView = view;
    view.setOnClickListener(new LoginSelectRadioClickListener(this, target));
    // The description names only the method, since no field receives this view.
    view = finder.findRequiredView(source, R.id.txt_login_phone, "method 'onClick'");
    this.phoneView = view;
    view.setOnClickListener(new LoginSelectPhoneClickListener(this, target));
    view = finder.findRequiredView(source, R.id.txt_xieyi, "method 'onClick'");
    this.agreementView = view;
    view.setOnClickListener(new LoginSelectAgreementClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textLoginWechat = null;
    target.txtRadiobtn = null;

    // Each listener was built with the target, so it is detached from its view before the
    // reference is dropped.
    wechatView.setOnClickListener(null);
    wechatView = null;
    radioView.setOnClickListener(null);
    radioView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;

    this.target = null;
  }
}
