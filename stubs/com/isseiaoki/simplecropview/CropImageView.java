// Stand-in for the SimpleCropView crop view: holds a bitmap and a centred crop rectangle of
// the mode's ratio; loads, rotates, crops and saves for real, without drag handles.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE,
        CIRCLE_SQUARE
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270), ROTATE_M90D(-90),
        ROTATE_M180D(-180), ROTATE_M270D(-270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private int customRatioX = 1;
    private int customRatioY = 1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        customRatioX = ratioX;
        customRatioY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /**
     * Decodes and calls back on the calling thread before returning, whereas the library loads on
     * a background thread and posts its callbacks to the main thread.
     */
    public void startLoad(Uri source, LoadCallback cb) {
        Bitmap loaded;
        try (InputStream in = getContext().getContentResolver().openInputStream(source)) {
            loaded = in == null ? null : BitmapFactory.decodeStream(in);
            if (loaded == null) {
                throw new IOException("Cannot decode an image from " + source);
            }
        } catch (IOException | RuntimeException e) {
            cb.onError(e);
            return;
        }
        setImageBitmap(loaded);
        cb.onSuccess();
    }

    /**
     * Also synchronous here, with crop and save callbacks run before returning, unlike the
     * library's background crop.
     */
    public void startCrop(Uri saveUri, CropCallback cropCb, SaveCallback saveCb) {
        Bitmap cropped;
        try {
            if (bitmap == null) {
                throw new IllegalStateException("No image to crop");
            }
            RectF r = getActualCropRect();
            int left = (int) r.left;
            int top = (int) r.top;
            cropped = Bitmap.createBitmap(bitmap, left, top, Math.max(1, (int) r.right - left),
                    Math.max(1, (int) r.bottom - top));
        } catch (RuntimeException e) {
            cropCb.onError(e);
            return;
        }
        // Saved before the crop is handed out, in case the receiver recycles it.
        Throwable saveError = null;
        if (saveUri != null) {
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Cannot write the crop to " + saveUri);
                }
            } catch (IOException | RuntimeException e) {
                saveError = e;
            }
        }
        cropCb.onSuccess(cropped);
        if (saveUri != null && saveCb != null) {
            if (saveError != null) {
                saveCb.onError(saveError);
            } else {
                saveCb.onSuccess(saveUri);
            }
        }
    }

    public RectF getActualCropRect() {
        if (bitmap == null) {
            return new RectF();
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float ratioX;
        float ratioY;
        switch (cropMode) {
            case RATIO_4_3: ratioX = 4; ratioY = 3; break;
            case RATIO_3_4: ratioX = 3; ratioY = 4; break;
            case RATIO_16_9: ratioX = 16; ratioY = 9; break;
            case RATIO_9_16: ratioX = 9; ratioY = 16; break;
            // CIRCLE gives a plain square crop here, whereas the library's circle mode makes the
            // area outside the circle transparent.
            case SQUARE: case CIRCLE: case CIRCLE_SQUARE: ratioX = 1; ratioY = 1; break;
            case CUSTOM: ratioX = customRatioX; ratioY = customRatioY; break;
            default: return new RectF(0, 0, w, h);
        }
        float cropW = w;
        float cropH = w * ratioY / ratioX;
        if (cropH > h) {
            cropH = h;
            cropW = h * ratioX / ratioY;
        }
        float left = (w - cropW) / 2;
        float top = (h - cropH) / 2;
        return new RectF(left, top, left + cropW, top + cropH);
    }
}
