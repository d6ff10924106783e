/*
 * Stores OrderActivity's order ListView in its listviewOrder field and clears it again on unbind.
 * That is the whole binding.
 */
package com.velretia.water.ui.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

/**
 * Binds the order list view into the target. unbind() nulls it, and a second call throws because
 * target is cleared.
 */
public class OrderActivity_ViewBinding<T extends OrderActivity> implements Unbinder {
  protected T target;

  public OrderActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listviewOrder = finder.findRequiredViewAsType(source, R.id.listview_order, "field 'listviewOrder'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is copied into a local so the null check and the field write act on the same object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listviewOrder = null;

    this.target = null;
  }
}
