/*
 * Finds the three views of the activity_face_detection layout once: a capture button, an overlay
 * view and a camera PreviewView. They are held as typed final fields beside the ConstraintLayout
 * root. inflate builds the tree and passes its root to bind. bind returns only when all three ids
 * are found and otherwise throws with the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.OverlayView;
import androidx.viewbinding.ViewBindings;

public final class FaceDetectionBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final Button captureButton;

    @NonNull
    public final OverlayView overlayView;

    @NonNull
    public final PreviewView previewView;

    private FaceDetectionBinding(@NonNull ConstraintLayout rootLayout,
                                   @NonNull Button captureButton, @NonNull OverlayView overlayView,
                                   @NonNull PreviewView previewView) {
        this.rootLayout = rootLayout;
        this.captureButton = captureButton;
        this.overlayView = overlayView;
        this.previewView = previewView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FaceDetectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaceDetectionBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, a non-null parent still provides layout params. The view is
        // added manually below, so bind gets the layout root and not the parent.
        View root = inflater.inflate(R.layout.activity_face_detection, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FaceDetectionBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in order capture_button, overlay, previewView. The first null breaks out of
        // this block with id still set to that entry, and later ids are not searched.
        missingId: {
            id = R.id.capture_button;
            Button captureButton = ViewBindings.findChildViewById(rootView, id);
            if (captureButton == null) {
                break missingId;
            }

            id = R.id.overlay;
            OverlayView overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.previewView;
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ConstraintLayout.
            return new FaceDetectionBinding((ConstraintLayout) rootView, captureButton,
                    overlayView, previewView);
        }
        // Turns the failing int id into its resource name so the exception message names the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
