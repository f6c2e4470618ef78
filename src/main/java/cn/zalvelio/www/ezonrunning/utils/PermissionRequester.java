/*
 * Only the camera permission is handled. requestCameraPermission either answers at once or starts
 * the system request under REQUEST_CODE_CAMERA, and onRequestPermissionsResult turns the reply
 * with that code into one boolean for the callback. With no callback set, both paths drop the
 * answer.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks an activity's user for a runtime permission and tells the callback whether it was granted.
 * The activity passes its onRequestPermissionsResult on to this object.
 */
public class PermissionRequester {

    /**
     * Other request codes that reach onRequestPermissionsResult are ignored, so the activity can
     * forward every result here.
     */
    private static final int REQUEST_CODE_CAMERA = 0x3A01;

    public interface PermissionCallback {
        void onResult(boolean result);
    }

    private final Activity activity;
    /**
     * It can be replaced at any time, and whichever callback is set when the answer arrives
     * receives it.
     */
    private PermissionCallback callback;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Already granted: the callback is told at once; otherwise the system dialog is shown.
     */
    public void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_CAMERA || callback == null) {
            return;
        }
        // An empty grantResults, as the system sends when the request is cancelled, counts as
        // refused. Otherwise every entry must be granted, so [GRANTED, DENIED] gives false.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        callback.onResult(granted);
    }
}
