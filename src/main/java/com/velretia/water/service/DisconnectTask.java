/*
 * Runs 500 ms after state command 2 is sent; it disconnects first, then closes the controller.
 */
package com.velretia.water.service;

class DisconnectTask implements Runnable {

    BlueToothService service;

    DisconnectTask(BlueToothService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.controller.disconnect();
        service.controller.close();
    }
}
