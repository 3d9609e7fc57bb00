/*
 * Keeps one shared instance that forwards daily, weekly, monthly and yearly horoscope requests to
 * requester objects and hands each caller's callback through to them. The requesters are created
 * on first use, daily, weekly and monthly through RequesterFactory and yearly directly. Each
 * request is passed today's date string from DateUtils. release() cancels each live requester and
 * clears its field, so the next request of that kind builds a fresh one.
 */
package call.content;

import daily.professional.util.DateUtils;
import call.request.RequesterFactory;
import call.request.impl.CardRequester;
import com.fendatra.tarot.main.home.data.MonthlyHoroscopeManager;
import com.fendatra.tarot.main.home.data.WeeklyHoroscopeManager;
import call.request.impl.YearlyRequester;

import com.common.log.Logger;
import com.fendatra.tarot.main.home.data.DailyHoroscopeManager;

import daily.professional.util.StringUtils;

import lanvavex.data.LanvaVex;

public class ContentRequester {

    /**
     * Each requester field stays null until its request method first runs, and is reset to null by
     * release().
     */
    private DailyHoroscopeManager horoscopeManager;
    private WeeklyHoroscopeManager weeklyRequester;
    private MonthlyHoroscopeManager monthlyRequester;
    private CardRequester cardRequester;
    private YearlyRequester yearlyRequester;

    private static volatile ContentRequester instance;

    private ContentRequester() {
    }

    public static ContentRequester getInstance() {
        if (instance == null) {
            synchronized (ContentRequester.class) {
                if (instance == null) {
                    instance = new ContentRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without calling anything when the listener is null or the name is blank, so the
     * caller gets no callback in those cases.
     */
    public void requestDaily(int offset, String horoscopeName, LanvaVex.DataCallback listener) {
        if (listener == null) {
            Logger.info("FeatureCallContentRequester", "listener = null !");
            return;
        }
        if (StringUtils.isBlankOrNull(horoscopeName)) {
            Logger.error("FeatureCallContentRequester", "horoscopeName is Empty !");
            return;
        }
        Logger.info("FeatureCallContentRequester", "request daily:" + horoscopeName + ", offset:" + offset);
        // The name is lowercased and the offset turned into a string before it reaches the
        // manager, so "Aries" with offset 1 is sent as "aries" and "1".
        String name = horoscopeName.toLowerCase();
        String dateString = DateUtils.today();
        Logger.info("FeatureCallContentRequester", "dateString:" + dateString);
        if (horoscopeManager == null) {
            horoscopeManager = RequesterFactory.INSTANCE.getDailyManager();
        }
        horoscopeManager.readHoroscope(dateString, name, String.valueOf(offset), listener);
    }

    public void requestWeekly(String horoscopeName, LanvaVex.DataCallback listener) {
        if (listener == null) {
            Logger.info("FeatureCallContentRequester", "listener = null !");
            return;
        }
        if (StringUtils.isBlankOrNull(horoscopeName)) {
            Logger.error("FeatureCallContentRequester", "horoscopeName is Empty !");
            return;
        }
        Logger.info("FeatureCallContentRequester", "request weekly:" + horoscopeName);
        String name = horoscopeName.toLowerCase();
        String dateString = DateUtils.today();
        Logger.info("FeatureCallContentRequester", "dateString:" + dateString);
        if (weeklyRequester == null) {
            weeklyRequester = RequesterFactory.INSTANCE.getWeeklyRequester();
        }
        // Weekly and monthly requests always pass "0" in the slot where requestDaily passes its
        // offset.
        weeklyRequester.readHoroscope(dateString, name, String.valueOf(0), listener);
    }

    public void requestMonthly(String horoscopeName, LanvaVex.DataCallback listener) {
        if (listener == null) {
            Logger.info("FeatureCallContentRequester", "listener = null !");
            return;
        }
        if (StringUtils.isBlankOrNull(horoscopeName)) {
            Logger.error("FeatureCallContentRequester", "horoscopeName is Empty !");
            return;
        }
        Logger.info("FeatureCallContentRequester", "request monthly:" + horoscopeName);
        String name = horoscopeName.toLowerCase();
        String dateString = DateUtils.today();
        Logger.info("FeatureCallContentRequester", "dateString:" + dateString);
        if (monthlyRequester == null) {
            monthlyRequester = RequesterFactory.INSTANCE.getMonthlyRequester();
        }
        monthlyRequester.readHoroscope(dateString, name, String.valueOf(0), listener);
    }

    /**
     * Unlike the other request methods, this one has no null-listener or blank-name check and
     * passes the name through without lowercasing.
     */
    public void requestYearly(String horoscopeName, LanvaVex.DataCallback listener) {
        if (yearlyRequester == null) {
            yearlyRequester = new YearlyRequester();
        }
        yearlyRequester.request(horoscopeName, DateUtils.today(), "2", listener);
    }

    /**
     * These three methods only delegate to requestYearly, so each issues exactly the same request
     * as a yearly one.
     */
    public void requestTodayLove(String horoscopeName, LanvaVex.DataCallback listener) {
        requestYearly(horoscopeName, listener);
    }

    public void requestTodayCareer(String horoscopeName, LanvaVex.DataCallback listener) {
        requestYearly(horoscopeName, listener);
    }

    public void requestTodayHealth(String horoscopeName, LanvaVex.DataCallback listener) {
        requestYearly(horoscopeName, listener);
    }

    /**
     * Each requester is cancelled before its field is cleared, so any request it still has running
     * is cancelled as well as dropped.
     */
    public void release() {
        if (horoscopeManager != null) {
            horoscopeManager.cancelRequest();
            horoscopeManager = null;
        }
        if (weeklyRequester != null) {
            weeklyRequester.cancelRequest();
            weeklyRequester = null;
        }
        if (monthlyRequester != null) {
            monthlyRequester.cancelRequest();
            monthlyRequester = null;
        }
        if (cardRequester != null) {
            cardRequester.cancel();
            cardRequester = null;
        }
        if(yearlyRequester != null){
            yearlyRequester.cancel();
            yearlyRequester = null;
        }
    }
}
