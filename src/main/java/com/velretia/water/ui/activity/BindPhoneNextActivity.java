/*
 * Second bind step: it takes the phone and captcha from intent extras, has the user type a
 * password twice, and sends all three in a BindPhoneRequest whose result goes to
 * BindPhoneNextSubscriber. Validation stops at the first failed check and shows a single toast.
 */
package com.velretia.water.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velretia.water.R;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.net.model.BindPhoneRequest;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPhoneNextActivity extends BaseActivity {

    @BindView(R.id.edit_password) EditText editPassword;
    @BindView(R.id.edit_password_commit) EditText editPasswordCommit;

    private UserServiceImpl userApi;
    private String captcha;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_next);
        // getStringExtra returns null for a missing extra, and bindPhoneWithPassword rejects that
        // case before reading any input.
        captcha = getIntent().getStringExtra("captcha");
        phone = getIntent().getStringExtra("phone"); // phone
    }

    @OnClick public void onClick() {
        bindPhoneWithPassword();
    }

    private void bindPhoneWithPassword() {
        // The checks run in a fixed order: missing extras, then empty boxes, then length, then
        // mismatch.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(captcha)) {
            showToast("系统错误，请稍后重试");
            return;
        }
        String password = editPassword.getText().toString().trim();
        String passwordConfirm = editPasswordCommit.getText().toString().trim();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirm)) {
            showToast("请输入密码");
            return;
        }
        // The trimmed length counts, so "abcde" passes while " abcd " trims to four characters and
        // fails.
        if (password.length() < 5) {
            showToast("密码太短");
            return;
        }
        if (!password.equals(passwordConfirm)) {
            showToast("两次输入的密码不一样");
            return;
        }
        if (userApi == null) {
            userApi = new UserServiceImpl();
        }
        // The password is set too, though bindPhone sends only the phone and captcha.
        BindPhoneRequest bindRequest = new BindPhoneRequest();
        bindRequest.setPhone(phone);
        bindRequest.setCaptcha(captcha);
        bindRequest.setPassword(password);
        userApi.bindPhone(bindRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BindPhoneNextSubscriber(this));
    }

    /**
     * Both loading hooks are empty here, so callers get no dialog on this screen.
     */
    final void showLoading() {
    }

    final void hideLoading() {
    }
}
