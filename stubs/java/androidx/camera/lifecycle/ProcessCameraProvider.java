// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX, not served here): the
// process-wide camera. The stand-in camera is always there: getInstance returns a finished
// future, and bindToLifecycle starts the bound uses at once (a Preview streams, an ImageAnalysis
// gets a frame).
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;

    private final List<UseCase> boundUses = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /**
     * The context goes unused here.
     */
    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        final ProcessCameraProvider provider = instance;
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public ProcessCameraProvider get() {
                return provider;
            }

            @Override
            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return provider;
            }
        };
    }

    /**
     * Ignores owner and selector and returns nothing; CameraX returns the Camera and runs the uses
     * only while the owner's lifecycle is started.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (!boundUses.contains(useCase)) {
                boundUses.add(useCase);
                useCase.onBound();
            }
        }
    }

    public void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (boundUses.remove(useCase)) {
                useCase.onUnbound();
            }
        }
    }

    public boolean isBound(UseCase useCase) {
        return boundUses.contains(useCase);
    }

    public void unbindAll() {
        for (UseCase useCase : boundUses) {
            useCase.onUnbound();
        }
        boundUses.clear();
    }
}
