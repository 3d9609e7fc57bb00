/*
 * Events an ad unit raises over its life; shouldShow lets the receiver veto a display just before
 * it happens.
 */
package daily.professional.ads;

public interface AdListener {
    void onAdLoaded(AbsAd adUnit);

    void onAdDisplayed(AbsAd adUnit);

    void onAdLoadFailed(AbsAd adUnit);

    void onAdClicked(AbsAd adUnit);

    void onAdClosed(AbsAd adUnit);

    boolean shouldShow(AbsAd adUnit);
}
