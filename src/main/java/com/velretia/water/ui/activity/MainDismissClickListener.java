/*
 * Dialog button handler for MainActivity that closes the dialog whose button was pressed, whatever
 * the button index.
 */
package com.velretia.water.ui.activity;

import android.content.DialogInterface;

class MainDismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
