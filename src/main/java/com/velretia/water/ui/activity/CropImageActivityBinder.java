package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.Unbinder;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.velretia.water.R;

/**
 * Binds the crop view and wires btn_cancel to cancel() and btn_upload to upload() on the activity.
 */
public class CropImageActivityBinder<T extends CropImageActivity> implements Unbinder {
  protected T target;

  private View viewCancel;

  private View viewUpload;

  public CropImageActivityBinder(final T target, butterknife.a.c finder, Object source) {
    this.target = target;

    target.cropImageView = finder.a(source, R.id.cropimageview, "field 'cropImageView'", CropImageView.class);
    View view = finder.a(source, R.id.btn_cancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new CropCancelClickListener(this, target));
    view = finder.a(source, R.id.btn_upload, "method 'upload'");
    viewUpload = view;
    view.setOnClickListener(new CropUploadClickListener(this, target));
  }
}
