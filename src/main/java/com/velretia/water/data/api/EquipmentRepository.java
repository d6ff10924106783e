/*
 * Wraps the device endpoints of a Retrofit API as RxJava Observables: balance, access checks,
 * device registration, listing, renaming, offline access and messages, plus order upload. Most
 * methods pack their arguments into a form body and return the API's Observable unchanged, leaving
 * thread choice to the subscriber. Only the two order uploads serialize a model to JSON and fix
 * their schedulers, running on the io scheduler and delivering on the Android main thread. The
 * Gson instance is created on the first upload and reused afterwards.
 */
package com.velretia.water.data.api;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velretia.water.entity.OnlineOrder;
import com.velretia.water.entity.OrderRecord;
import com.velretia.water.net.api.DeviceApi;
import com.velretia.water.net.model.AddEquipmentRequest;
import com.velretia.water.net.response.AccessResp;
import com.velretia.water.net.response.AddEquipmentResp;
import com.velretia.water.net.response.BalanceResp;
import com.velretia.water.net.response.CancelOfflineAccessResp;
import com.velretia.water.net.response.EquipmentListResp;
import com.velretia.water.net.response.MessageResp;
import com.velretia.water.net.response.OfflineAccessResp;
import com.velretia.water.net.response.PostResp;
import com.velretia.water.net.response.UploadOrdersResp;
import com.velretia.water.net.retrofit.RetrofitClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EquipmentRepository implements EquipmentService {
    private Gson gson;
    private DeviceApi api;

    public EquipmentRepository() {
        // The API proxy is built once per repository and used by every method.
        this.api = RetrofitClient.createService(DeviceApi.class);
    }

    public Observable<BalanceResp> getBalance() {
        return this.api.getBalance();
    }

    public Observable<AccessResp> checkAccess(String devID) {
        FormBody param = new FormBody.Builder().add("devID", devID).build();
        return this.api.buyAccess(param);
    }

    public Observable<AddEquipmentResp> addEquipment(AddEquipmentRequest addEquipmentRequest) {
        String mac = addEquipmentRequest.getMac();
        String uuid = addEquipmentRequest.getUuid();
        String name = addEquipmentRequest.getName();
        String alias = addEquipmentRequest.getAlias();
        FormBody.Builder builder = new FormBody.Builder();
        // Blank fields are left out of the form rather than sent empty, so the server receives
        // only values the request actually set; TextUtils.isEmpty treats null as empty too.
        if (!TextUtils.isEmpty(mac)) {
            builder.add("mac", mac);
        }

        if (!TextUtils.isEmpty(uuid)) {
            builder.add("uuid", uuid);
        }

        if (!TextUtils.isEmpty(name)) {
            builder.add("name", name);
        }

        if (!TextUtils.isEmpty(alias)) {
            builder.add("alias", alias);
        }

        FormBody param = builder.build();
        return this.api.addDevice(param);
    }

    @Override
    public Observable<EquipmentListResp> listEquipments() {
        return this.api.listDevices();
    }

    public Observable<PostResp> renameEquipment(String devID, String alias) {
        return this.api.updateDevice(devID, alias);
    }

    public Observable<OfflineAccessResp> offlineAccess(String phoneID, String balance) {
        // The balance argument is posted under the form key amount.
        FormBody param = new FormBody.Builder().add("phoneID", phoneID).add("amount", balance).build();
        return this.api.requestOfflineAccess(param);
    }

    public Observable<CancelOfflineAccessResp> cancelOfflineAccess() {
        return this.api.revokeOfflineAccess();
    }

    @Override
    public Observable<MessageResp> listMessages() {
        return this.api.checkMessages();
    }

    public Observable<UploadOrdersResp> uploadOnlineOrder(OnlineOrder onlineOrder) {
        if (this.gson == null) {
            this.gson = new Gson();
        }

        // A time of zero or less counts as unset and is replaced with the current time in whole
        // seconds, e.g. 5000 ms becomes 5; this changes the caller's order object as well.
        if (onlineOrder.getTime() <= 0L) {
            onlineOrder.setTime(System.currentTimeMillis() / 1000L);
        }

        String content = "";

        // If serialization throws, the stack trace is printed and the body falls back to the empty
        // string set above, so a request is still sent.
        try {
            content = this.gson.toJson(onlineOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("http", "uploadOnlineOrder = " + content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // The network call is subscribed on the io scheduler and its result observed on the main
        // thread, so subscribers can update views directly.
        return this.api.submitOrders(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UploadOrdersResp> uploadOfflineOrder(OrderRecord.OrderRecordLocal orderRecordLocal) {
        if (this.gson == null) {
            this.gson = new Gson();
        }

        if (orderRecordLocal.getTime() <= 0L) {
            orderRecordLocal.setTime(System.currentTimeMillis() / 1000L);
        }

        // Unlike uploadOnlineOrder, a serialization failure here is not caught and reaches the
        // caller as an exception before any Observable is returned.
        String content = this.gson.toJson(orderRecordLocal);
        Log.i("http", "uploadOfflineOrder = " + content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // Online and offline orders go to the same submitOrders endpoint; only the serialized
        // model differs.
        return this.api.submitOrders(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
