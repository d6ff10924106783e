/*
 * Writes the local offline files the way the app's screens do, so tests can set up offline state
 * without driving those screens. openAccess asks the backend for offline access and stores an
 * access record in OrderRecordStore. dispense then appends a locally taken order either to that
 * record or to the OnlineOrderStore file. Both methods read MyApplication.currentUser, so a user
 * must be logged in first, and each write replaces the whole encoded file.
 */
package com.velretia.water.ui.activity;

import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.data.api.EquipmentRepository;
import com.velretia.water.entity.OnlineOrder;
import com.velretia.water.entity.OrderLocal;
import com.velretia.water.entity.OrderRecord;
import com.velretia.water.net.response.OfflineAccessResp;
import com.velretia.water.util.OnlineOrderStore;
import com.velretia.water.util.OrderRecordStore;

import java.util.UUID;

/** Login and stored offline orders for the offline and wallet tests. */
public final class WalletTestSupport {
    static final String PHONE_ID = AppTestSupport.PHONE_ID;

    private WalletTestSupport() {
    }

    /** Opens offline access with this prepay (offline/access) and stores the record as the offline screen does. */
    public static OrderRecordStore openAccess(int cents) {
        // Blocks on the first response, so the backend has recorded the prepay before the record
        // is written; the cents go to the server as a decimal string.
        OfflineAccessResp resp = new EquipmentRepository().offlineAccess(PHONE_ID, String.valueOf(cents)).toBlocking().first();
        OrderRecord record = new OrderRecord();
        record.setPhoneID(PHONE_ID);
        // Price parameters and the prepayment are taken from the server's reply, not from the
        // cents argument.
        record.setPriceParams(resp.getPriceParams());
        record.setAccess(true);
        record.setPrepayment(resp.getPrepayment());
        OrderRecordStore store = new OrderRecordStore();
        // The store is keyed by the logged-in user's id; with nobody logged in currentUser is null
        // and this line throws.
        store.init(MyApplication.currentUser.getId());
        store.writeRecord(store.encodeRecord(record));
        return store;
    }

    /** Stores an order taken offline the way the water screen does (record file or online-order file). */
    public static void dispense(String devName, int takeSec, boolean intoRecord) {
        String uid = MyApplication.currentUser.getId();
        OrderLocal order = new OrderLocal();
        order.setUid(uid);
        order.setDevName(devName);
        // Begin time is kept in whole seconds since the epoch.
        order.setBeginTime(System.currentTimeMillis() / 1000);
        order.setType("1");
        order.setUuid(UUID.randomUUID().toString());
        order.setTakeSec(takeSec);
        order.setLon(-1);
        order.setLat(-1);
        if (intoRecord) {
            OrderRecordStore store = new OrderRecordStore();
            store.init(uid);
            // Adds to the record already on disk, so an access record, such as the one openAccess
            // writes, has to exist before this branch runs.
            OrderRecord record = store.readRecord();
            record.addOrder(order);
            store.writeRecord(store.encodeRecord(record));
        } else {
            OnlineOrderStore store = new OnlineOrderStore();
            store.init(uid);
            // An existing online-order file is extended; otherwise a new one is started, and
            // either way it gets this phone id and price version 1.
            OnlineOrder file = store.fileExists() ? store.readOrder() : null;
            file = file == null ? new OnlineOrder() : file;
            file.setPhoneID(PHONE_ID);
            file.setPriceVer("1");
            file.addOrder(order);
            store.writeFile(store.serialize(file));
        }
    }
}
