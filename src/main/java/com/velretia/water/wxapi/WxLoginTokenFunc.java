/*
 * Turns a WeChat token response into a user-info request for the login flow, passing the token's
 * access token and openid to the same call as the bind flow.
 */
package com.velretia.water.wxapi;

import com.velretia.water.net.api.WechatApi;
import com.velretia.water.net.response.WXMsgResponse;
import com.velretia.water.net.response.WXTokenResponse;

import rx.Observable;
import rx.functions.Func1;

class WxLoginTokenFunc implements Func1<WXTokenResponse, Observable<WXMsgResponse>> {
    final WXEntryActivity activity;
    final WechatApi authService;

    WxLoginTokenFunc(WXEntryActivity activity, WechatApi authService) {
        this.activity = activity;
        this.authService = authService;
    }

    @Override
    public Observable<WXMsgResponse> call(WXTokenResponse wxTokenResponse) {
        return toMsgObservable(wxTokenResponse);
    }

    /**
     * flatMap flattens the returned observable, so its user info reaches WxLoginSubscriber.
     */
    public Observable<WXMsgResponse> toMsgObservable(WXTokenResponse wxTokenResponse){
        return authService.fetchUserInfo(wxTokenResponse.getAccess_token(), wxTokenResponse.getOpenid());
    }
}
