/*
 * Holds the phone number being bound for the length of the request, so the success path can pass
 * it to SetPasswordActivity together with the activity's user. For error -4 it opens a TipDialog
 * whose button, through BindPhoneCombineClickListener, asks this subscriber's activity to merge
 * the accounts.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;

import com.velretia.water.net.response.BindResp;
import com.velretia.water.util.TipDialog;

import rx.Subscriber;

/**
 * Handles the bind-phone response for the given phone number. Loading is shown on start and hidden
 * on completion or error.
 */
class BindPhoneResultSubscriber extends Subscriber<BindResp> {
    final BindPhoneActivity activity;

    /**
     * Fixed at construction, so later edits to the phone field do not change what is passed on.
     */
    final String phone;

    BindPhoneResultSubscriber(BindPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    /**
     * Overrides Subscriber.onCompleted even without the annotation. It is not called after
     * onError, which therefore hides loading itself.
     */
    public void onCompleted() {
        activity.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        activity.showToast("请求错误");
    }

    @Override
    public void onNext(BindResp bindResp) {
        handleBindResult(bindResp);
    }

    public void handleBindResult(BindResp obj) {
        // Code 0 opens SetPasswordActivity with the user and phone, -4 offers to combine the
        // accounts, and any other code toasts the server message.
        switch (obj.getError()) {
            case 0:
                Intent intent = new Intent(activity, SetPasswordActivity.class);
                intent.putExtra("user", activity.user);
                intent.putExtra("phone", phone);
                // The bind screen stays open under SetPasswordActivity and is not finished here.
                activity.startActivity(intent);
                break;
            case -4:
                TipDialog dialog = new TipDialog(activity);
                // The dialog shows the server message, and its button leads to bindUser with the
                // activity's user.
                dialog.show(obj.getMsg(), new BindPhoneCombineClickListener(this, dialog));
                break;
            default:
                activity.showToast(obj.getMsg());
                break;
        }
    }
}
