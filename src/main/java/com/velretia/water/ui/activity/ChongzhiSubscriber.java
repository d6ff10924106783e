/*
 * Rx subscriber for a card top-up request that drives ChongzhiActivity. onStart shows loading, and
 * onCompleted and onError hide it, with a network-error toast on failure. onNext passes the
 * ChongzhiResp to handleChongzhiResult. Error code 0 hides the top-up form and shows the success
 * panel, and any other code only toasts the server message.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.velretia.water.MyApplication;
import com.velretia.water.net.response.ChongzhiResp;

import java.util.Date;

import rx.Subscriber;

class ChongzhiSubscriber extends Subscriber<ChongzhiResp> {
    private final ChongzhiActivity activity;

    ChongzhiSubscriber(ChongzhiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    @Override
    public void onCompleted() {
        activity.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(ChongzhiResp response) {
        handleChongzhiResult(response);
    }

    public void handleChongzhiResult(ChongzhiResp obj) {
        switch (obj.getError()) {
            case 0:
                // Amounts arrive in hundredths, so 1234 becomes 12.34 yuan; the double is printed
                // with Java's default formatting, so 5000 shows as 50.0.
                double cardYue = obj.getBalance() / 100.0;
                double cardChongzhi = obj.getCardAmount() / 100.0;
                activity.textYue.setText(Html.fromHtml("<font color=\"#333333\">余额：</> <font color=\"#FF5722\">" + cardYue + "</> <font  color=\"#333333\">元</>"));
                activity.textChongzhi.setText(Html.fromHtml("<font color=\"#333333\">本次充值：</> <font color=\"#FF5722\">" + cardChongzhi + "</> <font  color=\"#333333\">元</>"));
                // The time shown is the device clock when the response arrives, not a server
                // value, formatted with the activity's dateFormat.
                activity.textTime.setText("充值时间： " + activity.dateFormat.format(new Date(System.currentTimeMillis())));
                activity.layoutChongzhi.setVisibility(View.GONE);
                activity.layoutSuccess.setVisibility(View.VISIBLE);
                activity.sendBroadcast(new Intent("water.chongzhika.success"), MyApplication.BROADCAST_PERMISSION);
                activity.textSubmit.setText("继续充值");
                break;
            default:
                Toast.makeText(activity, obj.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
