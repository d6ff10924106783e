/*
 * Runs on the UI thread for each tick and shows takeSec in txtQushui with an "s" suffix, so 12
 * shows as "12s".
 */
package com.velretia.water.ui.activity;

class ShowCountdownTask implements Runnable {
    final WaterTickTask task;

    ShowCountdownTask(WaterTickTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // UI显示已经计时的秒数
        task.activity.txtQushui.setText(task.activity.takeSec + "s");
    }
}
