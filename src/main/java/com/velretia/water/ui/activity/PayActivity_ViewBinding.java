/*
 * Connects the recharge screen: five views go into PayActivity fields, and seven views each get a
 * click listener built from this binding and the target. The seven are the custom-amount row, the
 * five presets and submit. The binding holds its own reference to every clicked view. unbind nulls
 * the five fields, detaches all seven listeners through those references, and clears target, so a
 * repeated call throws.
 */
package com.velretia.water.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

/**
 * Binds the recharge screen. The custom-amount row, the five preset buttons and submit all call
 * the activity's shared onClick.
 */
public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  /**
   * There is one reference per clicked view. Each is set in the constructor right after its
   * lookup, and nulled in unbind after its listener is removed.
   */
  private View linearlayoutOtherView;

  private View text1yuanView;

  private View text5yuanView;

  private View text10yuanView;

  private View text20yuanView;

  private View text50yuanView;

  private View submitView;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * field null.
   */
  public PayActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textAmount = finder.findRequiredViewAsType(source, R.id.textAmount, "field 'textAmount'", TextView.class);
    target.textIsFirst = finder.findRequiredViewAsType(source, R.id.text_isFirst, "field 'textIsFirst'", TextView.class);
    // editOther is the box that PayTextWatcher rewrites through the activity's editOther field, so
    // it has to be assigned before that watcher can fire.
    target.editOther = finder.findRequiredViewAsType(source, R.id.editOther, "field 'editOther'", EditText.class);
    View view;
    // The custom row is needed as a field, for setSelected, and as a click target, so one lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.linearlayoutOther, "field 'linearlayoutOther' and method 'onClick'");
    // castView throws if linearlayoutOther is not a LinearLayout, before its listener is set.
    target.linearlayoutOther = finder.castView(view, R.id.linearlayoutOther, "field 'linearlayoutOther'", LinearLayout.class);
    linearlayoutOtherView = view;
    // The row's listener is built with this binding and the target, like the other six.
    view.setOnClickListener(new PayOtherClick(this, target));
    // No field keeps the preset buttons, so these private references are the only way unbind can
    // reach their listeners.
    view = finder.findRequiredView(source, R.id.text1yuan, "method 'onClick'");
    text1yuanView = view;
    view.setOnClickListener(new Pay1YuanClick(this, target));
    view = finder.findRequiredView(source, R.id.text5yuan, "method 'onClick'");
    text5yuanView = view;
    view.setOnClickListener(new Pay5YuanClick(this, target));
    view = finder.findRequiredView(source, R.id.text10yuan, "method 'onClick'");
    text10yuanView = view;
    view.setOnClickListener(new Pay10YuanClick(this, target));
    view = finder.findRequiredView(source, R.id.text20yuan, "method 'onClick'");
    text20yuanView = view;
    view.setOnClickListener(new Pay20YuanClick(this, target));
    view = finder.findRequiredView(source, R.id.text50yuan, "method 'onClick'");
    text50yuanView = view;
    view.setOnClickListener(new Pay50YuanClick(this, target));
    // Submit is the last lookup, so a layout without textSubmit fails only after every earlier
    // view has been bound and given a listener.
    view = finder.findRequiredView(source, R.id.textSubmit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new PaySubmitClick(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.textAmount = null;
    target.textIsFirst = null;
    target.editOther = null;
    // linearlayoutOther is the only clicked view with an activity field, so it is nulled in both
    // places: here and below.
    target.linearlayoutOther = null;

    // All seven listeners are removed because they hold the activity, so the views must not keep
    // them.
    linearlayoutOtherView.setOnClickListener(null);
    linearlayoutOtherView = null;
    text1yuanView.setOnClickListener(null);
    text1yuanView = null;
    text5yuanView.setOnClickListener(null);
    text5yuanView = null;
    text10yuanView.setOnClickListener(null);
    text10yuanView = null;
    text20yuanView.setOnClickListener(null);
    text20yuanView = null;
    text50yuanView.setOnClickListener(null);
    text50yuanView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
