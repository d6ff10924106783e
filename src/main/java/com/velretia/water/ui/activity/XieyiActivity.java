package com.velretia.water.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.velretia.water.R;

public class XieyiActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        setTitleText("用户协议");
        // The user agreement page is bundled in the app's assets, so no network is needed.
        webview.loadUrl("file:///android_asset/guize.html");
    }

}
