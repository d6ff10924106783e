/*
 * Sets the test activity's connectState label to "service connect success", reaching the activity
 * through the Bluetooth state receiver it holds.
 */
package com.velretia.water.ui.activity;

class ServiceConnectSuccessRunnable implements Runnable {

    final TestActivity.BluetoothStateReceiver owner;

    ServiceConnectSuccessRunnable(TestActivity.BluetoothStateReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.connectState.setText("service connect success");
    }
}
