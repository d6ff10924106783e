/*
 * Retrofit interface for account calls: login by phone, password or WeChat, captcha, binding and
 * merging accounts, passwords, recharge and WeChat payment, order and record lists, school, avatar
 * upload and logout. Most calls take a caller-built RequestBody. The GETs pass their values as
 * query parameters or send none.
 */
package com.velretia.water.net.api;

import okhttp3.RequestBody;

import com.velretia.water.net.response.BaseResp;
import com.velretia.water.net.response.BindResp;
import com.velretia.water.net.response.CheckRechargeResp;
import com.velretia.water.net.response.ChongzhiResp;
import com.velretia.water.net.response.CombineResp;
import com.velretia.water.net.response.LoginResp;
import com.velretia.water.net.response.OfflineRecordResp;
import com.velretia.water.net.response.OrderListResp;
import com.velretia.water.net.response.PayRecordResp;
import com.velretia.water.net.response.PostResp;
import com.velretia.water.net.response.SendCaptchaResp;
import com.velretia.water.net.response.WxPayResp;
import com.velretia.water.net.response.WxPrepayResp;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface UserApi {

    /**
     * loginByPhone and loginByPhoneCode post to the same path, so they differ only in the body the
     * caller builds.
     */
    @POST("login/phone")
    Observable<LoginResp> loginByPhone(@Body RequestBody params);

    @POST("login/phone")
    Observable<LoginResp> loginByPhoneCode(@Body RequestBody params);

    @POST("login/password")
    Observable<LoginResp> loginByPassword(@Body RequestBody params);

    /**
     * 用户设置密码
     */
    @POST("user/set_pwd")
    Observable<BaseResp> setPassword(@Body RequestBody params);

    /**
     * 忘记密码
     */
    @POST("login/forgot_pwd")
    Observable<BaseResp> forgotPassword(@Body RequestBody params);

    @POST("login/wechat")
    Observable<LoginResp> loginByWechat(@Body RequestBody params);

    @POST("captcha/send")
    Observable<SendCaptchaResp> sendCaptcha(@Body RequestBody params);

    @POST("user/bind_phone")
    Observable<BindResp> bindPhone(@Body RequestBody params);

    @POST("order/index")
    Observable<OrderListResp> listOrders(@Body RequestBody params);

    @POST("user/bind_wechat")
    Observable<BindResp> bindWechat(@Body RequestBody params);

    /**
     * Both values go in the query string, and Retrofit leaves a null one out of the URL.
     */
    @GET("user/combine")
    Observable<CombineResp> combineAccounts(@Query("userID") String userId,
                                            @Query("type") String type);

    /**
     * Each map key names a multipart part and its value is that part's body; Retrofit throws an
     * exception for a null key or value.
     */
    @Multipart
    @POST("user/upload_headimg")
    Observable<PostResp> uploadHeadImage(@PartMap Map<String, RequestBody> files);

    @GET("app/check_recharge")
    Observable<CheckRechargeResp> checkRecharge();

    @POST("recharge/wx_prepay")
    Observable<WxPrepayResp> prepayWechat(@Body RequestBody params);

    /**
     * The reply is a WxPayResp, which does not extend BaseResp and carries its own error and msg
     * fields.
     */
    @POST("recharge/wx_order_query")
    Observable<WxPayResp> queryWechatOrder(@Body RequestBody params);

    @POST("recharge/log")
    Observable<PayRecordResp> listRechargeRecords(@Body RequestBody params);

    @POST("offline/log")
    Observable<OfflineRecordResp> listOfflineRecords(@Body RequestBody params);

    @POST("user/set_school")
    Observable<PostResp> setSchool(@Body RequestBody params);

    @POST("recharge/card")
    Observable<ChongzhiResp> rechargeByCard(@Body RequestBody params);

    /**
     * Sends a GET with no parameters and returns a PostResp.
     */
    @GET("user/logout")
    Observable<PostResp> logout();
}
