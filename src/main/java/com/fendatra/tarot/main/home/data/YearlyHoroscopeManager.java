/*
 * A horoscope manager whose requests go to the /horoscope/yearly endpoint, used for the yearly
 * tab.
 */
package com.fendatra.tarot.main.home.data;

public class YearlyHoroscopeManager extends AbsHoroscopeManager {
    private static final String API_HOROSCOPE_YEARLY = "/horoscope/yearly";

    public YearlyHoroscopeManager() {
        super(API_HOROSCOPE_YEARLY);
    }
}
