/*
 * Shows a countdown on a TextView and keeps it disabled while the timer runs. When the timer
 * finishes, it re-enables the view with its request text.
 */
package com.velretia.water.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class VerifyCodeTimer extends CountDownTimer {
    private TextView countdownView;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView countdownView) {
        super(millisInFuture, countDownInterval);
        this.countdownView = countdownView;
    }

    @Override
    public void onTick(long l) {
        countdownView.setEnabled(false);
        // Whole seconds are truncated, e.g. 59500 ms left shows 59.
        countdownView.setText("剩余" + l / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        countdownView.setEnabled(true);
        countdownView.setText("获取验证码");
    }
}
