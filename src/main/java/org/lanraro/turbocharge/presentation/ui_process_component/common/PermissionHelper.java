/*
 * Checks and requests three runtime permissions for one Activity: placing calls, writing external
 * storage and receiving SMS. Each public pair of methods ties one Manifest permission to its own
 * request code. The shared request helper may first show a toast and then asks the system; the
 * answer arrives later in the Activity's onRequestPermissionsResult, where the request code
 * identifies which permission it concerns. Callers check with the matching is...Granted method and
 * request only when it returns false, as UpdateModel.download does.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class PermissionHelper {

    /**
     * The three codes differ so that a single result callback in the Activity can tell the
     * requests apart.
     */
    public static int CALL_PHONE_PERMISSION_REQUEST_CODE = 1001;
    public static int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 1002;
    public static int RECEIVE_SMS_PERMISSION_REQUEST_CODE = 1003;
    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isCallPhonePermissionGranted() {
        return isPermissionGranted(Manifest.permission.CALL_PHONE);
    }

    public void requestCallPhonePermission() {
        requestPermission(
                Manifest.permission.CALL_PHONE,
                "\u062c\u0647\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u0627\u0631\u0698 \u0645\u0633\u062a\u0642\u06cc\u0645\u060c \u0646\u06cc\u0627\u0632 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u062a\u0645\u0627\u0633 \u0645\u06cc \u0628\u0627\u0634\u062f",
                CALL_PHONE_PERMISSION_REQUEST_CODE);
    }

    public boolean isWriteExternalStoragePermissionGranted(){
        return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestWriteExternalStoragePermission(){

        requestPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "\u062c\u0647\u062a \u0627\u0646\u062c\u0627\u0645 \u062f\u0627\u0646\u0644\u0648\u062f \u060c \u0646\u06cc\u0627\u0632 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0628\u0631 \u0631\u0648\u06cc \u062d\u0627\u0641\u0638\u0647 \u0645\u06cc \u0628\u0627\u0634\u062f",
                WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }


    public boolean isReceiveSMSPermissionGranted(){
        return isPermissionGranted(Manifest.permission.RECEIVE_SMS);
    }

    public void requestReceiveSMSPermission(){

        requestPermission(
                Manifest.permission.RECEIVE_SMS,
                "\u062c\u0647\u062a \u067e\u0631\u062f\u0627\u0632\u0634 \u062e\u0648\u062f\u06a9\u0627\u0631 \u067e\u06cc\u0627\u0645 \u06a9\u0648\u062a\u0627\u0647 \u060c \u0646\u06cc\u0627\u0632 \u0628\u0647 \u0645\u062c\u0648\u0632 \u062f\u0631\u06cc\u0627\u0641\u062a \u067e\u06cc\u0627\u0645 \u06a9\u0648\u062a\u0627\u0647 \u0645\u06cc \u0628\u0627\u0634\u062f",
                RECEIVE_SMS_PERMISSION_REQUEST_CODE);
    }

    private boolean isPermissionGranted(String permission){
        // The base context of the stored Activity is used only for the check; the request itself
        // needs the Activity.
        int result = ContextCompat.checkSelfPermission(activity.getBaseContext(), permission);
        return result==PackageManager.PERMISSION_GRANTED;
    }


    private void requestPermission(String permission , String message , int requestCode) {

        // shouldShowRequestPermissionRationale is true only when the user has already denied this
        // permission without asking not to be asked again, so the explanatory toast appears only
        // then.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {

            Toast.makeText(
                    activity.getBaseContext(),
                    message,
                    Toast.LENGTH_LONG)
                    .show();

            // The request is sent in both branches; the branches differ only in whether the toast
            // is shown first.
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{permission},
                    requestCode);
        } else {

            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{permission},
                    requestCode);
        }

    }
}
