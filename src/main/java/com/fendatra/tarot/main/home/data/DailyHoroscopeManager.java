/*
 * A horoscope manager bound to the /horoscope/daily endpoint, which the factory returns for the
 * yesterday, today and tomorrow tabs.
 */
package com.fendatra.tarot.main.home.data;

public class DailyHoroscopeManager extends AbsHoroscopeManager {
    public static final String API_HOROSCOPE_DAILY = "/horoscope/daily";

    public DailyHoroscopeManager() {
        super(API_HOROSCOPE_DAILY);
    }
}
