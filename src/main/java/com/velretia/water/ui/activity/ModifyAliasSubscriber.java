/*
 * Handles the server's reply to an alias change for ModifyAliasActivity, keeping the requested
 * alias so it can be announced on success. Loading is shown in onStart and hidden in onCompleted
 * or onError.
 */
package com.velretia.water.ui.activity;

import android.content.Intent;

import com.velretia.water.MyApplication;
import com.velretia.water.net.response.PostResp;

import rx.Subscriber;

class ModifyAliasSubscriber extends Subscriber<PostResp> {
    final ModifyAliasActivity activity;
    final String alias;

    ModifyAliasSubscriber(ModifyAliasActivity activity, String alias) {
        this.activity = activity;
        this.alias = alias;
    }

    @Override
    public void onNext(PostResp resp) {
        handlePostResult(resp);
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
        activity.showToast("修改失败");
    }

    public void handlePostResult(PostResp resp) {
        // On error 0 the new alias goes out as the "alias" extra and the screen finishes; for
        // every code the server's message is then toasted, as that call sits outside the switch.
        switch (resp.getError()) {
            case 0:
                Intent intent = new Intent("water_action_modify_alias_success");
                intent.putExtra("alias", alias);
                activity.sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
                activity.finish();
                break;
        }
        activity.showToast(resp.getMsg());
    }
}
