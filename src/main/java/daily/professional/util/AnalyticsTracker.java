/*
 * Sends analytics events to Google Analytics, Facebook and Firebase together. init builds the
 * Firebase and Facebook loggers and a GA tracker with activity and exception reporting. init must
 * get an Application context, because it casts it to Application. The trackEvent overloads fill in
 * missing arguments and reach sendGaEvent, which sends a GA hit and then the Facebook and Firebase
 * events. GA trackers are created per id in getGaTracker and cached with a sample rate from
 * sampleRates. The Facebook and Firebase loggers are built lazily from App.appContext if init has
 * not run.
 */
package daily.professional.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import daily.professional.constellation.ZodiacNames;
import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class AnalyticsTracker {

    /**
     * Built in init for ZodiacNames.legacyTarotGroup; the event methods do not read it and use
     * gaTrackers instead.
     */
    private static Tracker gaTracker;
    private static Tracker gaTrackerSecondary;
    private static AppEventsLogger fbLogger;
    private static FirebaseAnalytics firebaseLogger;

    private final static Double PERCENT_5 = 5D;
    private final static Double PERCENT_10 = 10D;
    private final static Double PERCENT_15 = 15D;
    private final static Double PERCENT_20 = 20D;
    private final static Double PERCENT_25 = 25D;
    private final static Double PERCENT_30 = 30D;
    private final static Double PERCENT_35 = 35D;
    private final static Double PERCENT_40 = 40D;
    private final static Double PERCENT_45 = 45D;
    private final static Double PERCENT_50 = 50D;
    private final static Double PERCENT_55 = 55D;
    private final static Double PERCENT_60 = 60D;
    private final static Double PERCENT_65 = 65D;
    private final static Double PERCENT_70 = 70D;
    private final static Double PERCENT_75 = 75D;
    private final static Double PERCENT_80 = 80D;
    private final static Double PERCENT_85 = 85D;
    private final static Double PERCENT_90 = 90D;
    private final static Double PERCENT_95 = 95D;
    private final static Double PERCENT_100 = 100D;

    /**
     * ArrayMap.put replaces the value for a key already present, so an id listed more than once
     * keeps only the last rate given for it.
     */
    private static ArrayMap<String, Double> sampleRates = new ArrayMap<String, Double>() {
        {
            put("UA-00000000-2", PERCENT_5);
            put("UA-00000000-2", PERCENT_10);
            put("UA-00000000-3", PERCENT_15);
            put("UA-00000000-3", PERCENT_20);
            put("UA-00000000-3", PERCENT_25);
            put("UA-00000000-3", PERCENT_30);
            put("UA-00000000-3", PERCENT_35);
            put("UA-00000000-3", PERCENT_40);
            put("UA-00000000-3", PERCENT_45);
            put("UA-00000000-3", PERCENT_50);
            put("UA-00000000-3", PERCENT_55);
            put("UA-00000000-3", PERCENT_60);
            put("UA-00000000-3", PERCENT_65);
            put("UA-00000000-3", PERCENT_70);
            put("UA-00000000-3", PERCENT_75);
            put("UA-00000000-3", PERCENT_80);
            put("UA-00000000-3", PERCENT_85);
            put("UA-00000000-3", PERCENT_90);
            put("UA-00000000-3", PERCENT_95);
            put("UA-00000000-1", PERCENT_100);
        }
    };
    /**
     * Per-id tracker cache filled by getGaTracker; it is separate from gaTracker, so using the
     * init id here builds a second tracker.
     */
    private static ArrayMap<String, Tracker> gaTrackers = new ArrayMap<>();

    public static void init(Context context) {
        if (firebaseLogger == null) {
            firebaseLogger = FirebaseAnalytics.getInstance(context);
        }

        if (gaTracker == null) {
            GoogleAnalytics gaInstance = GoogleAnalytics.getInstance(context);
            // enableAutoActivityReports in the next steps needs an Application, so passing an
            // Activity context to init throws ClassCastException.
            gaTracker = gaInstance.newTracker(ZodiacNames.legacyTarotGroup);
            gaTracker.enableExceptionReporting(true);
            gaTracker.enableAdvertisingIdCollection(true);
            gaTracker.enableAutoActivityTracking(true);
            gaInstance.enableAutoActivityReports((Application) context);
        }

        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(context);
        }
    }

    @NonNull
    private static Bundle bundleOf(@NonNull Map<String, String> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    public static void trackEvent(String category, String action) {
        trackEventWithLabel(category, action, null);
    }

    public static void trackEventWithLabel(String category, String action, String label) {
        // -404 marks that no value was given; sendFbAndFirebaseEvent leaves the value out of the
        // Facebook and Firebase payload when it sees it.
        trackEventWithValue(category, action, label, -404L);
    }

    public static void trackEventWithValue(String category, String action, String label, long value) {
        sendGaEvent("UA-00000000-1", category, action, label, value);
    }

    private static void sendGaEvent(String trackerId, String category, String action, String label, long value) {
        // GA goes first; sendGaHit catches its own errors, so a GA failure never blocks the
        // Facebook and Firebase events.
        sendGaHit(getGaTracker(trackerId), category, action, label, value);
        sendFbAndFirebaseEvent(category, action, label, value);
    }

    private static void sendFbAndFirebaseEvent(String category, String action, String label, long value) {
        HashMap map = new HashMap();
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(App.appContext);
        }

        // Only non-empty parts go into the payload; with action and label set and value -404, the
        // map holds just action and label.
        if (action != null && !TextUtils.isEmpty(action)) {
            map.put("action", action);
        }

        if (label != null && !TextUtils.isEmpty(label)) {
            map.put("label", label);
        }

        if (value != -404L) {
            map.put("value", "" + value);
        }

        Bundle bundle = bundleOf(map);
        // With no parameters Facebook gets the bare category name, while Firebase below always
        // gets the bundle, even when it is empty.
        if (map.isEmpty()) {
            if (fbLogger != null) {
                fbLogger.logEvent(category);
            }
        }
        else if (fbLogger != null) {
            fbLogger.logEvent(category, bundle);
        }

        if (firebaseLogger == null) {
            firebaseLogger = FirebaseAnalytics.getInstance(App.appContext);
        }

        if (firebaseLogger != null) {
            firebaseLogger.logEvent(category, bundle);
        }

    }

    private static void sendGaHit(Tracker tracker, String category, String action, String label, long value) {
        try {
            com.google.android.gms.analytics.HitBuilders.EventBuilder event = (new com.google.android.gms.analytics.HitBuilders.EventBuilder());
            event.setCategory(category);
            // Label and value are set only when an action exists, so a category-only event sends
            // just the category to GA.
            if (action != null && action.length() != 0) {
                event.setAction(action);
                if (label != null && label.length() != 0) {
                    event.setLabel(label);
                }

                event.setValue(value);
            }

            tracker.send(event.build());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private static Tracker getGaTracker(String trackerId) {
        // The first request for an id builds the tracker and applies its sample rate; later calls
        // return the cached instance.
        if (!gaTrackers.containsKey(trackerId)) {
            Tracker tracker = GoogleAnalytics.getInstance(App.appContext).newTracker(trackerId);
            tracker.setSampleRate(getSampleRate(trackerId));
            gaTrackers.put(trackerId, tracker);
        }

        return gaTrackers.get(trackerId);
    }

    private static double getSampleRate(String trackerId) {
        // Ids not in sampleRates are sampled at 100 percent.
        return sampleRates.containsKey(trackerId) ? sampleRates.get(trackerId) : PERCENT_100;
    }

    public static void trackDefaultEvent(String category, String action, String label) {
        // Sends through the id used in init, with a value of 0 in place of the -404 marker.
        sendGaEvent(ZodiacNames.legacyTarotGroup, category, action, label, 0L);
    }

    public static void trackScreen(Activity activity, String screen) {
        Tracker tracker = getGaTracker("UA-00000000-1");
        if (tracker != null) {
            // Concatenation turns a null screen name into the text "null" rather than failing.
            tracker.setScreenName("" + screen);
            tracker.send((new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()).build());
        }

        if (firebaseLogger == null) {
            firebaseLogger = FirebaseAnalytics.getInstance(App.appContext);
        }

        // The screen is reported to Firebase only for a live activity; null or finishing
        // activities are skipped.
        if (firebaseLogger != null && activity != null && !activity.isFinishing()) {
            firebaseLogger.setCurrentScreen(activity, "" + screen, null);
        }

    }


    /**
     * Below param count is 3!
     * */
    @Deprecated
    public static void ignoreEvent(String category, String action, String label) {
    }


    /**
     * Below param count is 2!
     * */
    @Deprecated
    public static void ignoreEventInt(String category, int action) {
    }

    /**
     * Below param count is 4!
     * */
    public static void ignoreEvent(String category, String action, String label, String value) {
    }


    /**
     * Below param count is 4!
     * */
    @Deprecated
    public static void ignoreExtraEvent(String category, String action, String label, String value) {
    }

    /**
     * Below param count is 4!
     * */
    @Deprecated
    public static void ignoreOtherEvent(String category, String action, String label, String value) {
    }

}
