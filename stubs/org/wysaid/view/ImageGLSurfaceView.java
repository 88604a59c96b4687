// Stand-in for the gpuimage-plus image view (a GL renderer): a plain SurfaceView that holds
// the image; it renders no filters, so the result is an unfiltered copy.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ImageGLSurfaceView extends SurfaceView {

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL, DISPLAY_ASPECT_FILL, DISPLAY_ASPECT_FIT
    }

    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private Bitmap image;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback cb) {
        surfaceCreatedCallback = cb;
        if (cb != null && isAttachedToWindow()) {
            cb.surfaceCreated();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (surfaceCreatedCallback != null) {
            surfaceCreatedCallback.surfaceCreated();
        }
    }

    public void setDisplayMode(DisplayMode mode) {
        // Nothing is drawn, so the display mode has no effect.
    }

    public void setImageBitmap(Bitmap bmp) {
        image = bmp;
    }

    public void setFilterWithConfig(String config) {
        // Filters are not rendered.
    }

    public void setFilterIntensity(float intensity) {
        // Filters are not rendered.
    }

    public void getResultBitmap(QueryResultBitmapCallback cb) {
        cb.get(image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true));
    }
}
