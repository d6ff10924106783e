/*
 * Second step of a password reset: it reads the phone and SMS code from intent extras, takes the
 * new password twice, and sends phone, code and password in a ResetPasswordRequest whose result
 * goes to ResetPasswordSubscriber. The clear icons empty their boxes.
 */
package com.velretia.water.ui.activity;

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
import com.velretia.water.net.model.ResetPasswordRequest;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgotPasswordActivity2 extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_password1) EditText editPassword1;
    @BindView(R.id.edit_password2) EditText editPassword2;
    @BindView(R.id.txt_login) TextView textLogin;
    private UserServiceImpl userApi = new UserServiceImpl();
    @BindView(R.id.img_clear_captcha1) ImageView imageClearPassword1;
    @BindView(R.id.img_clear_captcha2) ImageView imageClearPassword2;
    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password2);
        bindClickListeners();

        // Missing extras come back as null and are caught in submitNewPassword.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    private void bindClickListeners() {
        textLogin.setOnClickListener(this);
        imageClearPassword1.setOnClickListener(this);
        imageClearPassword2.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_clear_captcha1:
                editPassword1.setText("");
                break;
            case R.id.img_clear_captcha2:
                editPassword2.setText("");
                break;
            case R.id.txt_login:
                submitNewPassword();
                break;
        }
    }

    public void submitNewPassword() {
        String password1 = editPassword1.getText().toString().trim();
        String password2 = editPassword2.getText().toString().trim();

        // The match check runs before the extras check, so a mismatch shows its toast even when
        // the extras are missing.
        if (!password1.equals(password2)) {
            Toast.makeText(this, "请输入相同密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请重新获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The code goes out as the captcha and password1 as the new password.
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setPhone(phone);
        request.setCaptcha(code);
        request.setPassword(password1);
        // The request runs on the IO scheduler and its result arrives on the main thread.
        userApi.resetPassword(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ResetPasswordSubscriber(this));
    }
}
