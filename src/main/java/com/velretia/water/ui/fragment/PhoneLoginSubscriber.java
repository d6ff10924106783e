/*
 * Handles a phone-login reply for PhoneLoginFragment. onStart and onCompleted bracket the loading
 * dialog, and onError hides it and toasts a failure. handleLoginResponse stores the returned user
 * in the fragment. For code 0 it then picks one of three routes: no password set, no school set,
 * or fully set up. Any other code toasts the server's message.
 */
package com.velretia.water.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.velretia.water.MyApplication;
import com.velretia.water.net.response.LoginResp;
import com.velretia.water.ui.activity.SelectSchoolActivity;
import com.velretia.water.ui.activity.SetPasswordActivity;
import com.velretia.water.util.UserPrefs;

import rx.Subscriber;

class PhoneLoginSubscriber extends Subscriber<LoginResp> {

    final PhoneLoginFragment fragment;

    PhoneLoginSubscriber(PhoneLoginFragment fragment){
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
        switch (loginResp.getError()){
            case 0:
                // Stored before the null check, so a success reply without a user leaves
                // fragment.user null.
                fragment.user = loginResp.getUser();
                if(fragment.user != null){
                    // The password check comes before the school check, so a user missing both
                    // goes to the password screen first; this branch saves the user and makes it
                    // current, but keeps the activity open.
                    if(fragment.user.getIssetPwd() == 0){
                        //未设置密码，保存用户后跳转设置密码
                        MyApplication.currentUser = fragment.user;
                        UserPrefs userPrefs = new UserPrefs(fragment.getActivity());
                        userPrefs.saveUser(fragment.user);
                        Intent intent = new Intent(fragment.getActivity(), SetPasswordActivity.class);
                        intent.putExtra("user", fragment.user);
                        fragment.startActivity(intent);
                    }else{
                        // A user with a password but no school is passed to the school screen
                        // without being saved or made current.
                        if(!fragment.user.isSetSchool()){
                            Intent intent = new Intent(fragment.getActivity(), SelectSchoolActivity.class);
                            intent.putExtra("user", fragment.user);
                            fragment.startActivity(intent);
                        }else{
                            // The same success steps as the account login: set the current user,
                            // save, broadcast, toast and finish.
                            MyApplication.currentUser = fragment.user;
                            //保存用户信息
                            UserPrefs userPrefs = new UserPrefs(fragment.getActivity());
                            userPrefs.saveUser(fragment.user);
                            //发送登录成功的广播
                            Intent successIntent = new Intent("water_action_login_success");
                            // Only receivers holding MyApplication.BROADCAST_PERMISSION get the
                            // success broadcast.
                            fragment.getActivity().sendBroadcast(successIntent, MyApplication.BROADCAST_PERMISSION);
                            Toast.makeText(fragment.getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                            fragment.getActivity().finish();
                        }
                    }
                }else{
                    Toast.makeText(fragment.getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Shows the server's message as it comes, for any non-zero code.
                Toast.makeText(fragment.getActivity(), loginResp.getMsg(),Toast.LENGTH_SHORT).show();
        }
    }
}
