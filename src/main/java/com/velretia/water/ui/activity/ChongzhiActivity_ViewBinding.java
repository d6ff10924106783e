/*
 * Fills ChongzhiActivity's form fields, success-panel texts and submit view from the layout, and
 * attaches ChongzhiSubmitClickListener to the submit view. unbind nulls every field it set,
 * detaches the listener and forgets the target.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

/**
 * Binds the recharge form, the success panel and its three texts.
 */
public class ChongzhiActivity_ViewBinding<T extends ChongzhiActivity> implements Unbinder {
  protected T target;

  /**
   * The same view as target.textSubmit, kept here so that unbind can still remove the listener
   * after that field is nulled.
   */
  private View viewSubmit;

  public ChongzhiActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks one of these IDs, or holds the wrong view
    // type, fails at bind time.
    target.layoutChongzhi = finder.findRequiredViewAsType(source, R.id.layout_chongzhi, "field 'layoutChongzhi'", LinearLayout.class);
    target.editAccount = finder.findRequiredViewAsType(source, R.id.edit_account, "field 'editAccount'", EditText.class);
    target.editPassword = finder.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.layoutSuccess = finder.findRequiredViewAsType(source, R.id.layout_success, "field 'layoutSuccess'", LinearLayout.class);
    target.textYue = finder.findRequiredViewAsType(source, R.id.text_yue, "field 'textYue'", TextView.class);
    target.textChongzhi = finder.findRequiredViewAsType(source, R.id.text_chongzhi, "field 'textChongzhi'", TextView.class);
    target.textTime = finder.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    // text_submit is both the click target forwarding to onClick(View) and the textSubmit field
    // that the watcher enables and the subscriber relabels.
    View view = finder.findRequiredView(source, R.id.text_submit, "field 'textSubmit' and method 'onClick'");
    target.textSubmit = finder.castView(view, R.id.text_submit, "field 'textSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new ChongzhiSubmitClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutChongzhi = null;
    target.editAccount = null;
    target.editPassword = null;
    target.layoutSuccess = null;
    target.textYue = null;
    target.textChongzhi = null;
    target.textTime = null;
    target.textSubmit = null;

    // Uses the stored viewSubmit, because target.textSubmit has just been set to null.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
