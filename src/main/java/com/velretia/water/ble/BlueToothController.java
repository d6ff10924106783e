/*
 * Wraps a BluetoothAdapter for legacy LE scanning and for one BluetoothGatt link at a time. It
 * forwards scan results, connection changes, discovered services and notifications to a
 * BleCallback. A caller checks isReady, scans, and calls connect with a MAC. Once services are
 * reported, it uses getServices, setNotify and write. A remote disconnect runs close, which drops
 * the link and reports it. Connecting again closes the previous link first.
 */
package com.velretia.water.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.List;
import java.util.UUID;

/**
 * Drives one BLE scan and one GATT link for BlueToothService and reports every event through
 * BleCallback.
 */
public class BlueToothController {

    private static final UUID NOTIFY_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BleCallback callback;
    private final BluetoothAdapter adapter;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    // onDisconnected is reported once per link, also when close() ends a link that never came up.
    private boolean disconnectReported;

    /**
     * Held in a field because stopLeScan must receive the same callback instance that startLeScan
     * registered.
     */
    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            callback.onDataReceived(device, rssi, scanRecord);
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Services are discovered only after the link is up; the list arrives later in
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                callback.onConnected(g, device);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            callback.onServicesDiscovered(g, device, g.getServices());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            callback.onCharacteristicChanged(g, device, characteristic.getService(), characteristic);
        }
    };

    public BlueToothController(Context context, BleCallback callback) {
        this.context = context;
        this.callback = callback;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // adapter stays null when the system has no Bluetooth service, so startScan and connect
        // must not be called unless isReady returned true.
        adapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isReady() {
        return adapter != null && adapter.isEnabled();
    }

    public void startScan() {
        adapter.startLeScan(scanCallback);
    }

    public void stopScan() {
        adapter.stopLeScan(scanCallback);
    }

    public boolean connect(String mac) {
        // The Android check accepts only the colon form with uppercase hex, so a lowercase MAC
        // returns false without any connection attempt.
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        if (gatt != null) {
            gatt.close();
        }
        device = adapter.getRemoteDevice(mac);
        disconnectReported = false;
        gatt = device.connectGatt(context, false, gattCallback);
        // True only means a connection attempt started; success is reported later through
        // onConnected.
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void close() {
        BluetoothGatt closed = gatt;
        // The field is cleared and the flag is set before the callback runs, so a close reached
        // again from inside onDisconnected neither closes twice nor reports twice.
        gatt = null;
        if (closed != null) {
            closed.close();
        }
        if (!disconnectReported) {
            disconnectReported = true;
            callback.onDisconnected(closed, device);
        }
    }

    public List<BluetoothGattService> getServices() {
        // Requires an open link: gatt is null before connect and after close.
        return gatt.getServices();
    }

    public void setNotify(BluetoothGattCharacteristic characteristic, boolean enable) {
        gatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(NOTIFY_DESCRIPTOR);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // Writing the standard client configuration descriptor tells the peripheral to start
            // or stop sending; without it only local delivery is switched.
            gatt.writeDescriptor(descriptor);
        }
    }

    public void write(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (gatt == null || characteristic == null) {
            return;
        }
        characteristic.setValue(data);
        // No-response writes get no acknowledgement from the peripheral, and the method silently
        // does nothing when no link is open.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        gatt.writeCharacteristic(characteristic);
    }
}
