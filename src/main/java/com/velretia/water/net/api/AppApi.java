/*
 * Retrofit interface for two app/ POST calls: the caller builds each request body, and the parsed
 * reply arrives on the returned Observable.
 */
package com.velretia.water.net.api;

import okhttp3.RequestBody;

import com.velretia.water.net.response.AppSettingResp;
import com.velretia.water.net.response.PostResp;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AppApi {
    @POST("app/setting")
    Observable<AppSettingResp> getSettings(@Body RequestBody params);

    @POST("app/phone_info")
    Observable<PostResp> uploadPhoneInfo(@Body RequestBody params);
}
