/*
 * A horoscope manager whose requests go to the /horoscope/weekly endpoint, used for the weekly
 * tab.
 */
package com.fendatra.tarot.main.home.data;

public class WeeklyHoroscopeManager extends AbsHoroscopeManager {
    public static final String API_HOROSCOPE_WDDKLY = "/horoscope/weekly";

    public WeeklyHoroscopeManager() {
        super(API_HOROSCOPE_WDDKLY);
    }
}
