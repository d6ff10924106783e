/*
 * Runs on the UI thread when a tick finds the online balance too low, and it ends the session in
 * one pass.
 */
package com.velretia.water.ui.activity;

class InsufficientBalanceTask implements Runnable {
    final WaterTickTask task;

    InsufficientBalanceTask(WaterTickTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        task.activity.showMessageDialog("余额不足");

        // 标记开始结算
        task.activity.settling = true;

        // settling is set before cancelAccess and endOnlineOrder. The idle (01) branch of
        // WaterStateHandler settles only while settling is false, so the same order is not ended
        // twice.
        task.activity.cancelAccess();

        // 结算网络订单
        task.activity.endOnlineOrder();

        // 停止计时任务
        task.activity.scheduler.shutdown();
    }
}
