/*
 * Handles the result of uploading the saved online order. A response with error 0 deletes the
 * order file through the receiver's onlineStore. Errors and other codes leave the file for the
 * next connection.
 */
package com.velretia.water.receiver;

import android.util.Log;

import com.velretia.water.net.response.UploadOrdersResp;

import rx.Subscriber;

class UploadSubscriber extends Subscriber<UploadOrdersResp> {

    final NetWorkReceiver receiver;
    UploadSubscriber(NetWorkReceiver receiver){
        this.receiver = receiver;
    }
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(UploadOrdersResp resp) {
        handleResponse(resp);
    }

    public void handleResponse(UploadOrdersResp resp){
       switch (resp.getError()){
           case 0:
               Log.i("NetWorkReceiver","uploadOffLineOrder success = " + resp.toString());
               receiver.onlineStore.deleteFile();
               break;
           default:
               break;
       }

    }
}
