/*
 * Sets the test activity's connectState label to "connect success", reaching the activity through
 * the Bluetooth state receiver it holds.
 */
package com.velretia.water.ui.activity;

class ConnectSuccessRunnable implements Runnable {

    final TestActivity.BluetoothStateReceiver owner;

    ConnectSuccessRunnable(TestActivity.BluetoothStateReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.connectState.setText("connect success");
    }
}
