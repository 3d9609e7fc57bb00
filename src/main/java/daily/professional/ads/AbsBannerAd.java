/*
 * Banner-style ad whose view comes from the subclass's getAdView. init loads it and is expected to
 * call onAdLoaded, which marks the ad loaded, stamps the time, notifies the listener and attaches
 * the view. attach uses the container's tag to decide whether this ad may replace the one already
 * shown, then records the impression and fires onAdDisplayed.
 */
package daily.professional.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.log.Logger;
import daily.professional.util.AnalyticsTracker;

public abstract class AbsBannerAd extends AbsAd {

    private boolean mAdsLoaded = false;
    private Long mLastLoadedTime;

    @Override
    public Long getLastLoadedTime() {
        return mLastLoadedTime;
    }

    @Override
    public boolean isReady() {
        return mAdsLoaded;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing both makes isReady false, so attach refuses this unit until it loads again.
        mLastLoadedTime = null;
        mAdsLoaded = false;
    }

    protected void onAdLoaded(ViewGroup container) {
        Logger.info(TAG, placementKey + " " + adUnitPlatform + " " + adUnitType + " loaded  " + container);
        mAdsLoaded = true;
        mLastLoadedTime = System.currentTimeMillis();
        if (mAdListener != null) {
            mAdListener.onAdLoaded(this);
        }
        attach(container);
    }

    protected abstract void init(Context context, ViewGroup container);

    /**
     * With no view yet, init starts a load that ends in onAdLoaded; otherwise the existing view is
     * attached at once. The return value is true in both cases, whether or not attach succeeded.
     */
    public boolean showAds(Context context, ViewGroup container) {
        if (getAdView() == null) {
            init(context, container);
        } else {
            attach(container);
        }
        return true;
    }

    private void attach(ViewGroup container) {
        if (container == null) {
            Logger.error(TAG, "container is null ,not attach");
            return;
        }
        Logger.error(TAG, "try to attach " + adUnitType + " " + adUnitPlatform + " " + placementKey);
        if (!mAdsLoaded) {
            Logger.error(TAG, "ad not loaded");
            return;
        }

        if (getAdView() == null) {
            Logger.error(TAG, "adview is null");
            return;
        }

        // The tag holds the ad currently in the container. An ad for another placement blocks this
        // one, and a same-placement ad with strictly higher priority blocks it. Equal or lower
        // priority is replaced, so an attached 4 against an incoming 4 is replaced.
        if (container.getTag() != null) {
            AbsAd attachedAd = (AbsAd) container.getTag();
            if (!attachedAd.placementKey.equals(placementKey)) {
                Logger.error(TAG, placementKey + " try to attach " + adUnitType + ", and " + attachedAd.placementKey + " attached");
                return;
            } else {
                if (attachedAd.adUnitPriority > this.adUnitPriority) {
                    Logger.error(TAG, placementKey + " try to attach " + adUnitType + ", and " + attachedAd.adUnitPlatform + " priority is higher: " + attachedAd.adUnitPriority + ", current priority is:" + this.adUnitPriority);
                    return;
                } else {
                    Logger.error(TAG, "lower ads found:" + attachedAd.adUnitPriority +
                            " platform:" + attachedAd.adUnitPlatform);
                }
            }
        }
        // The view is first removed from any former parent, because Android's addView throws if
        // the child already has one.
        detach();

        // The new Throwable only puts a stack trace of the caller in the log.
        Logger.error(TAG, "=====================attach " + adUnitType + " " + adUnitPlatform + " placementid:" + this.adUnitId, new Throwable());
        container.removeAllViews();
        container.addView(getAdView());
        container.setVisibility(View.VISIBLE);
        // The tag records this ad so the next attach can compare placement and priority.
        container.setTag(this);

        AnalyticsTracker.ignoreEvent(placementKey, adUnitPlatform, adUnitType, "show");
        LTVManager.adImpression(adUnitId, adUnitType, adUnitPlatform, placementKey);

        if (mAdListener != null) {
            mAdListener.onAdDisplayed(this);
        }
        Logger.error(TAG, "=========================attach end==========================");
    }

    /**
     * Only pulls the view out of its parent; the loaded state and the container's tag are left
     * unchanged.
     */
    protected void detach() {
        Logger.error(TAG, "try to detach " + adUnitType + " " + adUnitPlatform);
        View adView = getAdView();
        if (adView != null && adView.getParent() != null) {
            Logger.error(TAG, "detach " + adUnitType + " " + adUnitPlatform);
            ViewGroup parent = (ViewGroup) adView.getParent();
            parent.removeView(adView);
        }
    }

    public abstract View getAdView();

}
