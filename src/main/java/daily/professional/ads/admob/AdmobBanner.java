/*
 * Wraps an AdMob AdView as a banner unit of the app's ad framework. init builds the view, picks
 * its size from the ad type, starts loading and marks the unit as requesting. The AdListener set
 * in init turns SDK callbacks into calls on mAdListener and into analytics and LTV tracking. On a
 * successful load it hands the container to the inherited onAdLoaded. destroy detaches and
 * releases the view, after which getAdView returns null.
 */
package daily.professional.ads.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.log.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import daily.professional.ads.AbsBannerAd;
import daily.professional.ads.AdsManagerNew;
import daily.professional.ads.LTVManager;
import daily.professional.util.AnalyticsTracker;

/**
 * Admob Banner广告类
 */
public class AdmobBanner extends AbsBannerAd {

    /**
     * Created anew by each init call and set to null by destroy; the load callback checks it for
     * null, so a load that finishes after destroy does nothing.
     */
    private AdView mAdView;

    @Override
    protected void init(final Context context, final ViewGroup container) {
        Logger.info("ads", "===================================try to request admob banner for placementKey:" + placementKey + " type: " + adUnitType + " unitId:" + adUnitId);
        mAdView = new AdView(context);
        mAdView.setAdUnitId(adUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Only the TYPE_RECT ad type gets a medium rectangle; every other type value falls back to
        // a smart banner.
        if (getAdType() != AdsManagerNew.TYPE_RECT) {
            mAdView.setAdSize(AdSize.SMART_BANNER);
        } else {
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }

        mAdView.loadAd(adRequest);
        // Cleared by both the load-success and load-failure callbacks, so it stays true only while
        // a request is pending.
        mRequesting = true;

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (mAdListener != null) {
                    mAdListener.onAdClosed(AdmobBanner.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mRequesting = false;
                // The SDK error code is logged and sent to analytics as a string label; for
                // example, code 3 becomes "3".
                Logger.info("ads", placementKey + " admob banner load error:" + i);
                if (mAdListener != null) {
                    mAdListener.onAdLoadFailed(AdmobBanner.this);
                }
                AnalyticsTracker.ignoreEvent(adUnitPlatform, placementKey, adUnitType,
                        String.valueOf(i));
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
                // Opening the ad is counted as a click here: analytics gets a "click" label,
                // LTVManager records it and the listener receives onAdClicked.
                AnalyticsTracker.ignoreEvent(placementKey, adUnitPlatform, adUnitType, "click");
                LTVManager.adClick(adUnitId, adUnitType, adUnitPlatform, placementKey);
                if (mAdListener != null) {
                    mAdListener.onAdClicked(AdmobBanner.this);
                }
            }

            @Override
            public void onAdLoaded() {
                mRequesting = false;
                if (null == mAdView) {
                    return;
                }
                if (mAdListener != null) {
                    mAdListener.onAdLoaded(AdmobBanner.this);
                }
                // The listener is notified first, then the container passed to init is handed to
                // the inherited onAdLoaded.
                AdmobBanner.this.onAdLoaded(container);
            }
        });

    }

    @Override
    public void destroy() {
        super.destroy();
        // detach runs while mAdView still points to the view, before the view is released below.
        detach();
        if (mAdView != null) {
            // The listener is removed before destroying the view so that no late SDK callback
            // reaches this object.
            mAdView.setAdListener(null);
            mAdView.destroy();
            mAdView = null;
            Logger.info("ads", "admob banner clear in placementKey:" + placementKey);
        }
    }

    @Override
    public View getAdView() {
        return mAdView;
    }
}
