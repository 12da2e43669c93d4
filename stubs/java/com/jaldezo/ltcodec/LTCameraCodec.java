// Stands in for the maker's camera codec library (com.jaldezo.ltcodec, not served), which takes the
// phone camera's frames and encodes them as H.264. The stand-in takes the frames of the camera
// opened through camera.CameraManager from the CameraX stand-in (androidx.camera: one
// ImageAnalysis frame each time it is bound), at the camera's preview rate while previewing, and
// while encoding hands each frame to the CameraEncoderH264Callback. The stand-in camera's frames
// carry no pixels, so the encoding is a plain pass-through of what a frame is: its number from the
// start of encoding, width, height and lens (four little-endian ints). The first frame and every
// (frame rate x key-frame interval)-th one after it are key frames.
package com.jaldezo.ltcodec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import camera.CameraManager;

public class LTCameraCodec {
    private static LTCameraCodec instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceView surfaceView;
    private CameraEncoderH264Callback callback;
    private int frameRate = 1;
    private int iFrameCount = 1;
    private ImageAnalysis analysis;
    private boolean encoding;
    private int frames;

    public static synchronized LTCameraCodec getInstance() {
        if (instance == null) {
            instance = new LTCameraCodec();
        }
        return instance;
    }

    public void setCamera(int width, int height, int fps, int facing, boolean mirror) {
        CameraManager.getInstance().openCamera(width, height, fps, facing, mirror);
    }

    public void install(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setCameraEncoderH264Callback(CameraEncoderH264Callback callback) {
        this.callback = callback;
    }

    public void setEncodeMetaData(int bitRate, int frameRate, int iFrameCount) {
        this.frameRate = frameRate;
        this.iFrameCount = iFrameCount;
    }

    public void startPerview() {
        if (analysis != null || surfaceView == null) {
            return;
        }
        analysis = new ImageAnalysis.Builder().build();
        analysis.setAnalyzer(ContextCompat.getMainExecutor(surfaceView.getContext()), new ImageAnalysis.Analyzer() {
            @Override
            public void analyze(ImageProxy image) {
                onFrame();
                image.close();
            }
        });
        handler.post(nextFrame);
    }

    /** Takes the camera's next frame (binding the analysis to the lens in use), at the preview rate. */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (analysis == null) {
                return;
            }
            Context context = surfaceView.getContext();
            CameraManager camera = CameraManager.getInstance();
            ProcessCameraProvider provider = provider(context);
            CameraSelector lens = new CameraSelector.Builder().requireLensFacing(camera.getFacing() == 1
                    ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK).build();
            provider.unbind(analysis);
            provider.bindToLifecycle((LifecycleOwner) context, lens, analysis);
            handler.postDelayed(this, 1000 / Math.max(1, camera.getFps()));
        }
    };

    private void onFrame() {
        if (!encoding || callback == null) {
            return;
        }
        CameraManager camera = CameraManager.getInstance();
        byte[] data = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(frames)
                .putInt(camera.getWidth()).putInt(camera.getHeight()).putInt(camera.getFacing()).array();
        boolean keyFrame = frames % Math.max(1, frameRate * iFrameCount) == 0;
        frames++;
        callback.onEncodeH264Callback(data, keyFrame);
    }

    public void start(String recordPath) {
        frames = 0;
        encoding = true;
    }

    public boolean isEncoding() {
        return encoding;
    }

    public void stop() {
        encoding = false;
    }

    public void stopPerview() {
        handler.removeCallbacks(nextFrame);
        if (analysis != null) {
            provider(surfaceView.getContext()).unbind(analysis);
            analysis.clearAnalyzer();
            analysis = null;
        }
    }

    public void releaseCamera() {
        stop();
        stopPerview();
        surfaceView = null;
        callback = null;
    }

    private static ProcessCameraProvider provider(Context context) {
        try {
            return ProcessCameraProvider.getInstance(context).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
