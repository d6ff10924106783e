/*
 * Runs the download off the main thread and installs the file only when one was returned. It then
 * always dismisses the progress dialog and finishes the updater's activity.
 */
package com.velretia.water.util;

import android.app.ProgressDialog;

import java.io.File;

class DownloadThread extends Thread {
    final AppUpdater updater;
    final ProgressDialog progressDialog;
    final String url;

    DownloadThread(AppUpdater updater, ProgressDialog progressDialog, String url) {
        this.updater = updater;
        this.progressDialog = progressDialog;
        this.url = url;
    }

    @Override
    public void run() {
        File file = updater.downloadFile(progressDialog, url);
        if (file != null) {
            updater.installApk(file);
        }
        progressDialog.dismiss();
        updater.activity.finish();
    }
}
