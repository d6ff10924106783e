/*
 * Receives the reply to an order upload started by the user fragment and deletes the local online
 * order file only when the server returns error code 0.
 */
package com.velretia.water.ui.fragment;

import com.velretia.water.net.response.UploadOrdersResp;

import rx.Subscriber;

class UploadOrdersSubscriber extends Subscriber<UploadOrdersResp> {
    final UserFragment fragment;

    UploadOrdersSubscriber(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(UploadOrdersResp resp) {
        handleUploadResult(resp);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    public void handleUploadResult(UploadOrdersResp resp){
        switch (resp.getError()){
            // Any other code, and any error, leaves the file in place with its orders still
            // stored.
            case 0:
                //上传成功
                fragment.onlineOrderManager.deleteFile();
                break;
        }
    }
}
