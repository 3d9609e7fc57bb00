// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.formats.NativeAdOptions: native load options.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        /**
         * The placeholder's images are plain colours with no URL, so the choice changes nothing.
         */
        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
