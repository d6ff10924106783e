/*
 * Connects the offline-payment screen: eight views go into OfflineActivity fields, and the submit,
 * prepay and agreement views each get a listener built from this binding and the target. The
 * binding keeps its own references to those three clicked views. unbind nulls the eight fields,
 * detaches the three listeners through those references, and clears target last.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

/**
 * Binds the offline screen's views into fields of the target and sends three clicks to its
 * onClick. unbind() reverses this and may run only once.
 */
public class OfflineActivity_ViewBinding<T extends OfflineActivity> implements Unbinder {
  protected T target;

  /**
   * These are private handles on the three clicked views. Prepay and the agreement text have no
   * activity field, so unbind can reach their listeners only through these.
   */
  private View textSubmitView;

  private View textPrepayView;

  private View textOfflineXieyiView;

  /**
   * Every lookup here is required, so a layout missing any of these ids fails at bind time instead
   * of leaving a field null.
   */
  public OfflineActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Field lookups and click lookups are interleaved. The order only decides which missing id is
    // reported first, since each required lookup throws on the first one that is absent.
    target.editAmont = finder.findRequiredViewAsType(source, R.id.edit_offline_amount, "field 'editAmont'", EditText.class);
    target.imageViewCheck = finder.findRequiredViewAsType(source, R.id.imageCheck, "field 'imageViewCheck'", ImageView.class);
    target.linearLayoutIsAccessOffline = finder.findRequiredViewAsType(source, R.id.linearlayout_isaccess_offline, "field 'linearLayoutIsAccessOffline'", LinearLayout.class);
    target.linearLayoutUnAccessOffline = finder.findRequiredViewAsType(source, R.id.linearlayout_unaccess_offline, "field 'linearLayoutUnAccessOffline'", LinearLayout.class);
    View view;
    // Submit is needed both as a field and as a click target, so it is found once and that view is
    // cast for the field.
    view = finder.findRequiredView(source, R.id.text_submit, "field 'textSubmit' and method 'onClick'");
    target.textSubmit = finder.castView(view, R.id.text_submit, "field 'textSubmit'", TextView.class);
    textSubmitView = view;
    view.setOnClickListener(new OfflineSubmitClick(this, target));
    // These three views are fields only; no listener is set on them here.
    target.textPrepayment = finder.findRequiredViewAsType(source, R.id.text_prepayment, "field 'textPrepayment'", TextView.class);
    target.linearLayoutChongzhi = finder.findRequiredViewAsType(source, R.id.linearlayout_chongzhi, "field 'linearLayoutChongzhi'", LinearLayout.class);
    target.editChongzhi = finder.findRequiredViewAsType(source, R.id.edit_chongzhi, "field 'editChongzhi'", EditText.class);
    // Prepay is found only for its click, so the description names only the method.
    view = finder.findRequiredView(source, R.id.text_prepay, "method 'onClick'");
    textPrepayView = view;
    view.setOnClickListener(new OfflinePrepayClick(this, target));
    view = finder.findRequiredView(source, R.id.text_offline_xieyi, "method 'onClick'");
    textOfflineXieyiView = view;
    view.setOnClickListener(new OfflineXieyiClick(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The eight fields are cleared before the listeners are detached.
    target.editAmont = null;
    target.imageViewCheck = null;
    target.linearLayoutIsAccessOffline = null;
    target.linearLayoutUnAccessOffline = null;
    target.textSubmit = null;
    target.textPrepayment = null;
    target.linearLayoutChongzhi = null;
    target.editChongzhi = null;

    // The listeners are removed because they hold the activity, so the views must not keep them.
    textSubmitView.setOnClickListener(null);
    textSubmitView = null;
    textPrepayView.setOnClickListener(null);
    textPrepayView = null;
    textOfflineXieyiView.setOnClickListener(null);
    textOfflineXieyiView = null;

    this.target = null;
  }
}
