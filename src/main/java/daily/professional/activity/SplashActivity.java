/*
 * Shows the launch screen, optionally an interstitial splash ad, and then routes the user to the
 * guide, a detail tab or the main screen. onCreate either tries the ad, when
 * AdsManagerNew.needShowAd24HourLimit allows it, or schedules a plain 3-second launch.
 * SplashHandler drives the timeouts through delayed messages, and SplashAdListener reacts to ad
 * events and gates display through shouldShow. The two static flags are shared by the listener and
 * the handler. If no ad opens, the Promoter splash is tried, and its click, error and dismiss
 * callbacks each lead to launchMain.
 */
package daily.professional.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.common.log.Logger;
import com.fendatra.tarot.main.MainActivity;
import com.fendatra.tarot.main.home.details.HomeSecondTab;
import com.fendatra.tarot.main.home.details.TodayDetailActivity;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.data.UserChoiceStore;
import com.galmelia.util.AnalyticsTracker;
import com.galmelia.presentation.UserGuideActivity;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.bean.AppModel;

import daily.professional.ads.AbsAd;
import daily.professional.ads.AdsManagerNew;
import daily.professional.ads.SimpleAdListener;
import daily.professional.ads.config.AdsConfig;
import daily.professional.util.ViewUtils;
import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;
import daily.professional.horoscope.astrology.zodiac.daily.professional.free.AdPreloader;
import daily.professional.notification.FloatWindowService;

