/*
 * Shows a fixed web page in a WebView: onCreate sets the layout and title, tunes the WebView
 * settings and then loads the page.
 */
package com.velretia.water.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.velretia.water.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.webview) WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        setTitleText("关于我们");

        // The settings are applied before loadUrl, so the first load already runs with JavaScript
        // and DOM storage enabled, and LOAD_DEFAULT lets the WebView use its cache under normal
        // HTTP cache rules.
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webview.loadUrl("https://api.example/v2/app/about");
    }
}
