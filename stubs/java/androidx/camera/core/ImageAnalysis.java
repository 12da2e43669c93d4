// Stand-in for androidx.camera.core.ImageAnalysis (CameraX, not served here): hands camera frames
// to an Analyzer on the given executor. The stand-in camera delivers one frame each time the use
// is bound to it.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;
    private boolean bound;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
        if (bound) {
            deliverFrame();
        }
    }

    public void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    @Override
    public void onBound() {
        bound = true;
        deliverFrame();
    }

    @Override
    public void onUnbound() {
        bound = false;
    }

    /**
     * Here one frame goes out per bind, or per setAnalyzer while bound; CameraX keeps sending
     * frames while bound.
     */
    private void deliverFrame() {
        final Executor e = executor;
        final Analyzer a = analyzer;
        if (e == null || a == null) {
            return;
        }
        e.execute(new Runnable() {
            @Override
            public void run() {
                a.analyze(new ImageProxy());
            }
        });
    }

    public static final class Builder {
        /**
         * Ignored here, as is setTargetResolution; CameraX applies both.
         */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
