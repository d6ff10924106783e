/*
 * Sets the test activity's connectState label to a connecting message, reaching the activity
 * through the Bluetooth state receiver it holds.
 */
package com.velretia.water.ui.activity;

class ConnectingRunnable implements Runnable {

    final TestActivity.BluetoothStateReceiver owner;

    ConnectingRunnable(TestActivity.BluetoothStateReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.connectState.setText("connectting");
    }
}
