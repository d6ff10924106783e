/*
 * Places a separate full-screen dimming window under the popup. showAtLocation adds it through the
 * WindowManager as a sub-window of the parent's window, and dismiss, or Back on the overlay,
 * removes it. overlayView holds the overlay while it is added and is cleared on removal.
 */
package com.velretia.water.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow that dims the screen behind it with a translucent overlay.
 */
public class OverlayPopupWindow extends PopupWindow {
    private WindowManager windowManager;
    private Context context;
    private View overlayView;

    public OverlayPopupWindow(Context ctx, View view, int width, int height, boolean justifySize) {
        super(view, width, height, justifySize);

        context = ctx;
        // Kept for addOverlay and removeOverlay; the other constructor arguments go straight to
        // PopupWindow.
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void dismiss() {
        removeOverlay();
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The parent must be attached, since its window token anchors the overlay sub-window. The
        // overlay is added before the popup, and not again while the popup is showing.
        if (!isShowing()) {
            addOverlay(parent.getWindowToken());
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @SuppressLint("NewApi")
    private void addOverlay(IBinder token) {
        WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams();
        layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParam.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParam.format = PixelFormat.TRANSLUCENT;
        // A sub-window type needs the token of an existing window, which is why the parent must be
        // attached. The toast window animation shows and hides the dim layer.
        layoutParam.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        layoutParam.token = token;
        layoutParam.windowAnimations = android.R.style.Animation_Toast;

        overlayView = new View(context);
        overlayView.setBackgroundColor(0x7f000000);
        overlayView.setFitsSystemWindows(false);
        // Back handled here removes only the overlay; the popup stays shown.
        overlayView.setOnKeyListener(new BackKeyListener(this));
        windowManager.addView(overlayView, layoutParam);
    }

    final void removeOverlay()
    {
        // The null check makes repeated calls do nothing, such as the second Back event or a
        // dismiss after Back. removeViewImmediate detaches the view before returning.
        if (overlayView != null) {
            windowManager.removeViewImmediate(overlayView);
            overlayView = null;
        }
    }
}
