/*
 * Processes a login response for LoginSelectActivity, showing the loading view in onStart and
 * hiding it on completion or error. On error code 0, handleLoginResult routes by the returned
 * User. A user with no bound phone gets the bind-phone dialog, one without a school goes to
 * SelectSchoolActivity, and only a fully set-up user is recorded as logged in. Any other code just
 * toasts the server's message.
 */
package com.velretia.water.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velretia.water.MyApplication;
import com.velretia.water.entity.User;
import com.velretia.water.net.response.LoginResp;
import com.velretia.water.util.UserPrefs;

import rx.Subscriber;

class LoginSelectLoginSubscriber extends Subscriber<LoginResp> {
    final LoginSelectActivity activity;

    LoginSelectLoginSubscriber(LoginSelectActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onNext(LoginResp resp) {
        handleLoginResult(resp);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    @Override
    public void onCompleted() {
        activity.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        activity.showToast("登录失败"+e.toString());
    }

    public void handleLoginResult(LoginResp resp) {
        switch (resp.getError()) {
            case 0:
                User user = resp.getUser();
                user.getPhone();
                if (user.getIsbindPhone() == 0) {
                    activity.showBindPhoneDialog(user);
                } else {
                    if (!user.isSetSchool()) {
                        Intent intent = new Intent(activity, SelectSchoolActivity.class);
                        // putExtra with a User requires User to be Serializable or Parcelable.
                        intent.putExtra("user", user);
                        activity.startActivity(intent);
                    } else {
                        activity.showToast("登录成功");
                        SharedPreferences.Editor editor;
                        // Login state is written in three places (static currentUser, the
                        // "water_sp_key_islogin" flag, UserPrefs), all before the success
                        // broadcast is sent.
                        MyApplication.currentUser = user;
                        editor = MyApplication.getInstance().getSharedPreferences("water_sp_user_login_info", Activity.MODE_PRIVATE).edit();
                        editor.putBoolean("water_sp_key_islogin", true);
                        editor.commit();
                        new UserPrefs(activity).saveUser(user);
                        activity.sendBroadcast(new Intent("water_action_login_success"), MyApplication.BROADCAST_PERMISSION);
                        activity.uploadDeviceInfo();
                        // Only this branch finishes the screen; the bind-phone and school paths
                        // leave it open.
                        activity.finish();
                    }
                }
                break;
            default:
                activity.showToast(resp.getMsg());
        }
    }
}
