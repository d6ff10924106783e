/*
 * Finds the agreement screen's WebView and stores it in OfflineXieyiActivity's webview field.
 * Nothing else is bound and no listener is attached.
 */
package com.velretia.water.ui.activity;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

/**
 * Binds the single web view. unbind() nulls it, and a second call throws because target is
 * cleared.
 */
public class OfflineXieyiActivity_ViewBinding<T extends OfflineXieyiActivity> implements Unbinder {
  protected T target;

  public OfflineXieyiActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The lookup throws if R.id.webview is missing or is not a WebView, so the field is never left
    // null after construction.
    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview = null;

    this.target = null;
  }
}
