/*
 * Reads this app's PackageInfo once at construction. If the lookup fails, the getters return 0 or
 * null instead of throwing.
 */
package org.lanraro.turbocharge.cross_cutting.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoHelper {

    PackageInfo _packageInfo;
    Context _context;

    public PackageInfoHelper(Context context) {
        _context = context;
        try {
            // Flags 0 asks for the basic package info only, which covers the fields read below.
            _packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Integer getAppVersion() {
        // A missing package info gives version code 0.
        return _packageInfo != null ? _packageInfo.versionCode : 0;
    }

    public String getVersionName() {
        return _packageInfo != null ? _packageInfo.versionName : null;
    }

    public String getPackageName() {
        return _packageInfo != null ? _packageInfo.packageName : null;
    }

    public String getPackageDirectory() {
        // Path of the app's private data directory, from its ApplicationInfo.
        return _packageInfo != null ? _packageInfo.applicationInfo.dataDir : null;
    }
}
