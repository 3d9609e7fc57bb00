/*
 * Interstitial base. request skips a load when one is already running, the ad is ready, the SDK is
 * too old or the retry limit is reached; otherwise the subclass initializes its platform and
 * doRequestAd counts the attempt. shouldShowAds applies the listener veto and a global minimum
 * interval stored in preferences, which the splash placement skips. requestAndShow shows a ready
 * ad or requests one and sets mShowWhenReady.
 */
package daily.professional.ads;

import android.content.Context;
import android.os.Build;

import com.common.log.Logger;

import daily.professional.ads.config.AdsConfig;
import daily.professional.prefs.PreferenceStore;

import java.util.Calendar;

public abstract class AbsInterAd extends AbsAd {
    protected final static String TAG = "ads";

    /**
     * Counts requests over the unit's life; destroy does not reset it.
     */
    private int mGetAdTimes;
    protected boolean mShowWhenReady = false;
    protected boolean mInited = false;

    protected abstract void initPlatformInterAdIfNeed(Context activity);

    public abstract boolean show();

    protected boolean shouldShowAds() {
        Logger.debug(TAG, "try to show " + adUnitPlatform + " interstitial ads " + placementKey);

        if (!isReady()) {
            Logger.debug(TAG, " interstitial ads NOT ready, or is clicked in this browser life cycle, skip to show " + placementKey);
            return false;
        } else {
            Logger.debug(TAG, "listener:" + mAdListener);
            if (mAdListener != null) {
                boolean bShouldShow = mAdListener.shouldShow(this);
                if (!bShouldShow) {
                    Logger.debug(TAG, "ad blocked, not showing: " + adUnitPlatform + "interstitial ads " + placementKey);
                    return false;
                }
            }
        }

        // The splash placement is exempt from the interval, so it can show even right after
        // another interstitial.
        if (placementKey != null && placementKey.equals("splashInterstitial")) {
            return true;
        }
        // A default of 0 means no recorded show, so any current time passes the check below.
        long lastInterAdShowTime = PreferenceStore.getLong("last_interstitial_ad_showing", 0L);
        Calendar lastShowCal = Calendar.getInstance();
        lastShowCal.setTimeInMillis(lastInterAdShowTime);

        long now = System.currentTimeMillis();
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(now);
        // The ad may show only if now minus the interval is after the last show. With a 60000 ms
        // interval and a show 30 s ago, now-60 s falls before that show, so the result is false.
        nowCal.add(Calendar.MILLISECOND, -AdsConfig.getInstance().interAdShowDuration);
        if (nowCal.after(lastShowCal)) {
            Logger.debug(TAG, "interstitial ads is ready, show it " + placementKey);
            return true;
        } else {
            Logger.debug(TAG, "should not show ads ,interAdShowDuration is " + AdsConfig.getInstance().interAdShowDuration / 1000,
                    " s, last show time  is" + lastShowCal.getTime());
            return false;
        }
    }

    public void request(Context context) {
        Logger.debug(TAG, "request " + adUnitPlatform + " interstitial ads, count=" + (mGetAdTimes) + " for placementKey:" + placementKey);
        if (isRequesting()) {
            Logger.warn(TAG, adUnitPlatform + " inter ads is requesting, skip requesting. placementKey = " + placementKey);
            return;
        }
        if (isReady()) {
            Logger.warn(TAG, adUnitPlatform + " inter ads is ready, skip requesting.");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            Logger.warn(TAG, "play service does't support request insterstitial ads on android 2.1/2.2");
            return;
        }

        // The counter is incremented in doRequestAd and blocked only above 10, so requests go out
        // at counts 0 through 10, 11 in all.
        if ((mGetAdTimes) > 10) {
            Logger.debug(TAG, "retry 10 times for " + adUnitPlatform + " interstitial, skip load");
            return;
        }
        initPlatformInterAdIfNeed(context);
        doRequestAd();
    }

    /**
     * Subclasses extend this to issue the real request; the base only counts the attempt and marks
     * it as in progress.
     */
    protected void doRequestAd() {
        Logger.debug(TAG, "doRequestAd platform:" + adUnitPlatform + " placementKey:" + placementKey);
        mGetAdTimes++;
        mRequesting = true;
    }

    //在这里可以主动埋点记录
    protected void onAdsShow() {
        // Stores the show time that shouldShowAds compares against for every non-splash placement.
        PreferenceStore.putLong("last_interstitial_ad_showing", System.currentTimeMillis());
    }

    public void requestAndShow(Context context) {
        if (isReady()) {
            show();
        } else {
            // An unready ad whose mInited is already true gets neither a request nor the flag.
            if (!mInited) {
                request(context);
                mShowWhenReady = true;
            }
        }
    }

    @Override
    public void destroy() {
        // Resetting mInited lets the next request run the platform setup again.
        super.destroy();
        mShowWhenReady = false;
        mInited = false;
    }
}
