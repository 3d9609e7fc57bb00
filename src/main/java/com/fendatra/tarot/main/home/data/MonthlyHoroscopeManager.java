/*
 * A horoscope manager whose requests go to the /horoscope/monthly endpoint, used for the monthly
 * tab.
 */
package com.fendatra.tarot.main.home.data;

public class MonthlyHoroscopeManager extends AbsHoroscopeManager {
    private static final String API_HOROSCOPE_MONTHLY = "/horoscope/monthly";

    public MonthlyHoroscopeManager() {
        super(API_HOROSCOPE_MONTHLY);
    }
}
