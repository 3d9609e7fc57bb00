// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.formats.NativeContentAdView: the frame of a content ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public final class NativeContentAdView extends NativeAdView {

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
