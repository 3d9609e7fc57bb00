// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.formats.NativeContentAd: a placeholder content ad.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    protected NativeContentAd() {
    }

    public Image getLogo() {
        return badge;
    }
}
