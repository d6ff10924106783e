/*
 * Runs on the UI thread, posted by ConnectTimeoutTask.
 */
package com.velretia.water.ui.activity;

class ConnectFailedTask implements Runnable {
    final ConnectTimeoutTask task;

    ConnectFailedTask(ConnectTimeoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        // The button reset and the failure dialog happen only while notified is still false. Once
        // it is set, this run does nothing.
        if (!task.activity.notified) {
            // 重置授权按钮显示状态
            task.activity.txtShouquan.setText(task.activity.shouquanLabel);
            task.activity.txtShouquan.setSelected(false);

            task.activity.showMessageDialog("设备连接失败");
        }
    }
}
