/*
 * Picks the screen that follows the start screen, then finishes the start screen. A first run or a
 * newer version code opens Start2Activity with the current version, and any other case opens
 * MainActivity.
 */
package com.velretia.water.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class MainStartRunnable implements Runnable {

    final StartActivity activity;

    MainStartRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences sp = activity.getSharedPreferences("water_sp_app_info", Context.MODE_PRIVATE);
        int version = activity.getVersionCode();
        // A missing first-run key counts as a first run. Example: stored version 3 and current
        // version 4 open Start2Activity even when the flag is false.
        if (sp.getBoolean("sp_key_app_info_is_first_run", true) || sp.getInt("sp_key_app_info_version", 0) < version) {
            activity.startActivity(new Intent(activity, Start2Activity.class).putExtra("currentVersion", version));
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        // Reached in both branches, so the start activity closes whichever screen opens.
        activity.finish();
    }
}
