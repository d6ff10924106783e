/*
 * Provides a login screen that takes a phone number and a password. onCreateView inflates the
 * layout, and initViews routes every clickable view to this fragment's onClick. onClick clears a
 * field, opens the forgot-password screen or calls login. login checks the trimmed inputs, builds
 * a request with the device id, and subscribes an AccountLoginSubscriber. That subscriber calls
 * showLoading and hideLoading, which share one dialog created on first use, and the stored
 * Subscription lets onDestroy cancel the request.
 */
package com.velretia.water.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velretia.water.R;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.net.model.LoginRequest;
import com.velretia.water.ui.activity.ForgotPasswordActivity;
import com.velretia.water.util.DeviceInfo;
import com.velretia.water.util.LoadingDialog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountLoginFragment extends Fragment implements View.OnClickListener{

    private View rootView;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView loginText;
    private TextView forgotPasswordText;
    private ImageView clearPhoneView;
    private ImageView clearPasswordView;
    private LoadingDialog loadingDialog;
    /**
     * Holds the subscription of the most recent login call; each login overwrites it, and
     * onDestroy unsubscribes only what it holds.
     */
    private Subscription subscription;

    /**
     * One repository per fragment, created with the instance; login calls its accountLogin.
     */
    private UserServiceImpl loginRepository = new UserServiceImpl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Passes false so the view comes back unattached; the fragment manager adds it to
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_account_login, container, false);
        initViews();
        return rootView;
    }

    /**
     * Must run after rootView is inflated, because every lookup goes through it; the casts assume
     * the layout's view types match.
     */
    private void initViews() {
        phoneEdit = (EditText) rootView.findViewById(R.id.edit_phone);
        passwordEdit = (EditText) rootView.findViewById(R.id.edit_password);
        clearPhoneView = (ImageView)rootView.findViewById(R.id.img_clear_phone);
        clearPasswordView = (ImageView)rootView.findViewById(R.id.img_clear_password);
        loginText = (TextView) rootView.findViewById(R.id.txt_login);
        forgotPasswordText = (TextView)rootView.findViewById(R.id.text_forgot_password);
        loginText.setOnClickListener(this);
        clearPasswordView.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        // Dispatches on view id; any id not registered in initViews falls to default and does
        // nothing.
        switch(v.getId()){
            case R.id.img_clear_phone:
                phoneEdit.setText("");
                break;
            case R.id.img_clear_password:
                passwordEdit.setText("");
                break;
            case R.id.txt_login:
                login();
                break;
            case R.id.text_forgot_password:
                Intent forgotIntent = new Intent(getActivity(), ForgotPasswordActivity.class);
                startActivity(forgotIntent);
                break;
            default:
                break;
        }
    }

    public void login(){
        // Both values are trimmed, so a field holding only spaces counts as empty; a password with
        // outer spaces is sent without them.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        //校验输入信息
        if(TextUtils.isEmpty(phone)){
            // The phone is checked first, so when both fields are empty only this toast appears
            // and no request is made.
            Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(password)){
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
        }else{
            LoginRequest loginReq = new LoginRequest();
            loginReq.setPhone(phone);
            loginReq.setPassword(password);
            // The device id travels with the credentials in the same request.
            loginReq.setPhoneID(DeviceInfo.getDeviceId(getActivity()));
            // The call runs on an IO thread and results arrive on the main thread, so the
            // subscriber may touch views; subscribe runs the subscriber's onStart at once, on this
            // thread, which shows the loading dialog.
            subscription = loginRepository.accountLogin(loginReq)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AccountLoginSubscriber(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending login reply, so its subscriber does not reach a detached fragment.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Creates the dialog on first call from the current activity and reuses it afterwards.
     */
    final void showLoading(){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }
    /**
     * Does nothing if showLoading never ran, since the dialog is still null.
     */
    final void hideLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }
}
