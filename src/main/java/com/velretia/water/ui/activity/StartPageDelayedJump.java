/*
 * Posted two seconds after the guide's last page; it opens MainActivity and finishes
 * Start2Activity, so pressing back skips the guide.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;

class StartPageDelayedJump implements Runnable {
  final StartPageChangeListener pageListener;

  StartPageDelayedJump(StartPageChangeListener pageListener) {
    this.pageListener = pageListener;
  }

  @Override
  public void run() {
    pageListener.activity.startActivity(new Intent(pageListener.activity, MainActivity.class)); // 跳转到主界面
    pageListener.activity.finish();
  }
}
