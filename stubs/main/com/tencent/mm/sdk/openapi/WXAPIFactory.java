package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: creates the app's
 * IWXAPI, here a WXApiStandIn that talks to nothing.
 */
public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The context is ignored here, while the WeChat SDK uses it to reach the installed WeChat
        // app.
        return new WXApiStandIn(appId);
    }
}
