/*
 * Wraps a Facebook InterstitialAd for the AbsInterAd base class. initPlatformInterAdIfNeed has to
 * run first to create the SDK object; doRequestAd then loads it and show displays it.
 * InterAdListener callbacks update the shared base-class state (mRequesting, mShowWhenReady) and
 * mLastLoadedTime. They forward each event to mAdListener, analytics and LTVManager. When the
 * interstitial is dismissed, the listener requests the next ad. destroy releases the SDK object
 * and then runs the base cleanup.
 */
package daily.professional.ads.facebook;

import android.content.Context;

import com.common.log.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import daily.professional.ads.AbsInterAd;
import daily.professional.ads.LTVManager;
import daily.professional.util.AnalyticsTracker;

public class FbInter extends AbsInterAd {
    /**
     * Stays null until initPlatformInterAdIfNeed runs with a non-null context; show, doRequestAd
     * and isReady each treat null as nothing to show, load or report ready.
     */
    private InterstitialAd mInterAd = null;
    /**
     * Wall-clock milliseconds of the latest successful load; null means nothing has loaded since
     * construction or the last destroy.
     */
    private Long mLastLoadedTime;

    @Override
    public boolean show() {
        // The placement check runs before the null check, so a blocked placement returns false
        // even when an ad is loaded.
        if (!shouldShowAds()){
            return false;
        }
        if (mInterAd == null) {
            return false;
        }

        Logger.info("FbInter show placement:" + placementKey + " unitId:" + adUnitId);
        // Each show installs a new InterAdListener in place of the one set at init; every instance
        // acts on the same outer fields, so the swap changes no state.
        mInterAd.setAdListener(new InterAdListener());
        mInterAd.show();
        // onAdsShow runs as soon as the SDK show call returns, not when onInterstitialDisplayed
        // later fires.
        onAdsShow();
        return true;
    }

    @Override
    protected void initPlatformInterAdIfNeed(Context context) {
        // mInited makes setup one-time. With a null context nothing is created and mInited stays
        // false, so a later call with a real context can still create the ad.
        if (mInited) return;
        if (mInterAd == null && context != null) {
            Logger.debug("ads", adUnitPlatform + " "+ adUnitType + " init ad platform:" + adUnitPlatform
                    + " placementKey:" + placementKey);
            mInterAd = new InterstitialAd(context, adUnitId);
            mInterAd.setAdListener(new InterAdListener());
            mInited = true;
        }
    }

    @Override
    protected void doRequestAd() {
        if (mInterAd ==  null) {
            Logger.debug("ads", "admob inter ad is null, skip to request ad.");
            return;
        }
        try {
            Logger.info("ads", "doRequestAd " + placementKey + "  " + adUnitPlatform);
            // If loadAd throws IllegalStateException, the request ends here as a failed load and
            // the base doRequestAd() step is skipped.
            mInterAd.loadAd();
        } catch (IllegalStateException e) {
            if (mAdListener != null) {
                mAdListener.onAdLoadFailed(this);
            }
            return;
        }
        super.doRequestAd();
    }

    @Override
    public boolean isReady() {
        // Ready needs both a created SDK object and a loaded ad; a null object gives false and a
        // warning in the log.
        boolean result = mInterAd != null && mInterAd.isAdLoaded();

        if (mInterAd == null) {
            Logger.warn("ads", "mInterAd = null");
        }

        Logger.debug("ads", "fb isInterstitialAdsReady = "+result);
        return result;
    }

    @Override
    public void destroy() {
        mLastLoadedTime = null;
        if (mInterAd != null) {
            Logger.debug("ads", "fb inter destroyed!");
            mInterAd.setAdListener(null);
            mInterAd.destroy();
            mInterAd = null;
        }
        super.destroy();
    }

    @Override
    public Long getLastLoadedTime() {
        return mLastLoadedTime;
    }

    @Override
    protected boolean shouldShowAds() {
        // For the placement key "splashInterstitial", showing needs an attached listener; with
        // none, false is returned before the base class is asked.
        if (placementKey != null && placementKey.equals("splashInterstitial")
                && mAdListener == null) {
            return false;
        }
        return super.shouldShowAds();
    }

    private class InterAdListener implements InterstitialAdListener {
        @Override
        public void onError(Ad ad, AdError adError) {

            Logger.debug("ads", "fb inter onError code:" + adError.getErrorCode() + " msg:"
                    + adError.getErrorMessage() + " unitId:" + adUnitId + " placementId:" + placementKey);
            // Clearing mRequesting marks the pending request as finished; onAdLoaded does the
            // same, so either outcome allows a new request.
            mRequesting = false;
            if (mAdListener != null) {
                mAdListener.onAdLoadFailed(FbInter.this);
            }
            AnalyticsTracker.ignoreEvent(adUnitPlatform, placementKey, adUnitType,
                    String.valueOf(adError.getErrorMessage() + " code:" + adError.getErrorCode()));
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Logger.verbose("ads", "fb inter onAdLoaded placementKey:" +placementKey+" unitId:"+adUnitId);
            mRequesting = false;
            // A show asked for during loading happens here, once, and the flag is reset
            // afterwards. This runs before mAdListener hears of the load and before the load time
            // is stored.
            if (mShowWhenReady) {
                show();
                mShowWhenReady = false;
            }
            if (mAdListener != null) {
                mAdListener.onAdLoaded(FbInter.this);
            }
            // The timestamp is stored last, after any automatic show and the listener callback.
            mLastLoadedTime = System.currentTimeMillis();
        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.debug("ads", "fb inter onAdClicked");
            AnalyticsTracker.trackEventWithLabel("ads_inter_click",
                    "fb", placementKey);
            LTVManager.adClick(adUnitId, adUnitType, adUnitPlatform, placementKey);
            if(mAdListener != null){
                mAdListener.onAdClicked(FbInter.this);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Logger.debug("ads", "fb inter onInterstitialDisplayed");
            AnalyticsTracker.trackEventWithLabel("ads_inter_displayed",
                    "fb", placementKey);
            if (mAdListener != null) {
                mAdListener.onAdDisplayed(FbInter.this);
            }
            // The LTV impression is counted at display time, after mAdListener has been told.
            LTVManager.adImpression(adUnitId, adUnitType, adUnitPlatform, placementKey);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Logger.debug("ads", "fb inter onInterstitialDismissed");
            if (mAdListener != null) {
                mAdListener.onAdClosed(FbInter.this);
            }
            // Closing the interstitial starts a new request with a null argument, so the next ad
            // loads right after the current one is dismissed.
            request(null);
        }
    }
}
