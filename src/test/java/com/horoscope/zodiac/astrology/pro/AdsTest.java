/*
 * Runs Robolectric tests that drive the app through AppDriver and check ads and the promotion.
 * They judge results mostly by counting log lines captured by ShadowLog, by the current activity,
 * and by the ad manager's state. start() prepares a user past the first 24 hours who has picked a
 * sign. Tests that change the ad config with AdsConfig.init restore ConfigManager's config in
 * finally, because AdsConfig and AdsManagerNew hold static state.
 */
package com.horoscope.zodiac.astrology.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendatra.tarot.main.MainActivity;
import com.fendatra.tarot.receiver.PreloadReceiver;
import com.galmelia.data.UserChoiceStore;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.data.ConfigStore;
import com.minovex.promotion.view.PromotionSplashActivity;

import daily.professional.activity.SplashActivity;
import daily.professional.ads.AbsAd;
import daily.professional.ads.AbsBannerAd;
import daily.professional.ads.AdsManagerNew;
import daily.professional.ads.config.AdsConfig;
import daily.professional.ads.config.JAdConfig;
import daily.professional.adstat.DailyAdReporter;
import daily.professional.prefs.PreferenceStore;
import daily.professional.util.JsonUtils;
import daily.professional.widget.SlideShineButton;

