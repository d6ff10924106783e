/*
 * Wraps a spinner ProgressDialog for one activity. The dialog is created on the first show and
 * reused after that. Both show and dismiss swallow any exception. Dismiss skips the cancel when
 * the activity is null, finishing or destroyed.
 */
package com.velretia.water.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;

public class LoadingDialog {
    private ProgressDialog progress;
    private Activity activity;

    public LoadingDialog( Activity activity ) {
        this.activity = activity;
    }

    public void show() {
        // Creating the dialog only once means repeated show calls reuse the same dialog and never
        // stack new ones.
        if ( progress == null ) {
            progress = new ProgressDialog( activity );
            progress.setProgressStyle( ProgressDialog.STYLE_SPINNER );
            progress.setIndeterminate( false );
            progress.setCanceledOnTouchOutside( false );
        }
        if ( !progress.isShowing() ) {
            try {
                progress.show();
            } catch ( Exception e ) {
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void dismiss() {
        try {
            if ( activity == null || activity.isFinishing() ) {
                return;
            }
            // isDestroyed exists from API 17, the level named by the TargetApi annotation on this
            // method.
            if ( activity.isDestroyed() ) {
                return;
            }

            if ( progress != null && progress.isShowing() ) {
                progress.cancel();
            }
        } catch ( Exception e ) {
        }
    }
}
