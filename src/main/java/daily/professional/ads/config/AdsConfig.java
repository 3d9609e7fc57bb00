/*
 * Builds and holds a single app-wide ad setup from a parsed JAdConfig. init copies the global
 * timing and sequence values, then turns each supported, enabled placement into an AdPlacementInfo
 * whose concrete AbsAd units newAdObject makes from platform and type strings, sorted afterwards
 * by AbsAd.compareTo. The finished list replaces the contents of adsInfo only at the end of init,
 * so any lookup made during the build sees the previous set. Callers then fetch placements by key
 * with getAdPositionInfo and walk interAdSequence with interAdSequenceIndex.
 */
package daily.professional.ads.config;

import android.text.TextUtils;

import daily.professional.ads.AbsAd;
import daily.professional.ads.AdsManagerNew;
import daily.professional.ads.admob.AdmobBanner;
import daily.professional.ads.admob.AdmobInter;
import daily.professional.ads.admob.AdmobNative;
import daily.professional.ads.admob.advance.AdmobHomeTodayNative;
import daily.professional.ads.admob.advance.AdmobNative4Discover;
import daily.professional.ads.admob.advance.AdvanceNative4Call;
import daily.professional.ads.admob.advance.AdvanceNative4Sms;
import daily.professional.ads.facebook.FbBanner;
import daily.professional.ads.facebook.FbInter;
import daily.professional.ads.facebook.nativa.FbNative4Call;
import daily.professional.ads.facebook.nativa.FbNative4Discover;
import daily.professional.ads.facebook.nativa.FbNative4HomeToday;
import daily.professional.ads.facebook.nativa.FbNative4Sms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AdsConfig {
    /**
     * Platform names from the comma-split global sequence; when a new config gives an empty
     * sequence, the previous array stays.
     */
    public String[] interAdSequence;
    private static boolean sInited = false;
    public int interAdShowDuration;
    public int smsAdShowDuration;
    public int splashAdWaitTime;
    /**
     * Advanced one step at a time by interSeqPlatformMoveToNext with no upper bound; init never
     * resets it and nothing here wraps it to the sequence length.
     */
    public int interAdSequenceIndex = 0;
    public boolean notShowAdFirstInstall = false;
    public int testNoAdPercentage = 0;
    public String actionButtonBackground = null;
    public int backgroundAdLoadDuration;

    /**
     * init clears and refills this list rather than assigning a new one, so it stays the same
     * object for the singleton's life.
     */
    public ArrayList<AdPlacementInfo> adsInfo = new ArrayList<>();

    private static AdsConfig gInstance = null;

    private AdsConfig() {

    }

    /**
     * Creates the instance lazily on the first call, with no locking.
     */
    public static AdsConfig getInstance() {
        if (gInstance == null) {
            gInstance = new AdsConfig();
        }
        return gInstance;
    }

    /**
     * Linear search that returns the first placement whose key equals placementKey, or null when
     * none does; placementKey must be non-null because equals is called on it.
     */
    public AdPlacementInfo getAdPositionInfo(String placementKey) {
        for (AdPlacementInfo placementInfo : adsInfo) {
            if (placementKey.equals(placementInfo.placementKey)) {
                return placementInfo;
            }
        }
        return null;
    }

    public static boolean isInited() {
        return sInited;
    }

    public static void init(JAdConfig jp) {

        clear();

        // Must come before updateGlobalConfig, which writes through gInstance directly and would
        // fail on a first init if the instance did not exist yet.
        AdsConfig config = getInstance();

        // ========= update global parameters
        updateGlobalConfig(jp);

        ArrayList<AdPlacementInfo> ads = new ArrayList<>();

        for (JPlacementAdsConfig jadUnit : jp.placementAdsConfigs) {

            if (!AdsManagerNew.isSupportedPosition(jadUnit.placementKey)) {
                continue;
            }

            AdPlacementInfo newPlacementInfo = new AdPlacementInfo();
            // Only the exact string "true" enables a placement; null, empty or "TRUE" leave it
            // disabled, and it is dropped from the result.
            newPlacementInfo.placementEnable = !TextUtils.isEmpty(jadUnit.placementEnable)
                    && jadUnit.placementEnable.equals("true");

            if (!newPlacementInfo.placementEnable) {
                continue;
            }
            newPlacementInfo.placementKey = jadUnit.placementKey;
            newPlacementInfo.delegatePlacementKey = jadUnit.delegatePlacementKey;
            newPlacementInfo.actionButtonBgColor = jadUnit.actionButtonBgColor;
            newPlacementInfo.buttonAnimationEnable = jadUnit.buttonAnimationEnable;
            // A delegating placement is kept without units of its own; it takes its delegate's.
            if (!TextUtils.isEmpty(newPlacementInfo.delegatePlacementKey)) {
                ads.add(newPlacementInfo);
                continue;
            }
            for (JAdUnitConfig optionAdUnit : jadUnit.optionAdUnits) {
                // adsInfo here still holds the previous init's placements, because the new list is
                // swapped in only at the end.
                AbsAd newAd = newAdObject(optionAdUnit, AdsConfig.getInstance().adsInfo);
                if (newAd == null) {
                    continue;
                }

                // An empty configured id leaves whatever id the ad object was built with.
                if (!TextUtils.isEmpty(optionAdUnit.adUnitId)) {
                    newAd.adUnitId = optionAdUnit.adUnitId;
                }
                newAd.adUnitPlatform = optionAdUnit.adUnitPlatform;
                newAd.placementKey = newPlacementInfo.placementKey;
                newAd.adUnitPriority = optionAdUnit.adUnitPriority;
                newAd.adUnitType = optionAdUnit.adUnitType;
                newPlacementInfo.optionAdUnit.add(newAd);
            }
            // Order comes from AbsAd.compareTo, and the unit that lands first is the one
            // isThisAnInterPositionInfo checks for the interstitial type.
            Collections.sort(newPlacementInfo.optionAdUnit, new Comparator<AbsAd>() {
                @Override
                public int compare(AbsAd o1, AbsAd o2) {
                    return o1.compareTo(o2);
                }
            });

            ads.add(newPlacementInfo);
        }

        // Filling in only at the end keeps an earlier init's placements visible until the whole
        // new list is built.
        config.adsInfo.clear();
        config.adsInfo.addAll(ads);
        sInited = true;
    }

    public void interSeqPlatformMoveToNext() {
        interAdSequenceIndex ++;
    }

    private static void updateGlobalConfig(JAdConfig jp) {
        // For example "admob,fb" becomes {"admob", "fb"}; split does not trim, so "admob, fb"
        // yields " fb" with a leading space.
        if (!TextUtils.isEmpty(jp.globalAdsConfig.interAdSequence)) {
            gInstance.interAdSequence = jp.globalAdsConfig.interAdSequence.split(",");
        }
        gInstance.interAdShowDuration = jp.globalAdsConfig.interAdShowDuration;
        gInstance.smsAdShowDuration = jp.globalAdsConfig.smsAdShowDuration;
        gInstance.splashAdWaitTime = jp.globalAdsConfig.splashAdWaitTime;
        gInstance.notShowAdFirstInstall = jp.globalAdsConfig.notShowAdFirstInstall;
        gInstance.testNoAdPercentage = jp.globalAdsConfig.testNoAdPercentage;
        gInstance.actionButtonBackground = jp.globalAdsConfig.actionButtonBackground;
        gInstance.backgroundAdLoadDuration = jp.globalAdsConfig.backgroundAdLoadDuration;

        // Called only after every global field has been copied from the new config.
        AdsManagerNew.disableAdForTestIfNeed();

    }

    /**
     * Maps platform and type strings to a concrete ad object. It returns null for a null config,
     * an empty platform or type, an unrecognised pair, or the koala platform, and init skips those
     * units. Only admob interstitials get id, platform and placement through the constructor; init
     * sets id, platform, key, priority and type on each object afterwards.
     */
    private static AbsAd newAdObject(JAdUnitConfig ad, ArrayList<AdPlacementInfo> adInfo) {
        if(ad == null || TextUtils.isEmpty(ad.adUnitPlatform) || TextUtils.isEmpty(ad.adUnitType)) {
            return null;
        }

        if (ad.adUnitPlatform.equals("admob")) {
            switch (ad.adUnitType) {
                case "interstitial":
                    // Looks up splashInterstitial in the current adsInfo, which during init is the
                    // previous set, so the first init passes null.
                    AdPlacementInfo pi = AdsConfig.getInstance().getAdPositionInfo("splashInterstitial");
                    return new AdmobInter(ad.adUnitId, ad.adUnitPlatform, pi);
                case "nativeLarge":
                case "nativeMedium":
                case "native":
                    return new AdmobNative();
                case "rect":
                case "banner":
                    return new AdmobBanner();
                case "admobDetailLoveNative":
                case "admobDetailFortuneNative":
                case "admobHomeTodayNative":
                case "admobHomeTomorrowNative":
                case "admobHomeOtherNative":
                    return new AdmobHomeTodayNative();
                case "admobDiscoverNative":
                    return new AdmobNative4Discover();
                case "admobCallNative":
                    return new AdvanceNative4Call();
                case "admobSmsNative":
                    return new AdvanceNative4Sms();
            }
        } else if (ad.adUnitPlatform.equals("fb")) {
            switch (ad.adUnitType) {
                case "interstitial":
                    return new FbInter();
                case "rect":
                case "banner":
                    return new FbBanner();

                case "fbHomeTodayNative":
                case "fbHomeOtherNative":
                case "fbHomeTomorrowNative":
                case "fbDetailFortuneNative":
                case "fbDetailLoveNative":
                    return new FbNative4HomeToday();
                case "fbDiscoverNative":
                    return new FbNative4Discover();
                case "fbCallNative":
                    return new FbNative4Call();
                case "fbSmsNative":
                    return new FbNative4Sms();
            }
        } else if (ad.adUnitPlatform.equals("koala")) {
            // no ad object is created for this platform
        }

        return null;
    }

    /**
     * Zeroes only interAdShowDuration, and only when an earlier init left placements;
     * updateGlobalConfig writes that field again right after.
     */
    private static void clear() {
        if (gInstance != null && gInstance.adsInfo.size() != 0) {
            gInstance.interAdShowDuration = 0;
        }
    }

}
