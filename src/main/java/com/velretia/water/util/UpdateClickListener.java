/*
 * Starts the download of the version's app URL through the owning updater when the update dialog's
 * button is clicked; the button index is ignored.
 */
package com.velretia.water.util;

import android.content.DialogInterface;

import com.velretia.water.entity.setting.AppVersion;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;
    final AppVersion.Data data;

    UpdateClickListener(AppUpdater owner, AppVersion.Data data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.startDownload(data.getApp_url());
    }
}
