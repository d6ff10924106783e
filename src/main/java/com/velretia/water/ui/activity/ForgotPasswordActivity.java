/*
 * First step of a password reset: the user enters a phone number and an SMS code. The send button
 * fetches an image captcha whose result goes to ForgotPasswordActivity's image subscriber.
 * requestSmsCode sends the phone and image code to CaptchaSubscriber. Submit checks only that both
 * boxes are non-empty and then passes them as the "phone" and "code" extras to
 * ForgotPasswordActivity2, so the code is not checked against the server at this step. The clear
 * icons empty their boxes, and listeners are attached in onCreate.
 */
package com.velretia.water.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.velretia.water.R;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.net.api.CaptchaApi;
import com.velretia.water.net.model.CaptchaRequest;
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.util.LoadingDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_phone) EditText editPhone;
    @BindView(R.id.edit_captcha) EditText editCaptcha;
    @BindView(R.id.img_clear_captcha) ImageView imageClearCaptcha;
    @BindView(R.id.img_clear_phone) ImageView imageClearPhone;
    @BindView(R.id.txt_send_captcha) TextView textSendCaptcha;
    /**
     * Neither of these two fields is assigned in this class, yet requestSmsCode reads
     * editImageCode, so it must be set before that call.
     */
    ImageView imageCaptchaHint;
    EditText editImageCode;
    /**
     * Created eagerly, unlike the lazy creation in the bind screens.
     */
    private UserServiceImpl userApi = new UserServiceImpl();
    private LoadingDialog loadingDialog;
    @BindView(R.id.text_submit) TextView textSubmit;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Must run after setContentView so that the bound views exist.
        bindClickListeners();
    }

    private void bindClickListeners() {
        textSubmit.setOnClickListener(this);
        textSendCaptcha.setOnClickListener(this);
        imageClearCaptcha.setOnClickListener(this);
        imageClearPhone.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_send_captcha:
                sendCaptcha();
                break;
            case R.id.text_submit:
                // Both values are trimmed here, while requestSmsCode sends the phone untrimmed.
                String phone = editPhone.getText().toString().trim();
                String captcha = editCaptcha.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These extra keys must match the ones ForgotPasswordActivity2 reads in its
                // onCreate.
                Intent intent = new Intent(this, ForgotPasswordActivity2.class);
                intent.putExtra("phone", phone);
                intent.putExtra("code", captcha);
                startActivity(intent);
                break;
            case R.id.img_clear_phone:
                editPhone.setText("");
                break;
            case R.id.img_clear_captcha:
                editCaptcha.setText("");
                break;
        }
    }

    private void sendCaptcha() {
        // Fetched on the IO scheduler and handled on the main thread by the subscriber.
        RetrofitClient.createService(CaptchaApi.class).fetchCaptcha("wefwef")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ForgotPasswordImageSubscriber(this));
    }

    /**
     * A CaptchaRequest carries the phone and image code for this request.
     */
    public void requestSmsCode() {
        // No empty check happens here, so an empty phone or image code is sent as is.
        String phone = editPhone.getText().toString();
        String imageCode = editImageCode.getText().toString();
        CaptchaRequest captchaRequest = new CaptchaRequest();
        captchaRequest.setPhone(phone);
        captchaRequest.setImageCode(imageCode);
        userApi.sendCaptcha(captchaRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CaptchaSubscriber(this));
    }

    final void showLoading() {
        // The dialog is created once and reused for every later show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ForgotPasswordActivity.this);
        }
        loadingDialog.show();
    }

    final void hideLoading() {
        // Calling this before any showLoading does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
