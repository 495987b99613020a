/*
 * Sends the user to this app's page in a store app through intents. openBazaar first checks
 * through PackageManager that its target package is installed and does nothing if it is not.
 * openIranApps and openMayket build a custom-scheme URL and start an ACTION_VIEW intent with no
 * installed-app check beforehand, so Android's startActivity throws ActivityNotFoundException when
 * nothing handles the scheme.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class MarketHelper {

    public static void openBazaar(Context ctx) {
        if (isBazaarInstalled(ctx)) {
            Intent i = new Intent(Intent.ACTION_EDIT);
            i.setData(Uri.parse("bazaar://details?id=" + "org.lanraro.turbocharge.irancell2"));
            // setPackage limits resolution to the package that was just checked, so only that app
            // can receive the intent.
            i.setPackage("com.farsitel.bazaar");
            ctx.startActivity(i);
        }
    }


    public static void openIranApps(Context ctx) {
        String url = "iranapps://app/" + "org.lanraro.turbocharge.irancell2" + "?a=comment&r=5";
        startActivity(ctx, url);
    }

    public static void openMayket(Context ctx) {
        String url = "myket://comment?id=" + "org.lanraro.turbocharge.irancell2";
        startActivity(ctx, url);
    }

    private static void startActivity(Context ctx, String url) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        ctx.startActivity(i);
    }

    private static boolean isAppInstalled(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        boolean installed = false;
        try {
            // Only the outcome matters here: getPackageInfo throws NameNotFoundException for a
            // package that is not installed, which maps to false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isBazaarInstalled(Context context) {
        return isAppInstalled(context, "com.farsitel.bazaar");
    }

}
