/*
 * Sends analytics events to Facebook, Firebase, Google Analytics trackers, AppsFlyer and optional
 * listeners, all held in static fields. Setup goes through Builder. Its setters collect ids,
 * enableAppsFlyer sets the static AppsFlyer flag at once, and build checks the required ids before
 * calling init, which creates the SDK handles. Each track method sends to every handle that is
 * non-null, so calls made before build only log. AppsFlyer launch tracking waits on a cached flag
 * until initAppsFlyer has both a context and a device id.
 */
package com.minovex.common.analyze;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.common.log.Logger;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public final class Analyze {

    private static final String TAG = "Analyze";
    private static AppEventsLogger sFBLogger;
    private static Application sContext;
    private static Tracker sGATracker4UI;
    /**
     * Stays null unless a service GA id was given; trackService then logs instead of sending to
     * GA.
     */
    private static Tracker sGATracker4Service;
    /**
     * Created only when gaId10 is set, with a sample rate of 10 percent.
     */
    private static Tracker sGATracker10;
    private static FirebaseAnalytics sFirebaseAnalytics;
    /**
     * Set by Builder.enableAppsFlyer; initAppsFlyer does nothing while this is false.
     */
    private static boolean sIsAppsFlyerNeed;
    private static Builder.EventListener sUIEventListener;
    private static Builder.EventListener sServiceEventListener;
    private static Builder.EventListener sFBEventListener;
    /**
     * Lets the setup body of initAppsFlyer run at most once; appLaunch reads it to choose between
     * sending now and caching.
     */
    private static boolean isAppsFlyerInit;

    private static final String APPSFLYER_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * True when appLaunch ran before AppsFlyer setup; initAppsFlyer clears it and sends that
     * launch once.
     */
    private static boolean hasCacheAppsFlyerAppLaunch;

    private Analyze() {
    }

    /**
     * Stores the context first because initAppsFlyer returns early while sContext is null. The
     * Facebook logger and UI tracker are always created. Firebase, the other two trackers and the
     * listeners are set only when configured, so a null listener leaves one from an earlier build
     * in place.
     */
    private static void init(Application context, Builder builder) {
        sContext = context;

        FacebookSdk.setApplicationId(builder.facebookId);
        FacebookSdk.sdkInitialize(context);
        sFBLogger = AppEventsLogger.newLogger(context);

        if (builder.isFirebaseNeed) {
            sFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }

        // On the first build, the call from enableAppsFlyer found sContext null and returned, so
        // AppsFlyer setup actually happens here.
        initAppsFlyer(builder.deviceId);

        GoogleAnalytics instance = GoogleAnalytics.getInstance(context);

        sGATracker4UI = instance.newTracker(builder.gaId4UI);

        if (!TextUtils.isEmpty(builder.gaId4Service)) {
            sGATracker4Service = instance.newTracker(builder.gaId4Service);
        }

        if (!TextUtils.isEmpty(builder.gaId10)) {
            sGATracker10 = instance.newTracker(builder.gaId10);
            sGATracker10.setSampleRate(10.0);
        }

        if (builder.eventUIListener != null) {
            sUIEventListener = builder.eventUIListener;
        }

        if (builder.eventServiceListener != null) {
            sServiceEventListener = builder.eventServiceListener;
        }

        if (builder.eventFBListener != null) {
            sFBEventListener = builder.eventFBListener;
        }

    }

    /**
     * synchronized so the guard check and the setting of isAppsFlyerInit happen under one lock. It
     * returns without effect unless AppsFlyer is enabled, a context is stored and a device id is
     * known.
     */
    private static synchronized void initAppsFlyer(String deviceId) {
        if (!sIsAppsFlyerNeed || isAppsFlyerInit || sContext == null || deviceId == null) {
            return;
        }
        // Set before the SDK calls, so later calls and appLaunch see setup as done.
        isAppsFlyerInit = true;
        AppsFlyerLib.getInstance().setAndroidIdData(deviceId);

        AppsFlyerLib.getInstance().setCollectIMEI(false);

        // send the app launch that was cached before AppsFlyer was set up
        if (hasCacheAppsFlyerAppLaunch) {
            hasCacheAppsFlyerAppLaunch = false;
            AppsFlyerLib.getInstance().trackAppLaunch(sContext, APPSFLYER_KEY);
        }
    }

    /**
     * Does not depend on the static state: it starts AppsFlyer tracking for the activity's
     * Application with the same key, whether or not build has run.
     */
    public static void initAppsFlyerInMainActivity(Activity activity, String uid) {

        AppsFlyerLib.getInstance().enableUninstallTracking(uid);
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), APPSFLYER_KEY);
    }

    /**
     * Returns silently before build, since only init sets sFBLogger. With an empty paramKey the
     * event is logged without parameters, yet the listener still gets the original key and value.
     */
    public static void sendEventFB(String event, String paramKey, String paramValue) {
        if (sFBLogger == null) {
            return;
        }

        if (TextUtils.isEmpty(paramKey)) {
            sFBLogger.logEvent(event);
        } else {
            Bundle bundle = getBundle(paramKey, paramValue);
            sFBLogger.logEvent(event, bundle);
        }

        if (sFBEventListener != null) {
            sFBEventListener.onEvent(event, paramKey, paramValue);
        }

    }

    /**
     * Logs first, then rejects an empty name. Firebase gets no parameters, and GA gets an event
     * whose category is the name.
     */
    public static void trackUI(@NonNull String event) {

        Logger.d(TAG, "\t\t" + event);

        if (TextUtils.isEmpty(event)) {
            Logger.d(TAG, "Event name can't be empty !");
            return;
        }

        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(event, null);
        }

        if (sGATracker4UI != null) {
            Map<String, String> eventBuilder = getEventBuilder(event);
            sGATracker4UI.send(eventBuilder);
        }

        if (sUIEventListener != null) {
            sUIEventListener.onEvent(event, null, null);
        }
    }

    /**
     * Delegates with an empty value, so param still reaches Firebase as a bundle key and GA as the
     * action.
     */
    public static void trackUI(@NonNull String event, String param) {
        trackUI(event, param, "");
    }

    /**
     * One bundle mapping param to value goes to Firebase, and GA gets the same pair as action and
     * label. A null value becomes "" only in the bundle; GA and the listener receive it as passed.
     */
    public static void trackUI(@NonNull String event, String param, String value) {

        Logger.d(TAG, event + "\t\t" + param + "\t\t" + value);

        if (TextUtils.isEmpty(event)) {
            Logger.d(TAG, "Event name can't be empty !");
            return;
        }

        Bundle bundle = getBundle(param, value);

        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(event, bundle);
        }

        if (sGATracker4UI != null) {
            Map<String, String> eventBuilder = getEventBuilder(event, param, value);
            sGATracker4UI.send(eventBuilder);
        }

        if (sUIEventListener != null) {
            sUIEventListener.onEvent(event, param, value);
        }
    }


    /**
     * Same flow as trackUI but with the service tracker. Without a service GA id the GA step only
     * logs, while Firebase and the listener still run.
     */
    public static void trackService(String event) {

        Logger.d(TAG, "\t\t" + event);

        if (TextUtils.isEmpty(event)) {
            Logger.d(TAG, "Event name can't be empty !");
            return;
        }

        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(event, null);
        }

        if (sGATracker4Service != null) {
            Map<String, String> eventBuilder = getEventBuilder(event);
            sGATracker4Service.send(eventBuilder);
        } else {
            Logger.d(TAG, "Ga Id 4 Service is empty !");
        }

        if (sServiceEventListener != null) {
            sServiceEventListener.onEvent(event, null, null);
        }
    }

    public static void trackService(String event, String param) {
        trackService(event, param, "");
    }

    /**
     * Parameterised service variant: the same bundle and action/label mapping as trackUI, sent to
     * the service tracker and service listener.
     */
    public static void trackService(String event, String param, String value) {

        Logger.d(TAG, event + "\t\t" + param + "\t\t" + value);

        if (TextUtils.isEmpty(event)) {
            Logger.d(TAG, "Event name can't be empty !");
            return;
        }

        Bundle bundle = getBundle(param, value);

        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(event, bundle);
        }

        if (sGATracker4Service != null) {
            Map<String, String> eventBuilder = getEventBuilder(event, param, value);
            sGATracker4Service.send(eventBuilder);
        } else {
            Logger.d(TAG, "Ga Id 4 Service is empty !");
        }

        if (sServiceEventListener != null) {
            sServiceEventListener.onEvent(event, param, value);
        }
    }

    /**
     * If AppsFlyer is not set up yet, the launch is remembered and sent by initAppsFlyer later;
     * the app_launch UI event is always tracked.
     */
    public static void appLaunch() {

        // Once setup is done, the launch goes straight to AppsFlyer and any cached flag is
        // cleared.
        if (isAppsFlyerInit) {
            hasCacheAppsFlyerAppLaunch = false;
            AppsFlyerLib.getInstance().trackAppLaunch(sContext, APPSFLYER_KEY);
        } else {  // cache the launch until AppsFlyer is set up
            hasCacheAppsFlyerAppLaunch = true;
        }

        // Runs on both paths, so app_launch reaches Firebase, the UI tracker and the UI listener
        // even when AppsFlyer is disabled.
        trackUI("app_launch");
    }

    /**
     * Only the UI tracker gets screen views; the screen name set on it stays for later hits sent
     * through that tracker.
     */
    public static void screenView(String screenName) {
        if (sGATracker4UI != null) {
            sGATracker4UI.setScreenName(screenName);
            sGATracker4UI.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Always holds exactly one entry, keyed by param.
     */
    private static Bundle getBundle(String param, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(param, value == null ? "" : value);
        return bundle;
    }

    private static Map<String, String> getEventBuilder(String event) {
        return new HitBuilders.EventBuilder().setCategory(event).build();
    }

    /**
     * Maps event to GA category, param to action and value to label; the one-argument form sets
     * only the category.
     */
    private static Map<String, String> getEventBuilder(String event, String param, String value) {
        return new HitBuilders.EventBuilder().setCategory(event).setAction(param).setLabel(value).build();
    }

    /**
     * Collects configuration for init. gaId4UI and facebookId are required by build and everything
     * else is optional; only enableAppsFlyer has an effect before build.
     */
    public static class Builder {
        private String gaId4UI;
        private String gaId4Service;
        private String gaId10;
        private String deviceId;
        private String facebookId;
        private boolean isFirebaseNeed = false;
        private EventListener eventUIListener;
        private EventListener eventServiceListener;
        private EventListener eventFBListener;

        public Builder setGAId4UI(String id) {
            gaId4UI = id;
            return this;
        }

        public Builder setGaId4Service(String id) {
            gaId4Service = id;
            return this;
        }

        public Builder setGaId10(String id) {
            gaId10 = id;
            return this;
        }

        public Builder setFacebookId(String id) {
            facebookId = id;
            return this;
        }

        public Builder enableFirebase() {
            isFirebaseNeed = true;
            return this;
        }


        /**
         * Sets the static sIsAppsFlyerNeed immediately, before build; appLaunch caches until
         * initAppsFlyer has run.
         */
        public Builder enableAppsFlyer(String deviceId) {
            this.deviceId = deviceId;
            sIsAppsFlyerNeed = true;
            // Tries setup now as well, which succeeds only if a context is already stored from an
            // earlier build.
            initAppsFlyer(deviceId);
            return this;
        }

        public Builder setUIEventListener(EventListener eventUIListener) {
            this.eventUIListener = eventUIListener;
            return this;
        }

        public Builder setServiceEventListener(EventListener eventServiceListener) {
            this.eventServiceListener = eventServiceListener;
            return this;
        }

        public Builder setFBEventListener(EventListener eventFBListener) {
            this.eventFBListener = eventFBListener;
            return this;
        }

        /**
         * Throws IllegalArgumentException if the UI GA id or Facebook id is null or empty. Calling
         * it again re-runs init and replaces the handles that init creates.
         */
        public void build(Application context) {

            if (TextUtils.isEmpty(gaId4UI)) {
                throw new IllegalArgumentException("gaId4UI is necessary !");
            }

            if (TextUtils.isEmpty(facebookId)) {
                throw new IllegalArgumentException("facebook Id is necessary !");
            }

            Analyze.init(context, this);
        }

        /**
         * Called after the SDK dispatch; param and value are null for the name-only track forms.
         */
        public interface EventListener {
            void onEvent(@NonNull String id, @Nullable String param, @Nullable String value);
        }
    }

}
