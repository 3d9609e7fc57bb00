// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.formats.NativeAppInstallAd: a placeholder app-install ad.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    protected NativeAppInstallAd() {
    }

    public Image getIcon() {
        return badge;
    }
}
