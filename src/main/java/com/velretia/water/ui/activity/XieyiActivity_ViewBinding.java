/*
 * Fills XieyiActivity's webview field from a layout source when constructed, and unbind merely
 * drops the target reference held here.
 */
package com.velretia.water.ui.activity;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

public class XieyiActivity_ViewBinding<T extends XieyiActivity> implements Unbinder {
  /**
   * unbind has no null check, so a second call is harmless and just assigns null again.
   */
  protected T target;

  public XieyiActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // This lookup is required: if the layout lacks R.id.webview, binding fails.
    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    // Drops only target; the webview field stays assigned.
    target = null;
  }

}
