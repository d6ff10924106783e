/*
 * Shows a tip dialog built from the dialog_tips layout, with a message and a submit text. Clicking
 * the submit text runs the caller's listener, or dismisses the dialog through DismissListener when
 * no listener is given. The AlertDialog is built on the first show and reused after that.
 */
package com.velretia.water.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velretia.water.R;

public class TipDialog {
    /**
     * Package-private so that DismissListener can check and dismiss it.
     */
    android.support.v7.app.AlertDialog dialog;
    private Context context;

    public TipDialog( Context context ) {
        this.context = context;
    }

    public void show( String text, View.OnClickListener l ) {
        // Text and listener are applied only when the dialog is first built. Later calls show the
        // existing dialog with its first message and listener.
        if ( dialog == null ) {
            LayoutInflater inflater = LayoutInflater.from( context );
            View v = inflater.inflate( R.layout.dialog_tips, null, false );
            ( ( TextView ) v.findViewById( R.id.text ) ).setText( text );
            TextView submitTv = ( TextView ) v.findViewById( R.id.textSubmit );
            if ( l != null ) {
                submitTv.setOnClickListener( l );
            } else {
                submitTv.setOnClickListener( new DismissListener( this ) );
            }

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder( context );
            dialog = builder.create();
            dialog.show();

            // The layout is set on the window after show because AlertDialog installs its own
            // content when first shown, which would replace a view set earlier.
            Window win = dialog.getWindow();
            win.setContentView( v );
            win.setBackgroundDrawableResource( android.R.color.transparent );
        } else {
            dialog.show();
        }
    }

    public void dismiss() {
        if ( dialog != null && dialog.isShowing() ) {
            dialog.dismiss();
        }
    }
}
