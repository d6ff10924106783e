/*
 * Tests the update check that StartActivity runs against the backend's announced app version. When
 * a newer version is announced, a dialog that cannot be dismissed offers the update. Accepting it
 * downloads the APK behind a ProgressDialog, saves it to external storage, finishes the activity
 * and opens an install intent. No install intent is sent when storage is missing or the download
 * is cut short. tearDown withdraws the announcement and removes the cut-off so later tests start
 * normally.
 */
package com.velretia.water.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        // Cleared so that each StartActivity loads its settings again instead of reusing another
        // test's.
        MyApplication.devPrefix = null;
    }

    @After
    public void tearDown() {
        backend.announceAppVersion(0, null, null, new byte[0]); // no newer version for later starts
        // Ensures the 20000-byte cut-off from aDownloadCutOffPartwayIsNotOpened does not carry
        // over.
        backend.dropFilesAfter(0);
    }

    @Test
    public void newVersionDialogDownloadsWithProgressAndOpensTheApk() throws Exception {
        byte[] apk = new byte[50000];
        // Every byte is filled, so the file comparison below checks the content and not just the
        // length.
        Arrays.fill(apk, (byte) 7);
        backend.announceAppVersion(2, "1.1", "修复问题", apk);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The user cannot dismiss the dialog with back or an outside tap.
        assertFalse(shadowOf(dialog).isCancelable());
        // The message is built from the version name and the update notes on separate lines.
        assertEquals("最新版本：1.1\n更新内容：\n修复问题",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted work show the progress dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        AppTestSupport.waitFor(start::isFinishing);
        // Max and progress both equal 50000, so the dialog counts bytes and ends at the full size.
        assertEquals(apk.length, ((ProgressDialog) progress).getMax());
        assertEquals(apk.length, ((ProgressDialog) progress).getProgress());

        Intent install = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        // The file name carries the version code: announced code 2 gives water-2.apk in the
        // external storage root.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "water-2.apk"), file);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void withoutExternalStorageNothingIsDownloadedOrOpened() throws Exception {
        backend.announceAppVersion(3, "1.2", "", new byte[100]);
        // Has to come after setUp, because backend() sets the storage state back to mounted on
        // each call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity still finishes, but without starting any install screen.
        AppTestSupport.waitFor(start::isFinishing);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aDownloadCutOffPartwayIsNotOpened() throws Exception {
        backend.announceAppVersion(4, "1.3", "", new byte[50000]);
        // The server stops sending after 20000 of the 50000 bytes.
        backend.dropFilesAfter(20000);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.waitFor(start::isFinishing);
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
