// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.formats.NativeAppInstallAdView: the frame of an app-install ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public final class NativeAppInstallAdView extends NativeAdView {

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
