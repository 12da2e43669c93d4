// Stand-in for androidx.camera.core.ImageProxy (CameraX, not served here): one camera frame handed
// to an ImageAnalysis.Analyzer. The stand-in camera has no sensor, so a frame carries no
// android.media.Image (getImage returns null) and is upright (rotation 0).
package androidx.camera.core;

import android.media.Image;

public class ImageProxy implements AutoCloseable {
    private boolean closed;

    public Image getImage() {
        return null;
    }

    public ImageInfo getImageInfo() {
        return new ImageInfo() {
            @Override
            public int getRotationDegrees() {
                return 0;
            }
        };
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // Only marks the frame here; CameraX's close also frees it so the next frame can come.
        closed = true;
    }
}