import datahelper.api.ConfigManager;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {

    /**
     * True from onAdDisplayed until onAdClosed; the wait-timeout branch reads it so the promoter
     * is not shown while an ad is on screen.
     */
    private static boolean adDisplayed;
    /**
     * Set by shouldShow when it approves an ad and by onAdDisplayed; while it is true shouldShow
     * refuses any further ad, and only onAdClosed or onCreate resets it.
     */
    private static boolean adAlreadyShown;

    /**
     * The handler holds the activity only weakly, so the delayed messages posted below do not keep
     * a destroyed activity alive.
     */
    private final SplashHandler handler = new SplashHandler(this);
    private ViewGroup adContainer;

    private SplashAdListener adListener = new SplashAdListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Both flags are static and outlive the activity; a previous splash that ended with them
        // true would otherwise make shouldShow block the ad here.
        adDisplayed = false;
        adAlreadyShown = false;
        // Attaching lets shouldShow approve ads; while the listener is detached, shouldShow
        // returns false and onAdClosed takes the launchAfterAd path instead of launchMain.
        adListener.attachActivity(this);
        Intent intent = getIntent();
        // The "notification_vod" action marks a launch from a notification, which is counted once
        // here.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("notification_vod")) {
            AnalyticsTracker.trackGeneralNotificationClick();
        }

        adContainer = ViewUtils.findActivityView(this, R.id.adContainer);

        FloatWindowService.stopFloatWindow(this);

        ConfigManager.getInstance().fetchConfig();

        // When the limit forbids ads, no ad is requested and LAUNCH_MAINPAGE fires after 3000 ms.
        if (AdsManagerNew.needShowAd24HourLimit()) {
            loadSplashAd();
        } else {
            handler.sendEmptyMessageDelayed(SplashHandler.LAUNCH_MAINPAGE, 3000L);
        }
    }

    private void loadSplashAd() {
        Logger.info("ads", "onAdConfigFinished splash view");
        // This only logs whether a splash interstitial is already loaded; the result does not
        // change the flow.
        if (AdsManagerNew.isAdLoaded("splashInterstitial")) {
            Logger.warn("ads", "Splash Hit!");
        }
        // True means an ad is being opened, so the handler waits splashAdWaitTime before
        // WAIT_OPEN_AD_TIME_UP makes a last attempt; false goes straight to the promoter.
        boolean open = AdsManagerNew.showSplashAd(App.appContext, adContainer, adListener);
        if (open) {
            handler.sendEmptyMessageDelayed(SplashHandler.WAIT_OPEN_AD_TIME_UP, AdsConfig.getInstance().splashAdWaitTime);
        } else {
            showPromoter();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the user cannot leave before routing finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Detaching the listener here means ad callbacks arriving after finish see activity null and
     * are refused or routed through launchAfterAd.
     */
    @Override
    public void finish() {
        super.finish();
        AdsManagerNew.clearAdView("splashInterstitial");
        if (adListener != null) {
            adListener.detachActivity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void removeDelayedMessages() {
        handler.removeMessages(SplashHandler.LAUNCH_MAINPAGE);
        handler.removeMessages(SplashHandler.AD_CONFIG_LOAD_FINISH);
        handler.removeMessages(SplashHandler.WAIT_OPEN_AD_TIME_UP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages, the promoter callback and the interstitial are dropped first; then the
        // handler's weak reference is cleared, so anything still queued finds no activity and
        // returns.
        removeDelayedMessages();
        Promoter.getInstance().clearCallback();
        AdsManagerNew.clearInterAd("splashInterstitial", false);
        if (adListener != null) {
            adListener.detachActivity();
        }
        handler.clearActivity();
        handler.removeCallbacksAndMessages(null);
        adListener = null;
    }

    /**
     * Called from onAdClosed once the listener is detached. It destroys the ad, preloads the next
     * splash interstitial, copies this intent's action and extras, and starts the next screen from
     * the application context.
     */
    private void launchAfterAd(AbsAd adUnit) {
        adUnit.destroy();
        AdPreloader.getInstance().preloadAdUnit(getApplication(), "splashInterstitial");
        Intent in = new Intent();
        // The new-task flag is required because the start goes through the application context
        // rather than an activity.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (getIntent() != null) {
            in.setAction(getIntent().getAction());
            in.putExtras(getIntent());
        }
        // Routing order: with no stored user choice the guide opens; otherwise a "tab" extra opens
        // TodayDetailActivity; otherwise MainActivity opens.
        if (!UserChoiceStore.hasUserChoice()) {
            in.setClass(App.appContext, UserGuideActivity.class);
            App.appContext.startActivity(in);
            finish();
        } else {
            // The tab is read from the copied extras, so when getIntent() is null the copy is
            // empty and MainActivity is chosen.
            HomeSecondTab tab = (HomeSecondTab) in.getSerializableExtra("tab");
            if (tab != null) {
                TodayDetailActivity.startWithTab(this, tab, "splash");
                finish();
            } else {
                in.setClass(App.appContext, MainActivity.class);
                App.appContext.startActivity(in);
                finish();
            }
        }
    }

    /**
     * Uses the same routing as launchAfterAd but starts screens from this activity. The finishing
     * check stops a second trigger, such as a promoter dismissal after routing already ran, from
     * opening another screen.
     */
    private void launchMain() {
        if (isFinishing()) {
            Logger.info("ads", "SplashActivity is finishing");
            return;
        }
        if (!UserChoiceStore.hasUserChoice()) {
            // The guide gets no action or extras, unlike the main-screen path below.
            Intent guideIntent = new Intent(this, UserGuideActivity.class);
            startActivity(guideIntent);
            finish();
            return;
        }
        HomeSecondTab tab = (HomeSecondTab) getIntent().getSerializableExtra("tab");
        if (tab != null) {
            TodayDetailActivity.startWithTab(this, tab, "splash");
            finish();
            return;
        }
        Intent mainIntent = new Intent(this, MainActivity.class);
        if (getIntent() != null) {
            mainIntent.setAction(getIntent().getAction());
            mainIntent.putExtras(getIntent());
        }
        startActivity(mainIntent);
        finish();
    }

    /**
     * Each callback except onShow ends in launchMain, and launchMain's finishing check keeps more
     * than one of them from starting a screen.
     */
    private void showPromoter() {
        Logger.debug("SplashActivity", "tryToShowPromoter");
        Promoter.getInstance().showSplash(this, new Promoter.PromoterCallback() {
            @Override
            public void onShow(AppModel model) {
                Logger.debug("SplashActivity", "promoter onShow()");
            }

            @Override
            public void onClick(AppModel model) {
                Logger.debug("SplashActivity", "promoter onClick()");
                launchMain();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug("SplashActivity", "promoter onError()");
                launchMain();
            }

            @Override
            public void onDismiss() {
                Logger.debug("SplashActivity", "promoter onDismiss()");
                launchMain();
            }
        }, 2017);

    }

    /**
     * Message codes: 3 launches the next screen, 2 marks the end of the splash-ad wait, and 1
     * reloads the splash ad.
     */
    private static class SplashHandler extends Handler {

        static final int LAUNCH_MAINPAGE = 3;
        static final int AD_CONFIG_LOAD_FINISH = 1;
        static final int WAIT_OPEN_AD_TIME_UP = 2;
        WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null value means the reference was cleared in onDestroy or collected; the message
            // is then ignored.
            SplashActivity ac = activityRef.get();
            if (ac == null) {
                return;
            }
            switch (msg.what) {
                case AD_CONFIG_LOAD_FINISH:
                    ac.loadSplashAd();
                    break;
                case WAIT_OPEN_AD_TIME_UP:
                    Logger.info("SplashActivity", "wait ad time up");
                    // When the wait ends, one more attempt is made to show the interstitial. If
                    // that fails and no ad is displayed, the promoter takes over. If an ad had
                    // opened, onAdDisplayed would already have removed this message.
                    if (!AdsManagerNew.showInterAds("splashInterstitial", ac.adListener)) {
                        if (!adDisplayed) {
                            ac.showPromoter();
                        }
                    }
                    break;

                case LAUNCH_MAINPAGE:
                    ac.launchMain();
                    break;
                default:
                    break;
            }
        }

        public void clearActivity() {
            activityRef.clear();
        }
    }

    /**
     * As an inner class it also holds SplashActivity.this; the separate activity field decides
     * whether callbacks treat the splash as live.
     */
    private class SplashAdListener extends SimpleAdListener {
        SplashActivity activity = null;

        @Override
        public void onAdLoaded(AbsAd adUnit) {
            if (adUnit != null && null != adUnit.placementKey) {
                if (adUnit.placementKey.equals("splashInterstitial")) {
                }
            }
            Logger.info("ads", "splash ad loaded");
        }

        @Override
        public void onAdDisplayed(AbsAd adUnit) {
            Logger.info("ads", "splash ad opening");
            // Marking display and cancelling the wait timeout keeps the promoter fallback from
            // running over the ad; the platform is recorded globally in AdsManagerNew.
            adAlreadyShown = true;
            adDisplayed = true;
            AdsManagerNew.sSplashAdPlatform = adUnit.adUnitPlatform;
            AdsManagerNew.onInterAdShown(adUnit.adUnitPlatform);
            if (activity != null) {
                activity.handler.removeMessages(SplashHandler.WAIT_OPEN_AD_TIME_UP);
            }
            AnalyticsTracker.trackSplashAdShow(adUnit.adUnitPlatform);
        }

        @Override
        public void onAdLoadFailed(AbsAd adUnit) {
            Logger.info("ads", "splash ad load failed");
        }

        @Override
        public void onAdClicked(AbsAd adUnit) {
            Logger.info("ads", "splash ad clicked");
            if (adUnit != null) {
                AnalyticsTracker.trackSplashAdClick(adUnit.adUnitPlatform);
            }
        }

        @Override
        public void onAdClosed(AbsAd adUnit) {
            // Resetting both flags lets a later ad pass shouldShow. With the activity attached,
            // routing goes through launchMain; after detach it falls back to launchAfterAd on the
            // enclosing instance.
            adAlreadyShown = false;
            adDisplayed = false;
            if (activity != null) {
                activity.launchMain();
            } else {
                SplashActivity.this.launchAfterAd(adUnit);
                Logger.info("ads", "splash ad closed");
            }
        }

        /**
         * Refuses when an ad was already approved, when the activity is detached or finishing, or
         * when first-run ads are disabled. Otherwise it sets adAlreadyShown before returning true,
         * so only one approval is given even before onAdDisplayed arrives.
         */
        @Override
        public boolean shouldShow(AbsAd adUnit) {
            if (adAlreadyShown) {
                Logger.debug("ads", "splash ad already shown");
                return false;
            } else {
                if (activity != null && !activity.isFinishing()) {
                    if (AdsManagerNew.shouldDisableAdsForFirstTime()) {
                        Logger.debug("ads", "do not show splash ad for the first time");
                        return false;

                    } else {
                        adAlreadyShown = true;
                        return true;
                    }

                } else {
                    Logger.debug("ads", "activity is finished");
                    return false;
                }
            }
        }

        void detachActivity() {
            activity = null;
        }

        void attachActivity(SplashActivity splashActivity) {
            activity = splashActivity;
        }
    }
}
