/*
 * Closes an OverlayPopupWindow's dim overlay when Back reaches the overlay view, and consumes that
 * key. onKey gets both the down and up events, and removeOverlay's null check makes the second
 * call do nothing.
 */
package com.velretia.water.customview;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final OverlayPopupWindow popup;

    BackKeyListener(OverlayPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean success = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popup.removeOverlay();
            success = true;
        }

        return success;
    }

}
