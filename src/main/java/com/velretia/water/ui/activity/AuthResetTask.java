/*
 * Runs on the UI thread once WaterTickTask's silentTicks passes 1: it restores txtShouquan, stops
 * the spinner and shuts the scheduler so the ticks end.
 */
package com.velretia.water.ui.activity;

class AuthResetTask implements Runnable {
    final WaterTickTask task;

    AuthResetTask(WaterTickTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 恢复授权按钮
        task.activity.txtShouquan.setText("授权");
        task.activity.txtShouquan.setSelected(false);
        if (task.activity.circleview != null) {
            task.activity.circleview.stop();
        }
        // 取消定时查询
        task.activity.scheduler.shutdown();
    }
}
