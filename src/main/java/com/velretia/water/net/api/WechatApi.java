/*
 * Calls WeChat's public OAuth endpoints directly: a code is exchanged for an access token, and
 * that token with an openid fetches user info.
 */
package com.velretia.water.net.api;

import com.velretia.water.net.response.WXMsgResponse;
import com.velretia.water.net.response.WXTokenResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface WechatApi {
    /**
     * Absolute URLs override the Retrofit base URL, so these requests go to the WeChat host and
     * not the app server.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Observable<WXMsgResponse> fetchUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);

    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WXTokenResponse> fetchAccessToken(@Query("appid") String appId,
                                                 @Query("secret") String secret,
                                                 @Query("code") String code,
                                                 @Query("grant_type") String grantType);
}
