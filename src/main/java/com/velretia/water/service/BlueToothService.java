/*
 * Runs Bluetooth LE work as a started service. Each start intent names an action: scan, connect,
 * disconnect, or a state or name command. The service passes that action to a BlueToothController
 * it creates on first start. The controller reports back through the BleCallback methods, and the
 * service turns those reports into broadcasts sent with MyApplication.BROADCAST_PERMISSION. After
 * services are discovered, it keeps the write characteristic, turns on notifications and polls the
 * device with state command 0 every 500 ms. Incoming notifications are parsed into a state and a
 * pulse count, while helper runnables stop scans, poll and delay disconnects through this
 * service's package-visible controller and static fields.
 */
package com.velretia.water.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.velretia.water.MyApplication;
import com.velretia.water.ble.BleCallback;
import com.velretia.water.ble.BlueToothController;
import com.velretia.water.ble.HexUtils;
import com.velretia.water.util.CommandBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BlueToothService extends Service implements BleCallback {

    /**
     * Package-visible so DisconnectTask and ScanStopTask can stop scans and disconnect through it;
     * it stays null until the first onStartCommand.
     */
    BlueToothController controller;
    private BluetoothGattService gattService;
    /**
     * Static, so isConnected() can read it without an instance. onServicesDiscovered sets it,
     * onDisconnected clears it, and both write paths pass it to the controller.
     */
    private static BluetoothGattCharacteristic writeCharacteristic;//写入特征

    /**
     * A single-thread pool running QueryTask; startQuery replaces it and onDisconnected shuts it
     * down.
     */
    private ScheduledExecutorService queryExecutor;

    /**
     * Starts at 0, which matches none of the constants below, so the first connect and the first
     * disconnect request both pass their guards.
     */
    private int connectionState = 0;
    private static final int CONNECTION_STATE_CONNECTED = 1;//已连接
    private static final int CONNECTION_STATE_DISCONNECT = 2;//未连接
    private static final int CONNECTION_STATE_CONNECTTING = 3;//连接中
    private static final int CONNECTION_STATE_DISCONNECTTING = 4;//待断开

    /**
     * Static and public; it is true from startScan until ScanStopTask clears it, and a scan
     * request in that window is ignored.
     */
    public static boolean scanning = false;

    /**
     * Set only by onCharacteristicChanged. It starts at 0, so a disconnect requested before any
     * notification takes the immediate path.
     */
    private int notifyState = 0;
    public static final int NOTIFY_STATE_STOP = 2;
    public static final int NOTIFY_STATE_START = 1;

    /**
     * Posts the delayed ScanStopTask and DisconnectTask.
     */
    private static Handler handler = new Handler();

    public BlueToothService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Created once per service instance and kept for later start commands.
        if (controller == null) {
            controller = new BlueToothController(this, this);
        }
        // Intents are ignored while the controller is not ready, and a null intent, as delivered
        // after a START_STICKY restart, does nothing.
        if (controller.isReady() && intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("blue_start_scanning")) {
                    startScan();
                } else if (action.equals("blue_connect")) {
                    // Connect is ignored while connected, connecting or waiting to disconnect, so
                    // repeated requests start at most one connection attempt.
                    if (connectionState != CONNECTION_STATE_CONNECTED && connectionState != CONNECTION_STATE_CONNECTTING && connectionState !=
                            CONNECTION_STATE_DISCONNECTTING) {
                        connectionState = CONNECTION_STATE_CONNECTTING;
                        String deviceMac = intent.getStringExtra("param_device_mac");
                        if (!TextUtils.isEmpty(deviceMac)) {
                            connectDevice(deviceMac);
                        }
                    }
                } else if (action.equals("blue_disconnect")) {
                    // Disconnect is ignored when the link is already disconnected or pending;
                    // otherwise the state stays pending until onDisconnected sets it to
                    // disconnected.
                    if (connectionState != CONNECTION_STATE_DISCONNECT && connectionState != CONNECTION_STATE_DISCONNECTTING) {
                        connectionState = CONNECTION_STATE_DISCONNECTTING;
                        // The delayed path runs only when the last notification reported stop;
                        // DisconnectTask closes the link 500 ms after state command 2 is sent. In
                        // any other notify state the link is closed at once.
                        if (notifyState == NOTIFY_STATE_STOP) {
                            // send the cancel command first, then disconnect shortly after
                            sendStateCommand(2);
                            handler.postDelayed(new DisconnectTask(this), 500);
                        } else {
                            if (controller != null) {
                                controller.disconnect();
                            }
                            if (controller != null) {
                                controller.close();
                            }
                        }
                    }

                } else if (action.equals("blue_shouquan")) {
                    // State commands 1, 2 and 3 are built by CommandBuilder, and each is dropped
                    // when no write characteristic is known.
                    sendStateCommand(1);
                } else if (action.equals("blue_cancel_shouquan")) {
                    sendStateCommand(2);
                } else if (action.equals("water_blue_shouquan_by_time")) {
                    sendStateCommand(3);
                } else if (action.equals("water_blue_change_name")) {
                    sendNameCommand("");
                }
            }
        }

        return START_STICKY;
    }


    boolean sendStateCommand(int state) {
        if (writeCharacteristic == null) {
            return false;
        } else {
            sendCommand(state);
        }
        return true;
    }

    /**
     * Writes one fixed frame made of the hex body, then a checksum in hex, then the digits 16,
     * converted to bytes.
     */
    private void sendNameCommand(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append("55AA1234018010");
        sb.append("524A3030303030303032FFFF");
        String command1 = sb.toString();
        int total = 0;
        int i;
        // checksum: sum of all hex digits, modulo 256
        for (i = 0; i < command1.length(); i++) {
            // Each character is one hex digit, so the digits 5, 5, A, A would add 5 + 5 + 10 + 10
            // = 30.
            total += Integer.parseInt(command1.substring(i, i + 1), 16);
        }
        // toHexString writes lowercase hex, so a sum of 300 gives 300 % 256 = 44, which is written
        // as "2c".
        String v = Integer.toHexString(total % 256);
        String v1 = v + "16";

        String command = sb.toString() + v1;
        if (!TextUtils.isEmpty(command)) {
            command = command.replace(" ", "");
            if (HexUtils.isHexString(command)) {
                byte[] bytes = HexUtils.hexStringToBytes(command);
                controller.write(writeCharacteristic, bytes);
            }
        }
    }

    /**
     * Gets the hex text for command which from CommandBuilder and writes its bytes.
     */
    private void sendCommand(int which) {
        String command = CommandBuilder.buildCommand(which);
        if (!TextUtils.isEmpty(command)) {
            // Spaces are stripped first, and text that is empty or fails HexUtils.isHexString is
            // dropped without a write.
            command = command.replace(" ", "");
            if (HexUtils.isHexString(command)) {
                byte[] bytes = HexUtils.hexStringToBytes(command);
                controller.write(writeCharacteristic, bytes);
            }
        }
    }

    private void startQuery() {
        Log.i("blueservice", "startQuery()");
        // Any earlier poller is stopped first, so a second service discovery does not leave two
        // polls running.
        if (queryExecutor != null && !queryExecutor.isShutdown()) {
            queryExecutor.shutdownNow();
        }
        queryExecutor = Executors.newScheduledThreadPool(1);
        // The first query runs 500 ms after discovery and then every 500 ms on the pool's single
        // thread.
        queryExecutor.scheduleAtFixedRate(new QueryTask(this), 500, 500, TimeUnit.MILLISECONDS);
    }


    private void connectDevice(String deviceMac) {
        // A failed connect sends no broadcast and sets the state back to disconnected, so a later
        // connect request is tried again.
        if (controller.connect(deviceMac)) {
            sendBroadcast(new Intent("water_bluetooth_connectting"), MyApplication.BROADCAST_PERMISSION);
        } else {
            connectionState = CONNECTION_STATE_DISCONNECT;
        }

    }

    private void startScan() {
        if (!scanning) {
            controller.startScan();
            scanning = true;
            // ScanStopTask ends the scan 10 000 ms after it starts.
            handler.postDelayed(new ScanStopTask(this), 10000);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, BluetoothDevice
            device, List<BluetoothGattService> serviceList) {
        // Walks the controller's own service list, not the serviceList argument, looking for one
        // fixed service UUID; every other service is skipped.
        Iterator<BluetoothGattService> it = controller.getServices().iterator();
        StringBuilder text = new StringBuilder();
        while (it.hasNext()) {
            BluetoothGattService s = it.next();
            if ((s.getUuid().toString()).equals("0003cdd0-0000-1000-8000-00805f9b0131")) {
                gattService = s;
                List<BluetoothGattCharacteristic> chars = s.getCharacteristics();
                for (int j = 0; j < chars.size(); j++) {
                    BluetoothGattCharacteristic characteristic = chars.get(j);
                    // Properties are compared with ==, so a characteristic is taken only when
                    // write-without-response or notify is its only property flag. If several
                    // characteristics match for writing, the last one is kept.
                    if (characteristic.getProperties() == BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) {
                        writeCharacteristic = characteristic;
                    }
                    if (characteristic.getProperties() == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                        controller.setNotify(characteristic, true);
                    }
                }
                // Polling starts and the found broadcast goes out for each matching service, even
                // if no write characteristic matched; QueryTask then sends nothing until one is
                // set.
                startQuery();
                sendBroadcast(new Intent("water_bluetooth_service_found"), MyApplication.BROADCAST_PERMISSION);
            }

        }
    }

    @Override
    public void onConnected(BluetoothGatt gatt, BluetoothDevice device) {
        // Only the link is up at this point. isConnected() stays false until onServicesDiscovered
        // sets the write characteristic.
        connectionState = CONNECTION_STATE_CONNECTED;
        sendBroadcast(new Intent("water_bluetooth_connect_success"), MyApplication.BROADCAST_PERMISSION);
    }

    @Override
    public void onDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
        connectionState = CONNECTION_STATE_DISCONNECT;
        sendBroadcast(new Intent("water_bluetooth_disconnect"), MyApplication.BROADCAST_PERMISSION);
        // Clearing this makes isConnected() false and makes sendStateCommand return false; the
        // poller is then shut down so it stops firing.
        writeCharacteristic = null;
        if (queryExecutor != null && !queryExecutor.isShutdown()) {
            queryExecutor.shutdownNow();
        }
    }

    @Override
    public void onDataReceived(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // A scan result: only the device and rssi go into the broadcast, and the scan record is
        // not forwarded.
        Intent intent = new Intent("water_action_device_found");
        intent.putExtra("device", device);
        intent.putExtra("rssi", rssi);
        sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
    }

    @Override
    public void onConnectionChanged(BluetoothGatt gatt, BluetoothDevice device, int status) {

    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothDevice
            device, BluetoothGattService service, BluetoothGattCharacteristic characteristic,
                                     String text) {
        Log.i("changename", "uiFailedWrite");
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothDevice
            device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
        StringBuilder hexResult = null;
        final byte[] data = characteristic.getValue();
        // Each byte becomes two uppercase hex digits and a space, so n bytes give 3n characters.
        if (data != null && data.length > 0) {
            hexResult =
                    new StringBuilder(data.length);
            for (byte byteChar : data)
                hexResult.append(String.format("%02X ", byteChar));
        }
        // Fewer than 23 characters means fewer than 8 bytes, since 7 bytes give 21 characters;
        // such packets, and empty values, are logged and dropped.
        if (hexResult == null || hexResult.length() < 23) {
            Log.i("water", "uiGotNotification length invalid");
            return;
        }
        Log.i("water", "uiGotNotification=" + hexResult.toString());
        // Characters 15 to 16 are byte 5, the state, and characters 18 to 22 are bytes 6 and 7
        // with their separating space, the pulse.
        String stateStr = hexResult.substring(15, 17);
        String pulseStr = hexResult.substring(18, 23).replace(" ", "");
        StringBuffer sb = new StringBuffer(pulseStr.substring(2));
        // The low byte comes first, so the two bytes are swapped. Bytes 12 34 give "3412", which
        // parses as 0x3412 = 13330.
        sb.append(pulseStr, 0, 2);
        pulseStr = sb.toString();
        int pulse = Integer.parseInt(pulseStr, 16);
        Log.i("water", "uiGotNotification pulseInt=" + pulse);
        // Only state "01" means started; "02", "07" and every other value set stop.
        if (stateStr.equals("02")) {
            notifyState = NOTIFY_STATE_STOP;
        } else if (stateStr.equals("01")) {
            notifyState = NOTIFY_STATE_START;
        } else if (stateStr.equals("07")) {
            notifyState = NOTIFY_STATE_STOP;
        } else {
            notifyState = NOTIFY_STATE_STOP;
        }
        Intent intent = new Intent("water_bluetooth_notify_got");
        intent.putExtra("param_state", stateStr);
        intent.putExtra("param_pulse", pulse);
        // The broadcast carries the raw state text, the decoded pulse and every byte as hex
        // without spaces.
        intent.putExtra("data", hexResult.toString().replace(" ", ""));
        sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
    }

    @Override
    public void onCharacteristicWritten(BluetoothGatt gatt, BluetoothDevice
            device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String
                                                text) {
        StringBuilder hexResult = null;
        final byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            hexResult =
                    new StringBuilder(data.length);
            for (byte byteChar : data)
                hexResult.append(String.format("%02X ", byteChar));
        }
        // Logs the written value as spaced hex, or the text null when the value is empty.
        Log.i("changename", "uiSuccessfulWrite = " + hexResult);
    }

    @Override
    public void onPacketReceived(BluetoothGatt gatt, BluetoothDevice
            device, BluetoothGattService service, BluetoothGattCharacteristic characteristic,
                                 String serviceUuid, int type, byte[] data, String text) {

    }

    public static boolean isConnected() {
        // True from service discovery until the next disconnect. It reads the static field, so
        // callers need no service instance.
        return writeCharacteristic != null;
    }

}