import datahelper.api.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * xhdpi has density 2, so this 360 dp screen is 720 px wide; the width check in the today-natives
 * test relies on that.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsTest {

    /**
     * The splash unit id of the bundled ad config: aFailedFetchKeepsTheBundledConfig expects it to
     * stay in use, and aFetchedConfigIsKeptAndTakenByTheAds expects it to be replaced.
     */
    private static final String BUNDLED_SPLASH_UNIT = "ca-app-pub-0000000000000000/splashInterstitial";

    private AppDriver driver;

    /** Starts the app for a user who picked a sign, installed more than 24 hours ago. */
    private Application start() {
        driver = new AppDriver();
        UserChoiceStore.saveUserChoice(0);
        // Setting the install time 25 hours back clears the 24-hour no-ads window, which
        // inTheFirst24HoursNoAdShows tests with 23 hours.
        PreferenceStore.putLong("key_install_time", System.currentTimeMillis() - 25 * 3600_000L);
        driver.settle(1000);
        // Units of the splash placement live on from earlier tests; a fresh start has none loaded.
        AdsManagerNew.clearInterAd("splashInterstitial", true);
        // Returned so tests can send broadcasts and install packages against it.
        return RuntimeEnvironment.getApplication();
    }

    private void launch(Class<?> activity) {
        driver.launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), activity));
    }

    /**
     * Counts items with exactly this tag whose message contains the text, over every line logged
     * so far; two matching events give 2.
     */
    private static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Writes a private static field through reflection; the tests use it to reset throttling and
     * singleton state that would otherwise carry over from earlier work.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Takes this ad config once the config fetched at the app's start has come. */
    private void takeAdConfig(String json) {
        // Polls up to 50 times, 100 ms apart (about 5 s), for the "data received" line so the
        // fetched config is in before the one below replaces it; after 50 tries it goes on
        // regardless.
        for (int i = 0; i < 50 && logged("ads", "data received") == 0; i++) {
            driver.settle(100);
        }
        AdsConfig.init(JsonUtils.fromJson(json, JAdConfig.class));
    }

    /** The live shine threads of this button. */
    private static int shineThreads(View button) throws Exception {
        int count = 0;
        // Walks every live thread and counts those of the button's ShineThread class whose this$0
        // field, the enclosing object, is this button.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals(SlideShineButton.class.getName() + "$ShineThread")) {
                Field outer = thread.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                count += outer.get(thread) == button ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void theSplashShowsOneInterstitialAndGoesOnWhenItCloses() {
        start();
        launch(SplashActivity.class);
        driver.settle(1000);

        // Exactly one: the splash must show a single interstitial before moving on.
        assertEquals(1, logged("Firebase", "logEvent splash_ad_interstitial"));
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void inTheFirst24HoursNoAdShows() {
        // Builds the driver directly instead of calling start() so the install time can be 23
        // hours ago.
        driver = new AppDriver();
        UserChoiceStore.saveUserChoice(0);
        PreferenceStore.putLong("key_install_time", System.currentTimeMillis() - 23 * 3600_000L);
        launch(SplashActivity.class);
        // With no ad, the splash is still shown at 2800 ms and has moved on by 3200 ms.
        driver.settle(2800);
        assertTrue(driver.current() instanceof SplashActivity);
        driver.settle(400);
        assertTrue(driver.current() instanceof MainActivity);

        // A tab switch is where the switch interstitial and the home natives would appear, so both
        // are checked for absence.
        ViewPager pager = (ViewPager) driver.find("common_viewpager_content");
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        driver.settle(500);
        assertFalse(driver.texts().contains("Placeholder ad"));
        assertEquals(0, logged("Firebase", "ads_inter_displayed"));
    }

    @Test
    public void homeNativesAndTheSwitchInterstitialShowKeepingTheirSpacing() throws Exception {
        start();
        // A last interstitial time of 0 puts the spacing interval in the past, so the first tab
        // switch may show one.
        PreferenceStore.putLong("last_interstitial_ad_showing", 0L);
        launch(MainActivity.class);
        driver.settle(500);
        // The home tabs take no interstitial in their first 3 seconds.
        Thread.sleep(3100);

        ViewPager pager = (ViewPager) driver.find("common_viewpager_content");
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        driver.settle(500);
        assertTrue(driver.texts().contains("Placeholder ad"));
        assertEquals(1, logged("Firebase", "logEvent switch_ad_interstitial"));

        // Switching back within the spacing interval must not show a second switch interstitial,
        // so the count stays at 1.
        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        driver.settle(500);
        assertEquals(1, logged("Firebase", "logEvent switch_ad_interstitial"));
    }

    @Test
    public void theTodayNativesTakeTheScreenWidthLendTheirLogoAndShineOnce() throws Exception {
        start();
        // homeTodayNative gets a today-native unit with button animation; homeTomorrowNative gets
        // a plain native unit, whose view is the express ad measured below.
        takeAdConfig("{globalAdsConfig:{}, placementAdsConfigs:[{placementEnable:'true',placementKey:'homeTodayNative',"
                + "buttonAnimationEnable:'true',optionAdUnits:[{adUnitPlatform:'admob',adUnitType:'admobHomeTodayNative',adUnitId:'today'}]},"
                + "{placementEnable:'true',placementKey:'homeTomorrowNative',optionAdUnits:[{adUnitPlatform:'admob',adUnitType:'native',adUnitId:'express'}]}]}");
        try {
            launch(MainActivity.class);
            driver.settle(500);
            ViewGroup express = (ViewGroup) ((AbsBannerAd) AdsManagerNew.getGlobalAdInstance("homeTomorrowNative").get(0)).getAdView();
            // At density 2 the expected width is round((360 − 8) × 2) = 704 px.
            float density = express.getResources().getDisplayMetrics().density;
            // A screen wider than 480 px takes a 360 dp ad, less the 4 dp margin on each side.
            assertEquals(Math.round((360 - 2 * 4) * density), express.getChildAt(0).getLayoutParams().width);

            View card = ((AbsBannerAd) AdsManagerNew.getGlobalAdInstance("homeTodayNative").get(0)).getAdView();
            ImageView logo = new ImageView(RuntimeEnvironment.getApplication());
            AdsManagerNew.fillInLogoByPosition("homeTodayNative", logo);
            // The logo must receive the very Drawable instance the card's icon shows, so the check
            // is by identity.
            assertSame(((ImageView) card.findViewById(R.id.iconImg)).getDrawable(), logo.getDrawable());

            // The card attached again, as a rebound row does, keeps one shine thread on its button.
            View button = card.findViewById(R.id.nativeAdCallToAction);
            assertEquals(1, shineThreads(button));
            // Attaching the card to its current parent again must not start a second shine thread;
            // the 500 ms sleep gives any new thread time to appear.
            AdsManagerNew.attachAdView(driver.current(), "homeTodayNative", (ViewGroup) card.getParent());
            Thread.sleep(500);
            assertEquals(1, shineThreads(button));
        } finally {
            // Puts back the ad config that ConfigManager holds, so later tests see the usual
            // placements.
            AdsConfig.init(JsonUtils.fromJson(ConfigManager.getInstance().getConfig("adConfig"), JAdConfig.class));
        }
    }

    @Test
    public void aPlacementThatDelegatesShowsTheInterstitialOfItsDelegate() throws Exception {
        Application app = start();
        // switchInterstitial has no units of its own and names splashInterstitial as its delegate;
        // the delegate's single unit is requested below.
        takeAdConfig("{globalAdsConfig:{}, placementAdsConfigs:["
                + "{placementEnable:'true',placementKey:'switchInterstitial',delegatePlacementKey:'splashInterstitial'},"
                + "{placementEnable:'true',placementKey:'splashInterstitial',optionAdUnits:[{adUnitPlatform:'admob',adUnitType:'interstitial',adUnitId:'shared'}]}]}");
        try {
            // Requesting the delegate's ad before the main screen opens gives the switch placement
            // something to show.
            AdsManagerNew.requestInterAd(app, "splashInterstitial");
            launch(MainActivity.class);
            driver.settle(500);
            // A real sleep past the 3 seconds the home tabs wait before allowing an interstitial.
            Thread.sleep(3100);

            // Counted before the switch because earlier switch events may already be in the log.
            int shown = logged("Firebase", "logEvent switch_ad_interstitial");
            ViewPager pager = (ViewPager) driver.find("common_viewpager_content");
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            driver.settle(500);
            assertEquals(shown + 1, logged("Firebase", "logEvent switch_ad_interstitial"));
        } finally {
            AdsConfig.init(JsonUtils.fromJson(ConfigManager.getInstance().getConfig("adConfig"), JAdConfig.class));
        }
    }

    @Test
    public void anInterstitialPlacementWithABannerUnitIsRequestedWholeAndLosesOnlyItsInterstitial() {
        Application app = start();
        takeAdConfig("{globalAdsConfig:{}, placementAdsConfigs:[{placementEnable:'true',placementKey:'switchInterstitial',optionAdUnits:["
                + "{adUnitPriority:2,adUnitPlatform:'admob',adUnitType:'interstitial',adUnitId:'inter'},"
                + "{adUnitPriority:1,adUnitPlatform:'admob',adUnitType:'banner',adUnitId:'banner'}]}]}");
        try {
            AdsManagerNew.requestInterAds(app);
            driver.settle(300);
            List<AbsAd> units = AdsManagerNew.getGlobalAdInstance("switchInterstitial");
            // Both units load because the whole placement is requested, the banner as well as the
            // interstitial.
            assertTrue(units.get(0).isReady());
            assertTrue(units.get(1).isReady());

            // destroyInterAds must drop unit 0, the interstitial, and leave unit 1, the banner of
            // the same placement, ready.
            AdsManagerNew.destroyInterAds();
            assertFalse(units.get(0).isReady());
            assertTrue(units.get(1).isReady());
        } finally {
            AdsConfig.init(JsonUtils.fromJson(ConfigManager.getInstance().getConfig("adConfig"), JAdConfig.class));
        }
    }

    @Test
    public void aReceiverPreloadsTheSplashSmsAndCallAdsAtMostOnceIn10Seconds() throws Exception {
        Application app = start();
        // Resets the receiver's last preload time so an earlier preload doesn't hold back the
        // first broadcast below.
        setStatic(PreloadReceiver.class, "lastPreloadTime", 0L);
        // Cleared first so the later isAdLoaded check can pass only through this preload.
        AdsManagerNew.clearAdView("callNative");
        assertFalse(AdsManagerNew.isAdLoaded("callNative"));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        driver.settle(300);
        assertTrue(AdsManagerNew.isAdLoaded("splashInterstitial"));
        assertTrue(AdsManagerNew.isAdLoaded("smsNative"));
        assertTrue(AdsManagerNew.isAdLoaded("callNative"));

        AdsManagerNew.clearAdView("callNative");
        // A second broadcast within 10 seconds must not preload again, so callNative stays
        // unloaded.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        driver.settle(300);
        assertFalse(AdsManagerNew.isAdLoaded("callNative"));
    }

    @Test
    public void aFetchedConfigIsKeptAndTakenByTheAds() {
        Application app = start();
        // Counted first so the final check sees exactly one new fetch across the two splash
        // launches.
        int fetches = logged("BaseHttpConnection", "getADConfig");
        // A load timestamp of 0 makes this launch fetch the config.
        PreferenceStore.putLong("key_config_load_timestamp", 0L);
        launch(SplashActivity.class);
        driver.settle(500);

        // The fetched config is written to config.json; its splash unit must differ from the
        // bundled one and appear both in the file and in ConfigManager.
        String saved = JsonUtils.readFileText(app, "config.json");
        assertTrue(saved.contains("\"configVersion\""));
        String unit = AdsManagerNew.getGlobalAdInstance("splashInterstitial").get(0).adUnitId;
        assertNotEquals(BUNDLED_SPLASH_UNIT, unit);
        assertTrue(saved.contains(unit));
        assertTrue(ConfigManager.getInstance().getConfig("adConfig").contains(unit));

        // Launching again right away must not fetch again, so the count goes up by only one.
        launch(SplashActivity.class);
        driver.settle(500);
        assertEquals(fetches + 1, logged("BaseHttpConnection", "getADConfig"));
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void aFailedFetchKeepsTheBundledConfig() throws Exception {
        // With the backend stopped the fetch fails; startBackend in finally brings it back for the
        // tests that follow.
        AppTestRunner.stopBackend();
        try {
            // The app starts as a new process would: no config read yet, none taken by the ads.
            setStatic(ConfigManager.class, "instance", null);
            setStatic(AdsConfig.class, "sInited", false);
            Application app = start();
            PreferenceStore.putLong("key_config_load_timestamp", 0L);
            launch(SplashActivity.class);
            driver.settle(500);
            assertTrue(logged("ads", "onDataFailed") > 0);

            assertEquals(BUNDLED_SPLASH_UNIT, AdsManagerNew.getGlobalAdInstance("splashInterstitial").get(0).adUnitId);
            assertTrue(ConfigManager.getInstance().getConfig("adConfig").contains(BUNDLED_SPLASH_UNIT));
            // A failed fetch leaves no config.json behind.
            assertFalse(app.getFileStreamPath("config.json").exists());
        } finally {
            AppTestRunner.startBackend();
        }
    }

    @Test
    public void withoutASplashAdThePromotersSplashShowsAnAppThatIsNotInstalled() {
        Application app = start();
        // The stored promotion config's first placement; its first three apps are used below.
        List<AppModel> apps = ConfigStore.load().placementItems.get(0).appModels;
        // Installing app 0 leaves apps 1 and 2 as the only candidates AppModelSelector can pick.
        install(app, apps.get(0).packageName);
        // A splash placement whose units no SDK here serves: no ad comes before the timeout.
        AdsConfig.init(JsonUtils.fromJson("{globalAdsConfig:{splashAdWaitTime:3000}, placementAdsConfigs:[{placementEnable:'true',"
                + "placementKey:'splashInterstitial',optionAdUnits:[{adUnitPlatform:'koala',adUnitType:'interstitial'}]}]}", JAdConfig.class));
        try {
            launch(SplashActivity.class);
            // splashAdWaitTime is 3000, so the splash is still shown at 2900 ms and the promotion
            // has replaced it by 3200 ms.
            driver.settle(2900);
            assertTrue(driver.current() instanceof SplashActivity);
            driver.settle(300);
            assertTrue(driver.current() instanceof PromotionSplashActivity);
            // App 1 is picked: among the uninstalled apps with equal show counts, the first in
            // config order wins.
            assertTrue(driver.texts().contains(apps.get(1).appName));

            // The tap reports onClick, which takes the app to the main screen, and opens app 1's
            // url outside the app.
            driver.tap("promotion_root");
            assertTrue(driver.current() instanceof MainActivity);
            assertEquals(apps.get(1).url, driver.external.get(0).getDataString());

            launch(SplashActivity.class);
            driver.settle(3200);
            // App 1 now has one more recorded show than app 2, so this launch picks app 2.
            assertTrue(driver.texts().contains(apps.get(2).appName));
            driver.tap("promotion_skip");
            assertTrue(driver.current() instanceof MainActivity);

            install(app, apps.get(1).packageName);
            install(app, apps.get(2).packageName);
            launch(SplashActivity.class);
            driver.settle(3200);
            // With apps 0 to 2 installed there is nothing left to promote, so the splash goes
            // straight on to the main screen.
            assertTrue(driver.current() instanceof MainActivity);
        } finally {
            AdsConfig.init(JsonUtils.fromJson(ConfigManager.getInstance().getConfig("adConfig"), JAdConfig.class));
        }
    }

    /**
     * Registers the package with Robolectric's package manager so getPackageInfo finds it and the
     * app counts as installed.
     */
    private static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void eventsReachTheAnalyticsStandIns() {
        Application app = start();
        // Presets this counter in fb_utils_pref; the launch below is then expected to log
        // fb_launch_app_3d once.
        app.getSharedPreferences("fb_utils_pref", 0).edit().putInt("fb_launch_app_3d", 2).commit();
        launch(SplashActivity.class);
        driver.settle(1000);

        assertEquals(1, logged("Firebase", "logEvent ads_inter_displayed"));
        assertEquals(1, logged("Facebook", "logEvent ads_inter_displayed"));
        assertEquals(1, logged("GoogleAnalytics", "&ec=ads_inter_displayed"));
        assertEquals(1, logged("GoogleAnalytics", "&ec=splash_ad_interstitial"));
        assertEquals(1, logged("AppsFlyer", "trackEvent imp__interstitial_"));
        assertEquals(1, logged("AppsFlyer", "startTracking"));
        assertEquals(1, logged("Facebook", "logEvent fb_launch_app_3d"));
        assertEquals(1, logged("GoogleAnalytics", "&ec=enable_call_ads"));

        // Reporting again must not repeat enable_call_ads, which was already sent at launch.
        DailyAdReporter.reportIfNotSent(app);
        assertEquals(1, logged("GoogleAnalytics", "&ec=enable_call_ads"));
    }
}
