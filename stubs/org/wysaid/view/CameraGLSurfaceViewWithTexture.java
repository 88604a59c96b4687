// Stand-in for the gpuimage-plus texture camera view (a device): same as CameraGLSurfaceView.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

public class CameraGLSurfaceViewWithTexture extends CameraGLSurfaceView {

    public CameraGLSurfaceViewWithTexture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
