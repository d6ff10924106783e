/*
 * Applies the reply to opening offline water access, or to topping up its prepayment, on
 * OfflineActivity, with the activity's payMode choosing which. On error 0 it stores "isoffline" as
 * true, broadcasts, hides loading and passes the response to onAccessOpened. It then sets payMode
 * to 1 and shows the opened layout with the prepayment; only the opening branch also records the
 * new balance. Other codes and transport errors hide loading and toast, with onError picking its
 * text by payMode.
 */
package com.velretia.water.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.net.response.OfflineAccessResp;
import com.velretia.water.util.UserPrefs;

import rx.Subscriber;

class OfflineAccessSubscriber extends Subscriber<OfflineAccessResp> {
    final OfflineActivity activity;

    OfflineAccessSubscriber(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(OfflineAccessResp resp) {
        handleAccessResult(resp);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        if (activity.payMode == 0) {
            Toast.makeText(activity, "开通失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void handleAccessResult(OfflineAccessResp resp) {
        switch (resp.getError()) {
            case 0:
                // Mirror of CancelOfflineAccessSubscriber, which writes false to the same "net"
                // preference and sends the same broadcast.
                SharedPreferences.Editor editor = activity.getSharedPreferences("net", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isoffline", true);
                editor.commit();
                activity.sendBroadcast(new Intent("water_action_network_error"), MyApplication.BROADCAST_PERMISSION);
                activity.hideLoading();
                // payMode 0: offline access is being opened; otherwise the prepayment is topped up
                if (activity.payMode == 0) {
                    activity.onAccessOpened(resp);
                    // With payMode at 1, later successful replies take the top-up branch and
                    // onError shows the top-up text, until a cancel resets it to 0.
                    activity.payMode = 1;
                    // Only the opening reply updates the balance; the top-up branch leaves
                    // currentUser and UserPrefs as they were.
                    int balance = resp.getBalance();
                    MyApplication.currentUser.setBalance(balance);
                    if (activity.userPrefs == null) {
                        activity.userPrefs = new UserPrefs(activity);
                    }
                    activity.userPrefs.saveBalance(balance);
                    activity.linearLayoutIsAccessOffline.setVisibility(View.VISIBLE);
                    activity.linearLayoutUnAccessOffline.setVisibility(View.GONE);
                    activity.linearLayoutChongzhi.setVisibility(View.GONE);
                    activity.textSubmit.setText("取消开通");
                    activity.textSubmit.setTextColor(0xff474747);
                    activity.textSubmit.setBackgroundResource(R.drawable.bg_cancel_offline);
                    // Dividing by 100d gives a decimal: a prepayment of 2550 is shown as 25.5
                    // followed by the suffix.
                    activity.textPrepayment.setText(resp.getPrepayment() / 100d + "元");
                    Toast.makeText(activity, "已开通", Toast.LENGTH_SHORT).show();
                } else {
                    activity.onAccessOpened(resp);
                    activity.payMode = 1;
                    activity.linearLayoutIsAccessOffline.setVisibility(View.VISIBLE);
                    activity.linearLayoutUnAccessOffline.setVisibility(View.GONE);
                    activity.linearLayoutChongzhi.setVisibility(View.GONE);
                    activity.textSubmit.setText("取消开通");
                    activity.textSubmit.setTextColor(0xff474747);
                    activity.textSubmit.setBackgroundResource(R.drawable.bg_cancel_offline);
                    activity.textPrepayment.setText(resp.getPrepayment() / 100d + "元");
                    Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                activity.hideLoading();
                Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
