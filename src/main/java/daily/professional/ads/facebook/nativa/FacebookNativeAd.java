/*
 * Base class for native ads served through the Facebook Audience Network SDK, built on
 * AbsBannerAd. The inherited mRequesting flag is set in init and cleared when a load ends, either
 * through onAdLoaded or onAdError. Failures and clicks are forwarded to mAdListener when one is
 * set and are recorded with AnalyticsTracker. Clicks are also reported to LTVManager. clearAd
 * releases a NativeAd handed in by a subclass.
 */
package daily.professional.ads.facebook.nativa;

import android.content.Context;
import android.view.ViewGroup;

import com.common.log.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import daily.professional.ads.AbsBannerAd;
import daily.professional.ads.LTVManager;
import daily.professional.util.AnalyticsTracker;

abstract class FacebookNativeAd extends AbsBannerAd {

    @Override
    protected void init(Context context, ViewGroup parent) {
        // Only marks a request as in flight; the request itself is left to subclasses.
        mRequesting = true;
    }

    @Override
    protected void onAdLoaded(ViewGroup adContainer) {
        // Clears the in-flight flag before AbsBannerAd handles the loaded container.
        mRequesting = false;
        super.onAdLoaded(adContainer);
    }

    void onAdError(Ad ad, AdError error) {
        // Ends the request on failure, then notifies the listener and records the SDK's message
        // and error code.
        mRequesting = false;
        Logger.d("ads", placementKey + " FbNative onError:" + error.getErrorMessage() + " " + error.getErrorCode());
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed(this);
        }
        AnalyticsTracker.ignoreEvent(adUnitPlatform, placementKey, adUnitType,
                String.valueOf(error.getErrorMessage() + " code:" + error.getErrorCode()));
    }

    public void onAdClicked(Ad ad) {
        Logger.d("ads", placementKey + " FbNative onAdClicked");
        if (mAdListener != null) {
            mAdListener.onAdClicked(this);
        }
        AnalyticsTracker.ignoreEvent(placementKey, adUnitPlatform, adUnitType, "click");
        AnalyticsTracker.ignoreEvent(placementKey, adUnitPlatform, adUnitType, "click");
        // Besides the analytics events, the click is reported with the unit id, type, platform and
        // placement.
        LTVManager.adClick(adUnitId, adUnitType, adUnitPlatform, placementKey);
    }

    void clearAd(NativeAd ad) {
        // A null ad is ignored, so this can be called before any ad exists or twice in a row.
        if (ad == null) {
            return;
        }

        // The listener is detached first so no callbacks reach this object while the ad is
        // unregistered from its view and destroyed.
        ad.setAdListener(null);
        ad.unregisterView();
        ad.destroy();
    }
}
