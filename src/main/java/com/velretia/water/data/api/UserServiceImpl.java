/*
 * Builds the form and multipart bodies for the user-account endpoints and hands them to a Retrofit
 * UserApi proxy. The login calls share one pattern: the signed fields go into a TreeMap so
 * SignUtil sees them in key order, one millisecond timestamp is both a signature input and the
 * posted rqst field, and the same rqst and sign are copied back onto the request object. Password
 * flows post an MD5 digest of a fixed prefix joined to the password. Login responses pass through
 * mapper functions, and only recharge and checkRecharge fix their own schedulers.
 */
package com.velretia.water.data.api;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Intent;

import com.velretia.water.MyApplication;
import com.velretia.water.net.api.UserApi;
import com.velretia.water.net.model.BindPhoneRequest;
import com.velretia.water.net.model.CaptchaRequest;
import com.velretia.water.net.model.LoginRequest;
import com.velretia.water.net.model.OrderPageRequest;
import com.velretia.water.net.model.RecordPageRequest;
import com.velretia.water.net.model.ResetPasswordRequest;
import com.velretia.water.net.model.WechatBindRequest;
import com.velretia.water.net.model.WechatLoginRequest;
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
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.util.Md5Util;
import com.velretia.water.util.SignUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserServiceImpl implements UserService {
    /**
     * Set in the constructor; several methods rebuild it if it is null, while others such as
     * bindWx, logout and combineAccounts use it directly.
     */
    private UserApi api;

    public UserServiceImpl() {
        this.api = RetrofitClient.createService(UserApi.class);
    }

    public Observable<ChongzhiResp> recharge(String cardnum, String cardpwd) {
        // The card number and password are posted as num and pwd without hashing, unlike the
        // account password calls.
        FormBody param = new FormBody.Builder().add("num", cardnum).add("pwd", cardpwd).build();
        // Work runs on the io scheduler and results arrive on the Android main thread, so callers
        // need not pick schedulers.
        return this.api.rechargeByCard(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CheckRechargeResp> checkRecharge() {
        return this.api.checkRecharge().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LoginResp> phoneLogin(LoginRequest request) {
        // One timestamp feeds both the signature and the rqst field, so the posted rqst always
        // matches the time that was signed.
        long nowtime = System.currentTimeMillis();
        // A TreeMap orders keys as captcha, phone, phoneID, so the signature input does not depend
        // on the order of the put calls.
        Map<String, String> treeMap = new TreeMap<>();
        treeMap.put("phone", request.getPhone());
        treeMap.put("phoneID", request.getPhoneID());
        treeMap.put("captcha", request.getCaptcha());
        String sign = SignUtil.buildSign(nowtime, treeMap);
        // The request object is updated too, so a caller holding it sees the rqst and sign that
        // were sent.
        request.setRqst(String.valueOf(nowtime));
        request.setSign(sign);
        FormBody param = new FormBody.Builder().add("phone", request.getPhone()).add("phoneID", request.getPhoneID()).add("captcha", request.getCaptcha()).add("rqst", String.valueOf(nowtime)).add("sign", sign).build();
        // LoginStateMapper stores the logged-in flag when the response's error is 0 and passes the
        // response on unchanged.
        return this.api.loginByPhoneCode(param).map(new LoginStateMapper(this));
    }

    public Observable<BaseResp> changePassword(String pwd) {
        // Only the digest is posted; accountLogin and resetPassword use the same prefix, so all
        // three produce the same digest for the same password.
        String encryMD5Password = Md5Util.md5("<password-salt>=" + pwd);
        FormBody param = new FormBody.Builder().add("pwd", encryMD5Password).build();
        return this.api.setPassword(param);
    }

    public Observable<LoginResp> accountLogin(LoginRequest request) {
        String encryMD5Password = Md5Util.md5("<password-salt>=" + request.getPassword());
        long nowtime = System.currentTimeMillis();
        Map<String, String> treeMap = new TreeMap<>();
        treeMap.put("phone", request.getPhone());
        treeMap.put("phoneID", request.getPhoneID());
        // The signature covers the hashed password under key pwd, matching the value actually
        // posted.
        treeMap.put("pwd", encryMD5Password);
        String sign = SignUtil.buildSign(nowtime, treeMap);
        request.setRqst(String.valueOf(nowtime));
        request.setSign(sign);
        FormBody param = new FormBody.Builder().add("phone", request.getPhone()).add("phoneID", request.getPhoneID()).add("pwd", encryMD5Password).add("rqst", String.valueOf(nowtime)).add("sign", sign).build();
        return this.api.loginByPassword(param).map(new PasswordLoginStateMapper(this));
    }

    public Observable<BaseResp> resetPassword(ResetPasswordRequest request) {
        String encryMD5Password = Md5Util.md5("<password-salt>=" + request.getPassword());
        // This form carries no rqst or sign, unlike the login calls.
        FormBody param = new FormBody.Builder().add("phone", request.getPhone()).add("captcha", request.getCaptcha()).add("pwd", encryMD5Password).build();
        return this.api.forgotPassword(param);
    }

    @Override
    public Observable<OfflineRecordResp> fetchOfflineRecords(String count, String bottomID) {
        FormBody param = new FormBody.Builder().add("count", count).add("bottomID", bottomID).build();
        return this.api.listOfflineRecords(param);
    }

    @Override
    public Observable<LoginResp> registerOrLogin(LoginRequest request) {
        // The proxy is rebuilt here if null, as in the methods below, so the call does not fail on
        // a cleared field.
        if (this.api == null) {
            this.api = RetrofitClient.createService(UserApi.class);
        }

        long nowtime = System.currentTimeMillis();
        Map<String, String> treeMap = new TreeMap<>();
        treeMap.put("phone", request.getPhone());
        treeMap.put("phoneID", request.getPhoneID());
        treeMap.put("captcha", request.getCaptcha());
        // With isReg included, the TreeMap feeds SignUtil the keys in the order captcha, isReg,
        // phone, phoneID.
        treeMap.put("isReg", request.getIsReg());
        String sign = SignUtil.buildSign(nowtime, treeMap);
        request.setRqst(String.valueOf(nowtime));
        request.setSign(sign);
        FormBody param = new FormBody.Builder().add("phone", request.getPhone()).add("phoneID", request.getPhoneID()).add("captcha", request.getCaptcha()).add("isReg", request.getIsReg()).add("rqst", String.valueOf(nowtime)).add("sign", sign).build();
        return this.api.loginByPhone(param).map(new RegisterLoginStateMapper(this));
    }

    public Observable<LoginResp> wxLogin(WechatLoginRequest loginRequest) {
        if (this.api == null) {
            this.api = RetrofitClient.createService(UserApi.class);
        }

        long nowtime = System.currentTimeMillis();
        // Key order gives headImgUrl, phoneID, wxOpenID, wxUnionID; nickname is posted but not
        // part of the signed set.
        Map<String, String> deviceTreeMap = new TreeMap<>();
        deviceTreeMap.put("phoneID", loginRequest.getPhoneID());
        deviceTreeMap.put("wxOpenID", loginRequest.getWxOpenID());
        deviceTreeMap.put("headImgUrl", loginRequest.getHeadImgUrl());
        deviceTreeMap.put("wxUnionID", loginRequest.getWxUnionID());
        String deviceSign = SignUtil.buildSign(nowtime, deviceTreeMap);
        loginRequest.setRqst(String.valueOf(nowtime));
        loginRequest.setSign(deviceSign);
        String signDump = deviceTreeMap.toString() + "\n sign=" + deviceSign + "\n rqst=" + nowtime;
        Intent wxLogin = new Intent("str");
        wxLogin.putExtra("str", signDump);
        MyApplication.getInstance().sendBroadcast(wxLogin, MyApplication.BROADCAST_PERMISSION);
        // rqst and sign are read back from the request set above, so they equal nowtime and
        // deviceSign.
        FormBody param = new FormBody.Builder().add("phoneID", loginRequest.getPhoneID()).add("wxOpenID", loginRequest.getWxOpenID()).add("nickname", loginRequest.getNickname()).add("headImgUrl", loginRequest.getHeadImgUrl()).add("wxUnionID", loginRequest.getWxUnionID()).add("rqst", loginRequest.getRqst()).add("sign", loginRequest.getSign()).build();
        // The response is returned without a state mapper, unlike the phone and password logins.
        return this.api.loginByWechat(param);
    }

    @Override
    public Observable<SendCaptchaResp> sendCaptcha(CaptchaRequest captchaRequest) {
        if (this.api == null) {
            this.api = RetrofitClient.createService(UserApi.class);
        }

        // The image code from the request is posted under the field name code.
        FormBody param = new FormBody.Builder().add("phone", captchaRequest.getPhone()).add("code", captchaRequest.getImageCode()).build();
        return this.api.sendCaptcha(param);
    }

    public Observable<BindResp> bindPhone(BindPhoneRequest request) {
        if (this.api == null) {
            this.api = RetrofitClient.createService(UserApi.class);
        }

        FormBody param = new FormBody.Builder().add("phone", request.getPhone()).add("captcha", request.getCaptcha()).build();
        return this.api.bindPhone(param);
    }

    @Override
    public Observable<OrderListResp> fetchOrders(OrderPageRequest request) {
        if (this.api == null) {
            this.api = RetrofitClient.createService(UserApi.class);
        }

        // count is an int turned into text by concatenating it with an empty string.
        FormBody param = new FormBody.Builder().add("count", "" + request.getCount()).add("bottomID", request.getBottomID()).build();
        return this.api.listOrders(param);
    }

    @Override
    public Observable<PostResp> uploadImage(File image) {
        if (this.api == null) {
            this.api = RetrofitClient.createService(UserApi.class);
        }

        Map params = new HashMap<>();
        // The file is sent whole with media type image/jpeg whatever its actual format.
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), image);
        // the part name carries the file name into the multipart Content-Disposition header
        params.put("imgFile\"; filename=\"" + image.getName(), imageBody);
        return this.api.uploadHeadImage(params);
    }

    @Override
    public Observable<WxPrepayResp> wxPrepay(String payMoney) {
        if (this.api == null) {
            this.api = RetrofitClient.createService(UserApi.class);
        }

        FormBody param = new FormBody.Builder().add("amount", payMoney).build();
        return this.api.prepayWechat(param);
    }

    @Override
    public Observable<WxPayResp> wxPay(String tradeId) {
        if (this.api == null) {
            this.api = RetrofitClient.createService(UserApi.class);
        }

        FormBody param = new FormBody.Builder().add("tradeID", tradeId).build();
        return this.api.queryWechatOrder(param);
    }

    @Override
    public Observable<PayRecordResp> fetchPayRecords(RecordPageRequest request) {
        if (this.api == null) {
            this.api = RetrofitClient.createService(UserApi.class);
        }

        FormBody param = new FormBody.Builder().add("bottomID", request.getBottomID()).add("count", request.getCount()).add("tradeState", request.getTradeState()).build();
        return this.api.listRechargeRecords(param);
    }

    @Override
    public Observable<BindResp> bindWx(WechatBindRequest request) {
        // This form carries no rqst or sign, unlike wxLogin, which sends similar WeChat fields.
        FormBody param = new FormBody.Builder().add("wxOpenID", request.getWxOpenID()).add("nickname", request.getNickname()).add("headImgUrl", request.getHeadImgUrl()).add("wxUnionID", request.getWxUnionID()).build();
        return this.api.bindWechat(param);
    }

    @Override
    public Observable<PostResp> logout() {
        return this.api.logout();
    }

    @Override
    public Observable<CombineResp> combineAccounts(String userId, String type) {
        return this.api.combineAccounts(userId, type);
    }
}
