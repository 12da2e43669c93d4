// Stand-in for androidx.camera.core.Preview (CameraX, not served here): streams the camera into a
// SurfaceProvider (a PreviewView). In the stand-in, "streaming" means the provider is told that
// frames are coming once the use is bound and a provider is set.
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Receives the camera stream; the stand-in PreviewView implements it. */
    public interface SurfaceProvider {
        /**
         * Takes the Preview here; in CameraX it takes a SurfaceRequest to fill with frames.
         */
        void onSurfaceRequested(Preview preview);
    }

    private SurfaceProvider surfaceProvider;
    private boolean bound;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        this.surfaceProvider = provider;
        if (bound && provider != null) {
            provider.onSurfaceRequested(this);
        }
    }

    /**
     * CameraX's Preview has no such method.
     */
    public boolean isStreaming() {
        return bound;
    }

    @Override
    public void onBound() {
        bound = true;
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(this);
        }
    }

    @Override
    public void onUnbound() {
        bound = false;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
