/*
 * Reacts to connectivity broadcasts by sending a permission-guarded connect or disconnect action.
 * When connected with a logged-in user, it prepares per-user order stores, starts
 * OfflineIntentService to upload offline orders, and uploads a saved online order file through
 * EquipmentRepository. UploadSubscriber receives the upload result and deletes the file on
 * success, reaching the store through this receiver's onlineStore field.
 */
package com.velretia.water.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.velretia.water.MyApplication;
import com.velretia.water.data.api.EquipmentRepository;
import com.velretia.water.entity.OnlineOrder;
import com.velretia.water.service.OfflineIntentService;
import com.velretia.water.util.OnlineOrderStore;
import com.velretia.water.util.OrderRecordStore;

public class NetWorkReceiver extends BroadcastReceiver {

    private OrderRecordStore recordStore;
    OnlineOrderStore onlineStore;
    /**
     * Static and checked first in onReceive. While it is false, every broadcast is ignored apart
     * from the log line.
     */
    private static boolean enabled = true;
    private EquipmentRepository orderUploader;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("NetWorkReceiver"," network_change " );
        if (!enabled){
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, which selects the disconnect branch.
        NetworkInfo actveInfo = connectivityManager.getActiveNetworkInfo();
        try {
            if (actveInfo == null) {
                Intent intent1 = new Intent("water_action_network_disconnect");
                context.sendBroadcast(intent1, MyApplication.BROADCAST_PERMISSION);
                Log.i("NetWorkReceiver", "actveInfo == null 网络断开");
            } else {
                Intent intent1 = new Intent("water_action_network_connect");
                context.sendBroadcast(intent1, MyApplication.BROADCAST_PERMISSION);

                // The connect broadcast is sent even without a logged-in user. Everything below needs
                // the user id.
                if (MyApplication.currentUser == null){
                    return;
                }
                initManagers();
                Log.i("NetWorkReceiver", "actveInfo = " + actveInfo.getType());
                startOfflineUploadService(context);
                // initManagers has just set onlineStore. uploadOfflineOrders also needs it set,
                // since its first step reads from it.
                if (onlineStore.fileExists()){
                    uploadOfflineOrders();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startOfflineUploadService(Context context){
        Intent intent = new Intent(context,OfflineIntentService.class);
        intent.setAction("water_upload_offline_orders");
        context.startService(intent);
    }

    /**
     * Each helper is created lazily. The stores are re-initialised with the user id when not
     * ready.
     */
    public void initManagers(){
        if (orderUploader == null) {
            orderUploader = new EquipmentRepository();
        }
        if (recordStore == null || !recordStore.isReady()) {
            recordStore = new OrderRecordStore();
            // currentUser must be non-null here; onReceive checks this before calling.
            recordStore.init(MyApplication.currentUser.getId());
        }
        if (onlineStore == null || !onlineStore.isReady()) {
            onlineStore = new OnlineOrderStore();
            onlineStore.init(MyApplication.currentUser.getId());
        }
    }

    public void uploadOfflineOrders() {
        OnlineOrder onlineOrder = onlineStore.readOrder();
        if (onlineOrder == null) {
            return;
        }
        // An order with no entries needs no upload, so its file is deleted at once.
        if (onlineOrder.getOrders() == null || onlineOrder.getOrders().isEmpty()) {
            onlineStore.deleteFile();
            return;
        }
        if (orderUploader == null) {
            orderUploader = new EquipmentRepository();
        }
        // The result arrives in UploadSubscriber, which deletes the file only when the response
        // reports error 0.
        orderUploader.uploadOnlineOrder(onlineOrder)
                .subscribe(new UploadSubscriber(this));
    }
}
