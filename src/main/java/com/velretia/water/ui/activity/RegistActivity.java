/*
 * Registers a new account by phone number and SMS captcha. requestCaptcha reads and stores the
 * phone, signs it together with a timestamp and asks LoginPresenter to send a code. Submit then
 * builds a LoginRequest flagged as a registration, carrying that stored phone, the typed code and
 * the device ID. On success, the returned user becomes the current user and is saved to
 * preferences; a login-success broadcast then goes out under the app permission and the screen
 * closes.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.presenter.LoginPresenter;
import com.velretia.water.view.LoginView;
import com.velretia.water.net.model.CaptchaRequest;
import com.velretia.water.net.model.LoginRequest;
import com.velretia.water.net.response.LoginResp;
import com.velretia.water.net.response.SendCaptchaResp;
import com.velretia.water.util.DeviceInfo;
import com.velretia.water.util.SignUtil;
import com.velretia.water.util.UserPrefs;

public class RegistActivity extends BaseActivity implements LoginView {
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_captcha)
    EditText editCaptcha;
    @BindView(R.id.txt_get_captcha)
    TextView txtGetCaptcha;
    /**
     * Captured only when a captcha is requested. Submit uses the number the code was sent to, not
     * the field's current text, and refuses to proceed if no code was ever requested.
     */
    private String phone;
    private LoginPresenter registPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("手机注册");
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        registPresenter = new LoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registPresenter.cancelAll();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_get_captcha:
                requestCaptcha();
                break;
            case R.id.txt_submit:
                String code = editCaptcha.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                } else {
                    LoginRequest commitRequest = new LoginRequest();
                    commitRequest.setPhone(phone);
                    commitRequest.setCaptcha(code);
                    commitRequest.setPhoneID(DeviceInfo.getDeviceId(this));
                    // The value "1" in isReg marks this login call as a registration.
                    commitRequest.setIsReg("1");
                    registPresenter.login(commitRequest);
                }
                break;
        }
    }


    private void requestCaptcha() {
        phone = editPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        // The signature covers the current time in milliseconds and the phone. The timestamp is
        // sent in the province field and the signature in the district field, and the image code
        // is left empty.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = SignUtil.sinSign(timestamp, phone);
        CaptchaRequest captchaRequest = new CaptchaRequest();
        captchaRequest.setPhone(phone);
        captchaRequest.setProvince(timestamp);
        captchaRequest.setDistrict(sign);
        captchaRequest.setImageCode("");
        registPresenter.sendCaptcha(captchaRequest);

    }


    //注册回调
    @Override
    public void onLoginResult(LoginResp result) {
        // Error 0 means registered and signed in; any other code shows the server message and
        // keeps the screen open.
        switch (result.getError()) {
            case 0:
                showToast("注册成功");
                MyApplication.currentUser = result.getUser();
                new UserPrefs(this).saveUser(result.getUser());
                // Sent with the app's broadcast permission, so only receivers holding it get the
                // login-success action.
                sendBroadcast(new Intent("water_action_login_success"), MyApplication.BROADCAST_PERMISSION);
                finish();
                break;
            default:
                showToast(result.getMsg());
                break;
        }

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onError(Throwable e) {
        //注册失败
        showToast("注册失败");
    }

    //获取验证码回调
    @Override
    public void onCaptchaSent(SendCaptchaResp sendCaptchaResp) {
        showToast(sendCaptchaResp.getMsg());
    }

    @Override
    public void onFailure(Throwable e) {
        showToast("发送失败");
    }
}
