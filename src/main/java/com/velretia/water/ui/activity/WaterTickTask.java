/*
 * Periodic tick of a dispensing session, run off the UI thread with all UI work posted through
 * runOnUiThread. Each run adds one second to takeSec, checks funds (prepayment offline, balance
 * against calculatePrice online) and then shows the count.
 */
package com.velretia.water.ui.activity;

class WaterTickTask implements Runnable {
    final WaterActivity activity;
    final String type;

    WaterTickTask(WaterActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    // 取水计时任务：累计秒数并检查余额
    @Override
    public void run() {

        // 计数超过上限时重置授权按钮并停止计时
        if (activity.silentTicks > 1) {
            // 授权按钮
            activity.runOnUiThread(new AuthResetTask(this));
            return;
        }
        else if (activity.pendingAccess) {
            // With pendingAccess true and silentTicks starting at 0, the first two runs raise it
            // to 1 and 2. The third run posts AuthResetTask and returns without counting a second.
            activity.silentTicks++;
        }


        // 累计取水秒数
        activity.takeSec++;


        // 离线模式
        if (activity.isOfflineMode()) {
            // When prepayment is used up, the dialog is shown and the run returns before
            // ShowCountdownTask. takeSec has still been incremented.
            if (activity.prepayment <= 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showMessageDialog("余额不足");
                    }
                });
                return;
            }
        }

        // 非离线模式
        else {
            // 余额不足时结算
            if (activity.balance <= activity.calculatePrice(activity.takeSec, type) + 2) {
                // Settlement starts while the balance is within 2 of the price so far. For
                // example, a balance of 10 against a price of 8 gives 10 <= 10, so
                // InsufficientBalanceTask is posted.
                activity.runOnUiThread(new InsufficientBalanceTask(this));

            }
        }

        activity.runOnUiThread(new ShowCountdownTask(this));
    }

}
