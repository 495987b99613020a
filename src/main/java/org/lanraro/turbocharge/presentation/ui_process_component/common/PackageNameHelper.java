/*
 * Reads this app's own version from PackageManager through the stored Context. getAppVersionName
 * returns the name prefixed with "Version: ", and getAppVersionCode returns the numeric code.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageNameHelper {
    Context _context;

    public PackageNameHelper(Context context) {
        _context = context;
    }

    public String getAppVersionName() {
        PackageInfo pInfo = null;
        // Stays empty when the lookup throws, so callers get an empty string rather than null.
        String version = "";
        try {
            pInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
            String versionName = pInfo.versionName;
            version = "Version: " + versionName;
        } catch (PackageManager.NameNotFoundException e1) {

        }
        return version;
    }

    public int getAppVersionCode() {
        PackageInfo pInfo = null;
        // Returned unchanged as -1 when the lookup throws NameNotFoundException.
        int versionCode = -1;
        try {
            pInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {

        }
        return versionCode;
    }
}
