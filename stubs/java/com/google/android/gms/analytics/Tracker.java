// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker: adds its own parameters
// (tracking id, sample rate, screen name) to each hit and writes the hit to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GoogleAnalytics";

    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void setSampleRate(double sampleRate) {
        params.put("&sf", Double.toString(sampleRate));
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void enableExceptionReporting(boolean enable) {
        Log.d(TAG, params.get("&tid") + " enableExceptionReporting " + enable);
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        Log.d(TAG, params.get("&tid") + " enableAdvertisingIdCollection " + enable);
    }

    public void enableAutoActivityTracking(boolean enable) {
        Log.d(TAG, params.get("&tid") + " enableAutoActivityTracking " + enable);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        Log.d(TAG, "send " + all);
    }
}
