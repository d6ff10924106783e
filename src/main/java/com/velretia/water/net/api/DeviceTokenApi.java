/*
 * Reports a push device token, with its user ID and system name, as query parameters of one GET
 * request.
 */
package com.velretia.water.net.api;

import com.velretia.water.net.response.PostResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface DeviceTokenApi {
    @GET("umeng/device_token")
    Observable<PostResp> uploadDeviceToken(
            @Query("userID") String userId,
            @Query("token") String deviceToken,
            @Query("system") String system
            );
}
