/*
 * On each 500 ms poll it sends state command 0, which is skipped while no write characteristic is
 * known.
 */
package com.velretia.water.service;

import android.util.Log;

class QueryTask implements Runnable {

    BlueToothService service;

    QueryTask(BlueToothService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.sendStateCommand(0);
        Log.i("blueservice", "query thread = " + Thread.currentThread().toString());
    }

}
