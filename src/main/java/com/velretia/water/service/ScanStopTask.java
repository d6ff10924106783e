/*
 * Ends a scan 10 seconds after startScan began it. It stops the controller scan, clears the shared
 * scanning flag so a new scan can start, then broadcasts that scanning stopped.
 */
package com.velretia.water.service;

import android.content.Intent;
import com.velretia.water.MyApplication;

class ScanStopTask implements Runnable {

    BlueToothService service;

    ScanStopTask(BlueToothService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.controller.stopScan();
        BlueToothService.scanning = false;
        service.sendBroadcast(new Intent("water_bluetooth_scanning_stop"), MyApplication.BROADCAST_PERMISSION);
    }
}
