/*
 * Enum-like set of six home tabs, each a singleton identified by its desc. equals and hashCode
 * compare only desc, so copies, such as deserialized ones, match the constants. UI offsets 0 to 5
 * map to yearly, monthly, weekly, yesterday, today and tomorrow, and getOffsetByTab inverts that
 * mapping. Titles are fixed text except monthly, which gives the current month's name, and yearly,
 * which gives the current year.
 */
package com.fendatra.tarot.main.home;

import com.minovex.base.util.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

public final class HomeTab implements Serializable {

    /**
     * Assigned in the static block below.
     */
    public static final HomeTab yesterday;
    public static final HomeTab today;
    public static final HomeTab tomorrow;
    public static final HomeTab weekly;
    public static final HomeTab monthly;
    public static final HomeTab yearly;

    /**
     * Must equal the number of offsets getByUiOffset maps to named tabs.
     */
    public static final int SLIDE_TAB_COUNT = 6;

    /**
     * Linear search over the six offsets, so weekly gives 2. A null tab or one with any other
     * desc, such as "Unknown", gives -1.
     */
    public static int getOffsetByTab(HomeTab tab) {
        for (int i = 0; i < HomeTab.SLIDE_TAB_COUNT; i++) {
            if (getByUiOffset(i).equals(tab)) {
                return i;
            }
        }
        return -1;
    }

    public static HomeTab getByUiOffset(int index) {
        switch (index) {
            case 0:
                return yearly;
            case 1:
                return monthly;
            case 2:
                return weekly;
            case 3:
                return yesterday;
            case 4:
                return today;
            case 5:
                return tomorrow;
            default:
                // Each out-of-range index creates a new instance. These instances equal one
                // another through desc, but none equals a named tab.
                return new HomeTab("Unknown");
        }
    }

    static {
        // Runs at class initialization, before any static method can return these fields.
        yesterday = new HomeTab("Yesterday");
        today = new HomeTab("Today");
        tomorrow = new HomeTab("Tomorrow");
        weekly = new HomeTab("Weekly");
        monthly = new HomeTab("Monthly");
        yearly = new HomeTab("Yearly");
    }

    /**
     * Monthly passes the zero-based current month to getMonthName. Yearly gives the current year
     * as a decimal string. Any other tab, such as "Unknown", falls back to its desc.
     */
    public static String getTitleForUI(HomeTab tabName) {
        if (tabName.equals(yesterday)) {
            return "Yesterday";
        } else if (tabName.equals(today)) {
            return "Today";
        } else if (tabName.equals(tomorrow)) {
            return "Tomorrow";
        } else if (tabName.equals(weekly)) {
            return "Weekly";
        } else if (tabName.equals(monthly)) {
            long timeStamp = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeStamp);
            int month = calendar.get(Calendar.MONTH);
            return DateUtils.getMonthName(month, Locale.US);
        } else if (tabName.equals(yearly)) {
            long timeStamp = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeStamp);
            int year = calendar.get(Calendar.YEAR);
            return String.valueOf(year);
        } else {
            return tabName.desc;
        }
    }

    public final String desc;

    /**
     * Private, so instances come only from the static block and from getByUiOffset's fallback.
     */
    private HomeTab(String desc) {
        this.desc = desc;
    }

    /**
     * Agrees with equals because both use desc alone; a null desc hashes to 0.
     */
    @Override
    public int hashCode() {
        if (desc == null) {
            return 0;
        }
        return desc.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Returns false for null or a non-HomeTab. Two tabs with null desc count as equal.
        if (other == null) {
            return false;
        }
        if (other instanceof HomeTab) {
            HomeTab theOther = (HomeTab) other;
            if (theOther.desc == null) {
                return desc == null;
            }
            return theOther.desc.equals(desc);
        }
        return false;
    }
}
