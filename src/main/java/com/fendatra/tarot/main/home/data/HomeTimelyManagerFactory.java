/*
 * Maps each HomeTab to the numeric offset sent with a request and to the manager whose endpoint
 * serves that tab. Callers pass both results into AbsHoroscopeManager.readHoroscope.
 */
package com.fendatra.tarot.main.home.data;

import com.fendatra.tarot.main.home.HomeTab;

public final class HomeTimelyManagerFactory {

    /**
     * Offsets run from -1 for yesterday up to 4 for yearly, and an unlisted tab falls back to 0,
     * the same as today. A null homeTab throws NullPointerException at the first equals.
     */
    public static int getOffsetByTab(HomeTab homeTab) {
        if (homeTab.equals(HomeTab.yesterday)) {
            return -1;
        }
        if (homeTab.equals(HomeTab.today)) {
            return 0;
        }
        if (homeTab.equals(HomeTab.tomorrow)) {
            return 1;
        }
        if (homeTab.equals(HomeTab.weekly)) {
            return 2;
        }
        if (homeTab.equals(HomeTab.monthly)) {
            return 3;
        }
        if (homeTab.equals(HomeTab.yearly)) {
            return 4;
        }
        return 0;
    }

    /**
     * Unlike getOffsetByTab, an unlisted tab throws RuntimeException here instead of defaulting.
     * Each call builds a new manager.
     */
    public static AbsHoroscopeManager getByTab(HomeTab homeTab) {
        if (homeTab.equals(HomeTab.yesterday)) {
            return new DailyHoroscopeManager();
        }
        if (homeTab.equals(HomeTab.today)) {
            return new DailyHoroscopeManager();
        }
        if (homeTab.equals(HomeTab.tomorrow)) {
            return new DailyHoroscopeManager();
        }
        if (homeTab.equals(HomeTab.weekly)) {
            return new WeeklyHoroscopeManager();
        }
        if (homeTab.equals(HomeTab.monthly)) {
            return new MonthlyHoroscopeManager();
        }
        if (homeTab.equals(HomeTab.yearly)) {
            return new YearlyHoroscopeManager();
        }
        throw new RuntimeException("?");
    }
}
