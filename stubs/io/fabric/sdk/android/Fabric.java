// Stand-in for Fabric (crash reporting, not served here): starting each kit is logged.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "started " + kit.getIdentifier() + " for " + context.getPackageName());
        }
    }
}
