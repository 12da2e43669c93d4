/*
 * CameraX image analyzer that hands every analysed frame, together with the activity it was built
 * with, to that activity's static dispatchFrame method; it keeps no other state.
 */
package app.facedetect;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.jaldezo.elneno.activity.FaceDetectionActivity;

public final class FaceDetectionCallback implements ImageAnalysis.Analyzer {

    public final FaceDetectionActivity activity;

    public FaceDetectionCallback(FaceDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        FaceDetectionActivity.dispatchFrame(this.activity, imageProxy);
    }
}
