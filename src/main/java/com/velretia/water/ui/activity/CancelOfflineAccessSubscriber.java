/*
 * Applies the server's reply to cancelling offline water access on OfflineActivity. onNext hands
 * each response to handleCancelResult. Error code 0 clears the "isoffline" preference, broadcasts,
 * deletes the offline store file, saves the returned balance in memory and UserPrefs, and returns
 * the screen to its not-opened state. Any other code only hides loading and toasts the server's
 * message. Transport failures reach onError instead.
 */
package com.velretia.water.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.net.response.CancelOfflineAccessResp;
import com.velretia.water.util.UserPrefs;

import rx.Subscriber;

class CancelOfflineAccessSubscriber extends Subscriber<CancelOfflineAccessResp> {
    final OfflineActivity activity;

    CancelOfflineAccessSubscriber(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(CancelOfflineAccessResp resp) {
        handleCancelResult(resp);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // onCompleted is empty, so each outcome (this one and both switch branches) hides the
        // loading view itself.
        activity.hideLoading();
        Toast.makeText(activity, "取消失败"+e.toString(), Toast.LENGTH_SHORT).show();
    }

   public void handleCancelResult(CancelOfflineAccessResp resp) {
        switch (resp.getError()) {
            case 0:
                SharedPreferences.Editor editor = activity.getSharedPreferences("net", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isoffline", false);
                // commit writes synchronously, so the flag is stored before the broadcast below is
                // sent.
                editor.commit();
                activity.sendBroadcast(new Intent("water_action_network_error"), MyApplication.BROADCAST_PERMISSION);

                activity.hideLoading();
                Toast.makeText(activity, "取消成功", Toast.LENGTH_SHORT).show();
                activity.offlineStore.deleteFile();
                int balance = resp.getBalance();
                MyApplication.currentUser.setBalance(balance);
                // userPrefs is created on first use and shared with the
                // open-access path.
                if (activity.userPrefs == null) {
                    activity.userPrefs = new UserPrefs(activity);
                }
                // resetTimes and saveBalance both run before the balance-change broadcast goes
                // out.
                activity.userPrefs.resetTimes();
                activity.userPrefs.saveBalance(balance);
                activity.sendBroadcast(new Intent("water_action_balance_change"), MyApplication.BROADCAST_PERMISSION);
                // payMode 0 sends the next successful OfflineAccessSubscriber reply down its
                // opening branch rather than the top-up one.
                activity.payMode = 0;
                activity.linearLayoutUnAccessOffline.setVisibility(View.VISIBLE);
                activity.linearLayoutIsAccessOffline.setVisibility(View.GONE);
                activity.linearLayoutChongzhi.setVisibility(View.GONE);
                activity.textSubmit.setText("开通离线取水功能");
                activity.textSubmit.setTextColor(Color.WHITE);
                activity.textSubmit.setBackgroundResource(R.drawable.bg_btn_submit);
                break;
            default:
                activity.hideLoading();
                // Nonzero codes leave preferences, the offline file and the balance untouched.
                Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
