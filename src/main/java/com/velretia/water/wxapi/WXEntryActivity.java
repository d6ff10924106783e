/*
 * Receives WeChat SDK callbacks and turns them into app broadcasts. An auth response whose
 * transaction is the bind marker goes to handleBindResult; any other auth response is treated as a
 * login. A successful code is traded for an access token on an I/O thread, then flatMapped into a
 * user-info request, and the result reaches a subscriber on the main thread. That subscriber
 * broadcasts it and finishes this activity. Denial, cancel or other failures broadcast at once and
 * finish the activity. Non-auth responses finish the activity and broadcast a login cancel.
 */
package com.velretia.water.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.velretia.wechat.WechatHelper;
import com.velretia.water.MyApplication;
import com.velretia.water.net.api.WechatApi;
import com.velretia.water.net.retrofit.RetrofitClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微信异步回调界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WeChat may start this screen in a new process, where nothing has registered yet.
        if (WechatHelper.wxApi == null) {
            WechatHelper.register(this);
        }
        // The API object is shared through WechatHelper, so this screen handles callbacks through
        // the same registered instance the rest of the app uses.
        wxApi = WechatHelper.wxApi;
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // When WeChat delivers another result to an existing instance, the new intent is stored
        // and passed to the same handler.
        wxApi.handleIntent(intent, this);
    }

    /**
     * 微信发送请求到应用时的回调
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 向第三方app发送响应数据
     *
     * @param resp 应答数据
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String state = authResp.transaction;
            // The transaction string tells a bind request from a login; an empty or different
            // value falls through to the login path.
            if (!TextUtils.isEmpty(state) && state.equals("water_bind_wetchat")) {
                handleBindResult(authResp);
                return;
            }

            Intent intent = new Intent("water_action_login_wechat");
            // Limiting the login broadcast to this package keeps it inside the app. The same
            // intent object is reused for every outcome below.
            intent.setPackage(getPackageName());
            switch (authResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 授权成功
                    String code = authResp.code;
                    // 根据code 去获取token
                    WechatApi authService = RetrofitClient.createService(WechatApi.class);
                    // The auth code is first exchanged for a token on the I/O scheduler.
                    // WxLoginTokenFunc then fetches user info, and WxLoginSubscriber attaches it
                    // to the intent on the main thread and finishes this activity.
                    authService.fetchAccessToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code, "authorization_code")
                            .subscribeOn(Schedulers.io())
                            .flatMap(new WxLoginTokenFunc(this, authService))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new WxLoginSubscriber(this, intent));
                    //获取user_info
                    break;

                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                    // Failure sends the same login action with no "wechat" extra, so receivers can
                    // tell failure apart by that extra being absent.
                    sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
                    this.finish();
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
                    sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
                    this.finish();
                    break;

                default:
                    sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
                    this.finish();
                    break;
            }
        } else {
            // For non-auth responses only user cancel produces a toast; success and other codes
            // stay silent, and every case broadcasts the cancel action.
            String result = "";
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "取消登录";
                    break;
            }
            if (!TextUtils.isEmpty(result)) {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }
            this.finish();
            sendBroadcast(new Intent("water_action_wechat_login_cancel"), MyApplication.BROADCAST_PERMISSION);

        }
    }

    /**
     * The bind flow mirrors login but uses separate actions. Cancel and failure broadcast distinct
     * actions without a package restriction, and success goes through WxAuthTokenFunc and
     * WxAuthSubscriber.
     */
    private void handleBindResult(SendAuth.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 授权成功
                String code = resp.code;
                // 根据code 去获取token
                WechatApi authService = RetrofitClient.createService(WechatApi.class);
                authService.fetchAccessToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code, "authorization_code")
                        .subscribeOn(Schedulers.io())
                        .flatMap(new WxAuthTokenFunc(this, authService))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new WxAuthSubscriber(this));
                //获取user_info
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent("water_action_wechat_auth_error"), MyApplication.BROADCAST_PERMISSION);
                this.finish();
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent("water_action_wechat_auth_cancel"), MyApplication.BROADCAST_PERMISSION);
                this.finish();
                break;

            default:
                sendBroadcast(new Intent("water_action_wechat_auth_error"), MyApplication.BROADCAST_PERMISSION);
                this.finish();
                break;
        }
    }
}
