// Stand-in for the gpuimage-plus camera view (a device, not served by any registry): a plain
// SurfaceView that keeps its settings and answers takePicture with a solid-colour frame.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraGLSurfaceView extends SurfaceView {

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    public interface OnCreateCallback {
        void createOver();
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    private static final List<String> BACK_FLASH_MODES = Arrays.asList("auto", "on", "off", "torch");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnCreateCallback onCreateCallback;
    private boolean backForward = true;
    private boolean cameraOpen;
    private String flashMode = "off";
    private int pictureWidth = 2048;
    private int pictureHeight = 2048;
    private String filterConfig = "";
    private float filterIntensity = 1f;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCreateCallback(OnCreateCallback cb) {
        onCreateCallback = cb;
    }

    public void presetCameraForward(boolean isBackForward) {
        backForward = isBackForward;
    }

    public boolean isCameraBackForward() {
        return backForward;
    }

    public void switchCamera() {
        backForward = !backForward;
        flashMode = "off";
        if (cameraOpen) {
            openCamera();
        }
    }

    public boolean setFlashLightMode(String mode) {
        if (!backForward || !BACK_FLASH_MODES.contains(mode)) {
            return false;
        }
        flashMode = mode;
        return true;
    }

    public void presetRecordingSize(int w, int h) {
        // Nothing is recorded, so the size is not needed.
    }

    public void setPictureSize(int w, int h, boolean isBigger) {
        pictureWidth = w;
        pictureHeight = h;
    }

    /**
     * The config is only stored and changes nothing here, unlike gpuimage-plus, which applies the
     * filter to the live preview.
     */
    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public void setFitFullView(boolean fit) {
        // No preview is drawn, so there is nothing to fit.
    }

    /**
     * Ignores config, intensity and isFrontMirror and posts a dark-grey bitmap of the set picture
     * size to the main looper, unlike gpuimage-plus, which captures a real camera frame and
     * applies the given filter to it.
     */
    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutter,
            String config, float intensity, boolean isFrontMirror) {
        if (shutter != null) {
            shutter.onShutter();
        }
        final int w = pictureWidth;
        final int h = pictureHeight;
        mainHandler.post(() -> {
            Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            callback.takePictureOK(frame);
        });
    }

    public void release(ReleaseOKCallback cb) {
        cameraOpen = false;
        if (cb != null) {
            cb.releaseOK();
        }
    }

    public void onResume() {
        openCamera();
    }

    public void onPause() {
        cameraOpen = false;
    }

    private void openCamera() {
        cameraOpen = true;
        mainHandler.post(() -> {
            if (cameraOpen && onCreateCallback != null) {
                onCreateCallback.createOver();
            }
        });
    }
}
