/*
 * Provides login by phone number and a received code, plus the image-captcha step that requests
 * that code. Tapping send fetches a captcha image, which CaptchaImageSubscriber shows in a dialog;
 * submitting it calls submitImageCode, and SendCaptchaSubscriber toasts the reply. login sends the
 * phone, code and device id, and PhoneLoginSubscriber handles the reply. Package-private view and
 * user fields are shared with these helpers and the text watchers. Every request is added to one
 * CompositeSubscription, which onDestroy unsubscribes.
 */
package com.velretia.water.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velretia.water.R;
import com.velretia.water.entity.User;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.net.api.CaptchaApi;
import com.velretia.water.net.model.CaptchaRequest;
import com.velretia.water.net.model.LoginRequest;
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.util.DeviceInfo;
import com.velretia.water.util.LoadingDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhoneLoginFragment extends Fragment implements View.OnClickListener{

    private View rootView;
    /**
     * Fields without private are read and written by the helper listeners, watchers and
     * subscribers in this package.
     */
    TextView sendCaptchaText;
    EditText phoneEdit;
    EditText codeEdit;
    TextView loginText;
    ImageView clearPhoneView;
    ImageView clearCaptchaView;
    /**
     * This field, captchaImage and captchaEdit stay null until CaptchaImageSubscriber builds the
     * dialog on the first captcha image.
     */
    AlertDialog captchaDialog;
    ImageView captchaImage;
    EditText captchaEdit;
    private LoadingDialog loadingDialog;
    /**
     * Set by PhoneLoginSubscriber from each successful reply, including to null.
     */
    User user;

    private UserServiceImpl loginRepository = new UserServiceImpl();
    /**
     * After onDestroy unsubscribes it, any subscription added later is unsubscribed at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.fragment_phone_login, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        phoneEdit = (EditText) rootView.findViewById(R.id.edit_phone);
        // The code field is bound through the layout's edit_password id.
        codeEdit = (EditText) rootView.findViewById(R.id.edit_password);
        sendCaptchaText = (TextView) rootView.findViewById(R.id.txt_send_captcha);
        loginText = (TextView) rootView.findViewById(R.id.txt_login);
        clearCaptchaView = (ImageView)rootView.findViewById(R.id.img_clear_captcha);
        clearPhoneView = (ImageView)rootView.findViewById(R.id.img_clear_phone);
        clearCaptchaView.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        // PhoneTextWatcher enables and disables this button as the phone field fills or empties.
        sendCaptchaText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.txt_send_captcha:
                //请求图片验证码
                sendCaptcha();
                break;
            case R.id.img_clear_captcha:
                // This icon clears codeEdit, the field that holds the received code.
                codeEdit.setText("");
                break;
            case R.id.img_clear_phone:
                phoneEdit.setText("");
                break;
            case R.id.txt_login:
                //登录
                login();
                break;
            default:
                break;
        }
    }

    private void sendCaptcha(){
        //获取验证码
        CaptchaApi captchaApi = RetrofitClient.createService(CaptchaApi.class);
        // The response body carries the captcha image, which CaptchaImageSubscriber decodes.
        subscriptions.add(captchaApi.fetchCaptcha("wefwef")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CaptchaImageSubscriber(this)));
    }

    /**
     * Only reachable from the dialog's submit button, so captchaEdit is already set; the phone is
     * read at submit time, so an edit after the fetch is what gets sent.
     */
    public void submitImageCode(){
        String phone = phoneEdit.getText().toString();
        String imgCode = captchaEdit.getText().toString();
        CaptchaRequest captchaRequest = new CaptchaRequest();
        captchaRequest.setPhone(phone);
        captchaRequest.setImageCode(imgCode);
        // SendCaptchaSubscriber has no onStart, so no loading dialog appears for this request.
        subscriptions.add(loginRepository.sendCaptcha(captchaRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendCaptchaSubscriber(this)));
    }

    /**
     * Input is sent untrimmed and unchecked; the text in codeEdit goes out as the captcha.
     */
    public void login(){
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        LoginRequest phoneLoginReq = new LoginRequest();
        phoneLoginReq.setPhone(phone);
        phoneLoginReq.setCaptcha(code);
        // The device id travels with the phone and code in the same request.
        phoneLoginReq.setPhoneID(DeviceInfo.getDeviceId(getActivity()));
        // As with the other calls, work runs on an IO thread and the reply is handled on the main
        // thread; subscribing shows the loading dialog through PhoneLoginSubscriber.onStart.
        subscriptions.add(loginRepository.phoneLogin(phoneLoginReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhoneLoginSubscriber(this)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending replies, so their subscribers do not reach a detached fragment.
        subscriptions.unsubscribe();
    }


    /**
     * Creates the dialog on first call and reuses it afterwards.
     */
    final void showLoading(){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    /**
     * Does nothing if showLoading never ran.
     */
    final void hideLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

}
