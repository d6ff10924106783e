/*
 * Declares the events a Bluetooth LE client reports to its listener: connection changes, service
 * discovery, characteristic reads, writes and notifications, raw scan data and assembled packets.
 * The nested adapter gives every event an empty body, so a listener can extend it and override
 * only the events it handles instead of implementing all nine methods.
 */
package com.velretia.water.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface BleCallback {
    void onServicesDiscovered(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> gattServices);

    void onConnected(BluetoothGatt gatt, BluetoothDevice device);

    void onDisconnected(BluetoothGatt gatt, BluetoothDevice device);

    /**
     * Carries a scan result rather than a GATT event, so no BluetoothGatt is passed; rssi is the
     * received signal strength and scanRecord the raw advertisement bytes.
     */
    void onDataReceived(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onCharacteristicRead(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String value);

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic);

    void onConnectionChanged(BluetoothGatt gatt, BluetoothDevice device, int stateCode);

    /**
     * The packet's type, total count and data arrive in one call together with errorMsg, so
     * failure information is delivered through the same event as the data rather than through a
     * separate callback.
     */
    void onPacketReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String packetType, int packetTotal, byte[] packetData, String errorMsg);

    void onCharacteristicWritten(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String value);

    /**
     * Every method is a no-op, so an unhandled event is silently dropped rather than raising an
     * error.
     */
    public static class BleCallbackAdapter implements BleCallback {
        public BleCallbackAdapter() {
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> gattServices) {
        }

        @Override
        public void onConnected(BluetoothGatt gatt, BluetoothDevice device) {
        }

        @Override
        public void onDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
        }

        @Override
        public void onDataReceived(BluetoothDevice device, int rssi, byte[] scanRecord) {
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String value) {
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void onConnectionChanged(BluetoothGatt gatt, BluetoothDevice device, int stateCode) {
        }

        /**
         * The parameter names here differ from the interface, but the arguments are the service
         * and characteristic objects themselves, not UUIDs.
         */
        @Override
        public void onPacketReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService serviceUuid, BluetoothGattCharacteristic characteristicUuid, String packetType, int packetTotal, byte[] packetData, String errorMsg) {
        }

        @Override
        public void onCharacteristicWritten(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String value) {
        }
    }
}
