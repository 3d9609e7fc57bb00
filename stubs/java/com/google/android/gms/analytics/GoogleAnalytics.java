// Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics: makes trackers,
// whose hits are logged.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void enableAutoActivityReports(Application application) {
        Log.d("GoogleAnalytics", "auto activity reports on");
    }
}
