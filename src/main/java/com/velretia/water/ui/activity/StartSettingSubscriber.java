/*
 * Processes StartActivity's startup settings request. On code 0, a new base block updates the
 * device prefix, buy cycle and free time in MyApplication and persists the free time. A new app
 * version opens AppUpdater's dialog instead of moving on.
 */
package com.velretia.water.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.velretia.water.MyApplication;
import com.velretia.water.entity.setting.AppVersion;
import com.velretia.water.entity.setting.Base;
import com.velretia.water.net.response.AppSettingResp;
import com.velretia.water.util.AppUpdater;

import rx.Subscriber;

/**
 * Handles the startup settings reply. With no update, on a network error, or after the toast for a
 * nonzero error code, startDelayed moves on.
 */
class StartSettingSubscriber extends Subscriber<AppSettingResp> {
  final StartActivity activity;

  StartSettingSubscriber(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompleted() {

  }

  @Override
  public void onError(Throwable e) {
    // Any exception from showing the toast is swallowed, and finally still calls startDelayed, so
    // startup goes on after a network failure.
    try {
      Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
    } catch (Exception e1) {
    } finally {
      // 初始化出错，也延时跳转
      activity.startDelayed();
    }
  }

  @Override
  public void onNext(AppSettingResp resp) {
    handleSettingResult(resp);
  }

  public void handleSettingResult(AppSettingResp appSettingResp){
    switch (appSettingResp.getError()){
      case 0:
        Base base = appSettingResp.getBase();
        // A missing base block is skipped; the version check below still runs.
        if(base!=null) {
          if (base.getHasNew() == 1) {
            Base.Data data = base.getData();
            MyApplication.devPrefix = data.getDevPrefix(); // 设备号前缀
            MyApplication.buyCycle = data.getBuyCycle(); // 购买周期
            MyApplication.accessFreeTime = data.getUnAcessBtFreeTime();
            // Only the free time is also saved to preferences; the prefix and cycle are kept in
            // memory for this process only.
            SharedPreferences sharedPreferences = activity.getSharedPreferences("water_sp_app_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("sp_key_app_info_access_freetime", data.getUnAcessBtFreeTime());
            editor.commit();
          }
        }
        AppVersion appVersion = appSettingResp.getApp();
        if(appVersion!=null && appVersion.getHasNew()==1){
          AppVersion.Data data = appVersion.getData();
          // When the update dialog is shown, this subscriber does not call startDelayed on that
          // path.
          AppUpdater appUpdater = new AppUpdater(activity);
          appUpdater.showUpdateDialog(data);
        } else {
          activity.startDelayed(); // 无需升级延时跳转
        }
        break;
      default:
        Toast.makeText(activity, "初始化失败", Toast.LENGTH_SHORT).show();
        activity.startDelayed();
        break;
    }
  }
}
