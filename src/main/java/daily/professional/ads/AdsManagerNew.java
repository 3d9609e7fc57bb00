/*
 * Central static entry point that loads, shows and tears down ads by placement key. Each public
 * method looks up an AdPlacementInfo in the AdsConfig singleton and walks its ordered optionAdUnit
 * list. Depending on the method, it requests units, shows the first usable one, or chains to the
 * next unit through a wrapping listener when a load fails. Shared static state gates the work:
 * sAdsDisabled stops most calls, the 24-hour install check blocks many placements, and
 * gConfigChanged marks when remote config must be parsed again. init registers the config listener
 * and builds a default AdsConfig from config that ConfigManager already holds; requestInterAds
 * also builds that default if AdsConfig is not yet initialized.
 */
package daily.professional.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.log.Logger;

import daily.professional.ads.config.AdPlacementInfo;
import daily.professional.ads.config.AdsConfig;
import daily.professional.ads.config.JAdConfig;
import daily.professional.prefs.PreferenceStore;
import daily.professional.util.AnalyticsTracker;
import daily.professional.util.CollectionUtils;
import daily.professional.util.JsonUtils;

import datahelper.api.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static, so all state lives in class fields shared by every caller in the
 * process.
 */
public class AdsManagerNew {
    public static final String TAG = "ads";

    /**
     * Set by disableAdForTestIfNeed; when it becomes true that method also turns sAdsDisabled on
     * for the rest of the process.
     */
    public static boolean sTestNoAds;

    /**
     * Preference key that stores the test-group decision, so a device stays in or out of the
     * no-ads group across launches.
     */
    public static final String KEY_AD_TEST_NOAD = "ad_test_noad";

    public static final String STRING_RECT = "rect";

    public static final String STRING_NATIVE = "native";

    public static final String STRING_BANNER = "banner";

    public static final String STRING_INTERSTITIAL = "interstitial";

    public static final String STRING_NATIVE_INTER = "native_inter";

    public static final String STRING_NATIVE_MEDIUM = "nativeMedium";

    public static final String STRING_NATIVE_LARGE = "nativeLarge";

    public static final String STRING_NATIVE_LS = "nativeLS";

    public static final String STRING_NATIVE_CHARGE = "nativeCharge";

    public static final String STRING_MINOVEX_INTER = "minovex_inter";

    /**
     * Placement keys used to look up AdPlacementInfo in AdsConfig. POSITION_SPLASH is left out of
     * bulk interstitial preloading and destruction. POSITION_CALL_NATIVE and POSITION_SMS skip the
     * 24-hour install limit in attachAdView.
     */
    public static final String POSITION_HOME_TODAY = "homeTodayNative";
    public static final String POSITION_HOME_TOMORROW = "homeTomorrowNative";
    public static final String POSITION_HOME_OTHER = "homeOtherNative";
    public static final String POSITION_DETAIL_FORTUNE = "detailFortuneNative";
    public static final String POSITION_DETAIL_LOVE = "detailLoveNative";
    public static final String POSITION_SWITCH_HOME = "switchInterstitial";
    public static final String POSITION_SPLASH = "splashInterstitial";
    public static final String ADS_POS_DISCOVER = "discoverNative";
    public static final String POSITION_SMS = "smsNative";
    public static final String POSITION_CALL_NATIVE = "callNative";

    /**
     * isSupportedPosition matches against this array by exact string equality; the literal entries
     * equal the POSITION_ constants above.
     */
    public static final String[] SUPPORTED_POSITIONS = new String[]{"homeTodayNative", "homeOtherNative",
            "homeTomorrowNative", "detailFortuneNative", "detailLoveNative", "switchInterstitial",
            "splashInterstitial", ADS_POS_DISCOVER, POSITION_CALL_NATIVE, POSITION_SMS };

    /**
     * Platform identifiers; the interstitial sequence logic compares such strings with each unit's
     * adUnitPlatform and with sSplashAdPlatform.
     */
    public static final String PLATFORM_KOALA_STRING = "koala";
    public static final String PLATFORM_FB_STRING = "fb";
    public static final String PLATFORM_ADMOB_STRING = "admob";

    public static final String STRING_FB_HOME_TODAY_NATIVE = "fbHomeTodayNative";
    public static final String STRING_FB_HOME_TOMORROW_NATIVE = "fbHomeTomorrowNative";
    public static final String STRING_FB_HOME_OTHER_NATIVE = "fbHomeOtherNative";
    public static final String STRING_FB_DETAIL_FORTUNE_NATIVE = "fbDetailFortuneNative";
    public static final String STRING_FB_DETAIL_LOVE_NATIVE = "fbDetailLoveNative";
    public static final String STRING_FB_DISCOVER_NATIVE = "fbDiscoverNative";
    public static final String STRING_FB_SMS_NATIVE = "fbSmsNative";
    public static final String STRING_FB_CALL_NATIVE = "fbCallNative";

    public static final String STRING_ADMOB_HOME_TODAY_NATIVE = "admobHomeTodayNative";
    public static final String STRING_ADMOB_HOME_TOMORROW_NATIVE = "admobHomeTomorrowNative";
    public static final String STRING_ADMOB_HOME_OTHER_NATIVE = "admobHomeOtherNative";
    public static final String STRING_ADMOB_DETAIL_FORTUNE_NATIVE = "admobDetailFortuneNative";
    public static final String STRING_ADMOB_DETAIL_LOVE_NATIVE = "admobDetailLoveNative";
    public static final String STRING_ADMOB_DISCOVER_NATIVE = "admobDiscoverNative";
    public static final String STRING_ADMOB_CALL_NATIVE = "admobCallNative";
    public static final String STRING_ADMOB_SMS_NATIVE = "admobSmsNative";

