/*
 * Handles the reset-password response for ForgotPasswordActivity2: a failed request shows a fixed
 * failure toast, and a delivered response has its message toasted, closing the activity only when
 * the error code is 0.
 */
package com.velretia.water.ui.activity;

import android.widget.Toast;

import com.velretia.water.net.response.BaseResp;

import rx.Subscriber;

/**
 * 重新设置密码
 */
class ResetPasswordSubscriber extends Subscriber<BaseResp> {
    final ForgotPasswordActivity2 activity;

    ResetPasswordSubscriber(ForgotPasswordActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity, "重置失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(BaseResp resp) {
        showResult(resp);
    }

    public void showResult(BaseResp resp) {
        int error = resp.getError();
        // Error code 0 counts as success: the toast is shown before finish(), and a toast stays on
        // screen after its activity closes. Any other code keeps the screen open with the server
        // message.
        switch (error) {
            case 0:
                Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            default:
                Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
