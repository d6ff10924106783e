/*
 * Crops the image whose Uri arrives in the "uri" extra to a fixed square. The upload tap requests
 * the crop asynchronously. The completion callback then broadcasts the cropped file under the
 * app's permission and closes the screen, or logs the error and shows a toast. Cancel simply
 * closes the screen.
 */
package com.velretia.water.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.velretia.water.MyApplication;
import com.velretia.water.R;

import java.io.File;

public class CropImageActivity extends Activity implements CropImageView.OnGetCroppedImageCompleteListener {

    @BindView(R.id.cropimageview) CropImageView cropImageView;

    /**
     * Uri we are cropping
     */
    private Uri imageUri;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        // This activity binds its own views, and the call must follow setContentView so that the
        // view ids resolve.
        ButterKnife.bind(this);
        imageUri = getIntent().getParcelableExtra("uri");
        cropImageView.setImageUriAsync(imageUri);
        // A fixed 1:1 ratio keeps the crop window square whatever the user drags.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setOnGetCroppedImageCompleteListener(this);
    }

    @OnClick void cancel() {
        finish();
    }

    @OnClick void upload() {
        cropImageView.getCroppedImageAsync();
    }

    /**
     * Called by CropImageView once the asynchronous crop requested in upload finishes.
     */
    @Override public void onGetCroppedImageComplete(CropImageView view, File file, Exception error) {
        if (error == null && file != null) {
            // The file goes back by broadcast rather than setResult, so any registered receiver
            // holding the permission gets it.
            Intent intent = new Intent("water_action_cropimage_result");
            intent.putExtra("file", file);
            sendBroadcast(intent, MyApplication.BROADCAST_PERMISSION);
            finish();
        } else {
            Log.e("AIC", "Failed to crop image", error);
            Toast.makeText(CropImageActivity.this,
                "Image crop failed: " + error.getMessage(),
                Toast.LENGTH_LONG).show();
        }
    }
}
