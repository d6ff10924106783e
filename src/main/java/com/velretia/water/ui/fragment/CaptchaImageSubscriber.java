/*
 * Shows a fetched image captcha in a dialog on the phone-login fragment. onStart shows the loading
 * dialog, and onNext passes the response body to showCaptchaImage. That method decodes the body
 * into a bitmap and builds the dialog on first use, storing it and its edit and image views in the
 * fragment's fields. Later fetches reuse the stored dialog. The submit and cancel listeners hold
 * this subscriber and reach the fragment through it. onError hides the loading dialog and toasts a
 * retry message.
 */
package com.velretia.water.ui.fragment;

import okhttp3.ResponseBody;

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

import com.velretia.water.R;

import java.io.InputStream;

import rx.Subscriber;

class CaptchaImageSubscriber extends Subscriber<ResponseBody>{

    /**
     * Package-private so the submit and cancel listeners can reach the fragment through this
     * subscriber.
     */
    final PhoneLoginFragment fragment;

    CaptchaImageSubscriber(PhoneLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.showLoading();
    }

    /**
     * Left empty because showCaptchaImage already hides the loading dialog when the image arrives.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        fragment.hideLoading();
        Toast.makeText(fragment.getActivity(), "获取失败，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        showCaptchaImage(responseBody);
    }

    public void showCaptchaImage(ResponseBody img){
        fragment.hideLoading();
        InputStream in = img.byteStream();
        // decodeStream returns null for bytes it cannot decode; setImageBitmap then leaves the
        // image view empty.
        Bitmap bitmap = BitmapFactory.decodeStream(in);

        // captchaEdit and captchaImage are assigned only in this branch, so every later fetch
        // reuses the views made on the first one.
        if(fragment.captchaDialog == null){
            LayoutInflater layoutInflater = LayoutInflater.from(fragment.getActivity());
            View captchaView = layoutInflater.inflate(R.layout.dialog_image_code, null, false);
            View submitBtn = captchaView.findViewById(R.id.textSubmit);
            View cancelBtn = captchaView.findViewById(R.id.textCancel);
            fragment.captchaEdit = (EditText) captchaView.findViewById(R.id.edit_imgcode);
            fragment.captchaImage = (ImageView) captchaView.findViewById(R.id.imageview_imgcode);
            submitBtn.setOnClickListener(new CaptchaSubmitClickListener(this));
            cancelBtn.setOnClickListener(new CaptchaCancelClickListener(this));
            fragment.captchaDialog = new AlertDialog.Builder(fragment.getActivity()).create();
            // The dialog is shown before its window content is replaced, so the inflated view
            // overrides the layout the dialog installs when first shown.
            fragment.captchaDialog.show();
            Window window = fragment.captchaDialog.getWindow();
            window.setContentView(captchaView);
            // A transparent window background lets the inflated layout's own background show
            // instead of the dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Clearing this flag lets the soft keyboard open for the code field inside the
            // AlertDialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }else{
            fragment.captchaDialog.show();
        }
        // Runs on both branches, so each fetch replaces the previous image.
        fragment.captchaImage.setImageBitmap(bitmap);
    }
}
