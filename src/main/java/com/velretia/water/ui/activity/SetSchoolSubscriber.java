/*
 * Handles the reply to SelectSchoolActivity's school choice. On code 0 with a user present, it
 * sets the login flag in shared preferences and marks the user as having a school. It then makes
 * that user the global current user, saves it, broadcasts login success and closes. Without a user
 * it closes after a failure toast; network errors and nonzero codes only toast.
 */
package com.velretia.water.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.velretia.water.MyApplication;
import com.velretia.water.net.response.PostResp;
import com.velretia.water.util.UserPrefs;

import rx.Subscriber;

class SetSchoolSubscriber extends Subscriber<PostResp> {
  final SelectSchoolActivity activity;

  SetSchoolSubscriber(SelectSchoolActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompleted() {
  }

  @Override
  public void onError(Throwable e) {
    Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onNext(PostResp resp) {
    handleSetSchoolResult(resp);
  }

  public void handleSetSchoolResult(PostResp postResp){
    switch (postResp.getError()){
      case 0:
        if(activity.user!=null){
          //使用本地缓存保存登陆信息
          SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = preferences.edit();
          editor.putBoolean("water_sp_key_islogin",true);
          // commit writes synchronously, so the login flag is on disk before the user is saved and
          // the broadcast goes out.
          editor.commit();

          //更新当前登录用户信息
          activity.user.setIssetSchool(1);
          MyApplication.currentUser = activity.user;

          new UserPrefs(activity).saveUser(activity.user);
          activity.sendBroadcast(new Intent("water_action_login_success"), MyApplication.BROADCAST_PERMISSION);
          Toast.makeText(activity,postResp.getMsg(), Toast.LENGTH_SHORT).show();
          activity.finish();
        }else {
          Toast.makeText(activity, "设置失败请重试", Toast.LENGTH_SHORT).show();
          activity.finish();
        }
        break;
      default:
        // The activity stays open on a nonzero code.
        Toast.makeText(activity,postResp.getMsg(), Toast.LENGTH_SHORT).show();
        break;
    }
  }
}
