// Stand-in for com.google.mlkit.vision.face.FaceDetector (ML Kit face detection, not served here).
// The stand-in has no detection model: every image is answered at once with a finished task
// holding no faces.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        return Tasks.forResult((List<Face>) new ArrayList<Face>());
    }

    public void close() {
    }
}
