package com.velretia.water.ui.activity;

import android.content.Intent;

/**
 * Leaves the start screen for MainActivity.
 */
class MainStartRunnable implements Runnable {

    final StartActivity activity;

    MainStartRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing after the launch takes StartActivity off the back stack, so Back from
        // MainActivity does not return here.
        activity.finish();
    }
}
