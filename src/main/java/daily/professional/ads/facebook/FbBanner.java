/*
 * Wraps a Facebook AdView banner in the app's AbsBannerAd flow. init creates the view at the
 * chosen size, starts the load and installs a listener. That listener reports failures, loads and
 * clicks to the optional mAdListener, and also to analytics and LTVManager where it applies. On a
 * load, the container passed to init goes to the base class's onAdLoaded. destroy runs the base
 * cleanup and detach first, then releases the SDK view, so getAdView returns null afterwards.
 */
package daily.professional.ads.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.log.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import daily.professional.ads.AbsBannerAd;
import daily.professional.ads.AdsManagerNew;
import daily.professional.ads.LTVManager;
import daily.professional.util.AnalyticsTracker;

public class FbBanner extends AbsBannerAd {
    /**
     * Set by init and set to null by destroy; getAdView hands out this field, so it is null before
     * init and after destroy.
     */
    private AdView mAdView;

    @Override
    protected void init(Context context, ViewGroup container){
        Logger.info("ads", "===================================try to request fb banner for placementKey:"
                + placementKey + " type:" + adUnitType + " unitId:" + adUnitId);
        // The TYPE_RECT ad type selects the 250-high rectangle. Every other value falls back to the
        // 320x50 banner.
        AdSize size = getAdType() == AdsManagerNew.TYPE_RECT
                ? AdSize.RECTANGLE_HEIGHT_250
                : AdSize.BANNER_320_50;
        mAdView = new AdView(context, adUnitId, size);
        mAdView.loadAd();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Logger.info("ads", placementKey + " fb banner ads code:" + error.getErrorCode()
                        + " msg:" + error.getErrorMessage());
                // The failure becomes an analytics event whose label joins the SDK error message
                // and code.
                AnalyticsTracker.ignoreEvent(adUnitPlatform, placementKey, adUnitType,
                        String.valueOf(error.getErrorMessage() + " code:" + error.getErrorCode()));
                if(mAdListener != null){
                    mAdListener.onAdLoadFailed(FbBanner.this);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A load delivered after destroy has nulled the view is dropped, so neither
                // mAdListener nor the base class hears about an ad that was already torn down.
                if(mAdView == null) return;
                if(mAdListener != null){
                    mAdListener.onAdLoaded(FbBanner.this);
                }
                // mAdListener hears of the load before the base onAdLoaded receives the container
                // captured from init's parameter.
                FbBanner.this.onAdLoaded(container);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.info("ads", placementKey + " fb banner ad clicked");
                AnalyticsTracker.ignoreEvent(placementKey, adUnitPlatform, adUnitType, "click");
                // LTVManager records every click, whether or not a listener is attached.
                LTVManager.adClick(adUnitId, adUnitType, adUnitPlatform, placementKey);
                if (mAdListener != null) mAdListener.onAdClicked(FbBanner.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        detach();
        if(mAdView != null){
            // The listener is cleared before the view is destroyed, so callbacks after this point
            // no longer reach the anonymous listener that refers back to this banner.
            mAdView.setAdListener(null);
            mAdView.destroy();
            mAdView = null;
        }
    }

    @Override
    public View getAdView() {
        return mAdView;
    }
}
