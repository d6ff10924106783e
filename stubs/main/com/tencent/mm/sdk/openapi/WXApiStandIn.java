package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.LinkedList;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves. It sends nothing
 * anywhere and never makes up a sign-in or payment result:
 * - isWXAppInstalled() answers what a test set with setAppInstalled; by default WeChat is not
 *   installed, as on a device (or Robolectric) without it.
 * - sendReq keeps the request (lastRequest()) and accepts it only when "installed", registered
 *   and the request carries what WeChat needs.
 * - handleIntent hands the handler the oldest result a test queued with queueResp, else nothing.
 * The state is shared by every instance, for the whole process; reset() clears it.
 */
public class WXApiStandIn implements IWXAPI {
    private static final LinkedList<BaseResp> pending = new LinkedList<>();
    private static boolean appInstalled;
    private static BaseReq lastRequest;

    private final String appId;
    private boolean registered;

    WXApiStandIn(String appId) {
        this.appId = appId;
    }

    /** Whether WeChat counts as installed from now on. */
    public static synchronized void setAppInstalled(boolean installed) {
        appInstalled = installed;
    }

    /** Queues a result; the next handleIntent (of any instance) hands it to its handler. */
    public static synchronized void queueResp(BaseResp resp) {
        pending.add(resp);
    }

    /** The last request the app sent, accepted or not; null if none. */
    public static synchronized BaseReq lastRequest() {
        return lastRequest;
    }

    public static synchronized void reset() {
        pending.clear();
        appInstalled = false;
        lastRequest = null;
    }

    @Override
    public boolean registerApp(String appId) {
        registered = !TextUtils.isEmpty(appId) && appId.equals(this.appId);
        return registered;
    }

    @Override
    public boolean isWXAppInstalled() {
        synchronized (WXApiStandIn.class) {
            return appInstalled;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        synchronized (WXApiStandIn.class) {
            lastRequest = req;
        }
        return isWXAppInstalled() && registered && isComplete(req);
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        // Nothing is read from the intent and onReq is never called, unlike the WeChat SDK, which
        // takes the result, or a request from WeChat, out of the intent's extras.
        BaseResp resp;
        synchronized (WXApiStandIn.class) {
            resp = pending.poll();
        }
        if (resp == null) {
            return false;
        }
        handler.onResp(resp);
        return true;
    }

    private boolean isComplete(BaseReq req) {
        if (req instanceof SendAuth.Req) {
            return !TextUtils.isEmpty(((SendAuth.Req) req).scope);
        }
        if (req instanceof PayReq) {
            PayReq pay = (PayReq) req;
            return !TextUtils.isEmpty(pay.appId) && !TextUtils.isEmpty(pay.partnerId)
                    && !TextUtils.isEmpty(pay.prepayId) && !TextUtils.isEmpty(pay.packageValue)
                    && !TextUtils.isEmpty(pay.nonceStr) && !TextUtils.isEmpty(pay.timeStamp)
                    && !TextUtils.isEmpty(pay.sign);
        }
        return false;
    }
}
