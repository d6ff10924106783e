/*
 * Sends a user's push token with the fixed platform value "android" through DeviceTokenApi.
 */
package com.velretia.water.data.api;

import com.velretia.water.net.api.DeviceTokenApi;
import com.velretia.water.net.response.PostResp;
import com.velretia.water.net.retrofit.RetrofitClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceTokenRepository {
    private DeviceTokenApi api = RetrofitClient.createService(DeviceTokenApi.class);

    public DeviceTokenRepository() {
    }

    public Observable<PostResp> uploadDeviceToken(String userId, String token) {
        // Runs the call on the io scheduler and delivers the result on the Android main thread, so
        // subscribers may update views directly.
        return this.api.uploadDeviceToken(userId, token, "android").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