    /**
     * TYPE_RECT is 1 and each later constant adds one: RECT=1, NATIVE=2, INTERSTITIAL=3, BANNER=4,
     * NATIVE_INTER=5, MINOVEX_INTER=6, MEDIUM=7. Inserting a constant in the middle of the chain
     * renumbers every constant after it.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_RECT = 1;
    public static final int TYPE_NATIVE = TYPE_RECT + 1;
    public static final int TYPE_INTERSTITIAL = TYPE_NATIVE + 1;
    public static final int TYPE_BANNER = TYPE_INTERSTITIAL + 1;
    public static final int TYPE_NATIVE_INTER = TYPE_BANNER + 1;
    public static final int TYPE_MINOVEX_INTER = TYPE_NATIVE_INTER + 1;
    public static final int TYPE_MEDIUM = TYPE_MINOVEX_INTER + 1;


    /**
     * None of the deprecated keys is in SUPPORTED_POSITIONS, so isSupportedPosition returns false
     * for them.
     */
    @Deprecated
    public static final String POSITION_COOKIE_RESULT = "cookieResult";

    @Deprecated
    public static final String POSITION_TAROT_RESULT1 = "tarotResult1";

    @Deprecated
    public static final String POSITION_TAROT_RESULT2 = "tarotResult2";

    /**
     * Number of interstitials shown in this process. Only onInterAdShown increments it, and
     * nothing here resets it.
     */
    public static int sInterAdShownCount;

    //splash 优化策略 splash不同广告平台展示
    public static String sSplashAdPlatform = "";

    /**
     * Returns the platform at AdsConfig's current sequence index, or null when no sequence is set
     * or the index is past its end. If slot 0 names the platform the splash just used, it advances
     * the index and recurses, so the first interstitial after the splash comes from another
     * network. Example: sequence {"fb","admob"}, splash "fb", index 0: the index moves to 1 and
     * "admob" is returned. The skip applies only at index 0, so a later "fb" slot is returned as
     * is.
     */
    private static String getNextInterPlatformBySequence() {
        if (AdsConfig.getInstance().interAdSequence != null && AdsConfig.getInstance().interAdSequenceIndex < AdsConfig.getInstance().interAdSequence.length) {
            String nextPlatform = AdsConfig.getInstance().interAdSequence[AdsConfig.getInstance().interAdSequenceIndex];
            if (nextPlatform.equals(sSplashAdPlatform) && AdsConfig.getInstance().interAdSequenceIndex == 0) {
                Logger.d(TAG, "==========================splash ad shown, skip " + sSplashAdPlatform);
                AdsConfig.getInstance().interSeqPlatformMoveToNext();
                return getNextInterPlatformBySequence();
            } else {
                return nextPlatform;
            }
        }
        return null;
    }

    /**
     * Called after an interstitial has actually shown: it bumps the process-wide count and reports
     * that count with the platform through AnalyticsTracker.ignoreEventInt.
     */
    public static void onInterAdShown(String platform) {
        sInterAdShownCount++;
        AnalyticsTracker.ignoreEventInt(platform, sInterAdShownCount);
    }

    /**
     * LTV events go only to installs whose recorded version code is above this, that is 18 or
     * later.
     */
    private static final int VERSION_CODE_V17 = 17;
    /**
     * Lazily loaded copies of the stored install version and install date; 0 and null mean "not
     * read yet".
     */
    private static long installVersionCode = 0;
    private static String installDate = null;

    /**
     * Reads both preferences again whenever either cached value is unset, then reports whether the
     * install version is above 17. A missing version preference yields -1, which is not above 17,
     * so LTV events stay off. Once a non-zero version and a non-null date are cached, preferences
     * are not read again.
     */
    private static boolean isShouldSendAdLTV() {
        boolean isNewInstall = false;
        if (installVersionCode == 0 || installDate == null) {
            installVersionCode = PreferenceStore.getLong("install_version_code", -1);
            installDate = PreferenceStore.getString("install_date_string_LTV");
            Logger.d("version", "installVersion: " + installVersionCode);
        }
        if (installVersionCode > VERSION_CODE_V17) {
            isNewInstall = true;
        }
        return isNewInstall;
    }

    /**
     * For installs that pass isShouldSendAdLTV, sends an impression event, a click event, or both.
     * Each event name is the cached install date followed by "_ad_impression" or "_ad_click"; for
     * example, a date string D gives "D_ad_impression". Platform and position are passed along as
     * event parameters.
     */
    public static void sendAdLTVString(boolean showImpression, boolean showClick, String adPlatform, String adPosition) {
        if (!isShouldSendAdLTV()) {
            return;
        }

        if (showImpression) {
            String impressionEvent = installDate + "_ad_impression";
            AnalyticsTracker.trackDefaultEvent(impressionEvent, adPlatform, adPosition);
        }
        if (showClick) {
            String clickEvent = installDate + "_ad_click";
            AnalyticsTracker.trackDefaultEvent(clickEvent, adPlatform, adPosition);
        }
    }

    /**
     * Returns a new list that holds the placement's units, so adding, removing or reordering
     * entries in it leaves optionAdUnit unchanged; the AbsAd objects themselves are shared.
     * Returns null for an unknown key.
     */
    public static List<AbsAd> getGlobalAdInstance(String placementKey) {
        AdPlacementInfo adPlacementInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        if (adPlacementInfo == null) {
            return null;
        }
        return new ArrayList<>(adPlacementInfo.optionAdUnit);
    }


