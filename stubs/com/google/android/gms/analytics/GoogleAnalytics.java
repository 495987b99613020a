// Stand-in for Google Analytics in Google Play services (a host program on the device, not served
// here): makes trackers and logs its settings.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    static final String TAG = "GoogleAnalytics";

    private final Context _context;

    private GoogleAnalytics(Context context) {
        _context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context);
    }

    public void setLocalDispatchPeriod(int seconds) {
        Log.i(TAG, "dispatch period " + seconds + " s");
    }

    public void enableAutoActivityReports(Application application) {
        Log.i(TAG, "automatic activity reports on");
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(_context.getResources().getResourceEntryName(configResId));
    }
}
