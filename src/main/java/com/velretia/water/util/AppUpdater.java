/*
 * Drives an in-app update: a dialog describes the new version, and its only button starts a
 * download on a worker thread. The worker fills a horizontal progress dialog, saves the file under
 * external storage and then opens it with the package installer. The held Activity supplies the
 * context for both dialogs and starts the install intent. The worker finishes that Activity once
 * the download ends, whether or not it succeeded.
 */
package com.velretia.water.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.velretia.water.entity.setting.AppVersion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppUpdater {
    Activity activity;

    public AppUpdater(Activity activity) {
        this.activity = activity;
    }

    private AlertDialog.Builder alertBuilder;

    /**
     * The dialog has only a positive button and cannot be cancelled, so the user can leave it only
     * by starting the update.
     */
    public void showUpdateDialog(AppVersion.Data data) {
        alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle("发现新版本");
        alertBuilder.setMessage("最新版本：" + data.getVersion() + "\n更新内容：\n" + data.getInfo());
        alertBuilder.setPositiveButton("立即更新", new UpdateClickListener(this, data));
        alertBuilder.setCancelable(false);
        alertBuilder.show();
    }

    /**
     * The progress dialog ignores back presses and outside touches, so it stays on screen until
     * the worker thread dismisses it.
     */
    public void startDownload(String url) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("正在更新");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new DownloadThread(this, progressDialog, url).start();
    }

    /**
     * Returns null without touching the network when external storage is not mounted, and also
     * when a read or write fails. A malformed URL also gives null, because file is assigned only
     * after the URL parses. The file name is the URL text after its last slash, e.g. a URL ending
     * in "/app-2.apk" saves to app-2.apk in the storage root.
     */
    protected File downloadFile(ProgressDialog progressDialog, String url) {
        File file = null;
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return file;
        }
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)httpUrl.openConnection();
            conn.setConnectTimeout(5000);
            // The maximum is the reported content length, so the running byte total passed to
            // setProgress reaches it when the whole body is read. HttpURLConnection reports -1
            // when the length is unknown.
            progressDialog.setMax(conn.getContentLength());
            InputStream inputStream = conn.getInputStream();
            String fileName = url.substring(url.lastIndexOf("/")+1, url.length());
            file = new File(Environment.getExternalStorageDirectory(), fileName);
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int len ;
            int total=0;
            while((len =bis.read(buffer))!=-1){
                fos.write(buffer, 0, len);
                total+= len;
                progressDialog.setProgress(total);
            }
            fos.close();
            bis.close();
            inputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            file = null; // a partly written file is not installed
        }
        return file;
    }

    /**
     * Asks the system to view the file with the Android package MIME type, which hands it to the
     * installer; the Uri is built directly from the file path.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
