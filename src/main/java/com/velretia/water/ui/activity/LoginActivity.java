/*
 * Runs the login screen: a pager of login pages switched by two radio tabs, plus the step that
 * ties a WeChat identity to an account through BindPresenter. A receiver registered in onCreate
 * turns WeChat auth broadcasts into a WechatBindRequest for the presenter. The presenter reports
 * back through onBindResult, onCombineResult, onError and onFailure. A successful bind or combine
 * stores the user globally and in UserPrefs, broadcasts login success and closes the screen.
 * onDestroy cancels presenter work and unregisters the receiver, so the two must stay paired with
 * onCreate.
 */
package com.velretia.water.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.data.api.EquipmentRepository;
import com.velretia.water.presenter.BindPresenter;
import com.velretia.water.view.AccountBindView;
import com.velretia.water.entity.User;
import com.velretia.water.net.model.WechatBindRequest;
import com.velretia.water.net.response.BindResp;
import com.velretia.water.net.response.CombineResp;
import com.velretia.water.net.response.WXMsgResponse;
import com.velretia.water.ui.adapter.MainPagerAdapter;
import com.velretia.water.util.LoadingDialog;
import com.velretia.water.util.TipDialog;
import com.velretia.water.util.UserPrefs;

public class LoginActivity extends BaseActivity implements AccountBindView {
    @BindView(R.id.viewpager_login)
    ViewPager mViewPager;
    @BindView(R.id.radioGroup_login)
    RadioGroup radioGroup;
    @BindView(R.id.radioBtn_phone_login)
    RadioButton radioButtonPhoneLogin;
    @BindView(R.id.radioBtn_account_login)
    RadioButton radioButtonAccountLogin;

    private MainPagerAdapter pagerAdapter;
    private BindPresenter bindPresenter;
    private EquipmentRepository userApi = new EquipmentRepository();
    private LoadingDialog progressDialog;

    private WechatAuthReceiver wechatReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar("登录",0xff333333);
        setLeftIcon(R.mipmap.icon_back_green);
        // The views used below come from this layout, so it is set before the adapter and
        // listeners are attached.
        setContentView(R.layout.activity_login);

        bindPresenter = new BindPresenter(this);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        // Both listeners are installed before the check call, so the initial selection of the
        // phone tab reaches LoginTabCheckListener like any later tap does.
        radioGroup.setOnCheckedChangeListener(new LoginTabCheckListener(this));
        mViewPager.setOnPageChangeListener(new LoginPagerListener(this));
        radioGroup.check(R.id.radioBtn_phone_login);

        registerWechatReceiver();
    }

    private void registerWechatReceiver() {
        wechatReceiver = new WechatAuthReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("water_action_wechat_auth");
        intentFilter.addAction("water_action_wechat_auth_cancel");
        intentFilter.addAction("water_action_wechat_auth_error");
        intentFilter.addAction("water_action_login_success");

        // Only senders holding MyApplication.BROADCAST_PERMISSION reach this receiver. The null
        // handler makes onReceive run on the main thread, where the dialog and presenter calls
        // below belong.
        registerReceiver(wechatReceiver, intentFilter, MyApplication.BROADCAST_PERMISSION, null);
    }

    class WechatAuthReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "water_action_wechat_auth":
                    // The auth result arrives as a serializable "wechat" extra. If it is missing,
                    // only the spinner is dismissed and nothing is sent to the server.
                    WXMsgResponse response = (WXMsgResponse) intent.getSerializableExtra("wechat");
                    if (response != null) {
                        WechatBindRequest bindRequest = new WechatBindRequest();
                        bindRequest.setHeadImgUrl(response.getHeadimgurl());
                        bindRequest.setNickname(response.getNickname());
                        bindRequest.setWxOpenID(response.getOpenid());
                        bindRequest.setWxUnionID(response.getUnionid());
                        // The presenter answers through onBindResult on a server reply or onError
                        // on failure.
                        bindPresenter.bindWechat(bindRequest);

                    } else {
                        hideLoading();
                    }
                    break;
                case "water_action_wechat_auth_cancel":
                    hideLoading();
                    break;
                case "water_action_wechat_auth_error":
                    hideLoading();
                    break;
                // This also catches the broadcast this activity sends itself after a bind or
                // combine, and one sent by any other screen that completes a login.
                case "water_action_login_success":
                    finish();
                    break;
            }
        }
    }
    /**
     * Asks the presenter to merge accounts for this user's id with the fixed argument "1". The
     * outcome arrives in onCombineResult, or in onFailure if the call fails.
     */
    void bindUser(User user) {
        bindPresenter.combineAccounts(user.getId(),"1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending presenter requests are cancelled before the receiver registered in onCreate is
        // removed.
        bindPresenter.cancelAll();

        unregisterReceiver(wechatReceiver);
    }


    @Override
    public void hideLoading() {
        // The dialog is only created in showLoading, so hiding before any show does nothing.
        if(progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void showLoading() {
        // Created on first use and reused afterwards, so repeated shows never stack dialogs.
        if(progressDialog == null) progressDialog = new LoadingDialog(this);
        progressDialog.show();
    }

    @Override
    public void onBindResult(BindResp mResponse, String accessId) {
        // Error 0 completes the login and error -4 asks the user to confirm through a TipDialog
        // holding the server message. Any other code only shows the server message.
        switch (mResponse.getError()) {
            case -4:
                final User user = mResponse.getUser();
                final TipDialog dialog = new TipDialog(this);
                dialog.show(mResponse.getMsg(),
                        new LoginConfirmClickListener(this, user,dialog));
                break;
            case 0:
                showToast("绑定成功");
                User user2 = mResponse.getUser();
                // The user is set globally and saved before the broadcast, because MainActivity's
                // login receiver reads MyApplication.currentUser when it uploads the push token.
                MyApplication.currentUser = user2;
                new UserPrefs(this).saveUser(user2);
                sendBroadcast(new Intent("water_action_login_success"), MyApplication.BROADCAST_PERMISSION);
                finish();
                break;
            default:
                showToast(mResponse.getMsg());
                break;
        }
    }


    @Override
    public void onError(Throwable e) {
        showToast("绑定失败");
    }

    @Override
    public void onCombineResult(CombineResp response) {
        switch (response.getError()) {
            case 0:
                String msg = response.getMsg();
                // An empty server message falls back to the default success toast.
                if(TextUtils.isEmpty(msg)) {
                    showToast("绑定成功");
                } else {
                    showToast(msg);
                }
                User user = response.getUser();
                // As in onBindResult, the user is stored before the broadcast so that receivers
                // see the new currentUser.
                new UserPrefs(LoginActivity.this).saveUser(user);
                MyApplication.currentUser = user;
                sendBroadcast(new Intent("water_action_login_success"), MyApplication.BROADCAST_PERMISSION);
                finish();
                break;
            default:
                showToast(response.getMsg());
                break;
        }
    }

    @Override
    public void onFailure(Throwable e) {
        showToast("合并失败");
    }
}
