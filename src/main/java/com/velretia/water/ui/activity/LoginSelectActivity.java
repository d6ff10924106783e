/*
 * Offers the first choice between phone login and WeChat login, both gated by the agreement toggle
 * txtRadiobtn, which starts selected. A stored flag, loginType, decides whether the WeChat button
 * starts a WeChat login or opens a tutorial page. WeChat login goes in two steps: startWechatLogin
 * asks the WeChat client for auth, and the result comes back as a broadcast. The receiver then
 * builds a WechatLoginRequest and sends it to the server, keeping the subscription so onDestroy
 * can cancel it. On the login-success broadcast the screen uploads device info and closes.
 */
package com.velretia.water.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velretia.wechat.WechatHelper;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.entity.User;
import com.velretia.water.net.api.AppApi;
import com.velretia.water.net.model.WechatLoginRequest;
import com.velretia.water.net.response.WXMsgResponse;
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.util.DeviceInfo;
import com.velretia.water.util.LoadingDialog;
import com.velretia.water.util.SharedPrefs;
import com.velretia.water.util.TipDialog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginSelectActivity extends BaseActivity {
    @BindView(R.id.txt_login_wechat)
    TextView textLoginWechat;
    @BindView(R.id.txt_radiobtn)
    TextView txtRadiobtn;

    /**
     * Read once in onCreate from SharedPrefs. Only 0 and 1 change the button, and any other value
     * makes a tap on the WeChat button do nothing.
     */
    private int loginType;
    private LoadingDialog progressDialog;
    private LoginSelectReceiver loginReceiver;
    private UserServiceImpl userApi;
    private SharedPrefs accountHelper;

    private Subscription subscription;
    private AppApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_select);
        txtRadiobtn.setSelected(true);
        setTitleBar("登录");
        if(accountHelper == null) {
            accountHelper = new SharedPrefs(this);
        }
        loginType = accountHelper.getWxLoginEnabled();
        // Case 0 turns the button into a tutorial link and case 1 into the real WeChat login.
        // Other values keep the layout's own look.
        switch (loginType) {
            case 0:
                textLoginWechat.setText("找回原微信注册账号教程");
                textLoginWechat.setTextColor(Color.parseColor("#db4d08"));
                textLoginWechat.setBackgroundResource(R.drawable.bg_btn_submit_primary_white);
                break;
            case 1:
                textLoginWechat.setText("微信登录");
                textLoginWechat.setTextColor(Color.WHITE);
                textLoginWechat.setBackgroundResource(R.drawable.bg_btn_submit_primary);
                break;
        }

        registerLoginReceiver();
    }

    public void registerLoginReceiver() {
        loginReceiver = new LoginSelectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("water_action_login_wechat");
        intentFilter.addAction("water_action_login_success");
        intentFilter.addAction("water_action_wechat_login_cancel");
        intentFilter.addAction("water_action_bind_phone_success");
        // Only senders holding the app permission are delivered, and onReceive runs on the main
        // thread.
        registerReceiver(loginReceiver, intentFilter, MyApplication.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
        // Stops a WeChat login request still in flight when the screen goes away.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_login_phone:
                // With the agreement toggle off, the tap is ignored without any message.
                if (txtRadiobtn.isSelected()) {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.txt_login_wechat:
                switch (loginType) {
                    case 0:
                        // The page is passed to WebActivity under the "url" extra.
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", "http://tutorial.example/jiaocheng/find_account.html");
                        startActivity(intent);
                        break;
                    case 1:
                        if (txtRadiobtn.isSelected()) {
                            startWechatLogin();
                        }
                        break;
                }

                break;
            case R.id.txt_radiobtn:
                // Flips the agreement state that the phone and WeChat login branches check.
                if (txtRadiobtn.isSelected()) {
                    txtRadiobtn.setSelected(false);
                } else {
                    txtRadiobtn.setSelected(true);
                }
                break;
            case R.id.txt_xieyi:
                startActivity(new Intent(this, XieyiActivity.class));
                break;
        }

    }

    /**
     * UserServiceImpl is created on first use. The request runs on an IO thread, and
     * LoginSelectLoginSubscriber gets the result on the main thread.
     */
    private void loginWithWechat(WechatLoginRequest loginRequest) {
        if(userApi == null) {
            userApi = new UserServiceImpl();
        }
        subscription = userApi.wxLogin(loginRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSelectLoginSubscriber(this));

    }

    /**
     * Package-private, so helpers in this package can reach it. The confirm button is handled by
     * LoginSelectConfirmClickListener, which gets both the user and the dialog.
     */
    void showBindPhoneDialog(User user) {
        final TipDialog dialog = new TipDialog(this);
        dialog.show("绑定手机号码才能正常登录", new LoginSelectConfirmClickListener(this, user, dialog));
    }

    /**
     * Hands the user to BindPhoneActivity under the "user" extra. Its
     * "water_action_bind_phone_success" broadcast later closes this screen.
     */
    public void openBindPhone(User user) {
        Intent intent = new Intent(this,BindPhoneActivity.class);
        intent.putExtra("user",user);
        startActivity(intent);
    }

    /**
     * The spinner is shown first and hidden on both early exits: no WeChat client installed, or
     * sendLoginRequest returning false. If the request goes out, the spinner stays until a result
     * or cancel broadcast hides it.
     */
    private void startWechatLogin() {
        showLoading();
        WechatHelper instance = new WechatHelper();
        // The helper's API is registered with this context if it is not set yet, before
        // isWXAppInstalled is called on it.
        if(instance.getApi()==null) {
            WechatHelper.register(this);
        }
        if(!instance.getApi().isWXAppInstalled()) {
            showToast("请先安装微信客户端");
            hideLoading();
        }else if(!instance.sendLoginRequest()) {
            hideLoading();
        }
    }

    class LoginSelectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("water_action_login_wechat")) {
                WXMsgResponse response = (WXMsgResponse) intent.getSerializableExtra("wechat");
                if (response != null) {
                    WechatLoginRequest loginRequest = new WechatLoginRequest();
                    // Unlike the bind request in LoginActivity, the login request also carries
                    // this device's id as phoneID.
                    loginRequest.setPhoneID(DeviceInfo.getDeviceId(LoginSelectActivity.this));
                    loginRequest.setWxOpenID(response.getOpenid());
                    loginRequest.setNickname(response.getNickname());
                    loginRequest.setHeadImgUrl(response.getHeadimgurl());
                    loginRequest.setWxUnionID(response.getUnionid());
                    loginWithWechat(loginRequest);
                } else {
                    hideLoading();
                }
            } else if (action.equals("water_action_login_success")) {
                // The spinner is hidden and device info is uploaded before the screen closes.
                hideLoading();
                uploadDeviceInfo();
                finish();

            } else if (action.equals("water_action_wechat_login_cancel")) {
                hideLoading();

            } else if (action.equals("water_action_bind_phone_success")) {
                finish();
            }
        }
    }

    /**
     * Package-private and final. The dialog is created on first use and reused.
     */
    final void showLoading() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.show();
    }

    final void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    ////  上传设备信息

    public void uploadDeviceInfo(){
        // The Retrofit service is created once and reused on later uploads.
        if(api == null){
            api = RetrofitClient.
                    createService(AppApi.class);
        }

        String os = DeviceInfo.getSystemVersion();
        String model = DeviceInfo.getModel();
        String phoneId = DeviceInfo.getDeviceId(this);
        // Sends the OS version, model and device id as a form-encoded body with the fields os,
        // model and phoneID.
        okhttp3.FormBody.Builder paramsBuilder = new okhttp3.FormBody.Builder()
                .add("os",os)
                .add("model",model)
                .add("phoneID",phoneId);
        okhttp3.FormBody params = paramsBuilder.build();

        api.uploadPhoneInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSelectPostSubscriber(this));

    }


}
