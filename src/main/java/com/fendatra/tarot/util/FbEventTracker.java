/*
 * Counts three app events in the shared preferences file "fb_utils_pref", and reports each one
 * through the analytics and Facebook event calls on every third occurrence. The counters persist
 * across launches and nothing here resets them.
 */
package com.fendatra.tarot.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.minovex.common.analyze.Analyze;

public class FbEventTracker {

    private static final String K_LAUNCH_APP_3D = "fb_launch_app_3d";
    private static final String K_CLICK_ADS_3T = "fb_click_ads_3t";
    private static final String K_VIEW_TODAY_FORTUNE_3D = "fb_view_today_fortune_3d";

    private SharedPreferences prefs;

    public static FbEventTracker create(Context context) {
        return new FbEventTracker(context);
    }

    public FbEventTracker(Context context) {
        // Uses the application context, so the tracker holds no reference to the activity that
        // created it.
        this.prefs = context.getApplicationContext().getSharedPreferences("fb_utils_pref", Context.MODE_PRIVATE);
    }

    public void trackLaunchApp() {
        count(K_LAUNCH_APP_3D);
    }

    public void trackClickAds() {
        count(K_CLICK_ADS_3T);
    }

    public void trackViewTodayFortune() {
        count(K_VIEW_TODAY_FORTUNE_3D);
    }

    // Counts the event and reports it only on every third occurrence.
    private void count(String key) {
        // Example: counts 1 and 2 are only stored, count 3 is reported, counts 4 and 5 are only
        // stored, and count 6 is reported again.
        int times = prefs.getInt(key, 0) + 1;
        prefs.edit().putInt(key, times).apply();
        if (times % 3 != 0) {
            return;
        }
        Analyze.trackUI(key);
        Analyze.sendEventFB(key, null, null);
    }
}
