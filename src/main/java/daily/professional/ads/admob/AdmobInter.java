/*
 * Wraps an AdMob InterstitialAd as a full-screen unit of the app's ad framework. The constructor
 * may share the SDK object of an existing unit in the placement; otherwise
 * initPlatformInterAdIfNeed creates it once, and doRequestAd starts a load. The inner
 * InterAdListener turns SDK callbacks into mAdListener calls and into analytics and LTV events. It
 * also records the load time, shows a pending ad once it loads and requests a new ad after one is
 * closed. isReady and show both depend on mInterAd being set, and destroy clears it along with the
 * load time.
 */
package daily.professional.ads.admob;

import android.content.Context;

import com.common.log.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import daily.professional.ads.AbsAd;
import daily.professional.ads.AbsInterAd;
import daily.professional.ads.LTVManager;
import daily.professional.ads.config.AdPlacementInfo;
import daily.professional.util.AnalyticsTracker;

/**
 * Admob全屏插页广告类
 */
public class AdmobInter extends AbsInterAd {

    /**
     * May be shared by several AdmobInter objects; destroy only drops this object's reference and
     * its listener.
     */
    private InterstitialAd mInterAd = null;
    /**
     * Epoch milliseconds of the last successful load; null before the first load and after
     * destroy.
     */
    protected Long mLastLoadTime;

    public AdmobInter(String adUnitId, String adUnitPlatform, AdPlacementInfo placementInfo) {
        super();
        // reuse the interstitial of an existing unit with the same id and platform
        if (placementInfo != null) {
            // Each matching unit overwrites mInterAd, so when several match, the last one in
            // optionAdUnit wins. equals is called on the existing unit's id and platform, so those
            // must be non-null.
            for (AbsAd absAd : placementInfo.optionAdUnit) {
                if (absAd instanceof AdmobInter) {
                    AdmobInter inter = (AdmobInter) absAd;
                    if (inter.adUnitId.equals(adUnitId) && inter.adUnitPlatform.equals(adUnitPlatform)) {
                        mInterAd = inter.mInterAd;
                    }
                }
            }
        }
    }

    @Override
    public boolean show() {
        if (!shouldShowAds()) {
            return false;
        }
        if (mInterAd == null) {
            return false;
        }

        Logger.info("ads", "AdmobInter show placement:" + placementKey + " unitId:" + adUnitId);
        onAdsShow();

        // A new InterAdListener is set right before showing, so callbacks for this display reach
        // this object even when the SDK object is shared with another unit.
        mInterAd.setAdListener(new InterAdListener());
        mInterAd.show();

        return true;
    }

    @Override
    protected void initPlatformInterAdIfNeed(Context context) {
        // mInited is set only when an ad is actually created here, so a null context leaves the
        // unit uninitialised and a later call can still create it.
        if (mInited) {
            return;
        }
        if (mInterAd == null && context != null) {
            Logger.debug("ads", adUnitPlatform + " " + adUnitType + " init ad platform:" + adUnitPlatform + " placementKey:" + placementKey);
            mInterAd = new InterstitialAd(context);
            mInterAd.setAdUnitId(adUnitId);
            mInterAd.setAdListener(new InterAdListener());
            mInited = true;
        }
    }

    @Override
    public Long getLastLoadedTime() {
        return mLastLoadTime;
    }

    @Override
    protected void doRequestAd() {
        if (mInterAd == null) {
            Logger.debug("ads", "admob inter ad is null, skip to request ad.");
            return;
        }

        Logger.info("ads", "doRequestAd " + placementKey + " " + adUnitPlatform);
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterAd.loadAd(adRequest);
            // The base request bookkeeping runs only after loadAd returned without throwing.
            super.doRequestAd();
        } catch (Exception e) {
            String errorMsg = "Load admob inter error ! placementKey = " + placementKey + "  " + e.getMessage();
            Logger.e("ads", errorMsg);
            if (mAdListener != null) {
                mAdListener.onAdLoadFailed(this);
            }
        }
    }

    @Override
    public boolean isReady() {
        if (mInterAd == null) {
            Logger.debug("ads", "admob mInterAd is null " + this);
            return false;
        }
        // Readiness is the SDK's isLoaded state, so a shared SDK object that another unit loaded
        // also counts as ready here.
        boolean isReady = mInterAd.isLoaded();
        Logger.debug("ads", "admob isInterstitialAdsReady = " + isReady + " " + placementKey);
        return isReady;
    }

    @Override
    public void destroy() {
        mLastLoadTime = null;
        if (mInterAd != null) {
            Logger.debug("ads", "admob inter destroyed!  " + placementKey);
            mInterAd.setAdListener(null);
            mInterAd = null;
        }
        super.destroy();
    }


    private class InterAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Logger.debug("ads", "onDismissScreen " + placementKey);
            // The next ad is requested as soon as this one is dismissed, before the listener is
            // notified.
            doRequestAd();
            if (mAdListener != null) {
                mAdListener.onAdClosed(AdmobInter.this);
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            Logger.debug("ads", "admob onFailedToReceiveAd, error code=" + i + " " + placementKey);
            mRequesting = false;
            if (mAdListener != null) {
                mAdListener.onAdLoadFailed(AdmobInter.this);
            }
            AnalyticsTracker.ignoreEvent(adUnitPlatform, placementKey, adUnitType, String.valueOf(i));
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            Logger.debug("ads", "admob onLeaveApplication " + placementKey);
            // For interstitials, leaving the app is what counts as the click; onAdOpened is
            // counted as the impression instead.
            AnalyticsTracker.trackEventWithLabel("ads_inter_click", "admob", placementKey);
            LTVManager.adClick(adUnitId, adUnitType, adUnitPlatform, placementKey);
            if (mAdListener != null) {
                mAdListener.onAdClicked(AdmobInter.this);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            mRequesting = false;
            Logger.e("ads", "admob onAdLoaded " + placementKey + " unitId:" + adUnitId + "  " + AdmobInter.this);
            // A show that was requested before the ad was ready happens now; the flag is reset
            // afterwards so later loads do not show automatically.
            if (mShowWhenReady) {
                show();
                mShowWhenReady = false;
            }
            // The load time is recorded even when the ad was just shown from this callback.
            mLastLoadTime = System.currentTimeMillis();
            if (mAdListener != null) {
                mAdListener.onAdLoaded(AdmobInter.this);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            Logger.debug("ads", "admob onPresentScreen " + placementKey);
            AnalyticsTracker.trackEventWithLabel("ads_inter_displayed", "admob", placementKey);
            // The display is reported to LTVManager as an impression and to the listener as
            // onAdDisplayed.
            LTVManager.adImpression(adUnitId, adUnitType, adUnitPlatform, placementKey);
            if (mAdListener != null) {
                mAdListener.onAdDisplayed(AdmobInter.this);
            }
        }
    }


}
