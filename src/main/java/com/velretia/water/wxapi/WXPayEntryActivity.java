/*
 * Receives WeChat payment callbacks, shows the pay-result layout briefly, and turns the outcome
 * into a broadcast before closing. A pay response with code OK broadcasts payment success. Cancel,
 * general failure and any other code all send the same no-success action and differ only in their
 * log line. Responses of any other type broadcast nothing. The activity finishes after every
 * response, whatever its type.
 */
package com.velretia.water.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velretia.water.MyApplication;
import com.velretia.water.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // Unlike WXEntryActivity, this screen creates its own API instance here instead of using
        // the shared one.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A later result delivered to this instance goes through the same handler as the first.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay-type responses produce a broadcast.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    sendBroadcast(new Intent("water_action_wechat_pay_success"), MyApplication.BROADCAST_PERMISSION);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.i("url", "ACTION_WECHAT_PAY_RESULT_NOSUCCESS  -2");
                    sendBroadcast(new Intent("water_action_wechat_pay_result_nosuccess"), MyApplication.BROADCAST_PERMISSION);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Log.i("url", "ACTION_WECHAT_PAY_RESULT_NOSUCCESS  -1");
                    sendBroadcast(new Intent("water_action_wechat_pay_result_nosuccess"), MyApplication.BROADCAST_PERMISSION);
                    break;
                default:
                    Log.i("url", "ACTION_WECHAT_PAY_RESULT_NOSUCCESS  default");
                    sendBroadcast(new Intent("water_action_wechat_pay_result_nosuccess"), MyApplication.BROADCAST_PERMISSION);
                    break;
            }
        }

        // Finishing happens for every response, so this screen never stays open after handling a
        // callback.
        this.finish();
    }
}
