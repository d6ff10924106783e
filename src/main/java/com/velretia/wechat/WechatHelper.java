/*
 * Holds one IWXAPI in a static field that both sign-in and payment requests go through, and
 * registers it with APP_ID against the application context. register (or init, which only calls
 * it) creates the API and must run before sendLoginRequest or sendAuthRequest. pay calls register
 * itself when no API exists yet. The results come back outside this class; only whether sign-in
 * could be sent is returned here.
 */
package com.velretia.wechat;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Sends the app's WeChat sign-in and payment requests through one IWXAPI kept for the process;
 * WXEntryActivity and WXPayEntryActivity receive the results.
 */
public class WechatHelper {
    // The app id WXPayEntryActivity uses.
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // WXEntryActivity treats only "water_bind_wetchat" as a bind and answers every other sign-in
    // with "water_action_login_wechat", which both LoginSelectActivity (login) and UserFragment
    // (bind) receive.
    private static final String AUTH_STATE = "water_login_wechat";

    /**
     * Shared by every WechatHelper instance and replaced on each register call; it stays null
     * until the first register.
     */
    public static IWXAPI wxApi;

    public static void register(Context context) {
        // The application context is used so that the process-wide API does not keep a reference
        // to the Activity or Service passed in.
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
        wxApi.registerApp(APP_ID);
    }

    public static void init(Context context) {
        register(context);
    }

    /**
     * Returns the static API, so every instance gives the same object.
     */
    public IWXAPI getApi() {
        return wxApi;
    }

    /**
     * Asks WeChat for the user's sign-in; false when the request could not be sent.
     */
    public boolean sendLoginRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = AUTH_STATE;
        return wxApi.sendReq(req);
    }

    /**
     * Same request as sendLoginRequest; binding and login differ only in how the reply is routed.
     */
    public boolean sendAuthRequest() {
        return sendLoginRequest();
    }

    public void pay(Context context, String partnerid, String prepayid, String packag,
                    String noncestr, String timestamp, String sign) {
        // Registers on demand, so pay also works when init has not run in this process.
        if (wxApi == null) {
            register(context);
        }
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packag;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        wxApi.sendReq(req);
    }
}
