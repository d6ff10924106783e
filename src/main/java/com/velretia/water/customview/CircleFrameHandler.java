/*
 * Drives CircleView's animation. Each message 0 redraws the view and, while running is true, posts
 * itself again 30 ms later, so one chain gives about 33 frames a second until stop clears the
 * pending message.
 */
package com.velretia.water.customview;

import android.os.Handler;
import android.os.Message;

class CircleFrameHandler extends Handler {
    final CircleView owner;

    CircleFrameHandler(CircleView view) {
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.invalidate();
                if (owner.running) {
                    owner.refreshHandler.sendEmptyMessageDelayed(0, 30);
                }
                break;
        }
    }
}
