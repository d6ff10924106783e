/*
 * Dialog button handler that opens the system location-source settings screen from MainActivity
 * with request code 0, so MainActivity's onActivityResult receives the return under that code.
 */
package com.velretia.water.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class MainLocationSettingsClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainLocationSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 0);
    }
}
