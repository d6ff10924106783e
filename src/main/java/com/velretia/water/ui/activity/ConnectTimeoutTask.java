/*
 * Timeout callback run off the UI thread. Its only job is to post ConnectFailedTask to the UI
 * thread.
 */
package com.velretia.water.ui.activity;

class ConnectTimeoutTask implements Runnable {
    final WaterActivity activity;

    ConnectTimeoutTask(WaterActivity activity) {
        this.activity = activity;
    }

    // 在主线程检查设备是否已连接
    @Override
    public void run() {
        activity.runOnUiThread(new ConnectFailedTask(this));

    }
}
