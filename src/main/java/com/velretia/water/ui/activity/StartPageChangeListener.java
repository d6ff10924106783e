/*
 * Drives Start2Activity's guide pager: every page change moves the indicator. Landing on index 2
 * records that the first run is over and which version ran, then after two seconds starts
 * MainActivity through StartPageDelayedJump.
 */
package com.velretia.water.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.view.ViewPager;

class StartPageChangeListener implements ViewPager.OnPageChangeListener {
  final Start2Activity activity;

  StartPageChangeListener(Start2Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    activity.indicator.setSelectedPosition(position);
    // Reaching index 2 ends the guide. The jumpScheduled check makes the flags get written and the
    // jump get scheduled only once.
    if(position==2){
      if(activity.jumpScheduled==0) {
        activity.jumpScheduled=1;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("water_sp_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sp_key_app_info_is_first_run", false); // 将是否第一次运行值改为否
        editor.putInt("sp_key_app_info_version", activity.currentVersion); // 记录运行过的版本号
        editor.commit();
        // A Handler made here binds to the current thread's looper, which for pager callbacks is
        // the main thread, so the jump runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new StartPageDelayedJump(this),2000);
      }
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
