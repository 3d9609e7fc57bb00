// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdLoader: loads a placeholder native ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdListener;
    private final NativeContentAd.OnContentAdLoadedListener contentAdListener;

    private AdLoader(Builder builder) {
        appInstallAdListener = builder.appInstallAdListener;
        contentAdListener = builder.contentAdListener;
    }

    /**
     * Posts one ad to the format listener: a content ad when one is wanted, else an app-install ad.
     * As for any native load, the AdListener is not told of it.
     */
    public void loadAd(AdRequest request) {
        handler.post(() -> {
            if (contentAdListener != null) {
                contentAdListener.onContentAdLoaded(new NativeContentAd() {
                });
            } else if (appInstallAdListener != null) {
                appInstallAdListener.onAppInstallAdLoaded(new NativeAppInstallAd() {
                });
            }
        });
    }

    public static class Builder {

        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdListener;
        private NativeContentAd.OnContentAdLoadedListener contentAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallAdListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentAdListener = listener;
            return this;
        }

        /**
         * The placeholder never fails and opens nothing, so the listener has nothing to hear.
         */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        /**
         * The placeholder's images are plain colours made on the device, so no option changes them.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
