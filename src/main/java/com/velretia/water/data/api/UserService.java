/*
 * Declares the account operations the app calls on the user backend: logout, registration or
 * login, WeChat binding and payment, captcha sending, paged order, payment and offline records,
 * avatar upload, account merging and recharge checks. Each returns an RxJava Observable carrying
 * the typed server response.
 */
package com.velretia.water.data.api;

import com.velretia.water.net.model.CaptchaRequest;
import com.velretia.water.net.model.LoginRequest;
import com.velretia.water.net.model.OrderPageRequest;
import com.velretia.water.net.model.RecordPageRequest;
import com.velretia.water.net.model.WechatBindRequest;
import com.velretia.water.net.response.BindResp;
import com.velretia.water.net.response.CheckRechargeResp;
import com.velretia.water.net.response.CombineResp;
import com.velretia.water.net.response.LoginResp;
import com.velretia.water.net.response.OfflineRecordResp;
import com.velretia.water.net.response.OrderListResp;
import com.velretia.water.net.response.PayRecordResp;
import com.velretia.water.net.response.PostResp;
import com.velretia.water.net.response.SendCaptchaResp;
import com.velretia.water.net.response.WxPayResp;
import com.velretia.water.net.response.WxPrepayResp;

import java.io.File;

import rx.Observable;

public interface UserService {
    Observable<PostResp> logout();

    Observable<BindResp> bindWx(WechatBindRequest request);

    Observable<LoginResp> registerOrLogin(LoginRequest request);

    Observable<OrderListResp> fetchOrders(OrderPageRequest request);

    Observable<PayRecordResp> fetchPayRecords(RecordPageRequest request);

    Observable<SendCaptchaResp> sendCaptcha(CaptchaRequest captchaRequest);

    Observable<PostResp> uploadImage(File image);

    /**
     * UserServiceImpl posts payMoney unchanged as the amount field, so it must already be
     * formatted as the server expects.
     */
    Observable<WxPrepayResp> wxPrepay(String payMoney);

    Observable<CombineResp> combineAccounts(String userId, String type);

    Observable<CheckRechargeResp> checkRecharge();

    Observable<WxPayResp> wxPay(String tradeId);

    /**
     * Both paging values are strings and are posted as the form fields count and bottomID.
     */
    Observable<OfflineRecordResp> fetchOfflineRecords(String count, String bottomID);
}
