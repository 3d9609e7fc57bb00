// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.formats.NativeAdView: the frame that holds a native ad's views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The placeholder opens nothing when tapped, so the ad and its asset views are only accepted.
 */
public abstract class NativeAdView extends FrameLayout {

    NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setImageView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setNativeAd(NativeAd ad) {
    }
}
