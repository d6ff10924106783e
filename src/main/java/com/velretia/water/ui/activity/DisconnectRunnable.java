/*
 * Sets the test activity's connectState label to "disconnect", reaching the activity through the
 * Bluetooth state receiver it holds.
 */
package com.velretia.water.ui.activity;

class DisconnectRunnable implements Runnable {

    final TestActivity.BluetoothStateReceiver owner;

    DisconnectRunnable(TestActivity.BluetoothStateReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.connectState.setText("disconnect");
    }
}
