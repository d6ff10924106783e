/*
 * Shows the offline water-taking agreement in a WebView. Default caching, DOM storage, JavaScript
 * and overview-mode loading are enabled before the fixed agreement page is loaded.
 */
package com.velretia.water.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.velretia.water.R;

public class OfflineXieyiActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_xieyi);
        setTitleText("离线取水协议");
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setDomStorageEnabled(true);
        // UTF-8 is used to decode page text that does not declare its own encoding.
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.loadUrl("https://water-api.example/page/offline-xieyi.html");
    }
}
