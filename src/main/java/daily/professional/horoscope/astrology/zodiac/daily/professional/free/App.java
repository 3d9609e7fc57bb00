/*
 * Application class that, at process start, installs multidex, stores the application context in a
 * static field and starts a chain of analytics, config, ad, promotion and network SDKs, ending
 * with preloading three ad units. The order matters: appContext is set before initSdks, because
 * the SDK setup and loadPackageInfo read it. Static helpers expose an activity count kept by a
 * lifecycle tracker, plus version and package values that load PackageInfo lazily but return fixed
 * values. The three event listeners differ only in their log tag.
 */
package daily.professional.horoscope.astrology.zodiac.daily.professional.free;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;

import com.common.log.Logger;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.fendatra.tarot.AppConfig;
import com.fendatra.tarot.net.XNetwork;
import com.galmelia.util.DeviceId;
import com.minovex.common.analyze.Analyze;
import com.minovex.base.util.AppContext;
import com.minovex.promotion.Promoter;

import daily.professional.ads.AdsManagerNew;
import daily.professional.notification.ActivityCounter;
import daily.professional.prefs.PreferenceStore;
import daily.professional.util.AnalyticsTracker;

import datahelper.api.ConfigManager;

import lanvavex.AppInfo;

import sms.SmsConfig;

public class App extends Application {
    private static PackageInfo packageInfo;
    private static ActivityCounter activityTracker;
    public static Context appContext;
    public static int startupFlag;
    public static int selectedZodiac;
    private Analyze.Builder.EventListener serviceEventListener = new Analyze.Builder.EventListener() {
        // A null key or param is logged as the text "null", so Logger always gets four non-null
        // strings.
        public void onEvent(@NonNull String category, @Nullable String key, @Nullable String param) {
            Logger.info("Analyze_Service", category, key == null ? "null" : key, param == null ? "null" : param);
        }
    };
    private Analyze.Builder.EventListener uiEventListener = new Analyze.Builder.EventListener() {
        public void onEvent(@NonNull String category, @Nullable String key, @Nullable String param) {
            Logger.info("Analyze_UI", category, key == null ? "null" : key, param == null ? "null" : param);
        }
    };
    private Analyze.Builder.EventListener fbEventListener = new Analyze.Builder.EventListener() {
        public void onEvent(@NonNull String category, @Nullable String key, @Nullable String param) {
            Logger.info("Analyze_FB", category, key == null ? "null" : key, param == null ? "null" : param);
        }
    };

    static {
        // startupFlag starts at -1 when the class loads; nothing in this class assigns it again.
        startupFlag = -1;
    }

    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        initSdks();
    }

    protected void attachBaseContext(Context ctx) {
        super.attachBaseContext(ctx);
        // Installing multidex here runs before onCreate, so classes in secondary dex files can be
        // loaded when initSdks runs.
        MultiDex.install(this);
    }

    private void initSdks() {
        AppInfo.init(appContext);
        FacebookSdk.sdkInitialize(appContext);
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        AnalyticsTracker.init(appContext);
        // The returned context is discarded.
        getApplicationContext();
        // Only the side effect of this call is kept; any exception is ignored so startup
        // continues. The device id is read again without a guard when the analytics builder is set
        // up.
        try {
            DeviceId.getDeviceId(this);
        } catch (Exception ignore) {
        }
        // The counter is set to zero before registration, so getTrackerCount counts only this
        // process's activities.
        activityTracker = new ActivityCounter();
        activityTracker.setCount(0);
        registerActivityLifecycleCallbacks(activityTracker);
        recordInstallTime();
        ConfigManager.getInstance().fetchConfig();
        AdsManagerNew.init();
        // The version name and code passed here come from the fixed getters below, not from the
        // installed package.
        Promoter.getInstance().init(this, getPackageName(), getVersionName(), getVersionCode(), true);
        XNetwork.init();
        // Events from the three analytics channels are routed to the matching logging listeners
        // declared above.
        new Analyze.Builder().enableAppsFlyer(DeviceId.getDeviceId(this)).enableFirebase().setFacebookId(AppConfig.facebookId).setGaId4Service(AppConfig.gaIdForService).setGAId4UI(AppConfig.gaIdForUi).setServiceEventListener(this.serviceEventListener).setUIEventListener(this.uiEventListener).setFBEventListener(this.fbEventListener).build(this);
        SmsConfig.getInstance().enableSmsFunc();
        AppContext.setApplication(this);
        // Ads are preloaded last, after AdsManagerNew.init has run.
        preloadAds(this);
    }

    /**
     * Public and static, so other code can request the same three units again with any context.
     */
    public static void preloadAds(Context context) {
        AdPreloader preloader = AdPreloader.getInstance();
        preloader.preloadAdUnit(context, "splashInterstitial");
        preloader.preloadAdUnit(context, "smsNative");
        preloader.preloadAdUnit(context, "callNative");
    }

    private void recordInstallTime() {
        // -1 is the default for a missing key, so only the first launch stores the current time.
        // Later launches find a value of 0 or more and keep the original install time.
        if (PreferenceStore.getLong("key_install_time", -1L) < 0L) {
            PreferenceStore.putLong("key_install_time", System.currentTimeMillis());
        }
    }

    /**
     * PackageInfo is fetched once and cached in the static field. It needs appContext, so calling
     * it before onCreate fails; a missing own package is rethrown as an unchecked exception.
     */
    private static void loadPackageInfo() {
        if (packageInfo == null) {
            try {
                packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException("NameNotFoundException when querying own package. Should not happen", e);
            }
        }
    }

    public static int getTrackerCount() {
        // Before onCreate has created the tracker, this reports 0 instead of failing.
        if (activityTracker == null) {
            return 0;
        }
        return activityTracker.getCount();
    }

    // The reported version name, code and package name are fixed values, not those of the installed package.
    public static String getVersionName() {
        // The call only fills the packageInfo cache; the value returned below does not depend on
        // it.
        loadPackageInfo();
        return "1.2.9";
    }

    public static int getVersionCode() {
        loadPackageInfo();
        return 96;
    }

    public static String getAppPackageName() {
        loadPackageInfo();
        return "com.free.tarot.horoscope.zodiac.astrology";
    }
}
