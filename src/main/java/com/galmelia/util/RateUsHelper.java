/*
 * Decides when to offer the rating prompt from values kept in PreferenceStore. recordLaunch counts
 * the days the app was opened, markTodayShowed and markRated record what the user saw or did, and
 * shouldShowRateUs reads these back.
 */
package com.galmelia.util;

import daily.professional.util.DateUtils;
import daily.professional.prefs.PreferenceStore;

public class RateUsHelper {
    private static final String KEY_NOT_REMIND_ME = "NotRemindMe";
    private static final String KEY_HAS_RATED = "HasRated";
    private static final String KEY_TOTAL_COUNT = "TotalCount";
    private static final String KEY_TODAY_SHOWED = "TodayShowed";

    public static boolean shouldShowRateUs() {
        if (PreferenceStore.getBoolean(KEY_NOT_REMIND_ME, false)) {
            return false;
        }
        if (PreferenceStore.getBoolean(KEY_HAS_RATED, false)) {
            return false;
        }

        // 一天只展示一次
        if (isShownToday()) {
            return false;
        }

        int totalCount = PreferenceStore.getInt(KEY_TOTAL_COUNT, 0);
        // Only the first, third and fifth counted days qualify: with launches on three separate
        // days the count goes 1, 2, 3, so the prompt is offered on days one and three, and never
        // after the fifth.
        return totalCount == 1 || totalCount == 3 || totalCount == 5;
    }


    /**
     * Google Play 打分
     */
    public static void markRated() {
        PreferenceStore.putBoolean(KEY_HAS_RATED, true);
    }

    public static void recordLaunch() {
        // A key holding today's date makes the total rise at most once per calendar day, however
        // many times this runs.
        String todayKey = "RateUsUtils" + DateUtils.today();
        int todayCount = PreferenceStore.getInt(todayKey, 0);
        if (todayCount == 0) {
            PreferenceStore.putInt(todayKey, todayCount + 1);
            int totalCount = PreferenceStore.getInt(KEY_TOTAL_COUNT, 0);
            PreferenceStore.putInt(KEY_TOTAL_COUNT, totalCount + 1);
        }
    }

    public static void markTodayShowed() {
        PreferenceStore.putBoolean(KEY_TODAY_SHOWED + DateUtils.today(), true);
    }

    public static boolean isShownToday() {
        // Only the key's presence is checked, so the value stored by markTodayShowed does not
        // matter.
        return PreferenceStore.contains(KEY_TODAY_SHOWED + DateUtils.today());
    }
}
