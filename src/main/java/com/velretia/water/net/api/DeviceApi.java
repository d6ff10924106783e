/*
 * Retrofit interface for device calls. It covers listing, adding and renaming devices, messages
 * and balance, buying access, and offline access with its order upload and revoke. Each request is
 * sent only when its Observable is subscribed to.
 */
package com.velretia.water.net.api;

import okhttp3.RequestBody;

import com.velretia.water.net.response.AccessResp;
import com.velretia.water.net.response.AddEquipmentResp;
import com.velretia.water.net.response.BalanceResp;
import com.velretia.water.net.response.CancelOfflineAccessResp;
import com.velretia.water.net.response.EquipmentListResp;
import com.velretia.water.net.response.MessageResp;
import com.velretia.water.net.response.OfflineAccessResp;
import com.velretia.water.net.response.PostResp;
import com.velretia.water.net.response.UploadOrdersResp;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DeviceApi {
    @GET("dev/index")
    Observable<EquipmentListResp> listDevices();

    @POST("dev/add")
    Observable<AddEquipmentResp> addDevice(@Body RequestBody params);

    /**
     * Renames through the query string; Retrofit URL-encodes devID and alias and leaves out either
     * one when it is null.
     */
    @GET("dev/update")
    Observable<PostResp> updateDevice(@Query("devID") String devId,
                                      @Query("alias") String alias);

    @GET("app/check_msg")
    Observable<MessageResp> checkMessages();

    /**
     * Only this call fixes JSON as both the body type and the accepted type; the other POSTs send
     * whatever media type their RequestBody carries.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("offline/submit_orders")
    Observable<UploadOrdersResp> submitOrders(@Body RequestBody params);

    @POST("buy/acess")
    Observable<AccessResp> buyAccess(@Body RequestBody params);

    @POST("offline/access")
    Observable<OfflineAccessResp> requestOfflineAccess(@Body RequestBody params);

    @POST("offline/revoke_access")
    Observable<CancelOfflineAccessResp> revokeOfflineAccess();

    @GET("buy/index")
    Observable<BalanceResp> getBalance();
}
