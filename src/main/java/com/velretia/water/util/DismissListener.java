/*
 * Click listener that TipDialog attaches when no listener is given. It closes that dialog only if
 * the dialog exists and is showing.
 */
package com.velretia.water.util;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final TipDialog tipDialog;

    DismissListener( TipDialog dialog ) {
        super();
        tipDialog = dialog;
    }

    @Override
    public void onClick( View v ) {
        if ( tipDialog.dialog != null && tipDialog.dialog.isShowing() ) {
            tipDialog.dialog.dismiss();
        }
    }
}
