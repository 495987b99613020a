// Stand-in for Google Analytics in Google Play services (a host program on the device, not served
// here): each hit sent is logged with the screen name set before it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String _name;
    private final Map<String, String> _fields = new HashMap<>();

    Tracker(String name) {
        _name = name;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        _fields.put("&aip", String.valueOf(!enabled));
    }

    public void enableExceptionReporting(boolean enabled) {
        _fields.put("exceptionReporting", String.valueOf(enabled));
    }

    public void setScreenName(String screenName) {
        _fields.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(_fields);
        all.putAll(hit);
        Log.i(GoogleAnalytics.TAG, _name + " hit " + all.get("&t") + " screen " + all.get("&cd"));
    }
}
