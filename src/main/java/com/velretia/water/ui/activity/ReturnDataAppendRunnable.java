/*
 * Turns one received hex payload into text with hexToString and appends it as a new line to the
 * activity's receivedData buffer. It then shows that buffer in txtReturnData.
 */
package com.velretia.water.ui.activity;

class ReturnDataAppendRunnable implements Runnable {

    final TestActivity.BluetoothStateReceiver owner;
    final String text;

    ReturnDataAppendRunnable(TestActivity.BluetoothStateReceiver owner, String text) {

        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // setText gets the whole buffer rather than this line alone, so earlier lines stay
        // visible.
        owner.activity.receivedData.append(owner.activity.hexToString(text) + "\n");
        owner.activity.txtReturnData.setText(owner.activity.receivedData.toString());
    }
}
