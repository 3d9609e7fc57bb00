/*
 * AdListener that only traces each callback and approves every display. Subclasses override just
 * the events they need, as SplashActivity and AdsPrepareManager do.
 */
package daily.professional.ads;

import com.common.log.Logger;

public  class SimpleAdListener implements AdListener {
    @Override
    public void onAdLoaded(AbsAd adUnit) {
        Logger.trace();
    }

    @Override
    public void onAdDisplayed(AbsAd adUnit) {
        Logger.trace();
    }

    @Override
    public void onAdLoadFailed(AbsAd adUnit) {
        Logger.trace();
    }

    @Override
    public void onAdClicked(AbsAd adUnit) {
        Logger.trace();
    }

    @Override
    public void onAdClosed(AbsAd adUnit) {
        Logger.trace();
    }

    @Override
    public boolean shouldShow(AbsAd adUnit) {
        Logger.trace();
        return true;
    }
}
