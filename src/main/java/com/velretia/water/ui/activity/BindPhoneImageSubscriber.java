/*
 * Shows a captcha image sent by the server in a dialog on BindPhoneActivity. The response body is
 * decoded into a bitmap. The first result builds a dialog with a code box, the image and submit
 * and cancel buttons, and keeps it in the activity's alertDialog; each later result reshows that
 * dialog with the new image. The activity's editImageCode and imageCodeView are set here, so they
 * stay null until the first image has arrived.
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

import com.velretia.water.R;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * Receives the captcha image. The loading indicator shown in onStart is hidden on error or when a
 * result arrives, not in onCompleted.
 */
class BindPhoneImageSubscriber extends Subscriber<ResponseBody> {
  final BindPhoneActivity activity;

  BindPhoneImageSubscriber(BindPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompleted() {

  }

  @Override
  public void onError(Throwable e) {
    activity.hideLoading();
    // A failed request only shows a toast; no dialog is created or changed.
    Toast.makeText(activity, "获取失败，请重试", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onNext(ResponseBody captchaImage) {
    showCaptcha(captchaImage);
  }

  @Override
  public void onStart() {
    super.onStart();
    activity.showLoading();
  }
  public void showCaptcha(ResponseBody captchaImage){
    // The loading indicator is hidden first, before any decoding or dialog work.
    activity.hideLoading();
    // A stream that cannot be decoded gives a null bitmap, which leaves the image view empty.
    Bitmap bitmap = BitmapFactory.decodeStream(captchaImage.byteStream());
    // The dialog is built only once and then reused, so later results just reshow it and swap in
    // the new image.
    if(activity.alertDialog==null){
      //判断是否有输入框弹出，如果没有输入框弹出初始化输入框
      LayoutInflater inflater = LayoutInflater.from(activity);
      // Inflated with no parent because the layout goes into a dialog window, and attachToRoot is
      // false to match.
      View layout = inflater.inflate(R.layout.dialog_image_code,
          null, false);
      View textSubmit = layout.findViewById(R.id.textSubmit);
      View textCancel = layout.findViewById(R.id.textCancel);

      activity.editImageCode = (EditText) layout.findViewById(R.id.edit_imgcode);
      activity.imageCodeView = (ImageView)layout.findViewById(R.id.imageview_imgcode);

      // The submit listener gets this subscriber, and with it the same activity reference.
      textSubmit.setOnClickListener(new PopupDismissClickListener(this));
      textCancel.setOnClickListener(new BindPhoneImageCancelClickListener(this));

      activity.alertDialog = new AlertDialog.Builder(activity).create();
      // show() must come before setContentView, because AlertDialog installs its own content on
      // first show and would replace the layout.
      activity.alertDialog.show();

      Window window = activity.alertDialog.getWindow();
      window.setContentView(layout);
      // A transparent window background lets the layout's own background show in place of the
      // default dialog frame.
      window.setBackgroundDrawableResource(android.R.color.transparent);
      // Clearing this flag lets the soft keyboard open for the code box inside the dialog.
      window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }else {
      activity.alertDialog.show();
    }
    // Runs on both paths, so the dialog always shows the image from the latest result.
    activity.imageCodeView.setImageBitmap(bitmap);
  }
}
