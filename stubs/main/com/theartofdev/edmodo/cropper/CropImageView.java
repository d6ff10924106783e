package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image cropper library's CropImageView (com.theartofdev.edmodo.cropper), which
 * no registry serves; only the members CropImageActivity calls. It shows the image at a
 * content or file uri, framed where it will be cut: the whole image, or with a fixed aspect ratio
 * the largest centred rectangle of that ratio (the frame cannot be dragged). getCroppedImageAsync
 * writes that part as a JPEG file in the cache directory and hands the file, or the error, to the
 * listener. Loading and cropping are posted to the main thread, so results arrive after the call
 * returns, in call order.
 */
public class CropImageView extends ImageView {
    // Larger images are decoded subsampled.
    private static final int MAX_SIZE = 2048;

    /** Receives the cropped JPEG file, or the error that stopped the crop. */
    public interface OnGetCroppedImageCompleteListener {
        /**
         * The crop arrives as a JPEG file, whereas the library's listener of this name receives a
         * Bitmap.
         */
        void onGetCroppedImageComplete(CropImageView view, File file, Exception error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private Exception loadError;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private OnGetCroppedImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        // The cropper's own XML attributes in attrs are not read, unlike the library, which takes
        // its initial settings from them.
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageUriAsync(final Uri uri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Decoding runs on the main thread, unlike the library, which loads in a
                // background task.
                load(uri);
            }
        });
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    /** Sets the aspect ratio (width x : height y) used while it is fixed. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Aspect ratio values must be greater than 0");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        invalidate();
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        this.listener = listener;
    }

    public void getCroppedImageAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cropping and writing run on the main thread, whereas the library crops in a
                // background task.
                crop();
            }
        });
    }

    private void load(Uri uri) {
        bitmap = null;
        loadError = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > MAX_SIZE
                    || options.outHeight / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // No EXIF orientation is applied, unlike the library, which rotates uri-loaded images
            // by it.
            Bitmap decoded = decode(uri, options);
            if (decoded == null) {
                throw new IOException("Not an image: " + uri);
            }
            bitmap = decoded;
        } catch (Exception e) {
            loadError = e;
        }
        setImageBitmap(bitmap);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private Rect cropRect(int width, int height) {
        if (!fixedAspectRatio) {
            return new Rect(0, 0, width, height);
        }
        int w = width;
        int h = (int) ((long) width * aspectRatioY / aspectRatioX);
        if (h > height) {
            h = height;
            w = (int) ((long) height * aspectRatioX / aspectRatioY);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private void crop() {
        File file = null;
        Exception error = null;
        try {
            if (bitmap == null) {
                throw loadError != null ? loadError : new IllegalStateException("No image loaded");
            }
            Rect rect = cropRect(bitmap.getWidth(), bitmap.getHeight());
            Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            file = new File(getContext().getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Cannot write " + file);
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            if (file != null) {
                file.delete();
            }
            file = null;
            error = e;
        }
        if (listener != null) {
            listener.onGetCroppedImageComplete(this, file, error);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF frame = new RectF(cropRect(bitmap.getWidth(), bitmap.getHeight()));
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }
}
