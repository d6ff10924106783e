package com.velretia.water.ui.activity;

import android.webkit.WebView;

import butterknife.Unbinder;

import com.velretia.water.R;

/**
 * Binder for AboutActivity. It sets the webview field once, in the constructor, and keeps the
 * target reference.
 */
public class AboutActivityBinder<T extends AboutActivity> implements Unbinder {
  protected T target;

  public AboutActivityBinder(T target, butterknife.a.c finder, Object source) {
    this.target = target;

    target.webview = finder.a(source, R.id.webview, "field 'webview'", WebView.class);
  }
}
