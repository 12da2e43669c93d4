// Stand-in for androidx.camera.core.UseCase (CameraX, not served here): the common type of the
// camera uses (Preview, ImageAnalysis) that ProcessCameraProvider binds to a lifecycle.
package androidx.camera.core;

public abstract class UseCase {
    /** Called by the stand-in ProcessCameraProvider when the use is bound to the camera. */
    public void onBound() {
    }

    /** Called by the stand-in ProcessCameraProvider on unbind and unbindAll. */
    public void onUnbound() {
    }
}
