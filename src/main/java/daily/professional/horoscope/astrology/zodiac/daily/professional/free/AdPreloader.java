/*
 * Keeps the ads under a named ad unit ready ahead of time by starting a background load for each
 * ad that is neither mid-request nor freshly loaded. A single lazily created instance is shared,
 * and preloadAdUnit is its only entry point. A ready ad older than the freshness window, or one
 * with no load time, is destroyed before it is requested again. The listener given to each
 * background load only logs the outcome and then detaches itself.
 */
package daily.professional.horoscope.astrology.zodiac.daily.professional.free;

import android.content.Context;

import daily.professional.ads.AbsAd;
import daily.professional.ads.AdListener;
import daily.professional.ads.AdsManagerNew;

import java.util.List;

public class AdPreloader {
    private static AdPreloader instance;

    /**
     * The first caller creates the instance and later callers get the same object; there is no
     * locking around the null check.
     */
    public static AdPreloader getInstance() {
        if (instance == null) {
            instance = new AdPreloader();
        }
        return instance;
    }

    private AdPreloader() {
    }

    public void preloadAdUnit(Context context, final String adUnit) {
        logInfo(adUnit, "preloadAds");
        // The time is taken once before the loop, so every ad is aged against the same instant.
        long now = System.currentTimeMillis();
        List<AbsAd> ads = AdsManagerNew.getGlobalAdInstance(adUnit);
        // A missing or empty list only logs, and no request is made for this unit.
        if (ads == null || ads.isEmpty()) {
            logError(adUnit, "no ads unit found!!");
        } else {
            for (AbsAd ad : ads) {
                String adUnitId = ad.adUnitId;
                // An ad still requesting is skipped, so a load already in flight is not started
                // twice.
                if (ad.isRequesting()) {
                    logInfo(adUnit, "in requesting state:" + adUnitId);
                } else {
                    if (ad.isReady()) {
                        // A null load time counts as expired, so that ad is destroyed and
                        // reloaded. For example, an ad loaded 90 minutes ago gives 5,400,000 ms,
                        // which is over the limit, so it is destroyed.
                        Long lastLoadedTime = ad.getLastLoadedTime();
                        // Ads loaded within the last hour are kept; older ones are destroyed and requested again.
                        if (lastLoadedTime != null && now - lastLoadedTime < 3600000) {
                            logInfo(adUnit, "is ready:" + ad.adUnitId);
                            continue;
                        } else {
                            logError(adUnit, "destroy expired " + ad.adUnitId);
                            ad.destroy();
                        }
                    }
                    logInfo(adUnit, "request ads:" + adUnitId);
                    // The request names the unit rather than this ad's id, so a unit with several
                    // idle ads gets one request per idle ad; the application context is passed
                    // instead of the given one, which may be an activity.
                    AdsManagerNew.preloadAdBackground(context.getApplicationContext(), adUnit, new AdListener() {

                        public void onAdLoaded(AbsAd ad) {
                            AdPreloader.logInfo(adUnit, "onLoaded " + ad.adUnitId);
                            // Clearing the listener after the load keeps this preload listener
                            // from receiving later callbacks for the same ad.
                            ad.setAdListener(null);
                            if (ad.isReady()) {
                            }
                        }

                        public void onAdLoadFailed(AbsAd ad) {
                            AdPreloader.logError(adUnit, "onAdLoadFailed " + ad.adUnitId);
                            ad.setAdListener(null);
                        }

                        // Returning false means a preloaded ad is never asked to be shown by this
                        // listener.
                        public boolean shouldShow(AbsAd ad) {
                            return false;
                        }

                        public void onAdDisplayed(AbsAd ad) {
                        }

                        public void onAdClicked(AbsAd ad) {
                        }

                        public void onAdClosed(AbsAd ad) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Both logging helpers have empty bodies, so every message passed to them is dropped.
     */
    private static void logInfo(String adUnit, String msg) {
    }

    private static void logError(String adUnit, String msg) {
    }
}
