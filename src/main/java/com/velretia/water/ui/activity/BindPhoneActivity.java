/*
 * Lets a signed-in user bind a phone number by entering the phone and an SMS code. Tapping the
 * code button first checks a 90-second cooldown stored in SharedPreferences, and fetches an image
 * captcha through CaptchaApi only once that window has passed; BindPhoneImageSubscriber gets the
 * result. submitPhone sends the phone with the image code to SendCaptchaSubscriber, and
 * startCaptchaCountdown starts the 90-second timer and records the send time. Submit checks both
 * boxes and sends the bind request to BindPhoneResultSubscriber. A receiver registered in onCreate
 * and removed in onDestroy closes the screen on a login-success broadcast.
 */
package com.velretia.water.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.entity.User;
import com.velretia.water.net.api.CaptchaApi;
import com.velretia.water.net.model.BindPhoneRequest;
import com.velretia.water.net.model.CaptchaRequest;
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.util.LoadingDialog;
import com.velretia.water.util.VerifyCodeTimer;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.edit_phone) EditText editPhone;
    @BindView(R.id.edit_captcha) EditText editCaptcha;
    @BindView(R.id.txt_get_captcha) TextView txtGetCaptcha;
    /**
     * At most one countdown runs at a time, because both startCaptchaCountdown and
     * checkCaptchaCooldown cancel the old timer before replacing this field.
     */
    private VerifyCodeTimer countDownTimer;

    /**
     * Null until bindPhoneWithCaptcha or submitPhone creates it on first use.
     */
    private UserServiceImpl userApi;
    AlertDialog alertDialog;
    User user;
    /**
     * Not assigned in this class; submitPhone reads it, so it must be set before that call.
     */
    EditText editImageCode;
    ImageView imageCodeView;
    private LoadingDialog loadingDialog;
    /**
     * Set by submitPhone from the phone box before the SMS code request goes out.
     */
    private String phone;
    private LoginSuccessReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("绑定手机");
        setContentView(R.layout.activity_bind_phone);

        user = (User) getIntent().getSerializableExtra("user");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerSuccessReceiver();
    }

    private void registerSuccessReceiver() {
        receiver = new LoginSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("water_action_bind_phone_success");
        intentFilter.addAction("water_action_login_success");
        // Passing the app's broadcast permission means only senders holding that permission can
        // deliver these actions to this receiver.
        registerReceiver(receiver, intentFilter, MyApplication.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the null check covers an onCreate that did not reach registration.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @OnClick public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_get_captcha:
                try {
                    // While the last send is under 90 s old, checkCaptchaCooldown resumes the
                    // countdown for the time left and returns false, so no new captcha is fetched.
                    if (checkCaptchaCooldown()) {
                        sendCaptcha();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendCaptcha();
                }
                break;
            case R.id.txt_submit:
                // The phone is checked before the code, so only one toast shows even when both
                // boxes are empty.
                String captcha = editCaptcha.getText().toString();
                String phone = editPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    showToast("请输入验证码");
                    return;
                }
                bindPhoneWithCaptcha(phone, captcha);
                break;
        }
    }

    private void sendCaptcha() {
        // The network call runs on the IO scheduler and the result arrives on the main thread,
        // where the subscriber can update views.
        RetrofitClient.createService(CaptchaApi.class)
            .fetchCaptcha("wefwef")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BindPhoneImageSubscriber(this));
    }

    public void startCaptchaCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 90000 ms in total with a tick every 1000 ms gives 90 ticks, the same window that
        // checkCaptchaCooldown measures against.
        countDownTimer = new VerifyCodeTimer(90000L, 1000L,
            txtGetCaptcha);
        countDownTimer.start();
        SharedPreferences sharedPreferences =
            getSharedPreferences("regist_code_send", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Storing the send time in preferences keeps the cooldown in force even after this
        // activity is closed and opened again.
        editor.putLong("regist_code_send_time", System.currentTimeMillis());//当前范围调用接口发送验证码的时间
        // commit writes to disk synchronously before returning.
        editor.commit();
    }

    private boolean checkCaptchaCooldown() {
        boolean isSendCode = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        SharedPreferences sharedPreferences =
            getSharedPreferences("regist_code_send", MODE_PRIVATE);
        long currentTime = System.currentTimeMillis();
        long recordTime = sharedPreferences.getLong("regist_code_send_time", 0L);
        // Example: a code sent 30000 ms ago gives 90000 - 30000 = 60000, so a 60 s countdown
        // resumes; one sent 100000 ms ago gives -10000, which allows a new code.
        long needCount =
            90000L - (currentTime - recordTime);//结果是毫秒,还剩一点时间就倒计时多久
        // recordTime is 0 when no send time has been stored yet, since that is the default passed
        // to getLong.
        if (recordTime == 0 || needCount <= 0) {
            isSendCode = true;
        } else {
            countDownTimer = new VerifyCodeTimer(needCount, 1000L, txtGetCaptcha);
            countDownTimer.start();
        }
        return isSendCode;
    }

    void bindUser(User user) {
        // userApi must already exist here, because only bindPhoneWithCaptcha and submitPhone
        // create it; the id comes from the User extra read in onCreate.
        userApi.combineAccounts(user.getId(), "2")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BindPhoneCombineSubscriber(this));
    }

    /**
     * Sends the phone and captcha to user/bind_phone.
     */
    private void bindPhoneWithCaptcha(String phone, String captcha) {
        // Repeats the checks done in onClick so that other callers of this method are covered as
        // well.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(captcha)) {
            showToast("系统错误，请稍后重试");
            return;
        }
        if (userApi == null) {
            userApi = new UserServiceImpl();
        }
        BindPhoneRequest bindRequest = new BindPhoneRequest();
        bindRequest.setPhone(phone);
        bindRequest.setCaptcha(captcha);
        userApi.bindPhone(bindRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BindPhoneResultSubscriber(this, phone));
    }

    /**
     * Keeps the phone in a field for later steps, and sends it with the image code in a
     * CaptchaRequest.
     */
    final void submitPhone() {
        if (userApi == null) {
            userApi = new UserServiceImpl();
        }
        // The field is set before the empty check, so an empty phone is stored too.
        phone = editPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        String phone = editPhone.getText().toString();
        String imageCode = editImageCode.getText().toString();
        CaptchaRequest captchaRequest = new CaptchaRequest();
        captchaRequest.setPhone(phone);
        captchaRequest.setImageCode(imageCode);
        userApi.sendCaptcha(captchaRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SendCaptchaSubscriber(this));
    }

    final void showLoading() {
        // The dialog is created once and reused on every later show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(BindPhoneActivity.this);
        }
        loadingDialog.show();
    }

    final void hideLoading() {
        // Calling this before any showLoading does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    class LoginSuccessReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Of the two registered actions, only the login action closes the screen.
            if (action.equals("water_action_login_success")) {
                finish();
            }
        }
    }
}
