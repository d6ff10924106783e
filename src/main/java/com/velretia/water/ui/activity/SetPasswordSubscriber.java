/*
 * Rx subscriber for SetPasswordActivity's request: it shows loading on start, hides it on
 * completion or error, and routes each reply through handleSetPasswordResult. On code 0 it copies
 * a new phone onto the user. It then either sends a user without a school to SelectSchoolActivity,
 * or saves the user, broadcasts login success and closes; other codes only show the server
 * message.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.velretia.water.MyApplication;
import com.velretia.water.net.response.BaseResp;
import com.velretia.water.util.UserPrefs;

import rx.Subscriber;

class SetPasswordSubscriber extends Subscriber<BaseResp> {
  final SetPasswordActivity activity;

  SetPasswordSubscriber(SetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompleted() {
    activity.hideLoading();
  }

  @Override
  public void onError(Throwable e) {
    activity.hideLoading();
    Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onNext(BaseResp resp) {
    handleSetPasswordResult(resp);
  }

  @Override
  public void onStart() {
    super.onStart();
    activity.showLoading();
  }

  public void handleSetPasswordResult(BaseResp baseResp) {
    switch (baseResp.getError()) {
      case 0:
        //更新当前登陆用户信息
        if (!TextUtils.isEmpty(activity.phone)&&activity.user!=null) {
          activity.user.setPhone(activity.phone);
        }
        // A user with no school goes on to SelectSchoolActivity carrying the user, so the login
        // broadcast is left to SetSchoolSubscriber on that screen.
        if (activity.user != null && !activity.user.isSetSchool()) {
          Intent toSchoolIntent = new Intent(activity, SelectSchoolActivity.class);
          toSchoolIntent.putExtra("user", activity.user);
          activity.startActivity(toSchoolIntent);
          activity.finish();
        } else {
          // With no new phone (or no user) the user is neither saved nor stored globally, but the
          // login broadcast still goes out.
          if (!TextUtils.isEmpty(activity.phone) && activity.user != null) {
            activity.user.setPhone(activity.phone);
            new UserPrefs(activity).saveUser(activity.user);
            MyApplication.currentUser = activity.user;
          }
          activity.sendBroadcast(new Intent("water_action_login_success"), MyApplication.BROADCAST_PERMISSION);
          Toast.makeText(activity, baseResp.getMsg(), Toast.LENGTH_SHORT).show();
          activity.finish();
        }
        break;
      default:
        // Nonzero codes show the server message and leave the activity open.
        Toast.makeText(activity, baseResp.getMsg(), Toast.LENGTH_SHORT).show();
        break;
    }
  }
}
