/*
 * Wraps an AdMob NativeExpressAdView as a banner unit of the app's ad framework. init builds the
 * view, sizes it from adUnitType and the screen width, and starts loading. It also installs a
 * listener that forwards close, failure and click events to mAdListener and analytics. A
 * successful load hands the container to the inherited onAdLoaded, and destroy detaches and
 * releases the view.
 */
package daily.professional.ads.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.log.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.ads.AbsBannerAd;
import daily.professional.ads.LTVManager;
import daily.professional.util.AnalyticsTracker;
import com.galmelia.util.DensityUtils;
import daily.professional.util.ScreenUtils;

/**
 * Admob Native广告类
 */
public class AdmobNative extends AbsBannerAd {

    private NativeExpressAdView nativeExpressAdView;

    @Override
    protected void init(final Context context, final ViewGroup container) {
        nativeExpressAdView = new NativeExpressAdView(context);
        nativeExpressAdView.setAdUnitId(adUnitId);

        // The margin dimension is read in pixels and converted to dp, because AdSize takes its
        // width and height in dp.
        int margin = DensityUtils.pxToDp(context.getResources().getDimensionPixelOffset(R.dimen.fb_covertop_margin));
        int height;
        // adUnitType must be non-null because equals is called on it; any type other than the two
        // named ones gets a height of 100 dp.
        if (adUnitType.equals("nativeMedium")) {
            height = 132;
        } else if (adUnitType.equals("nativeLarge")) {
            height = 280;
        } else {
            height = 100;
        }
        // The base width is 320 dp when the first value from getScreenSize is at most 480,
        // otherwise 360. The margin is removed from both sides, so with 360 and an 8 dp margin the
        // ad is 344 dp wide, for example 344x280 for nativeLarge.
        int width = ScreenUtils.getScreenSize(context)[0] <= 480 ? 320 : 360;
        nativeExpressAdView.setAdSize(new AdSize(width - 2 * margin, height));

        AdRequest adRequest = new AdRequest.Builder().build();

        nativeExpressAdView.loadAd(adRequest);

        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (mAdListener != null) {
                    mAdListener.onAdClosed(AdmobNative.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Logger.info("ads", placementKey + " admob native load error:" + i);
                if (mAdListener != null) {
                    mAdListener.onAdLoadFailed(AdmobNative.this);
                }
                AnalyticsTracker.ignoreEvent(adUnitPlatform, placementKey, adUnitType,
                        String.valueOf(i));
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
                // Opening the ad counts as a click, recorded in analytics and LTVManager and
                // passed on as onAdClicked.
                AnalyticsTracker.ignoreEvent(placementKey, adUnitPlatform, adUnitType, "click");
                LTVManager.adClick(adUnitId, adUnitType, adUnitPlatform, placementKey);
                if (mAdListener != null) {
                    mAdListener.onAdClicked(AdmobNative.this);
                }
            }

            @Override
            public void onAdLoaded() {
                // Returns quietly if destroy already released the view. Otherwise the container
                // goes to onAdLoaded; this callback itself does not call mAdListener.
                if (null == nativeExpressAdView) {
                    return;
                }
                AdmobNative.this.onAdLoaded(container);
            }
        });

    }

    @Override
    public void destroy() {
        super.destroy();
        // Detach and release run only when a view exists, so a second destroy call only repeats
        // the base cleanup.
        if (nativeExpressAdView == null) {
            return;
        }
        detach();
        // The listener is removed before destroying the view so that late SDK callbacks do not
        // reach this object.
        nativeExpressAdView.setAdListener(null);
        nativeExpressAdView.destroy();
        nativeExpressAdView = null;
    }

    @Override
    public View getAdView() {
        return nativeExpressAdView;
    }
}
