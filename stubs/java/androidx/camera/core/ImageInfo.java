// Stand-in for androidx.camera.core.ImageInfo (CameraX, not served here): facts about one frame.
package androidx.camera.core;

public interface ImageInfo {
    /**
     * CameraX's ImageInfo also has getTimestamp.
     */
    int getRotationDegrees();
}
