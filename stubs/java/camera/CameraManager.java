// Stands in for the camera holder of the maker's camera codec library (with com.jaldezo.ltcodec,
// not served): the phone camera the codec takes its frames from, opened with a frame size, a
// preview rate and a lens (android.hardware.Camera.CameraInfo facing: 0 back, 1 front). The
// stand-in's camera is the CameraX stand-in (androidx.camera), so no android.hardware.Camera is
// ever open: getCamera() has none to give.
package camera;

import android.hardware.Camera;

public class CameraManager {
    private static CameraManager instance;

    private int width;
    private int height;
    private int fps;
    private int facing;

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** Opens the lens; the frames taken from now on have this size, rate and lens. */
    public void openCamera(int width, int height, int fps, int facing, boolean mirror) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.facing = facing;
    }

    public Camera getCamera() {
        return null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getFacing() {
        return facing;
    }
}
