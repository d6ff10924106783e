/*
 * Binds WaterActivity's views from a layout source. The constructor assigns each required view to
 * its field on target and, for txtShouquan, txtShouquanByTime and text_change_name, keeps the raw
 * view in a private field and sets a listener built from this binding and target. unbind is the
 * paired teardown and must follow construction, since it reads those private fields to remove the
 * listeners.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;
import com.velretia.water.customview.CircleView;
import com.velretia.water.customview.LoadingView;

/**
 * Looks up required views from source into target's fields and wires three click listeners to
 * target.onClick. unbind removes those listeners again.
 */
public class WaterActivity_ViewBinding<T extends WaterActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what marks the binding as released.
   */
  protected T target;

  /**
   * Holds the text_change_name view, which has no field on target, so this is unbind's only way to
   * reach it.
   */
  private View changeNameView;

  private View shouquanView;

  private View byTimeView;

  /**
   * Lookups run in the order written; if any required id is missing or has the wrong type, Butter
   * Knife throws and the fields already assigned stay set on target.
   */
  public WaterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // view is reused for every lookup that also gets a listener, so each raw view is saved to its
    // private field before the next lookup overwrites it.
    View view;
    target.txtBalance = finder.findRequiredViewAsType(source, R.id.txt_balance, "field 'txtBalance'", TextView.class);
    // The raw view is kept in a field so unbind can detach its listener.
    view = finder.findRequiredView(source, R.id.txt_shouquan, "field 'txtShouquan' and method 'onClick'");
    target.txtShouquan = finder.castView(view, R.id.txt_shouquan, "field 'txtShouquan'", TextView.class);
    shouquanView = view;
    // The listener is set on the same object now held by both target.txtShouquan and shouquanView.
    shouquanView.setOnClickListener(new ShouquanClickAction(this, target));
    target.txtQushui = finder.findRequiredViewAsType(source, R.id.txt_qushui, "field 'txtQushui'", TextView.class);
    target.circleview = finder.findRequiredViewAsType(source, R.id.circleview, "field 'circleview'", CircleView.class);
    target.llayoutWaterDetail = finder.findRequiredViewAsType(source, R.id.llayout_water_detail, "field 'llayoutWaterDetail'", LinearLayout.class);
    target.qushui = finder.findRequiredViewAsType(source, R.id.qushui, "field 'qushui'", TextView.class);
    target.loadingView = finder.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    target.txtShouquanSuccess = finder.findRequiredViewAsType(source, R.id.txt_shouquan_success, "field 'txtShouquanSuccess'", TextView.class);
    view = finder.findRequiredView(source, R.id.txt_shouquan_by_time, "field 'txtShouquanByTime' and method 'onClick'");
    target.txtShouquanByTime = finder.castView(view, R.id.txt_shouquan_by_time, "field 'txtShouquanByTime'", TextView.class);
    byTimeView = view;
    byTimeView.setOnClickListener(new ByTimeClickAction(this, target));
    target.relativeLayoutBalance = finder.findRequiredViewAsType(source, R.id.relativeLayoutBalance, "field 'relativeLayoutBalance'", RelativeLayout.class);
    target.relativeLayoutPrepayment = finder.findRequiredViewAsType(source, R.id.relativeLayoutPrepayment, "field 'relativeLayoutPrepayment'", RelativeLayout.class);
    target.textPrepayment = finder.findRequiredViewAsType(source, R.id.txt_prepayment, "field 'textPrepayment'", TextView.class);
    // No field is bound for text_change_name. The view is kept only to detach its listener.
    view = finder.findRequiredView(source, R.id.text_change_name, "method 'onClick'");
    changeNameView = view;
    changeNameView.setOnClickListener(new ChangeNameClickAction(this, target));
  }

  @Override
  public void unbind() {
    // target is nulled last, so a second unbind returns here.
    if (target == null) {
      return;
    }
    // Only listeners are removed; the view fields on target stay assigned.
    shouquanView.setOnClickListener(null);
    shouquanView = null;
    byTimeView.setOnClickListener(null);
    byTimeView = null;
    changeNameView.setOnClickListener(null);
    changeNameView = null;
    target = null;
  }
}
