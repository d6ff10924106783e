package com.velretia.water.receiver;

import android.util.Log;

import com.velretia.water.net.response.UploadOrdersResp;

import rx.Subscriber;

/**
 * Raw Subscriber. onNext casts each item to UploadOrdersResp.
 */
class UploadSubscriber extends Subscriber {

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
    public void onNext(Object o) {
        UploadOrdersResp convert = (UploadOrdersResp) o;
        handleResponse(convert);
    }

    public void handleResponse(UploadOrdersResp resp){
       // Only error 0 deletes the offline file. Any other code keeps it for the next attempt.
       switch (resp.getError()){
           case 0:
               Log.i("NetWorkReceiver","uploadOffLineOrder success = " + resp.toString());
               receiver.offlineStore.deleteFile();
               break;
           default:
               break;
       }

    }
}
