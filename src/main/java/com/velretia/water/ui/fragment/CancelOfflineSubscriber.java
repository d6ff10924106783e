/*
 * Reacts to the server's answer to a cancel-offline-access request made from the user fragment. It
 * shows the loading indicator when the subscription starts and hides it on an error toast or in
 * either result branch. On success it clears the offline order store, writes the returned balance
 * to the in-memory user and saved preferences, and broadcasts a balance change.
 */
package com.velretia.water.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.velretia.water.MyApplication;
import com.velretia.water.net.response.CancelOfflineAccessResp;
import com.velretia.water.util.UserPrefs;

import rx.Subscriber;

class CancelOfflineSubscriber extends Subscriber<CancelOfflineAccessResp> {
    final UserFragment fragment;

    CancelOfflineSubscriber(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(CancelOfflineAccessResp cancelOfflineAccessResp) {
        handleCancelResult(cancelOfflineAccessResp);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.showLoading();
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Any failure toasts the exception text and leaves offline data and balance untouched.
     */
    @Override
    public void onError(Throwable e) {
        fragment.hideLoading();
        Toast.makeText(fragment.getActivity(),"取消失败"+e.toString(),Toast.LENGTH_SHORT).show();
    }

    /**
     * Error code 0 is the only success; every other code shows the server's message. Each branch
     * hides the loading indicator itself because onCompleted does nothing.
     */
    public void handleCancelResult(CancelOfflineAccessResp resp){
        switch (resp.getError()){
            case 0:
                fragment.hideLoading();
                //清除脱机数据库
                fragment.offlineOrderManager.deleteFile();
                //同步余额
                int balance = resp.getBalance();
                MyApplication.currentUser.setBalance(balance);
                // The fragment's preferences helper may not exist yet, so it is created on demand
                // and kept on the fragment for later use.
                if (fragment.sessionManager==null){
                    fragment.sessionManager = new UserPrefs(fragment.getActivity());
                }
                fragment.sessionManager.saveBalance(balance);
                // Other screens learn of the new balance through this broadcast, which only
                // receivers holding the app's broadcast permission get.
                fragment.getActivity().sendBroadcast(new Intent("water_action_balance_change"), MyApplication.BROADCAST_PERMISSION);

                fragment.loaded = true;
                break;
            default:
                fragment.hideLoading();
                Toast.makeText(fragment.getActivity(),resp.getMsg(),Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
