package com.velretia.water.data.api;

import com.velretia.water.net.api.DeviceTokenApi;
import com.velretia.water.net.response.PostResp;
import com.velretia.water.net.retrofit.RetrofitClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionRepository {
    private DeviceTokenApi api = RetrofitClient.createService(DeviceTokenApi.class);

    public VersionRepository() {
    }

    public Observable<PostResp> checkVersion(String deviceToken, String devID) {
        return this.api.uploadDeviceToken(deviceToken, devID, "android").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
