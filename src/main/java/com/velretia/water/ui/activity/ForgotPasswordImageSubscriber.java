/*
 * Fetches an image captcha for ForgotPasswordActivity and shows it in a dialog. onStart shows
 * loading. The response body is decoded into a bitmap and placed in a dialog that is created once
 * and kept on the activity. The dialog's submit and cancel buttons use
 * ImageCodeSubmitClickListener and ImageCodeCancelClickListener, which reach the activity through
 * this subscriber. Loading is hidden in handleCaptchaImage, so onCompleted does nothing.
 */
package com.velretia.water.ui.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.velretia.water.R;

import rx.Subscriber;

class ForgotPasswordImageSubscriber extends Subscriber<ResponseBody> {

    /**
     * Package-visible so the dialog button listeners can reach the activity and its alertDialog.
     */
    final ForgotPasswordActivity activity;

    ForgotPasswordImageSubscriber(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    @Override
    public void onCompleted() {
    }


    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        Toast.makeText(activity, "获取失败，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(ResponseBody response) {
        handleCaptchaImage(response);
    }

    public void handleCaptchaImage(ResponseBody response) {
        activity.hideLoading();
        // If the bytes can't be decoded as an image, decodeStream returns null and the image view
        // ends up with no bitmap.
        Bitmap bmp = BitmapFactory.decodeStream(response.byteStream());
        // The first response builds the dialog and points the activity's editImageCode and
        // imageCaptchaHint at its views. Later responses only show it again.
        if (activity.alertDialog == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_image_code, null, false);
            View textSubmit = view.findViewById(R.id.textSubmit);
            View textCancel = view.findViewById(R.id.textCancel);
            activity.editImageCode = (EditText) view.findViewById(R.id.edit_imgcode);
            activity.imageCaptchaHint = (ImageView) view.findViewById(R.id.imageview_imgcode);
            textSubmit.setOnClickListener(new ImageCodeSubmitClickListener(this));
            textCancel.setOnClickListener(new ImageCodeCancelClickListener(this));
            activity.alertDialog = new AlertDialog.Builder(activity).create();
            activity.alertDialog.show();
            Window window = activity.alertDialog.getWindow();
            window.setContentView(view);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText raise the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } else {
            activity.alertDialog.show();
        }
        activity.imageCaptchaHint.setImageBitmap(bmp);
    }
}
