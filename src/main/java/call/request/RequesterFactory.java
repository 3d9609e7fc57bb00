/*
 * A single-instance enum whose getters each build a fresh daily, weekly or monthly horoscope
 * manager, so nothing is cached or shared between callers.
 */
package call.request;

import com.fendatra.tarot.main.home.data.DailyHoroscopeManager;
import com.fendatra.tarot.main.home.data.MonthlyHoroscopeManager;
import com.fendatra.tarot.main.home.data.WeeklyHoroscopeManager;

/**
 * Hands out a new manager per call, like HomeTimelyManagerFactory.
 */
public enum RequesterFactory {
    /**
     * The only constant; callers reach the getters through INSTANCE.
     */
    INSTANCE;

    public DailyHoroscopeManager getDailyManager() {
        return new DailyHoroscopeManager();
    }

    public WeeklyHoroscopeManager getWeeklyRequester() {
        return new WeeklyHoroscopeManager();
    }

    public MonthlyHoroscopeManager getMonthlyRequester() {
        return new MonthlyHoroscopeManager();
    }
}
