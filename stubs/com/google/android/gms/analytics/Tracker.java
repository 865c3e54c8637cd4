// Stand-in for Google Play services' analytics Tracker (the on-device Play services program is not available here):
// hits are logged, none is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "Tracker";

    private final Map<String, String> mParams = new HashMap<>();

    Tracker(String trackingId) {
        mParams.put("&tid", trackingId);
    }

    // Only the hits the app sends are logged; nothing is collected on its own.
    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void setAnonymizeIp(boolean anonymize) {
        mParams.put("&aip", anonymize ? "1" : "0");
    }

    public void setScreenName(String screenName) {
        mParams.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mParams);
        hit.putAll(params);
        Log.i(TAG, "Hit logged, not sent: " + hit);
    }
}
