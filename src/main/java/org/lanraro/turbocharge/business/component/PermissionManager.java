/*
 * Checks and requests two runtime permissions, placing phone calls and writing to external
 * storage, on behalf of one Activity given at construction. The request methods do not check
 * first; callers use the matching is...Granted method to decide whether to ask. Each request
 * carries a fixed request code, and the answer arrives later through the Activity's
 * onRequestPermissionsResult callback, where the static getters let the caller tell which
 * permission was answered.
 */
package org.lanraro.turbocharge.business.component;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {
    /**
     * The two codes must differ so a result for one permission is never mistaken for the other.
     */
    private static int CALL_PHONE_PERMISSION_REQUEST_CODE = 1001;
    private static int STORAGE_PERMISSION_REQUEST_CODE = 1002;
    /**
     * Serves both as the Context for permission checks and as the host that receives the request
     * results.
     */
    Activity _activity;

    public static int getStoragePermissionRequestCode() {
        return STORAGE_PERMISSION_REQUEST_CODE;
    }

    public static int getCallPhonePermissionRequestCode() {
        return CALL_PHONE_PERMISSION_REQUEST_CODE;
    }

    public PermissionManager(Activity activity) {
        _activity = activity;
    }


    public boolean isCallPhonePermissionGranted() {
        int result = ContextCompat.checkSelfPermission(_activity, Manifest.permission.CALL_PHONE);
        return (result == PackageManager.PERMISSION_GRANTED);
    }

    public void requestCallPhonePermission() {
        // Both outcomes of the rationale check send the same request with the same code; nothing
        // is returned, and the answer comes back asynchronously.
        if (ActivityCompat.shouldShowRequestPermissionRationale(_activity,
                Manifest.permission.CALL_PHONE)) {
            ActivityCompat.requestPermissions(_activity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    CALL_PHONE_PERMISSION_REQUEST_CODE);

        } else {
            ActivityCompat.requestPermissions(_activity, new String[]{Manifest.permission.CALL_PHONE},
                    CALL_PHONE_PERMISSION_REQUEST_CODE);
        }
    }

    public boolean isWriteExternalStoragePermissionGranted() {
        // Checks through the Activity's base context. Permission state belongs to the app, so this
        // gives the same answer as checking through the Activity.
        int result = ContextCompat.checkSelfPermission(_activity.getBaseContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void requestWriteExternalStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(_activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(_activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(_activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_REQUEST_CODE);
        }
    }
}
