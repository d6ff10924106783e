/*
 * Uploads locally stored offline orders on a worker thread, one intent at a time, as IntentService
 * does. Each intent first makes sure the order stores are set up for the current user. It then
 * reads the stored record and, if that record has orders, drops those with a begin time of 0 and
 * uploads the rest through EquipmentRepository. The action chooses the subscriber:
 * UploadSubscriber for a plain upload, CancelUploadSubscriber before cancel access and
 * RechargeUploadSubscriber before a recharge. The subscribers clear the stored orders on success
 * and toggle the shared uploading flag.
 */
package com.velretia.water.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.velretia.water.MyApplication;
import com.velretia.water.data.api.EquipmentRepository;
import com.velretia.water.entity.OrderLocal;
import com.velretia.water.entity.OrderRecord;
import com.velretia.water.util.OrderRecordStore;
import com.velretia.water.util.OnlineOrderStore;

import java.util.ArrayList;
import java.util.List;

public class OfflineIntentService extends IntentService {

    /**
     * Package-visible so the subscribers can reread and rewrite the record after a successful
     * upload.
     */
    OrderRecordStore orderStore;
    /**
     * Set to true when an upload subscriber starts, and back to false when it completes, fails or
     * handles a result.
     */
    boolean uploading;
    private OnlineOrderStore orderSync;

    /**
     * Created on the first upload and reused for later intents handled by this instance.
     */
    private EquipmentRepository uploader;
    private static boolean initialized = true;


    public OfflineIntentService() {
        super("OfflineIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("http", "OfflineIntentService onHandleIntent thread = " + Thread.currentThread());
        if (!initialized || intent == null) {
            return;
        }
        // Needs MyApplication.currentUser to be set, since both helpers are keyed to its id.
        initDependencies();
        final String action = intent.getAction();
        if (action.equals("water_upload_offline_orders")) {
            // The water_current_order extra, which is false when absent, decides whether
            // UploadSubscriber broadcasts its results.
            boolean fromCurrentOrder = intent.getBooleanExtra("water_current_order", false);
            uploadCurrentOrders(fromCurrentOrder);
        } else if (action.equals("water_upload_offline_orders_before_cancel_access")) {
            OrderRecord record = orderStore.readRecord();
            if (record != null && record.hasOrder()) {
                uploadOrdersBeforeCancel(record.getLocalRecord());
            }
        } else if (action.equals("water_upload_offline_orders_before_chongzhi")) {
            OrderRecord record = orderStore.readRecord();
            if (record != null && record.hasOrder()) {
                uploadOrdersBeforeRecharge(record.getLocalRecord());
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i("http", "OfflineIntentService onDestroy");
        super.onDestroy();
    }

    public void initDependencies() {
        // Each store is rebuilt and keyed to the current user's id when it is missing or not
        // ready; a ready store is reused as it is.
        if (orderStore == null || !orderStore.isReady()) {
            orderStore = new OrderRecordStore();
            orderStore.init(MyApplication.currentUser.getId());
        }
        if (orderSync == null || !orderSync.isReady()) {
            orderSync = new OnlineOrderStore();
            orderSync.init(MyApplication.currentUser.getId());
        }
    }

    private void uploadCurrentOrders(boolean fromCurrentOrder) {
        OrderRecord record = orderStore.readRecord();
        if (record != null && record.hasOrder()) {
            uploadOrders(record.getLocalRecord(), fromCurrentOrder);
        }
    }

    /**
     * 直接从已有的订单上传数据
     */
    private void uploadOrders(final OrderRecord.OrderRecordLocal localRecord, final boolean fromOrder) {
        try {
            List<OrderLocal> orderLocals = localRecord.getOrders();
            // Orders with begin time 0 are gathered first and removed afterwards, so no index
            // shifts during the scan. For begin times 0, 5, 0, only the order with 5 is kept.
            List<OrderLocal> toDels = new ArrayList<>();
            for (int i = 0; i < orderLocals.size(); i++) {
                OrderLocal local = orderLocals.get(i);
                if (local.getBeginTime() == 0) {
                    toDels.add(local);
                }
            }
            for (int i = 0; i < toDels.size(); i++) {
                // remove(Object) drops the first element equal to each gathered order.
                orderLocals.remove(toDels.get(i));
            }
        } catch (Exception e) {
            // A failure while filtering is printed, and the upload still goes ahead with whatever
            // orders remain.
            e.printStackTrace();
        }
        // When filtering leaves no orders, nothing is uploaded and no subscriber runs, so no
        // broadcast is sent.
        if (!localRecord.getOrders().isEmpty()) {
            if (uploader == null) {
                uploader = new EquipmentRepository();
            }
            // The filtered record is sent, and fromOrder decides whether the subscriber
            // broadcasts.
            uploader.uploadOfflineOrder(localRecord).subscribe(new UploadSubscriber(this, fromOrder));

        }
    }

    /**
     * Uses the same filtering as uploadOrders; the results go to CancelUploadSubscriber.
     */
    private void uploadOrdersBeforeCancel(OrderRecord.OrderRecordLocal localRecord) {
        try {
            List<OrderLocal> orderLocals = localRecord.getOrders();
            List<OrderLocal> toDels = new ArrayList<>();
            for (int i = 0; i < orderLocals.size(); i++) {
                OrderLocal local = orderLocals.get(i);
                if (local.getBeginTime() == 0) {
                    toDels.add(local);
                }
            }
            for (int i = 0; i < toDels.size(); i++) {
                orderLocals.remove(toDels.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!localRecord.getOrders().isEmpty()) {
            if (uploader == null) {
                uploader = new EquipmentRepository();
            }
            uploader.uploadOfflineOrder(localRecord).subscribe(new CancelUploadSubscriber(this));

        }
    }

    /**
     * Uses the same filtering again, with the results handled by RechargeUploadSubscriber.
     */
    private void uploadOrdersBeforeRecharge(OrderRecord.OrderRecordLocal localRecord) {
        try {
            List<OrderLocal> orderLocals = localRecord.getOrders();
            List<OrderLocal> toDels = new ArrayList<>();
            for (int i = 0; i < orderLocals.size(); i++) {
                OrderLocal local = orderLocals.get(i);
                if (local.getBeginTime() == 0) {
                    toDels.add(local);
                }
            }
            for (int i = 0; i < toDels.size(); i++) {
                orderLocals.remove(toDels.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!localRecord.getOrders().isEmpty()) {
            if (uploader == null) {
                uploader = new EquipmentRepository();
            }
            uploader.uploadOfflineOrder(localRecord).subscribe(new RechargeUploadSubscriber(this));

        }
    }
}
