/*
 * Handles the server's reply to an account-combine request started by the user fragment. The
 * loading indicator shows on start and hides on completion or error. A zero error code replaces
 * the global current user with the returned user, saves its phone, and broadcasts a bind-phone
 * success. Any other code only toasts the server message.
 */
package com.velretia.water.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.velretia.water.MyApplication;
import com.velretia.water.entity.User;
import com.velretia.water.net.response.CombineResp;
import com.velretia.water.util.UserPrefs;

import rx.Subscriber;

class CombineSubscriber extends Subscriber<CombineResp> {
    final UserFragment fragment;

    CombineSubscriber(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(CombineResp combineResp) {
        handleCombineResult(combineResp);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.showLoading();
    }

    @Override
    public void onCompleted() {
        // The indicator is hidden here, not in handleCombineResult, so both result branches rely
        // on the stream completing.
        fragment.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        fragment.hideLoading();
        Toast.makeText(fragment.getActivity(), "合并失败", Toast.LENGTH_SHORT).show();
    }

    public void handleCombineResult(CombineResp resp) {
        switch (resp.getError()) {
            case 0:
                //更新用户信息
                User user = resp.getUser();
                // The returned user replaces the whole in-memory user, not single fields.
                MyApplication.currentUser = user;
                UserPrefs sessionManager = new UserPrefs(fragment.getActivity());
                sessionManager.savePhone(user.getPhone());
                Toast.makeText(fragment.getActivity(),"合并成功",Toast.LENGTH_SHORT).show();
                fragment.getActivity().sendBroadcast(new Intent("water_action_bind_phone_success"), MyApplication.BROADCAST_PERMISSION);
                break;
            default:
                Toast.makeText(fragment.getActivity(), resp.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
