/*
 * Handles runtime permission checks and requests. requestPermissions does one of three things: it
 * reports a set that is already held as granted at once, asks the system directly, or first shows
 * the rationale dialog. The system's answer then comes back to the activity, which passes it to
 * onRequestPermissionsResult; there it is split into granted and denied lists and delivered to
 * every PermissionCallbacks receiver. An activity that does not implement PermissionCallbacks
 * still gets the system request, but no granted or denied calls from this class.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请，并把系统的申请结果分成“已授权”和“被拒绝”两组回调
 */
public class PermissionHelper {

    /**
     * Implemented by the screen that asks; both lists come from one request result.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    /**
     * True when every permission in perms is granted; an empty list counts as granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Returns false at the first permission that is not granted, so the permissions after it
        // are not checked.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for perms. When the system says a reason should be shown first, the
     * rationale is shown in a dialog; OK goes on to ask, Cancel reports all of perms as denied to
     * the activity if it implements PermissionCallbacks.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
                                          final String... perms) {
        // When all are held, no system request is made; onPermissionsGranted receives every
        // requested permission synchronously, before this method returns.
        if (hasPermissions(activity, perms)) {
            if (activity instanceof PermissionCallbacks) {
                List<String> granted = new ArrayList<>();
                for (String perm : perms) {
                    granted.add(perm);
                }
                ((PermissionCallbacks) activity).onPermissionsGranted(requestCode, granted);
            }
            return;
        }
        boolean showRationale = false;
        // A single permission that needs a rationale is enough to show the dialog for the whole
        // set.
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                showRationale = true;
                break;
            }
        }
        if (!showRationale) {
            // The answer does not come back here; it arrives later in the activity's
            // onRequestPermissionsResult, which should forward it to the static method below.
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        // With setCancelable(false), neither back nor a tap outside closes the dialog, so exactly
        // one of the two buttons ends it.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel makes no system request and reports every permission in perms as
                        // denied, including any that are already granted.
                        if (activity instanceof PermissionCallbacks) {
                            List<String> denied = new ArrayList<>();
                            for (String perm : perms) {
                                denied.add(perm);
                            }
                            ((PermissionCallbacks) activity).onPermissionsDenied(requestCode, denied);
                        }
                    }
                })
                .show();
    }

    /**
     * Sorts the system's answer into granted and denied permissions and tells each receiver that
     * implements PermissionCallbacks: granted ones first (if any), then denied ones (if any).
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read with the same index as permissions, so the arrays must be the same
        // length. Example: permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] gives
        // granted [CAMERA] and denied [RECORD_AUDIO].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // The same two list objects go to every receiver, so a receiver that changes one changes
        // what the later receivers see.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                // Empty arrays, as when the request was cancelled, call neither method on any
                // receiver.
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