    /**
     * True when a unit of the placement has an ad ready to show.
     */
    public static boolean isAdLoaded(String placementKey) {
        // An unknown key or an empty unit list counts as not loaded; otherwise the scan ends at
        // the first ready unit in list order.
        AdPlacementInfo adPlacementInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        if (adPlacementInfo == null || CollectionUtils.isEmpty(adPlacementInfo.optionAdUnit)) {
            return false;
        }
        for (AbsAd absAd : adPlacementInfo.optionAdUnit) {
            if (absAd.isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills imageView with the logo of the first ready unit that implements LogoFetcherable. Ready
     * units without that interface are skipped. If no such unit is ready, the view is left
     * unchanged.
     */
    public static void fillInLogoByPosition(String placementKey, ImageView imageView) {
        AdPlacementInfo adPlacementInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        if (adPlacementInfo == null) {
            return;
        }
        if (CollectionUtils.isEmpty(adPlacementInfo.optionAdUnit)) {
            return;
        }
        for (AbsAd absAd : adPlacementInfo.optionAdUnit) {
            if (!(absAd instanceof LogoFetcherable)) {
                continue;
            }
            if (absAd.isReady()) {
                ((LogoFetcherable) absAd).fetchAndSetLogo(imageView);
                break;
            }
        }
    }

    /**
     * Starts loading the first AbsInterAd unit of the placement in list order; the private
     * overload then falls back to later inter units on failure. Non-inter units are never
     * requested. Unlike requestInterAd, this path has no 24-hour check.
     */
    public static void requestInterAdForClick(final Context context, String placementKey, AdListener adListener) {
        if (sAdsDisabled) {
            Logger.v(TAG, "requestInterAdForClick, global ads disabled");
            return;
        }
        AdPlacementInfo adPlacementInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        if (adPlacementInfo == null) {
            Logger.e(TAG, "requestInterAdForClick, placementKey info is null:" + placementKey);
            return;
        }
        if (!adPlacementInfo.placementEnable) {
            Logger.v(TAG, "requestInterAdForClick, not enable");
            return;
        }
        if (CollectionUtils.isEmpty(adPlacementInfo.optionAdUnit)) {
            Logger.w("Empty List !");
            return;
        }
        for (AbsAd absAd : adPlacementInfo.optionAdUnit) {
            if (!(absAd instanceof AbsInterAd)) {
                continue;
            }
            requestInterAdForClick(context, placementKey, (AbsInterAd) absAd, adListener);
            return;
        }
    }

    /**
     * Installs a temporary listener on adInfo, then requests it. On load, the caller's listener
     * replaces the temporary one, so later show, click and close events go straight to the caller.
     * On failure it requests the next AbsInterAd after adInfo; the caller hears of the failure
     * only when no later inter unit exists. Example: for [inter A, banner B, inter C], if A fails
     * then B is skipped and C is requested; if C then fails, listener.onAdLoadFailed(C) is called.
     */
    private static void requestInterAdForClick(final Context context, final String placementKey, final AbsInterAd adInfo, final AdListener listener) {
        adInfo.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded(AbsAd ad) {
                ad.setAdListener(listener);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(AbsAd ad) {
                // The placement is looked up again at callback time, so a config reload between
                // request and failure continues the chain in the new list. A unit no longer in
                // that list gives index -1, and the scan then starts from the first unit.
                AdPlacementInfo adPlacementInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
                if (adPlacementInfo == null || adPlacementInfo.optionAdUnit == null) {
                    return;
                }
                boolean done = false;
                int index = adPlacementInfo.optionAdUnit.indexOf(ad);
                Logger.v(TAG, "requestInterAdForClick onAdLoadFailed index:" + index + " placementKey:" + adPlacementInfo.placementKey);
                for (int i = index + 1; i < adPlacementInfo.optionAdUnit.size(); i++) {
                    AbsAd adUnit = adPlacementInfo.optionAdUnit.get(i);
                    if (adUnit instanceof AbsInterAd) {
                        requestInterAdForClick(context, placementKey, (AbsInterAd) adUnit, listener);
                        done = true;
                        break;
                    }
                }
                if (!done && listener != null) {
                    listener.onAdLoadFailed(ad);
                }
            }

        });
        // The listener is set before request, so a callback fired during request already reaches
        // it.
        adInfo.request(context);
    }

    /**
     * Picks the first unit that implements LogoFetcherable, casts it to AbsBannerAd and passes it
     * on. Later units are reached only through the overload's failure chain.
     */
    public static void requestNativeAdForClick(final Context context, final ViewGroup adParentView, String placementKey, AdListener adListener) {
        if (sAdsDisabled) {
            Logger.v(TAG, "requestNativeAdForClick, global ads disabled");
            return;
        }
        AdPlacementInfo adPlacementInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        if (adPlacementInfo == null) {
            Logger.e(TAG, "requestNativeAdForClick, placementKey info is null:" + placementKey);
            return;
        }
        if (!adPlacementInfo.placementEnable) {
            Logger.v(TAG, "requestNativeAdForClick, not enable");
            return;
        }
        if (CollectionUtils.isEmpty(adPlacementInfo.optionAdUnit)) {
            Logger.w("Empty List !");
            return;
        }
        for (AbsAd absAd : adPlacementInfo.optionAdUnit) {
            if (!(absAd instanceof LogoFetcherable)) {
                continue;
            }
            requestNativeAdForClick(context, adParentView, placementKey, (AbsBannerAd) absAd, adListener);
            return;
        }
    }

    /**
     * If the unit is already ready, the caller's listener is attached and told of the load at
     * once, and showAds is not called. With a null listener, a ready unit gets neither a listener
     * nor a call. Otherwise a temporary listener is set and showAds loads into adParentView. On
     * failure the next AbsBannerAd in the list goes through this same method, and the caller sees
     * onAdLoadFailed only when none remains.
     */
    private static void requestNativeAdForClick(
            final Context context, final ViewGroup adParentView, final String placementKey, final AbsBannerAd adInfo, final AdListener listener) {
        SimpleAdListener simpleAdListener = new SimpleAdListener() {
            @Override
            public void onAdLoaded(AbsAd ad) {
                ad.setAdListener(listener);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(AbsAd ad) {
                AdPlacementInfo adPlacementInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
                if (adPlacementInfo == null || adPlacementInfo.optionAdUnit == null) {
                    return;
                }
                boolean done = false;
                int index = adPlacementInfo.optionAdUnit.indexOf(ad);
                Logger.v(TAG, "attachAdView onAdLoadFailed index:" + index + " placementKey:" + adPlacementInfo.placementKey);
                for (int i = index + 1; i < adPlacementInfo.optionAdUnit.size(); i++) {
                    AbsAd adUnit = adPlacementInfo.optionAdUnit.get(i);
                    if (adUnit instanceof AbsBannerAd) {
                        requestNativeAdForClick(context, adParentView, placementKey, (AbsBannerAd) adUnit, listener);
                        done = true;
                        break;
                    }
                }
                if (!done && listener != null) {
                    listener.onAdLoadFailed(ad);
                }
            }


        };
        if (adInfo.isReady()) {
            if (listener != null) {
                adInfo.setAdListener(listener);
                listener.onAdLoaded(adInfo);
            }
        } else {
            adInfo.setAdListener(simpleAdListener);
            adInfo.showAds(context, adParentView);
        }
    }

    /**
     * Registers a ConfigManager listener that flags the config as changed and parses it again each
     * time data arrives. It then builds a default AdsConfig from config already held, if none
     * exists. onFailed only logs, so the current AdsConfig stays in use.
     */
    public static void init() {
        ConfigManager.getInstance().addListener(new ConfigManager.ConfigListener() {
            @Override
            public void onDone() {
                Logger.e(TAG, "ads manager init, data received!");
                // The flag must be set first, because updateConfigIfNeed returns at once while it
                // is false.
                gConfigChanged = true;
                updateConfigIfNeed();
            }

            @Override
            public void onFailed(String errorMessage) {
                Logger.e(TAG, "ads manager init, onDataFailed!  " + errorMessage);
            }
        });
        initDefAdsConfigIfNeed();
    }

    /**
     * Rebuilds AdsConfig from the adConfig JSON only after a change has been flagged. Empty JSON,
     * the literal text "null", or JSON without placementAdsConfigs returns early and leaves the
     * flag set, so the next call tries again. Once those checks pass, the flag is cleared even
     * when ads are disabled and AdsConfig is not rebuilt.
     */
    public static void updateConfigIfNeed() {
        if (!gConfigChanged) {
            return;
        }
        String adConfigJson = ConfigManager.getInstance().getConfig(AD_CONFIG_KEY);
        if (TextUtils.isEmpty(adConfigJson) || adConfigJson.equals("null")) {
            Log.e("ads", "onDataChanged json is null :" + adConfigJson);
            return;
        }

        JAdConfig jAdConfig = JsonUtils.getGson().fromJson(adConfigJson, JAdConfig.class);
        if (jAdConfig.placementAdsConfigs == null) {
            new Throwable("ads config placementAdsConfigs null" + ConfigManager.getInstance().getConfig(AD_CONFIG_KEY));
            return;
        }
        parseAdsDisabledInBlacklist(adConfigJson);
        if (!sAdsDisabled) {
            AdsConfig.init(jAdConfig);
        }
        gConfigChanged = false;
    }

    /**
     * Returns true once loading or showing has started, not when an ad has appeared. It returns
     * false when ads are disabled, the install is under 24 hours old, or the splash placement is
     * unknown or disabled. If some units are ready, the one that sorts first goes through the
     * inner listener at once. Otherwise every unit is requested at the same time, and each reports
     * to the inner listener.
     */
    public static boolean showSplashAd(final Context context, final ViewGroup adParentView, @NonNull final AdListener listener) {
        Logger.d(TAG, "showSplashAd");
        if (sAdsDisabled) {
            Logger.w(TAG, "global ads disabled");
            return false;
        }

        if (!needShowAd24HourLimit()) {
            Logger.w(TAG, "less than 24 hour after install, not show splash ad.");
            return false;
        }

        final AdPlacementInfo info = AdsConfig.getInstance().getAdPositionInfo(POSITION_SPLASH);
        if (info == null) {
            Logger.w(TAG, "ads info not found");
            return false;
        }

        if (!info.placementEnable) {
            Logger.w(TAG, "ads is disabled");
            return false;
        }

        // Success and failure both lead to showSplashWhenReady, so a failing unit still lets
        // another ready unit show. Inter units are considered only when their platform matches the
        // unit that just reported, while banner units are checked whatever their platform. The
        // walk stops at the first considered unit that is ready (shown with the caller's listener)
        // or still requesting (it will report later). Example: in [inter fb, banner admob], when
        // the admob banner reports, fb is skipped for its platform and the ready banner is shown.
        final AdListener mInnerListener = new SimpleAdListener() {
            @Override
            public void onAdLoaded(AbsAd ad) {
                showSplashWhenReady(ad);
            }

            @Override
            public void onAdLoadFailed(AbsAd ad) {
                showSplashWhenReady(ad);
            }

            private void showSplashWhenReady(AbsAd afterLoadAd) {
                Logger.d(TAG, "splash requestAndShow onAdLoaded " + afterLoadAd.toString());
                for (AbsAd adUnit : info.optionAdUnit) {
                    if (adUnit instanceof AbsInterAd) {
                        AbsInterAd interAd = (AbsInterAd) adUnit;
                        if (!interAd.adUnitPlatform.equals(afterLoadAd.adUnitPlatform)) {
                            continue;
                        }
                        if (interAd.isReady()) {
                            Logger.d(TAG, "ad is ready, show it");
                            interAd.setAdListener(listener);
                            interAd.show();
                            break;
                        } else if (interAd.isRequesting()) {
                            break;
                        }
                    } else if (adUnit instanceof AbsBannerAd) {
                        AbsBannerAd bannerAd = (AbsBannerAd) adUnit;
                        if (bannerAd.isReady()) {
                            Logger.d(TAG, "ad is ready, show it");
                            bannerAd.setAdListener(listener);
                            bannerAd.showAds(context, adParentView);
                            break;
                        } else if (bannerAd.isRequesting()) {
                            break;
                        }
                    }
                }
            }

            // Always allows showing; no other shouldShow is consulted for the splash.
            @Override
            public boolean shouldShow(AbsAd ad) {
                return true;
            }
        };

        // Splits the units into ready and not-ready lists, skipping null entries.
        List<AbsAd> readyAds = new ArrayList<>();
        List<AbsAd> notReadyAds = new ArrayList<>();
        for (AbsAd adUnit : info.optionAdUnit) {
            if (adUnit == null) {
                continue;
            }
            if (adUnit.isReady()) {
                readyAds.add(adUnit);
            } else {
                notReadyAds.add(adUnit);
            }
        }
        if (!readyAds.isEmpty()) {
            // Sorting uses AbsAd's natural ordering on a copy, so the order of optionAdUnit is
            // left unchanged.
            Collections.sort(readyAds);
            AbsAd ad = readyAds.get(0);
            // Sets the inner listener, then calls onAdLoaded directly, as if the ready unit had
            // just finished loading.
            ad.setAdListener(mInnerListener);
            mInnerListener.onAdLoaded(ad);
        } else {
            for (AbsAd adUnit : notReadyAds) {
                adUnit.setAdListener(mInnerListener);
                if (adUnit instanceof AbsInterAd) {
                    AbsInterAd interAd = (AbsInterAd) adUnit;
                    interAd.request(context);
                } else if (adUnit instanceof AbsBannerAd) {
                    AbsBannerAd rectAd = (AbsBannerAd) adUnit;
                    // Banner units load here with no container; showSplashWhenReady later calls
                    // showAds again with adParentView once one is ready.
                    rectAd.showAds(context, null);
                }
            }
        }

        return true;
    }

    /**
     * Preloads every enabled interstitial placement except the splash. Each placement is first
     * mapped to its delegate, and contains (equals) removes duplicates, so keys that share one
     * delegate load its units once. Example: three inter keys that all delegate to D request D's
     * units a single time. Unlike requestInterAd, there is no 24-hour check.
     */
    public static boolean requestInterAds(Context context) {
        if (sAdsDisabled) {
            Logger.v(TAG, "requestInterAds, global ads disabled");
            return false;
        }
        // Makes sure AdsConfig exists before adsInfo is read, for callers that run before init or
        // before remote config arrives.
        initDefAdsConfigIfNeed();
        ArrayList<AdPlacementInfo> interPlacements = new ArrayList<>();
        for (AdPlacementInfo pos : AdsConfig.getInstance().adsInfo) {
            if (!pos.placementEnable || !pos.isThisAnInterPositionInfo() || pos.placementKey.equals(POSITION_SPLASH)) {
                continue;
            }
            Logger.v(TAG, "========collect requestInterAds key:" + pos.placementKey + "========");
            AdPlacementInfo placementInfo = pos.getDelegatePlacementInfo();
            if (!interPlacements.contains(placementInfo)) {
                interPlacements.add(placementInfo);
            }
        }
        for (AdPlacementInfo pos : interPlacements) {
            Logger.v(TAG, "========do requestInterAds key:" + pos.placementKey + "========");
            // A banner unit in an interstitial placement is loaded without a container, as in
            // requestInterAd.
            for (AbsAd adUnit : pos.optionAdUnit) {
                if (adUnit instanceof AbsInterAd) {
                    ((AbsInterAd) adUnit).request(context);
                } else if (adUnit instanceof AbsBannerAd) {
                    ((AbsBannerAd) adUnit).showAds(context, null);
                }
            }
        }
        return true;
    }

    /**
     * Throttles background loads with a timestamp stored in preferences. A load is tried only when
     * more than backgroundAdLoadDuration ms have passed since the last successful one. The
     * timestamp changes only when requestInterAd returns true, so gated attempts are retried on
     * the next call. Example: with a duration of 3,600,000 and a last load 30 minutes ago, the
     * difference is 1,800,000 ≤ 3,600,000, so the load is skipped. With no stored time the last
     * value is 0, so the first call goes ahead.
     */
    public static boolean requestInterAdBackground(Context context, String placementKey) {
        long lastLoadTime = PreferenceStore.getLong("key_background_adload_timestamp", 0);
        long currTime = System.currentTimeMillis();
        long timeDiff = currTime - lastLoadTime;
        if (timeDiff <= AdsConfig.getInstance().backgroundAdLoadDuration) {
            Logger.d(TAG, "skip to load ad " + placementKey + " in background. delta:" + timeDiff + " duration:" + AdsConfig.getInstance().backgroundAdLoadDuration);
            return false;
        } else {
            if (requestInterAd(context, placementKey)) {
                PreferenceStore.putLong("key_background_adload_timestamp", currTime);
                return true;
            }
        }
        return false;
    }

    /**
     * Requests all units of each enabled inter placement whose own key equals placementKey;
     * delegates are not followed. Once the gates pass it returns true, even if no placement
     * matched and nothing was requested.
     */
    public static boolean requestInterAd(Context context, String placementKey) {
        if (sAdsDisabled) {
            Logger.v(TAG, "requestInterAds, global ads disabled");
            return false;
        }

        if (!needShowAd24HourLimit()) {
            Logger.v(TAG, "requestInterAds, not show ads in 24 hours after installed");
            return false;
        }

        for (AdPlacementInfo pos : AdsConfig.getInstance().adsInfo) {
            if (!pos.placementEnable || !pos.isThisAnInterPositionInfo()) {
                continue;
            }
            if (pos.placementKey.equals(placementKey)) {
                for (AbsAd adUnit : pos.optionAdUnit) {
                    if (adUnit instanceof AbsInterAd) {
                        ((AbsInterAd) adUnit).request(context);
                    } else if (adUnit instanceof AbsBannerAd) {
                        ((AbsBannerAd) adUnit).showAds(context, null);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Works like requestInterAd but does not require an interstitial placement. It also sets
     * listener on every unit it requests, replacing any earlier listener, so one listener hears
     * events from each unit of the placement.
     */
    public static boolean preloadAdBackground(Context context, String placementKey, AdListener listener) {
        if (sAdsDisabled) {
            Logger.v(TAG, "requestInterAds, global ads disabled");
            return false;
        }

        if (!needShowAd24HourLimit()) {
            Logger.v(TAG, "requestInterAds, not show ads in 24 hours after installed");
            return false;
        }

        for (AdPlacementInfo pos : AdsConfig.getInstance().adsInfo) {
            if (!pos.placementEnable) {
                continue;
            }
            if (pos.placementKey.equals(placementKey)) {
                for (AbsAd adUnit : pos.optionAdUnit) {
                    if (adUnit instanceof AbsInterAd) {
                        adUnit.setAdListener(listener);
                        ((AbsInterAd) adUnit).request(context);
                    } else if (adUnit instanceof AbsBannerAd) {
                        adUnit.setAdListener(listener);
                        ((AbsBannerAd) adUnit).showAds(context, null);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns true when the first-install restriction is off in config. Otherwise ads are allowed
     * only when a positive install time is stored and more than 86,400,000 ms (24 hours) have
     * passed. A missing time (-1) or 0 gives false, so ads stay off until an install time is
     * saved. Example: an install 25 hours ago gives a difference of 90,000,000 > 86,400,000, so
     * the result is true.
     */
    public static boolean needShowAd24HourLimit() {
        if (!AdsConfig.getInstance().notShowAdFirstInstall) {
            Logger.w(TAG, "needShowAd24HourLimit notShowAdFirstInstall not enabled");
            return true;
        }
        long appInstallTime = PreferenceStore.getLong("key_install_time", -1);
        if (appInstallTime < 0) {
            Logger.w(TAG, "needShowAd24HourLimit app install time not save in App");
        }
        long currTime = System.currentTimeMillis();
        long timeDiff = currTime - appInstallTime;
        Logger.v(TAG, String.format(Locale.getDefault(), "needShowAd24HourLimit {installTime: %d, currTime:%d, diff: %d}",
                appInstallTime, currTime, timeDiff));
        if (appInstallTime > 0 && timeDiff > 1000 * 60 * 60 * 24) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean shouldDisableAdsForFirstTime() {
        return false;
    }

    /**
     * Passes a null listener, which replaces any listener already on the unit that is tried.
     */
    public static boolean showInterAds(String placementKey) {
        return showInterAds(placementKey, null);
    }

    /**
     * First tries the platform that is due next in the configured interstitial sequence. If no
     * platform is due or that one shows nothing, it falls back to the first inter unit in list
     * order that shows, on any platform. Only a show made for the sequence platform advances the
     * sequence. Example: sequence {admob, fb} at index 0, admob not loaded, fb shows through the
     * fallback: the result is true and the index stays 0.
     */
    public static boolean showInterAds(String placementKey, AdListener listener) {
        if (sAdsDisabled) {
            Logger.e(TAG, "showInterAds, global ads disabled");
            return false;
        }
        if (shouldDisableAdsForFirstTime()) {
            Logger.e(TAG, "showInterAds, ads disabled for first time");
            return false;
        }

        if (!needShowAd24HourLimit()) {
            Logger.v(TAG, "not show switch ad because 24 hour limit after installed");
            return false;
        }

        String nextPlatform = getNextInterPlatformBySequence();
        if (nextPlatform != null) {
            if (showInterAds(placementKey, nextPlatform, listener)) {
                return true;
            }
        }

        return showInterAds(placementKey, null, listener);
    }

    /**
     * Resolves the placement through its delegate, then walks the units in order. Non-inter units
     * are always skipped, and if the delegate is not an interstitial placement, every unit is
     * skipped and false is returned. Each candidate gets the listener before show() is tried, so a
     * unit that fails to show keeps that listener.
     */
    private static boolean showInterAds(String placementKey, String platform, AdListener listener) {
        AdPlacementInfo mainInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        AdPlacementInfo info = mainInfo == null ? null : mainInfo.getDelegatePlacementInfo();
        if (info == null) {
            Logger.e(TAG, "show ads, placementKey info is null:" + placementKey);
            return false;
        }

        if (!info.placementEnable) {
            Logger.e(TAG, "show ads, placementKey disabled");
            return false;
        }

        for (AbsAd ad : info.optionAdUnit) {
            if (!(ad instanceof AbsInterAd)) {
                Logger.d("ad is not a inter ad:" + ad.toString());
                continue;
            }
            AbsInterAd interAd = (AbsInterAd) ad;
            if (!info.isThisAnInterPositionInfo()) {
                Logger.d("ad info is not a inter ad:" + ad.toString());
                continue;
            }

            if (platform != null && !platform.equals(interAd.adUnitPlatform)) {
                Logger.d("ad platform is not " + platform);
                continue;
            }

            interAd.setAdListener(listener);
            if (interAd.show()) {
                Logger.d(TAG, "==========================inter ad showing " + interAd.adUnitPlatform);
                if (platform != null) {
                    AdsConfig.getInstance().interSeqPlatformMoveToNext();
                }
                onInterAdShown(interAd.adUnitPlatform);
                return true;
            }
        }
        return false;
    }


    /**
     * Shows the first unit in list order that works: an inter unit through show(), or a ready
     * banner through showAds into adParentView. A ready banner ends the search and returns
     * showAds' result, even when that result is false. If the placement is not an interstitial
     * one, inter units are skipped but banners can still show. Every inter or banner unit tried
     * gets the listener, whether it is ready or not. Unlike showSplashAd, there is no 24-hour
     * check and no loading.
     */
    public static boolean showSplashInterAds(Context context, String placementKey, ViewGroup adParentView, AdListener listener) {
        if (sAdsDisabled) {
            Logger.e(TAG, "showInterAds, global ads disabled");
            return false;
        }
        if (shouldDisableAdsForFirstTime()) {
            Logger.e(TAG, "showInterAds, ads disabled for first time");
            return false;
        }

        AdPlacementInfo mainInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        AdPlacementInfo info = mainInfo == null ? null : mainInfo.getDelegatePlacementInfo();
        if (info == null) {
            Logger.e(TAG, "show ads, placementKey info is null:" + placementKey);
            return false;
        }

        if (!info.placementEnable) {
            Logger.e(TAG, "show ads, placementKey disabled");
            return false;
        }

        for (AbsAd ad : info.optionAdUnit) {
            if (ad instanceof AbsInterAd) {
                AbsInterAd interAd = (AbsInterAd) ad;
                if (!info.isThisAnInterPositionInfo()) {
                    Logger.d("ad info is not a inter ad:" + ad.toString());
                    continue;
                }

                interAd.setAdListener(listener);
                if (interAd.show()) {
                    Logger.d(TAG, "==========================inter ad showing " + interAd.adUnitPlatform);
                    onInterAdShown(interAd.adUnitPlatform);
                    return true;
                }
            } else if (ad instanceof AbsBannerAd) {
                AbsBannerAd rectAd = (AbsBannerAd) ad;
                rectAd.setAdListener(listener);
                if (rectAd.isReady()) {
                    return rectAd.showAds(context, adParentView);
                }
            }
        }
        return false;
    }

    /**
     * Builds AdsConfig from the cached adConfig JSON only when none has been initialized. A
     * missing or disabled config, or one without placementAdsConfigs, leaves AdsConfig
     * uninitialized, so a later call or the arrival of remote config can still set it.
     */
    private static void initDefAdsConfigIfNeed() {
        if (!AdsConfig.isInited()) {
            Logger.d(TAG, "initDefAdsConfig");
            JAdConfig jAdConfig = getDefaultAdConfig();
            if (jAdConfig == null) {
                return;
            }
            if (jAdConfig.placementAdsConfigs == null) {
                new Throwable("ads config placementAdsConfigs null" + ConfigManager.getInstance().getConfig(AD_CONFIG_KEY));
                return;
            }
            AdsConfig.init(jAdConfig);
        }
    }

    /**
     * Set by the ConfigManager callback; updateConfigIfNeed clears it once the JSON passes its
     * checks.
     */
    private static boolean gConfigChanged = false;
    /**
     * Global switch checked at the start of most public methods. In this class only
     * disableAdForTestIfNeed sets it, always to true, so once on it stays on for the process.
     */
    private static boolean sAdsDisabled = false;
    /**
     * The same key feeds both remote updates and the default config.
     */
    private static final String AD_CONFIG_KEY = "adConfig";

    /**
     * Returns null for empty JSON, for the literal text "null", and when ads are disabled;
     * otherwise returns the parsed config. It does not check placementAdsConfigs, which its caller
     * does.
     */
    @Nullable
    private static JAdConfig getDefaultAdConfig() {
        Logger.v(TAG, "getDefaultAdConfig");
        String defConfigJson = ConfigManager.getInstance().getConfig(AD_CONFIG_KEY);
        if (TextUtils.isEmpty(defConfigJson) || defConfigJson.equals("null")) {
            return null;
        }
        parseAdsDisabledInBlacklist(defConfigJson);
        if (sAdsDisabled) {
            return null;
        }
        return JsonUtils.getGson().fromJson(defConfigJson, JAdConfig.class);
    }

    private static void parseAdsDisabledInBlacklist(String configStr) {
    }

    /**
     * Puts the device into a no-ads test group once and remembers the choice. On first run,
     * currentTimeMillis % 100 gives a bucket from 0 to 99, and the device joins when the bucket is
     * below testNoAdPercentage; for example, 10 puts buckets 0–9 in. Later runs read back the
     * stored choice, unless config sets the percentage to -1, which erases it and leaves ads on.
     * Joining turns sAdsDisabled on; not joining never turns it off.
     */
    public static void disableAdForTestIfNeed() {
        if (PreferenceStore.contains(KEY_AD_TEST_NOAD)) {
            if (AdsConfig.getInstance().testNoAdPercentage == -1) {
                PreferenceStore.remove(KEY_AD_TEST_NOAD);
                sTestNoAds = false;
            } else {
                sTestNoAds = PreferenceStore.getBoolean(KEY_AD_TEST_NOAD, false);
            }
        } else {
            if (System.currentTimeMillis() % 100 < AdsConfig.getInstance().testNoAdPercentage) {
                sTestNoAds = true;
            } else {
                sTestNoAds = false;
            }
            PreferenceStore.putBoolean(KEY_AD_TEST_NOAD, sTestNoAds);
        }
        if (sTestNoAds) {
            sAdsDisabled = true;
            Logger.d(TAG, "test no ad!!!-----");
        }
    }

    /**
     * Exact, case-sensitive match; a null key throws NullPointerException, because equals is
     * called on it.
     */
    public static boolean isSupportedPosition(String placementKey) {
        for (String pos : SUPPORTED_POSITIONS) {
            if (placementKey.equals(pos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * These overloads pass externalPended false, so loading starts from the first unit in list
     * order rather than from a unit that is already ready.
     */
    public static boolean attachAdView(Context context, String placementKey, ViewGroup adParentView) {
        return attachAdView(context, placementKey, adParentView, null, false);
    }

    public static boolean attachAdView(Context context, String placementKey, ViewGroup adParentView, AdListener listener) {
        return attachAdView(context, placementKey, adParentView, listener, false);
    }

    /**
     * 动态加载Banner Ad View
     *
     * @param context        context
     * @param adParentView   广告的容器view
     * @param placementKey   广告位
     * @param externalPended true 优先展示已加载好的广告； false,按顺序加载
     */
    public static boolean attachAdView(Context context, String placementKey, ViewGroup adParentView, AdListener externalListener, boolean externalPended) {
        if (sAdsDisabled) {
            return false;
        }
        // Call and SMS placements are exempt from the 24-hour install limit; every other key must
        // pass it.
        if (!placementKey.equals(POSITION_CALL_NATIVE) && !placementKey.equals(POSITION_SMS)) {
            if (!needShowAd24HourLimit()) {
                Logger.v(TAG, "attachAdView except sms and call, not show ads in 24 hours after installed");
                return false;
            }
        }
        AdPlacementInfo info = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        if (info == null) {
            Logger.e(TAG, "show banner ads, placementKey info is null:" + placementKey);
            return false;
        }

        if (!info.placementEnable) {
            Logger.e(TAG, "show banner ads, placementKey disabled");
            return false;
        }
        Logger.e(TAG, "attachAdView, placementKey:" + info.placementKey);
        if (info.optionAdUnit == null || info.optionAdUnit.size() <= 0) {
            Logger.i(TAG, "info.optionAdUnit empty");
            return false;
        }


        // Without a container, or when externalPended is false, loading always starts at the first
        // unit, and later units are reached only through the failure chain. With both a container
        // and externalPended, the first ready unit is attached; if none is ready, nothing is
        // attached and false is returned.
        if (adParentView == null || !externalPended) {
            //顺序加载优先级最高的
            Iterator<AbsAd> iterator = info.optionAdUnit.iterator();
            if (iterator.hasNext()) {
                attachAdView(context, iterator.next(), placementKey, adParentView, externalListener, false);
                return true;
            }
        } else {
            //查找提前加载好了的
            for (AbsAd adInfo : info.optionAdUnit) {
                if (adInfo == null) {
                    continue;
                }
                if (adInfo.isReady()) {
                    attachAdView(context, adInfo, placementKey, adParentView, externalListener, true);
                    return true;
                }
            }
        }
        Logger.w(TAG, "nothing attach");
        return false;
    }

    /**
     * Wraps externalListener in a listener that forwards load, display, click and close events,
     * and on failure moves on to another unit. When there is no external listener, shouldShow
     * returns true. Banner units are shown into adParentView; if one is already ready, the caller
     * is told of the load before showAds runs. Inter units go through requestAndShow. Exceptions
     * from showing a banner are caught and printed, not thrown to the caller.
     */
    private static void attachAdView(final Context context, AbsAd adInfo, final String placementKey, final ViewGroup adParentView,
                                     final AdListener externalListener, final boolean externalPended) {
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded(AbsAd ad) {
                if (externalListener != null) {
                    externalListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdDisplayed(AbsAd ad) {
                if (externalListener != null) {
                    externalListener.onAdDisplayed(ad);
                }
            }

            @Override
            public void onAdLoadFailed(AbsAd ad) {
                AdPlacementInfo info = AdsConfig.getInstance().getAdPositionInfo(placementKey);
                if (ad == null || info == null || info.optionAdUnit == null) {
                    return;
                }
                //如果有外部需求，查找已加载好的
                if (externalPended && adParentView != null) {
                    for (int i = 0; i < info.optionAdUnit.size(); i++) {
                        AbsAd adInfo = info.optionAdUnit.get(i);
                        if (adInfo == null) {
                            continue;
                        }
                        if (adInfo.isReady()) {
                            attachAdView(context, adInfo, placementKey, adParentView, externalListener, true);
                            return;
                        }
                    }
                }

                // Otherwise the unit right after the failed one is tried, whatever its type.
                // Example: with three units, a failure at index 1 tries index 2, and a failure at
                // index 2 ends the chain with onAdLoadFailed. A unit no longer in the list (index
                // -1) also ends the chain.
                boolean done = false;
                int index = info.optionAdUnit.indexOf(ad);
                Logger.v(TAG, "attachAdView onAdLoadFailed index:" + index + " placementKey:" + info.placementKey);
                if (index >= 0 && (index + 1) <= info.optionAdUnit.size() - 1) {
                    attachAdView(context, info.optionAdUnit.get(index + 1), placementKey, adParentView, externalListener, externalPended);
                    done = true;
                }

                if (!done && externalListener != null) {
                    externalListener.onAdLoadFailed(ad);
                }
            }

            @Override
            public void onAdClicked(AbsAd ad) {
                if (externalListener != null) {
                    externalListener.onAdClicked(ad);
                }
            }

            @Override
            public void onAdClosed(AbsAd ad) {
                if (externalListener != null) {
                    externalListener.onAdClosed(ad);
                }
            }

            @Override
            public boolean shouldShow(AbsAd ad) {
                return externalListener == null || externalListener.shouldShow(ad);
            }
        };

        adInfo.setAdListener(adListener);
        if (adInfo instanceof AbsBannerAd) {
            try {
                if (adInfo.isReady()) {
                    if (externalListener != null) {
                        externalListener.onAdLoaded(adInfo);
                    }
                }
                ((AbsBannerAd) adInfo).showAds(context, adParentView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (adInfo instanceof AbsInterAd) {
            ((AbsInterAd) adInfo).requestAndShow(context);
        }
    }

    /**
     * Detaches listeners from the placement's banner units and destroys them; interstitial units
     * are left alone. Does nothing while ads are globally disabled.
     */
    public static void clearAdView(String placementKey) {
        if (sAdsDisabled) {
            return;
        }

        AdPlacementInfo info = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        if (info == null) {
            Logger.e(TAG, "show banner ads, placementKey info is null:" + placementKey);
            return;
        }
        for (AbsAd adInfo : info.optionAdUnit) {
            if (adInfo == null) {
                continue;
            }
            if (adInfo instanceof AbsBannerAd) {
                adInfo.setAdListener(null);
                adInfo.destroy();
            }
        }
    }

    /**
     * Detaches listeners from the placement's inter units and destroys them only when
     * isCompletelyDestroy is true. Otherwise the units stay in place, with no listener until a new
     * one is set.
     */
    public static void clearInterAd(String placementKey, boolean isCompletelyDestroy) {
        if (sAdsDisabled) {
            return;
        }

        AdPlacementInfo info = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        if (info == null) {
            Logger.e(TAG, "show banner ads, placementKey info is null:" + placementKey);
            return;
        }
        for (AbsAd adInfo : info.optionAdUnit) {
            if (adInfo == null) {
                continue;
            }
            if (adInfo instanceof AbsInterAd) {
                adInfo.setAdListener(null);
                if (isCompletelyDestroy) {
                    adInfo.destroy();
                }
            }
        }
    }


    /**
     * Clears the listener of every unit, whatever its type. Unlike the clear methods above, it
     * also runs while ads are globally disabled.
     */
    public static void clearAdListener(String placementKey) {
        if (shouldDisableAdsForFirstTime()) {
            Logger.e(TAG, "clearAdListener, ads disabled for first time");
            return;
        }
        AdPlacementInfo adPositionInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        if (adPositionInfo == null || adPositionInfo.optionAdUnit == null || adPositionInfo.optionAdUnit.size() == 0) {
            Logger.e(TAG, "clearAdListener, placementKey info is null:" + placementKey);
            return;
        }
        for (AbsAd ad : adPositionInfo.optionAdUnit) {
            ad.setAdListener(null);
        }
    }

    /**
     * Collects the same placements as requestInterAds: enabled, non-splash interstitial
     * placements, resolved to delegates without duplicates. It then destroys their inter units.
     * Listeners are not cleared, and sAdsDisabled is not checked.
     */
    public static void destroyInterAds() {
        ArrayList<AdPlacementInfo> interPlacements = new ArrayList<>();
        for (AdPlacementInfo pos : AdsConfig.getInstance().adsInfo) {
            if (!pos.placementEnable || !pos.isThisAnInterPositionInfo() || pos.placementKey.equals(POSITION_SPLASH)) {
                continue;
            }
            Logger.v(TAG, "========collect destroyInterAds key:" + pos.placementKey + "========");
            AdPlacementInfo placementInfo = pos.getDelegatePlacementInfo();
            if (!interPlacements.contains(placementInfo)) {
                interPlacements.add(placementInfo);
            }
        }
        for (AdPlacementInfo pos : interPlacements) {
            Logger.v(TAG, "========do destroyInterAds key:" + pos.placementKey + "========");
            // Only interstitial units are destroyed, as in clearInterAd.
            for (AbsAd adUnit : pos.optionAdUnit) {
                if (adUnit instanceof AbsInterAd) {
                    adUnit.destroy();
                }
            }
        }
    }

}
