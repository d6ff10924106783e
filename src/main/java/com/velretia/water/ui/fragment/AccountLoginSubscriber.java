/*
 * Receives the reply of an account login and acts on the fragment. onStart shows the loading
 * dialog; onCompleted and onError hide it, and onError also toasts a failure. onNext passes the
 * reply to handleLoginResponse, which branches on the error code. The loading dialog stays up
 * through that handling until onCompleted arrives.
 */
package com.velretia.water.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.velretia.water.MyApplication;
import com.velretia.water.entity.User;
import com.velretia.water.net.response.LoginResp;
import com.velretia.water.ui.activity.SelectSchoolActivity;
import com.velretia.water.util.UserPrefs;

import rx.Subscriber;

class AccountLoginSubscriber extends Subscriber<LoginResp> {

    /**
     * Kept so the callbacks can reach the fragment's loading dialog, activity and startActivity.
     */
    final AccountLoginFragment fragment;

    AccountLoginSubscriber(AccountLoginFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        fragment.showLoading();
    }

    @Override
    public void onCompleted() {
        fragment.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        fragment.hideLoading();
        Toast.makeText(fragment.getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(LoginResp loginResp) {
        handleLoginResponse(loginResp);
    }

    public void handleLoginResponse(LoginResp loginResp){
        // Code 0 is the only success value; any other code, for example 1, goes to default.
        switch (loginResp.getError()){
            case 0:
                User user = loginResp.getUser();
                if(user != null){
                    //登录成功
                    if(!user.isSetSchool()){
                        Intent intent = new Intent(fragment.getActivity(), SelectSchoolActivity.class);
                        intent.putExtra("user", user);
                        fragment.startActivity(intent);
                    }else{
                        // The global current user is set before the success broadcast is sent.
                        MyApplication.currentUser = user;
                        //保存用户信息
                        UserPrefs userPrefs = new UserPrefs(fragment.getActivity());
                        userPrefs.saveUser(user);
                        //发送登录成功的广播
                        Intent successIntent = new Intent("water_action_login_success");
                        // The broadcast goes only to receivers that hold
                        // MyApplication.BROADCAST_PERMISSION.
                        fragment.getActivity().sendBroadcast(successIntent, MyApplication.BROADCAST_PERMISSION);
                        Toast.makeText(fragment.getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                        // Closing the host activity ends the login flow for a fully set-up user.
                        fragment.getActivity().finish();
                    }

                }else{
                    //登录失败
                    Toast.makeText(fragment.getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Shows the server's message as it comes, for any non-zero code.
                Toast.makeText(fragment.getActivity(), loginResp.getMsg(),Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
