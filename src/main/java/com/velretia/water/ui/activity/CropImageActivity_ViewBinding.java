/*
 * Binds cropImageView to the cropper library's CropImageView and attaches one listener each to the
 * cancel and upload buttons. Both button views are kept so that unbind can detach the listeners
 * and clear the field.
 */
package com.velretia.water.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.velretia.water.R;

/**
 * Binds the crop view and wires btn_cancel to cancel() and btn_upload to upload() on the activity.
 */
public class CropImageActivity_ViewBinding<T extends CropImageActivity> implements Unbinder {
  protected T target;

  private View viewCancel;

  private View viewUpload;

  public CropImageActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.cropImageView = finder.findRequiredViewAsType(source, R.id.cropimageview, "field 'cropImageView'", CropImageView.class);
    // The buttons are not stored on the activity; only their listeners link them to it.
    View view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new CropCancelClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_upload, "method 'upload'");
    viewUpload = view;
    view.setOnClickListener(new CropUploadClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cropImageView = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;

    this.target = null;
  }
}
