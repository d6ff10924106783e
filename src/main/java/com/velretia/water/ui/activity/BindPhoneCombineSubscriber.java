/*
 * Handles the result of merging accounts on the bind-phone screen. On success, a user whose school
 * is not set is sent to SelectSchoolActivity. Otherwise the merged user is stored, the bind
 * success is broadcast and the screen closes. Any failure is shown in a dialog.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;

import com.velretia.water.MyApplication;
import com.velretia.water.entity.User;
import com.velretia.water.net.response.CombineResp;
import com.velretia.water.util.UserPrefs;

import rx.Subscriber;

/**
 * Subscriber for the merge request. Loading is shown on start and hidden on completion or error.
 */
class BindPhoneCombineSubscriber extends Subscriber<CombineResp> {
    final BindPhoneActivity activity;

    BindPhoneCombineSubscriber(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(CombineResp combineResp) {

        handleCombineResponse(combineResp);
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
        // RxJava does not call onCompleted after onError, so loading must be hidden here as well.
        activity.hideLoading();
        activity.showMessageDialog("合并失败");
    }

    public void handleCombineResponse(CombineResp combineResp) {
        // Error 0 means success. Any other code shows the server's message.
        switch (combineResp.getError()) {
            case 0:

                //需要选择学校
                if (!combineResp.getUser().isSetSchool()) {
                    User user = combineResp.getUser();
                    // The user travels as an Intent extra, so User must be Serializable or
                    // Parcelable for putExtra to accept it.
                    Intent intent = new Intent(activity, SelectSchoolActivity.class);
                    intent.putExtra("user", user);
                    activity.startActivity(intent);

                    // Finishing removes the bind-phone screen from the back stack, so going back
                    // from school selection does not return to it.
                    activity.finish();
                }

                //不需要选择学校
                else {
                    activity.showMessageDialog("合并成功");

                    // The user is stored globally and persisted before the broadcast, so receivers
                    // see the merged user.
                    User resp = MyApplication.currentUser = combineResp.getUser();

                    // Persisting the user keeps the merged account after a restart, not just in
                    // the in-memory currentUser.
                    new UserPrefs(activity).saveUser(resp);

                    // Receivers must register for this exact action string.
                    Intent intent = new Intent("water_action_bind_phone_success");

                    // Only receivers that hold MyApplication.BROADCAST_PERMISSION get this
                    // broadcast.
                    activity.sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);

                    activity.finish();
                }

                break;
            default:
                activity.showMessageDialog(combineResp.getMsg());
        }
    }
}
