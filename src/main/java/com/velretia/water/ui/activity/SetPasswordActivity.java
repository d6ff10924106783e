/*
 * Sets a new password. onCreate reads the phone and user extras and routes clicks from the two
 * clear icons and the submit text to onClick. submitPassword requires both trimmed entries to
 * match and to be at least six characters long. It then calls changePassword on UserServiceImpl on
 * the IO scheduler and hands the result to SetPasswordSubscriber on the main thread.
 */
package com.velretia.water.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.velretia.water.R;
import com.velretia.water.entity.User;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.util.LoadingDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    User user;
    String phone;
    @BindView(R.id.edit_password1)
    EditText editPassword1;
    @BindView(R.id.img_clear_captcha1)
    ImageView imageClearCaptcha1;
    @BindView(R.id.edit_password2)
    EditText editPassword2;
    @BindView(R.id.img_clear_captcha2)
    ImageView imageClearCaptcha2;
    @BindView(R.id.txt_login)
    TextView textLogin;
    private UserServiceImpl presenter = new UserServiceImpl();
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("设置密码");
        setContentView(R.layout.activity_set_password);
        phone = getIntent().getStringExtra("phone");
        user = (User) getIntent().getSerializableExtra("user");

        imageClearCaptcha1.setOnClickListener(this);
        imageClearCaptcha2.setOnClickListener(this);
        textLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clear_captcha1:
                editPassword1.setText("");
                break;
            case R.id.img_clear_captcha2:
                editPassword2.setText("");
                break;
            case R.id.txt_login:
                submitPassword();
                break;
        }
    }

    public void submitPassword(){
        String psd1 = editPassword1.getText().toString().trim();
        String psd2 = editPassword2.getText().toString().trim();
        // Matching is checked before length, so mismatched entries report only the mismatch. For
        // example, "abc" entered twice passes the first check and fails the length check.
        if (!psd1.equals(psd2)){
            Toast.makeText(this, "请输入相同密码", Toast.LENGTH_SHORT).show();
        }else if (psd1.length()<6){
            Toast.makeText(this, "密码长度至少为6", Toast.LENGTH_SHORT).show();
        } else {
            presenter.changePassword(psd1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SetPasswordSubscriber(this));
        }

    }

    /**
     * Package-private and final; the dialog is created on first use and reused.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
