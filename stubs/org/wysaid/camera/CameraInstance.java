// Stand-in for the gpuimage-plus camera singleton (a device): only records a stop.
package org.wysaid.camera;

public class CameraInstance {

    private static final CameraInstance INSTANCE = new CameraInstance();

    private boolean stopped;

    public static CameraInstance getInstance() {
        return INSTANCE;
    }

    public void stopCamera() {
        stopped = true;
    }
}
